/*
 * Lists other apps' suit sets taken from the cached ads_jason JSON, keeping only cross_image_apps
 * entries with a non-empty folder_name. Tapping a row fetches that app's template JSON, saves it
 * under suit_temp_json and finishes with RESULT_OK. The back button and a failed fetch both finish
 * with RESULT_CANCELED. The list comes only from a cache that HomeActivity writes; this screen
 * makes no request for the list itself.
 */
package com.pelbevo.sherwaniphotosuit;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.pelbevo.sherwaniphotosuit.adapter.AdsListAdapter;
import com.pelbevo.sherwaniphotosuit.adapter.MoreSuitAdapter;
import com.pelbevo.sherwaniphotosuit.interfacesHelper.GetApiResult;
import com.pelbevo.sherwaniphotosuit.util.Constant;
import com.pelbevo.sherwaniphotosuit.util.SharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreSuitActivity extends ParentActivity {
    private ImageView icImgBack, imgOk;
    private RecyclerView recyclerMoreSuit;
    ArrayList<HashMap<String, String>> moreSuitListArray;
    MoreSuitAdapter moreSuitAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_suit_activity);
        displayAdmobBanner(this);
        initUI();
        initClickEvents();
        // Runs after initUI because it configures recyclerMoreSuit.
        initAdsData();
        session.displayFullAds();
    }

    @Override
    public void initUI() {
        recyclerMoreSuit=(RecyclerView)findViewById(R.id.recyclerMoreSuit);
        icImgBack=(ImageView)findViewById(R.id.ic_img_back);
        imgOk=(ImageView)findViewById(R.id.img_ok);
    }
    @Override
    public void initClickEvents() {
        icImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        recyclerMoreSuit.addOnItemTouchListener(new AdsListAdapter(this, new AdsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes moreSuitListArray, the filtered list. It does not index the raw
                // JSON array.
                String APPID = moreSuitListArray.get(position).get("app_id");
                getMoreSuitData(APPID);
            }
        }));
    }

    private void initAdsData() {
        moreSuitListArray = new ArrayList<>();
        recyclerMoreSuit.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerMoreSuit.setLayoutManager(mLayoutManager);
        // With an empty cache, no adapter is set and the screen shows an empty list.
        if (!SharedPrefs.getString(MoreSuitActivity.this, "ads_jason").equals("")) {
            setAdsList(SharedPrefs.getString(MoreSuitActivity.this, "ads_jason"));
        }
    }

    public void setAdsList(String jsonAns) {
        moreSuitListArray.clear();
        Log.e("data",jsonAns+"------");
        JSONObject jobj;
        try {
            jobj = new JSONObject(jsonAns);
            // Object.equals is used here, so only a JSON string true passes; a JSON boolean true
            // is a Boolean and never equals the String.
            if (jobj.get("status").equals("true")) {
                JSONArray jsonarray = jobj.getJSONArray("cross_image_apps");
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jdata = jsonarray.getJSONObject(i);
                    // Skipped entries shift positions. For example, if entry 1 of 3 has an empty
                    // folder_name, row 1 shows JSON entry 2.
                    if (!jdata.getString("folder_name").equals("")) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("app_id", jdata.getString("app_id"));
                        map.put("app_name", jdata.getString("app_name"));
                        map.put("app_logo", Constant.ADS_IMAGE_URL + jdata.getString("app_logo"));
                        map.put("description", "Try new suit of " + jdata.getString("app_name") + " just click no download and no waiting time");
                        moreSuitListArray.add(map);
                    }
                }
                // A new adapter is set on each call, after the list has been cleared and refilled.
                moreSuitAdapter = new MoreSuitAdapter(this, moreSuitListArray);
                recyclerMoreSuit.setAdapter(moreSuitAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void getMoreSuitData(String APPID) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The progress dialog is hidden in both callbacks before the activity finishes.
        appUtility.showProgressDialog();
        aPiActivity.dogetResult(MoreSuitActivity.this, Constant.STICKER_URL + APPID, params, new GetApiResult() {
            @Override
            public void onSuccesResult(JSONObject response) throws JSONException {
                appUtility.hideProgressDialog();
                String jsonData=response.toString();
                // The saved response replaces any earlier suit_temp_json, and RESULT_OK tells the
                // caller it was written.
                SharedPrefs.save(MoreSuitActivity.this, "suit_temp_json", jsonData);
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailureResult(String messgae, JSONObject response) throws JSONException {
                appUtility.hideProgressDialog();
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
    }
}
