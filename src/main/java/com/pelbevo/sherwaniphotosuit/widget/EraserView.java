/*
 * Shows a bitmap scaled to fit the view, centred, and erases to transparency along a single-finger
 * drag. setImageBitmap copies the source into a mutable bitmap with its own Canvas. updateMatrix
 * maps bitmap space to view space and back, and sizes the brush. onTouchEvent maps each touch into
 * bitmap coordinates and strokes the path in CLEAR mode onto the copy. The matrices can only be
 * built once both a bitmap and a non-zero view size exist, which is why both setImageBitmap and
 * onSizeChanged call updateMatrix.
 */
package com.pelbevo.sherwaniphotosuit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted to the view. A finger drag makes transparent what it passes over, on the
 * view's own copy of the bitmap.
 */
public class EraserView extends View {
    /** Width of the eraser on screen, in dp. */
    private static final float BRUSH_SIZE_DP = 24;

    /**
     * Null until setImageBitmap is called. Until then touches are refused and nothing is drawn.
     */
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private Paint erasePaint;
    /**
     * Holds the current drag in bitmap coordinates and is reset on each down and up.
     */
    private Path erasePath = new Path();
    // Bitmap to view, and back for the touches.
    private Matrix matrix = new Matrix();
    private Matrix inverse = new Matrix();

    public EraserView(Context context) {
        super(context);
        init();
    }

    public EraserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR sets every pixel the stroke covers to fully transparent, whatever the paint's
        // colour.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Erasing works on a mutable ARGB_8888 copy, so the given bitmap stays as it is.
     */
    public void setImageBitmap(Bitmap source) {
        bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        bitmapCanvas = new Canvas(bitmap);
        // Returns early when the view is not laid out yet. onSizeChanged builds the matrix once
        // the size is known.
        updateMatrix();
        invalidate();
    }

    /** The bitmap with the erased parts transparent. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // CENTER scales uniformly and centres the image. A 200 x 100 bitmap in a 400 x 400 view is
        // scaled by 2 and shifted down by 100.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.invert(inverse);
        // The brush keeps its size on screen whatever the bitmap's scale.
        erasePaint.setStrokeWidth(inverse.mapRadius(BRUSH_SIZE_DP * getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        // Turns the touch from view pixels into bitmap pixels, so the erased spot lies under the
        // finger.
        inverse.mapPoints(point);
        // getAction keeps the pointer-index bits, so a second finger's down or up matches no case
        // here and is ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                erasePath.reset();
                erasePath.moveTo(point[0], point[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                erasePath.lineTo(point[0], point[1]);
                // The whole path so far is drawn on every move. Clearing pixels that are already
                // clear changes nothing, so the repeat is harmless.
                bitmapCanvas.drawPath(erasePath, erasePaint);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                erasePath.reset();
                break;
        }
        // Returning true keeps the move and up events coming after the down.
        return true;
    }
}
