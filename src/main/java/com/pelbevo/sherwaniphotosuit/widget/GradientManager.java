/*
 * Builds linear, radial and sweep shaders over the stored size, each with two to five random
 * opaque colours, spaced evenly because no positions are given. The linear and radial shaders also
 * take a random tile mode. All randomness comes from one Random per instance.
 */
package com.pelbevo.sherwaniphotosuit.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;

import java.util.Random;

/**
 * Random gradients of random colours over a given size, for the text of AddTextActivity.
 */
public class GradientManager {
    private Random mRandom = new Random();
    /**
     * The Point is kept by reference, not copied, so a later change to its x or y shows in the
     * gradients made after it.
     */
    private Point mSize;

    public GradientManager(Context context, Point size) {
        this.mSize = size;
    }

    /** From the top-left corner to a random point on the right or bottom edge. */
    public Shader getRandomLinearGradient() {
        boolean toRight = mRandom.nextBoolean();
        // nextInt(mSize.x + 1) lets the end point reach the corner itself. A width of 0 gives 0,
        // and a negative size makes nextInt throw.
        float x1 = toRight ? mSize.x : mRandom.nextInt(mSize.x + 1);
        float y1 = toRight ? mRandom.nextInt(mSize.y + 1) : mSize.y;
        return new LinearGradient(0, 0, x1, y1, getRandomColors(), null, getRandomTileMode());
    }

    /** Centred, reaching the nearer edge; a size of 0 still gives a radius of 1. */
    public Shader getRandomRadialGradient() {
        // For 300 x 200 the radius is 100. For 0 x 0 it is raised to 1, because RadialGradient
        // needs a positive radius.
        float radius = Math.max(1, Math.min(mSize.x, mSize.y) / 2f);
        return new RadialGradient(mSize.x / 2f, mSize.y / 2f, radius, getRandomColors(), null, getRandomTileMode());
    }

    public Shader getRandomSweepGradient() {
        // A sweep gradient takes no tile mode, so none is drawn for it.
        return new SweepGradient(mSize.x / 2f, mSize.y / 2f, getRandomColors(), null);
    }

    /** Two to five opaque colours. */
    private int[] getRandomColors() {
        // nextInt(4) gives 0 to 3, so an array of 2 to 5 colours, which meets the gradient
        // constructors' minimum of two.
        int[] colors = new int[2 + mRandom.nextInt(4)];
        for (int i = 0; i < colors.length; i++) {
            // Color.rgb sets alpha to 255, so every colour is opaque.
            colors[i] = Color.rgb(mRandom.nextInt(256), mRandom.nextInt(256), mRandom.nextInt(256));
        }
        return colors;
    }

    private Shader.TileMode getRandomTileMode() {
        Shader.TileMode[] modes = {Shader.TileMode.CLAMP, Shader.TileMode.REPEAT, Shader.TileMode.MIRROR};
        return modes[mRandom.nextInt(modes.length)];
    }
}
