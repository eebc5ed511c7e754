package com.pelbevo.sherwaniphotosuit;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
/* SKELETON: to be replaced */
public class EditorActivity extends ParentActivity {
    public ImageView imgPhotoSuit, imgPhotoSuitOverlay, imgBackground;
    public View viewBackgroundColor;
    public ProgressBar pSpinnerProgress;
    public Bitmap currantBitmap, currantBitmapOverlay;
    public int curruntFlipType;
    @Override public void initUI() { }
    @Override public void initClickEvents() { }
}
