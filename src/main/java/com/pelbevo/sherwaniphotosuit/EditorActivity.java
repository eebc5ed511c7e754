/*
 * Builds the final picture inside one FrameLayout, frmEditor. initData reads the photo and the
 * current suit bitmaps from the session and fills both strips from the stored template JSON. The
 * strip adapters then write into the public views and bitmaps. Touches on the photo change a
 * Matrix through the NONE/DRAG/ZOOM state fields, while touches on the sticker move the sticker
 * view itself. Results from AddTextActivity and MoreSuitActivity arrive in onActivityResult.
 * doNext renders frmEditor, as currently laid out, into a PNG.
 */
package com.pelbevo.sherwaniphotosuit;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.pelbevo.sherwaniphotosuit.adapter.PhotoSuitHorizontalListAdapter;
import com.pelbevo.sherwaniphotosuit.adapter.WallpaperAdapter;
import com.pelbevo.sherwaniphotosuit.util.Constant;
import com.pelbevo.sherwaniphotosuit.util.SharedPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's photo under the chosen suit and its overlay. The photo can be dragged and
 * pinch-zoomed; the strips change the suit and the wallpaper; a background colour, a flip, a text
 * sticker and the suits of other apps can be added. Next saves the picture as shown and opens
 * EffectActivity with its path.
 */
public class EditorActivity extends ParentActivity {
    /**
     * Request codes passed to startActivityForResult so that onActivityResult can tell which
     * screen sent a result.
     */
    private static final int ADD_TEXT_REQUEST = 2001;
    private static final int MORE_SUIT_REQUEST = 2002;
    /**
     * Gesture states of the photo: NONE between gestures, DRAG for one finger, and ZOOM once a
     * second finger lands more than 10px from the first.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;

    // The adapters of the strips set these fields.
    public ImageView imgPhotoSuit, imgPhotoSuitOverlay, imgBackground;
    public View viewBackgroundColor;
    public ProgressBar pSpinnerProgress;
    /**
     * The suit and overlay as currently shown. doFlip mirrors these fields, so they must always
     * hold what the two suit views display.
     */
    public Bitmap currantBitmap, currantBitmapOverlay;
    /** 1 while the suit is as loaded, 2 while it is mirrored. */
    public int curruntFlipType;

    ImageView ic_img_back, img_ok, imgPhoto, imgTextSticker, imgBackgroundColor, imgFlip, imgAddText, imgMoreSuit;
    FrameLayout frmEditor;
    RecyclerView recyclerSuit, recyclerWallpaper;
    ArrayList<HashMap<String, String>> mSuitList;
    ArrayList<String> mWallpaperList;
    /**
     * Starts as white, is the colour the picker opens with, and keeps the last colour confirmed
     * with OK.
     */
    int selectedColor = Color.WHITE;

    //========Photo drag and zoom==================
    private Matrix matrix = new Matrix();
    /**
     * Snapshot of matrix taken when a gesture starts. Every move rebuilds matrix from it, so
     * offsets and scales are measured from the start of the gesture and are not added up event by
     * event.
     */
    private Matrix savedMatrix = new Matrix();
    private int mode = NONE;
    /**
     * Where the dragging finger went down, in the photo view's coordinates.
     */
    private PointF start = new PointF();
    /**
     * Midpoint between the two fingers when the zoom began; the scale is applied around this
     * point.
     */
    private PointF mid = new PointF();
    /**
     * Finger spacing when the zoom began; each move divides the new spacing by it.
     */
    private float oldDist = 1f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_activity);
        initUI();
        initData();
        initClickEvents();
        displayAdmobBanner(this);
        session.displayFullAds();
    }

    @Override
    public void initUI() {
        ic_img_back = findViewById(R.id.ic_img_back);
        img_ok = findViewById(R.id.img_ok);
        frmEditor = findViewById(R.id.frmEditor);
        imgBackground = findViewById(R.id.imgBackground);
        viewBackgroundColor = findViewById(R.id.viewBackgroundColor);
        imgPhoto = findViewById(R.id.imgPhoto);
        imgPhotoSuit = findViewById(R.id.imgPhotoSuit);
        imgPhotoSuitOverlay = findViewById(R.id.imgPhotoSuitOverlay);
        imgTextSticker = findViewById(R.id.imgTextSticker);
        pSpinnerProgress = findViewById(R.id.pSpinnerProgress);
        imgBackgroundColor = findViewById(R.id.imgBackgroundColor);
        imgFlip = findViewById(R.id.imgFlip);
        imgAddText = findViewById(R.id.imgAddText);
        imgMoreSuit = findViewById(R.id.imgMoreSuit);
        recyclerSuit = findViewById(R.id.recyclerSuit);
        recyclerWallpaper = findViewById(R.id.recyclerWallpaper);

        recyclerSuit.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerWallpaper.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    public void initData() {
        imgPhoto.setImageBitmap(session.getBitmapMainImage());
        currantBitmap = session.getTemplateBitmap();
        currantBitmapOverlay = session.getTemplateOverlayBitmap();
        imgPhotoSuit.setImageBitmap(currantBitmap);
        imgPhotoSuitOverlay.setImageBitmap(currantBitmapOverlay);
        // The suit bitmaps come from the session exactly as loaded, so the flip state starts at 1.
        curruntFlipType = 1;

        // Both strips are built from the same stored response. Each setup catches JSONException
        // itself, so bad data leaves a strip short or empty instead of stopping onCreate.
        String templateJson = SharedPrefs.getString(this, "template_json");
        setUpSuitList(templateJson);
        setUpWallpaperList(templateJson);
    }

    @Override
    public void initClickEvents() {
        ic_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayDialogBack(EditorActivity.this);
            }
        });
        img_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doNext();
            }
        });
        imgBackgroundColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.displayFullAds();
                ColorPickerDialogBuilder
                        .with(EditorActivity.this)
                        .setTitle(getString(R.string.editor_background_color))
                        .initialColor(selectedColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setPositiveButton(getString(R.string.ok), new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColors, Integer[] allColors) {
                                // The colour view lies over the wallpaper, so showing it hides a
                                // wallpaper chosen earlier.
                                selectedColor = selectedColors;
                                viewBackgroundColor.setBackgroundColor(selectedColor);
                                viewBackgroundColor.setVisibility(View.VISIBLE);
                            }
                        })
                        .setNegativeButton(getString(R.string.editor_cancel), null)
                        .build()
                        .show();
            }
        });
        imgFlip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFlip();
            }
        });
        imgAddText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The finished sticker comes back through onActivityResult under ADD_TEXT_REQUEST.
                startActivityForResult(new Intent(EditorActivity.this, AddTextActivity.class), ADD_TEXT_REQUEST);
            }
        });
        imgMoreSuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(EditorActivity.this, MoreSuitActivity.class), MORE_SUIT_REQUEST);
            }
        });

        // The suit layers above the photo do not take touches, so a touch anywhere on the picture
        // but the text sticker reaches the photo.
        imgPhoto.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // The photo starts fitted in the picture; from the first touch on, its
                        // matrix is moved by hand.
                        if (imgPhoto.getScaleType() != ImageView.ScaleType.MATRIX) {
                            // Copying the fitted matrix before switching to MATRIX keeps the photo
                            // where it is, so it does not jump to the bitmap's unscaled position.
                            matrix.set(imgPhoto.getImageMatrix());
                            imgPhoto.setScaleType(ImageView.ScaleType.MATRIX);
                        }
                        // Each new gesture starts from wherever the previous one left the photo.
                        savedMatrix.set(matrix);
                        start.set(event.getX(), event.getY());
                        mode = DRAG;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldDist = spacing(event);
                        // Fingers closer than 10px are too close to measure a zoom.
                        if (oldDist > 10f) {
                            savedMatrix.set(matrix);
                            // Only pointers 0 and 1 are used, so a third finger landing restarts
                            // the zoom from the current matrix with the same two fingers.
                            mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                            mode = ZOOM;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting any finger ends the gesture. The finger still down does not drag
                        // again until the next ACTION_DOWN, which only comes after all fingers are
                        // lifted.
                        mode = NONE;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mode == DRAG) {
                            matrix.set(savedMatrix);
                            // Example: the finger goes down at (100, 200) and moves to (130, 180),
                            // so the photo is shifted by (30, -20) from its position at the start
                            // of the gesture.
                            matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                        } else if (mode == ZOOM) {
                            float newDist = spacing(event);
                            if (newDist > 10f) {
                                matrix.set(savedMatrix);
                                // Example: fingers 100px apart at the start and 150px apart now
                                // give a scale of 1.5 around mid. Both distances are above 10px,
                                // so the division is never by zero.
                                float scale = newDist / oldDist;
                                matrix.postScale(scale, scale, mid.x, mid.y);
                            }
                        }
                        break;
                }
                // The matrix is applied on every event, including DOWN and UP, so the view always
                // shows the current value.
                imgPhoto.setImageMatrix(matrix);
                // Returning true claims the gesture, so its later MOVE and UP events keep coming
                // to this listener.
                return true;
            }
        });

        imgTextSticker.setOnTouchListener(new View.OnTouchListener() {
            private float dX, dY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // Raw screen coordinates are used because the view itself moves, which would
                    // shift view-relative ones. Example: the view is at x 50 and the finger at raw
                    // x 300, so dX is -250. When the finger moves to 320, the view moves to 70,
                    // keeping the finger on the same spot of the sticker.
                    dX = v.getX() - event.getRawX();
                    dY = v.getY() - event.getRawY();
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    v.setX(event.getRawX() + dX);
                    v.setY(event.getRawY() + dY);
                }
                return true;
            }
        });
    }

    private float spacing(MotionEvent event) {
        // Straight-line distance between the first two pointers; offsets of 3 and 4 give 5.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * The suit strip, from the "photoframe" list of a sticker response. An entry missing either
     * image key is skipped.
     */
    public void setUpSuitList(String data) {
        // A new list is made on each call, so a reload replaces the old entries instead of adding
        // to them.
        mSuitList = new ArrayList<>();
        try {
            // If the top level has no "photoframe" array, the outer catch still lets the strip be
            // set, with no entries.
            JSONArray photoFrameArray = new JSONObject(data).getJSONArray("photoframe");
            for (int j = 0; j < photoFrameArray.length(); j++) {
                try {
                    JSONObject json_data = photoFrameArray.getJSONObject(j);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("photoframe_image", json_data.getString("photoframe_image"));
                    map.put("photoframe_overlay_image", json_data.getString("photoframe_overlay_image"));
                    mSuitList.add(map);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new adapter on each call makes the strip show the list just built.
        recyclerSuit.setAdapter(new PhotoSuitHorizontalListAdapter(this, mSuitList));
    }

    /** The wallpaper strip, from the "wallpaper" list of a sticker response. */
    public void setUpWallpaperList(String data) {
        mWallpaperList = new ArrayList<>();
        try {
            JSONArray wallpaperArray = new JSONObject(data).getJSONArray("wallpaper");
            // One try covers the whole loop, so the first bad entry ends it. With entries A, B
            // with no "wallpaper_image", and C, the strip shows only A.
            for (int j = 0; j < wallpaperArray.length(); j++) {
                mWallpaperList.add(wallpaperArray.getJSONObject(j).getString("wallpaper_image"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        recyclerWallpaper.setAdapter(new WallpaperAdapter(this, mWallpaperList));
    }

    /** Mirrors the suit and its overlay; a second flip brings them back. */
    public void doFlip() {
        // Both bitmaps must be set, since mirror reads their sizes. Each call makes new bitmaps
        // and leaves the old ones unchanged.
        currantBitmap = mirror(currantBitmap);
        currantBitmapOverlay = mirror(currantBitmapOverlay);
        imgPhotoSuit.setImageBitmap(currantBitmap);
        imgPhotoSuitOverlay.setImageBitmap(currantBitmapOverlay);
        // Toggles 1 to 2 and 2 to 1, in step with the bitmaps.
        curruntFlipType = curruntFlipType == 1 ? 2 : 1;
        session.displayFullAds();
    }

    private Bitmap mirror(Bitmap bitmap) {
        Matrix mirror = new Matrix();
        // A -1 x-scale flips the image left to right. createBitmap places the result back at the
        // origin with the same width and height, and filtering smooths the pixels.
        mirror.preScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mirror, true);
    }

    /**
     * Draws the picture as shown (background, photo, suit, overlay, text) into a bitmap, writes it
     * to the cache folder and opens EffectActivity with its path.
     */
    public void doNext() {
        // frmEditor must already be laid out, since a width or height of 0 makes createBitmap
        // throw. Drawing the container captures every child as shown, including the photo's matrix
        // and the sticker's position.
        Bitmap bitmap = Bitmap.createBitmap(frmEditor.getWidth(), frmEditor.getHeight(), Bitmap.Config.ARGB_8888);
        frmEditor.draw(new Canvas(bitmap));
        // The file name is the same each time, so each Next overwrites the previous picture.
        File file = new File(getCacheDir(), "editor_picture.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            Intent intent = new Intent(EditorActivity.this, EffectActivity.class);
            intent.putExtra(Constant.KEY_IMAGE_PATH, file.getAbsolutePath());
            startActivity(intent);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result changes nothing, whichever screen sent it.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == ADD_TEXT_REQUEST) {
            // AddTextActivity hands the sticker over in the session; it shows where it was left
            // last, or centred the first time.
            imgTextSticker.setImageBitmap(session.getBitmapTextSticker());
            imgTextSticker.setVisibility(View.VISIBLE);
        } else if (requestCode == MORE_SUIT_REQUEST) {
            // Only the suit strip is rebuilt; the wallpaper strip and the suit on screen stay as
            // they were.
            setUpSuitList(SharedPrefs.getString(this, "suit_temp_json"));
        }
    }

    @Override
    public void onBackPressed() {
        // Back shows the same confirmation as the back icon, and the screen closes only on Yes.
        displayDialogBack(this);
    }
}
