/*
 * Lets the user type a caption and style it with one of ten bundled fonts, a weight or slant, a
 * solid colour or a random gradient, and an opacity, all shown live on txtName. Pressing ok turns
 * the lnvImageStyle layout into a bitmap, hands it to session.setBitmapTextSticker, and returns
 * the typed text to the caller with RESULT_OK. onCreate must call initUI before initData and
 * initClickEvents, because both of those use the views found in initUI. The style buttons reuse
 * the current typeface field together with fontStyle, so changing the weight keeps the chosen
 * font.
 */
package com.pelbevo.sherwaniphotosuit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.pelbevo.sherwaniphotosuit.adapter.TextStyleAdapter;
import com.pelbevo.sherwaniphotosuit.widget.GradientManager;

import java.util.ArrayList;
import java.util.Random;

public class AddTextActivity extends ParentActivity {
    /**
     * Width and height of txtName, read each time the gradient button is pressed so that the new
     * GradientManager matches the preview's current size.
     */
    private int mWidth;
    private int mHeight;
    private Random mRandom = new Random();
    /**
     * Gradient picked on the latest gradient press; it is put on txtName's paint until the colour
     * picker clears it.
     */
    private Shader shader;

    public Typeface typeface;
    ImageView ic_img_back, img_ok;
    LinearLayout lnvImageStyle;
    String text;
    public TextView txtName;
    private ImageView imgBold, imgNormal, imgItalic, imgBoldItalic, imgPickColor, imgColorEffect;

    public ArrayList<Typeface> mTextStyle;
    RecyclerView recyclerTextStyle;
    public GridLayoutManager gridLayoutManager;
    public TextStyleAdapter textStyleAdapter;
    private GradientManager mGradientManager;
    private EditText edtText;
    SeekBar seekBarOpacity;

    /**
     * Typeface.NORMAL, BOLD, ITALIC or BOLD_ITALIC, which the click handlers pass straight to
     * setTypeface.
     */
    int fontStyle = Typeface.NORMAL;
    /**
     * Last colour confirmed in the picker, used as the picker's starting colour next time; starts
     * as white.
     */
    int selectedColor=Color.WHITE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_text_activity);
        // Views must be found first, because initData sets the font adapter on recyclerTextStyle
        // and initClickEvents attaches listeners to the other views.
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
        edtText = findViewById(R.id.edtText);
        txtName = findViewById(R.id.txtName);
        imgBold = findViewById(R.id.imgBold);
        imgNormal=findViewById(R.id.imgNormal);
        imgItalic = findViewById(R.id.imgItalic);
        imgBoldItalic = findViewById(R.id.imgBoldItalic);
        imgPickColor=findViewById(R.id.imgPickColor);
        imgColorEffect=findViewById(R.id.imgColorEffect);
        recyclerTextStyle = (RecyclerView) findViewById(R.id.recyclerTextStyle);
        seekBarOpacity=findViewById(R.id.seekBarOpacity);
        lnvImageStyle=findViewById(R.id.lnvImageStyle);

        // A span count of 1 with horizontal orientation gives a single row of font previews that
        // scrolls sideways.
        gridLayoutManager = new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false);
        recyclerTextStyle.setLayoutManager(gridLayoutManager);

    }

    @Override
    public void initClickEvents() {
        ic_img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        img_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doSaveText();
            }
        });

        edtText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Copies every edit into the preview, so the bitmap made in doSaveText shows
                // exactly what was typed; doSaveText still re-reads edtText itself.
                text = s.toString();
                txtName.setText(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        seekBarOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Divides progress by 100, so progress 50 gives alpha 0.5 and progress 100 makes
                // the preview fully opaque; only the preview view's alpha changes, not the text
                // colour.
                float alpha = i/100f;
                Log.e("Alpha",alpha+"      "+i);
                txtName.setAlpha(alpha);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        imgBold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontStyle=Typeface.BOLD;
                // Passes the same constant it just stored in fontStyle, so this matches the other
                // three style buttons.
                txtName.setTypeface(typeface, Typeface.BOLD);
                session.displayFullAds();
            }
        });

        imgBoldItalic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontStyle=Typeface.BOLD_ITALIC;
                txtName.setTypeface(typeface,fontStyle);
                session.displayFullAds();
            }
        });

        imgItalic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontStyle=Typeface.ITALIC;
                txtName.setTypeface(typeface,fontStyle);
                session.displayFullAds();
            }
        });

        imgNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontStyle=Typeface.NORMAL;
                txtName.setTypeface(typeface,fontStyle);
                session.displayFullAds();
            }
        });

        imgPickColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.displayFullAds();
                // While the user drags on the wheel, the dialog only shows a toast with the hex
                // value; the colour is applied only when ok is pressed, and cancel leaves the
                // preview unchanged.
                ColorPickerDialogBuilder
                        .with(AddTextActivity.this)
                        .setTitle("Apply Frames Effect")
                        .initialColor(selectedColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                                Toast.makeText(AddTextActivity.this, "onColorSelected: 0x" + Integer.toHexString(selectedColor), Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColors, Integer[] allColors) {
                                // Stores the choice so the dialog opens on it next time.
                                selectedColor=selectedColors;
                                // The shader must be removed first, because while a shader is on
                                // the paint it fills the glyphs and a new text colour would not be
                                // seen.
                                txtName.getPaint().setShader(null);
                                txtName.setTextColor(selectedColor);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .build()
                        .show();
            }
        });

        imgColorEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.displayFullAds();
                mWidth = txtName.getWidth();
                mHeight = txtName.getHeight();
                Point size = new Point(mWidth, mHeight);
                mGradientManager = new GradientManager(AddTextActivity.this, size);

                // nextInt(3) returns 0, 1 or 2, so linear, radial and sweep gradients each have a
                // one-in-three chance.
                int indicator = mRandom.nextInt(3);

                if (indicator == 0) {
                    shader = mGradientManager.getRandomLinearGradient();
                } else if (indicator == 1) {
                    shader = mGradientManager.getRandomRadialGradient();
                } else {
                    shader = mGradientManager.getRandomSweepGradient();
                }
                txtName.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // Once a shader is on the paint it supplies the fill instead of the text colour.
                // The colour picker's ok button removes it, so a later colour pick shows.
                txtName.getPaint().setShader(shader);
            }
        });
    }

    /**
     * Gives nothing back when the field is empty: a red hint appears and the activity stays open.
     * Otherwise it renders the styled layout into a bitmap and ends the activity with RESULT_OK.
     */
    public void doSaveText() {
        edtText.setError(null);
        text = edtText.getText().toString();
        // Only an empty string is rejected; text made only of spaces passes.
        if (text.length() < 1) {
            edtText.setHintTextColor(Color.RED);
            edtText.setHint("Please input text");
        } else {
            // Render the styled text view into a bitmap sticker
            lnvImageStyle.setDrawingCacheEnabled(true);
            // UNSPECIFIED specs let the layout take its natural size, and the layout call puts it
            // at the origin, so the drawing cache covers the whole sticker.
            lnvImageStyle.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            lnvImageStyle.layout(0, 0, lnvImageStyle.getMeasuredWidth(), lnvImageStyle.getMeasuredHeight());
            lnvImageStyle.buildDrawingCache(true);
            // The cache is copied before caching is switched off, because turning caching off
            // releases the cached bitmap.
            Bitmap b = Bitmap.createBitmap(lnvImageStyle.getDrawingCache());
            lnvImageStyle.setDrawingCacheEnabled(false);
            session.setBitmapTextSticker(b);
            // Reuses the intent that started this activity, adds the text as the "text" extra, and
            // sends it back as the result.
            Intent intent = getIntent();
            intent.putExtra("text", text);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    /**
     * Loads fonts/1.ttf to fonts/10.ttf in that order, so a font's position in the list is its
     * file number minus one. createFromAsset throws if one of these files is missing.
     */
    public void initData() {
        mTextStyle = new ArrayList<>();
        for (int i = 1; i < 11; i++) {
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + i + ".ttf");
            mTextStyle.add(tf);
        }
        textStyleAdapter = new TextStyleAdapter(this, mTextStyle);
        recyclerTextStyle.setAdapter(textStyleAdapter);
    }

    @Override
    public void onBackPressed() {
        // The dialog cannot be cancelled by touching outside it, so only Yes (which calls goBack)
        // or Cancel (which just closes the dialog) end it.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setTitle("Exit Without Text?");
        builder.setMessage("Do you want to go back without add text?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                goBack();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.show();
    }
}
