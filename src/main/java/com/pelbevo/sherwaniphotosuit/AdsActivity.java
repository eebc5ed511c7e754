/*
 * Shows three lists of promoted apps (top, new and trading) built from a JSON feed, and opens an
 * app's store page when its row is tapped. onCreate reads the feed from the "ads_jason"
 * SharedPrefs entry or, if that is empty, downloads it in getAdsJSON, which saves the result. Both
 * paths then call bindAdsData, which fills the three lists in turn; each list gets its own model
 * list, layout manager and adapter. Pressing back shows an exit sheet: Yes finishes with
 * RESULT_OK, Home finishes with RESULT_CANCELED, and No only closes the sheet.
 */
package com.pelbevo.sherwaniphotosuit;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.pelbevo.sherwaniphotosuit.adapter.NewAppsAdapter;
import com.pelbevo.sherwaniphotosuit.adapter.TopAppsAdapter;
import com.pelbevo.sherwaniphotosuit.adapter.TradingAppsAdapter;
import com.pelbevo.sherwaniphotosuit.interfacesHelper.GetApiResult;
import com.pelbevo.sherwaniphotosuit.interfacesHelper.RecyclerItemClickListener;
import com.pelbevo.sherwaniphotosuit.interfacesHelper.VerticalSpacingDecoration;
import com.pelbevo.sherwaniphotosuit.model.AdsModel;
import com.pelbevo.sherwaniphotosuit.util.AppUtility;
import com.pelbevo.sherwaniphotosuit.util.Constant;
import com.pelbevo.sherwaniphotosuit.util.SharedPrefs;
import com.marcoscg.dialogsheet.DialogSheet;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsActivity extends ParentActivity {
    private ImageButton btnBack;
    private RecyclerView gridTopApp, gridNewApp;
    private RecyclerView listTradingApp;
    ArrayList<AdsModel> topAppList, newAppList, tradingAppList;
    TopAppsAdapter topAppsAdapter;
    NewAppsAdapter newAppsAdapter;
    TradingAppsAdapter tradingAppsAdapter;
    /**
     * Stays null until a feed has been parsed; bindAdsData checks this before reading it.
     */
    JSONObject jsonAdsObject = null;
    DialogSheet dialogSheet;
    Typeface tf;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogSheet = new DialogSheet(this);
        dialogSheet.setView(R.layout.dialog_exit);
        tf = Typeface.createFromAsset(getAssets(), "fonts/1.ttf");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ads);
        initUI();
        initClickEvents();
        // Turns off nested scrolling on the three lists, so they do not coordinate their scrolling
        // with a nested-scrolling parent.
        gridNewApp.setNestedScrollingEnabled(false);
        gridTopApp.setNestedScrollingEnabled(false);
        listTradingApp.setNestedScrollingEnabled(false);

        // Nothing is loaded while offline, even when a cached feed exists. When online, a cached
        // feed is used as it is and no new download is made; an empty stored string means nothing
        // has been cached yet.
        if (appUtility.isNetworkAvailable()) {
            if (SharedPrefs.getString(this, "ads_jason").equals("")) {
                getAdsJSON();
            } else {
                try {
                    // If the cached text is not valid JSON, the error is only logged and the
                    // screen stays empty.
                    jsonAdsObject = new JSONObject(SharedPrefs.getString(this, "ads_jason"));
                    bindAdsData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void initUI() {
        btnBack = (ImageButton) findViewById(R.id.btnBack);
        gridTopApp = (RecyclerView) findViewById(R.id.gridTopApp);
        gridNewApp = (RecyclerView) findViewById(R.id.gridNewApp);
        listTradingApp = (RecyclerView) findViewById(R.id.gridTradingApp);

    }

    @Override
    public void initClickEvents() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        gridTopApp.addOnItemTouchListener(new RecyclerItemClickListener(this, gridTopApp, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Finds the tapped row's model by its adapter position and treats its android_link
                // as the package name for the store page.
                String packageName = topAppList.get(pos).getAndroid_link();
                goToAppMarket(packageName);

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        gridNewApp.addOnItemTouchListener(new RecyclerItemClickListener(this, gridNewApp, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                String packageName = newAppList.get(pos).getAndroid_link();
                goToAppMarket(packageName);
            }
            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        listTradingApp.addOnItemTouchListener(new RecyclerItemClickListener(this, listTradingApp, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                String packageName = tradingAppList.get(pos).getAndroid_link();
                goToAppMarket(packageName);

            }
            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));


    }

    @Override
    public void onBackPressed() {

        // The sheet is shown before its inflated view is searched for buttons. The listeners are
        // attached again on every back press, each replacing the one set on that view before.
        dialogSheet.show();
        View inflatedView = dialogSheet.getInflatedView();
        LinearLayout lnvRateUs = (LinearLayout) inflatedView.findViewById(R.id.lnvRateUs);
        ImageButton imbNo = (ImageButton) inflatedView.findViewById(R.id.imbNo);
        ImageButton imbYes = (ImageButton) inflatedView.findViewById(R.id.imbYes);
        ImageButton imbHome = (ImageButton) inflatedView.findViewById(R.id.imbHome);

        imbHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                dialogSheet.dismiss();
                finish();

            }
        });

        imbNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSheet.dismiss();

            }
        });

        imbYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSheet.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });
        lnvRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the store page of this app itself, not of a listed one.
                goToAppMarket(getPackageName());
            }
        });
    }

    public void goToAppMarket(String pakageName) {
        Uri uri = Uri.parse("market://details?id=" + pakageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // No market app installed: fall back to the web store page
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pakageName)));
        }
    }

    /**
     * Makes new empty lists on every call, so a second bind does not add rows twice. Any
     * exception, including a missing "status" key, is swallowed and nothing is shown.
     */
    public void bindAdsData() {
        topAppList = new ArrayList<>();
        newAppList = new ArrayList<>();
        tradingAppList = new ArrayList<>();
        try {
            // Only the exact string "true" enables binding; any other status leaves all three
            // lists empty with no adapters set.
            if (jsonAdsObject != null && jsonAdsObject.getString("status").equals("true")) {
                bindTodayBestAds();
                bindNewApp();
                bindTradingApp();
            }
        } catch (Exception e) {

        }
    }


    private void bindTodayBestAds() {
        // A missing key or a bad entry ends this section: rows read before the error stay in
        // topAppList, but the layout manager and adapter are never set, so nothing is shown. The
        // other two sections are still tried.
        try {
            JSONArray todayTopAppsJsonArray = jsonAdsObject.getJSONArray("top_apps");
            // Takes at most the first three entries, so a feed with five top apps shows three.
            for (int i = 0; i < todayTopAppsJsonArray.length() && i < 3; i++) {
                JSONObject topAppJsonObject = todayTopAppsJsonArray.getJSONObject(i);
                AdsModel adsModel = new AdsModel();
                adsModel.setApp_id(topAppJsonObject.getString("app_id"));
                adsModel.setApp_name(topAppJsonObject.getString("app_name"));
                adsModel.setAndroid_link(topAppJsonObject.getString("android_link"));
                // The feed gives the logo as a path that is joined onto Constant.ADS_IMAGE_URL.
                adsModel.setApp_logo(Constant.ADS_IMAGE_URL + topAppJsonObject.getString("app_logo"));
                // Size, download count and rating do not come from the feed; they are made up by
                // AppUtility's random helpers each time data is bound.
                adsModel.setApp_size("" + AppUtility.getAppRandomSize());
                adsModel.setDownload("" + AppUtility.getAppRandomDownload());
                adsModel.setRating("" + AppUtility.getAppRandomRating());
                topAppList.add(adsModel);
            }
            Log.e("Size", topAppList.size() + "---");
            // Three columns, so at most three top apps fill one row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            gridTopApp.setLayoutManager(gridLayoutManager);
            topAppsAdapter = new TopAppsAdapter(this, topAppList);
            gridTopApp.setAdapter(topAppsAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindNewApp() {
        try {
            JSONArray newAppsJsonArray = jsonAdsObject.getJSONArray("new_apps");
            // Unlike the top apps, every new app in the feed is added, with no limit.
            for (int i = 0; i < newAppsJsonArray.length(); i++) {
                JSONObject newAppJsonObject = newAppsJsonArray.getJSONObject(i);
                AdsModel adsModel = new AdsModel();
                adsModel.setApp_id(newAppJsonObject.getString("app_id"));
                adsModel.setApp_name(newAppJsonObject.getString("app_name"));
                adsModel.setAndroid_link(newAppJsonObject.getString("android_link"));
                adsModel.setApp_logo(Constant.ADS_IMAGE_URL + newAppJsonObject.getString("app_logo"));
                adsModel.setApp_size("" + AppUtility.getAppRandomSize());
                adsModel.setDownload("" + AppUtility.getAppRandomDownload());
                adsModel.setRating("" + AppUtility.getAppRandomRating());
                newAppList.add(adsModel);
            }
            Log.e("Size", newAppList.size() + "---");
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            gridNewApp.setLayoutManager(gridLayoutManager);
            newAppsAdapter = new NewAppsAdapter(this, newAppList);
            gridNewApp.setAdapter(newAppsAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void bindTradingApp() {
        try {
            // Fields are read just as for the other lists, but the rows go into a vertical linear
            // list instead of a grid.
            JSONArray tradingAppsJsonArray = jsonAdsObject.getJSONArray("trading_apps");
            for (int i = 0; i < tradingAppsJsonArray.length(); i++) {
                JSONObject newAppJsonObject = tradingAppsJsonArray.getJSONObject(i);
                AdsModel adsModel = new AdsModel();
                adsModel.setApp_id(newAppJsonObject.getString("app_id"));
                adsModel.setApp_name(newAppJsonObject.getString("app_name"));
                adsModel.setAndroid_link(newAppJsonObject.getString("android_link"));
                adsModel.setApp_logo(Constant.ADS_IMAGE_URL + newAppJsonObject.getString("app_logo"));
                adsModel.setApp_size("" + AppUtility.getAppRandomSize());
                adsModel.setDownload("" + AppUtility.getAppRandomDownload());
                adsModel.setRating("" + AppUtility.getAppRandomRating());
                tradingAppList.add(adsModel);
            }
            Log.e("Size", tradingAppList.size() + "---");
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            listTradingApp.setLayoutManager(linearLayoutManager);
            tradingAppsAdapter = new TradingAppsAdapter(this, tradingAppList);
            listTradingApp.setAdapter(tradingAppsAdapter);
            // Adds the spacing decoration with a value of 10, passed to VerticalSpacingDecoration.
            listTradingApp.addItemDecoration(new VerticalSpacingDecoration(10));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests Constant.ADS_URL followed by the package name, with an empty parameter map. On
     * success the raw JSON is saved under "ads_jason" before parsing, so later launches use the
     * cache. On failure nothing happens and the lists stay empty.
     */
    public void getAdsJSON() {
        HashMap<String, String> map = new HashMap<String, String>();
        aPiActivity.dogetResult(this, Constant.ADS_URL + getPackageName(), map, new GetApiResult() {
            @Override
            public void onSuccesResult(JSONObject result) throws JSONException {
                String data = result.toString();
                SharedPrefs.save(AdsActivity.this, "ads_jason", data);
                jsonAdsObject = new JSONObject(data);
                bindAdsData();
            }

            @Override
            public void onFailureResult(String messgae, JSONObject result) throws JSONException {

            }
        });
    }


}
