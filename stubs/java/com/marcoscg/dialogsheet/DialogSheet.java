/* A small working replacement for the DialogSheet library (com.marcoscg.dialogsheet), which is not served: a dialog at the bottom of the screen that shows a layout. */
package com.marcoscg.dialogsheet;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class DialogSheet {
    private final Context context;
    private final Dialog dialog;
    private View inflatedView;

    public DialogSheet(Context context) {
        this.context = context;
        // A plain Dialog moved to the bottom on show; the library uses a bottom sheet dialog.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public DialogSheet setView(int layoutRes) {
        inflatedView = LayoutInflater.from(context).inflate(layoutRes, null);
        dialog.setContentView(inflatedView);
        return this;
    }

    public void show() {
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public View getInflatedView() {
        return inflatedView;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
