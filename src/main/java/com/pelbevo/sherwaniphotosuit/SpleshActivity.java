/*
 * Shows the splash layout for SPLASH_TIME_OUT milliseconds, then opens the home screen. It has no
 * banner or click handling.
 */
package com.pelbevo.sherwaniphotosuit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * The launcher: a plain splash, then the home screen.
 */
public class SpleshActivity extends ParentActivity {
    private static final int SPLASH_TIME_OUT = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splesh_activity);
        initUI();
        initClickEvents();
    }

    @Override
    public void initUI() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SpleshActivity.this, HomeActivity.class));
                // Finishing takes the splash off the back stack, so back from the home screen does
                // not return here.
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    public void initClickEvents() {
    }
}
