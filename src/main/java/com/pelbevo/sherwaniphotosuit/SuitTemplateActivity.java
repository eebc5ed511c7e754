/*
 * Lists photo-frame templates in a three-column grid and hands the chosen one back to the calling
 * screen. initUI sets up the grid and calls getStickers. getStickers uses the JSON cached under
 * "template_json" in SharedPrefs or, when that is empty, fetches it from the sticker URL for the
 * app ID and caches it. setUpSticker parses the "photoframe" array into mPhotoFrameTemplate and
 * gives that list to PhotoFrameTemplateAdapter. setTemplateBitmap stores the pick in the session
 * and finishes with RESULT_OK.
 */
package com.pelbevo.sherwaniphotosuit;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.pelbevo.sherwaniphotosuit.adapter.PhotoFrameTemplateAdapter;
import com.pelbevo.sherwaniphotosuit.interfacesHelper.GetApiResult;
import com.pelbevo.sherwaniphotosuit.util.Constant;
import com.pelbevo.sherwaniphotosuit.util.SharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuitTemplateActivity extends ParentActivity {
    //========RecyclerView==================
    public RecyclerView recyclerObjectTemplate;
    public GridLayoutManager gridLayoutManager;
    /**
     * One map per template, each holding the "photoframe_image" and "photoframe_overlay_image"
     * strings; setUpSticker appends to it.
     */
    ArrayList<HashMap<String, String>> mPhotoFrameTemplate;
    public PhotoFrameTemplateAdapter photoFrameTemplateAdapter;
    ImageView ic_img_back, img_more_app;
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suit_template_activity);
        initUI();
        initClickEvents();

        displayAdmobBanner(this);
        // displayFullAds is called each time this screen is created.
        session.displayFullAds();
    }

    @Override
    public void initUI() {
        ic_img_back = (ImageView) findViewById(R.id.ic_img_back);
        img_more_app = (ImageView) findViewById(R.id.img_more_app);
        //====================Init RecyclerView==============================
        recyclerObjectTemplate = (RecyclerView) findViewById(R.id.recyclerObjectTemplate);
        // Three cells per row, scrolling vertically; for example, 7 templates fill three rows, the
        // last with one cell.
        gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerObjectTemplate.setLayoutManager(gridLayoutManager);
        // Loading starts here, after the layout manager is set, since setUpSticker attaches the
        // adapter to this RecyclerView.
        getStickers(Constant.APPID);

    }

    @Override
    public void initClickEvents() {
        ic_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        img_more_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreAPP();
            }
        });
    }

    public void getStickers(int appId) {
        mPhotoFrameTemplate = new ArrayList<>();
        mPhotoFrameTemplate.clear();
        // An empty "template_json" means nothing is cached yet, so the list is fetched. Once a
        // response is saved, this class fetches it again only if it has no "photoframe" list.
        if (SharedPrefs.getString(SuitTemplateActivity.this, "template_json").equals("")) {
            HashMap<String, String> map = new HashMap<>();
            // The request sends an empty parameter map. On failure nothing is shown and nothing is
            // cached, so the next opening tries again.
            aPiActivity.dogetResult(this, Constant.STICKER_URL + appId, map, new GetApiResult() {
                @Override
                public void onSuccesResult(JSONObject response) throws JSONException {
                    String categories = response.toString();
                    // The raw response is saved before parsing; setUpSticker drops it again if it
                    // has no "photoframe" list.
                    SharedPrefs.save(SuitTemplateActivity.this, "template_json", categories);
                    setUpSticker(categories);
                }

                @Override
                public void onFailureResult(String messgae, JSONObject response) throws JSONException {

                }
            });
        } else {
            setUpSticker(SharedPrefs.getString(SuitTemplateActivity.this, "template_json"));
        }
    }

    public void setUpSticker(String data) {
        try {
            JSONObject jsonobj = new JSONObject(data);
            JSONArray blendingArray = jsonobj.getJSONArray("photoframe");
            for (int j = 0; j < blendingArray.length(); j++) {
                try {
                    // An entry missing either key throws here and is skipped by the inner catch
                    // while the rest still load; with three entries and the middle one lacking its
                    // overlay, the grid shows two.
                    JSONObject json_data = blendingArray.getJSONObject(j);
                    String url = json_data.getString("photoframe_image");
                    String url_overlay = json_data.getString("photoframe_overlay_image");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("photoframe_image", url);
                    map.put("photoframe_overlay_image", url_overlay);
                    mPhotoFrameTemplate.add(map);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The adapter is built once, after the loop, with the full list. If "photoframe" is
            // missing, no adapter is set and the cached response is dropped, so the next opening
            // fetches it again.
            photoFrameTemplateAdapter = new PhotoFrameTemplateAdapter(this, mPhotoFrameTemplate);
            recyclerObjectTemplate.setAdapter(photoFrameTemplateAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
            SharedPrefs.save(this, "template_json", "");
        }
    }


    /**
     * Saves the same bitmap as both the template and its overlay in the session, then reports
     * RESULT_OK and closes, so the starting activity can read it from there.
     */
    public void setTemplateBitmap(Bitmap templateBitmap) {
        session.setTemplateBitmap(templateBitmap);
        session.setTemplateOverlayBitmap(templateBitmap);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back calls displayDialogBack instead of the default finish.
        displayDialogBack(this);
    }
}
