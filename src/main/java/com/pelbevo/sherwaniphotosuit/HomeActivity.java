/*
 * Home screen that starts the StartApp splash, shows a grid of promoted apps, pre-fetches sticker
 * template JSON, and runs the photo pipeline. The start button opens a camera or gallery dialog.
 * onActivityResult then turns the chosen image into a bitmap, hands it to session, and chains
 * CropActivity, EraseActivity, SuitTemplateActivity and EditorActivity through request codes,
 * advancing only on RESULT_OK. selectedCameraImageUri is the one piece of state that crosses
 * calls: it is set before the camera starts, saved in onSaveInstanceState, restored in onCreate
 * and read when the camera result arrives. Back presses go through AdsActivity with request code
 * 10001, and an OK result from it finishes this screen.
 */
package com.pelbevo.sherwaniphotosuit;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelbevo.sherwaniphotosuit.adapter.NewAppsAdapter;
import com.pelbevo.sherwaniphotosuit.interfacesHelper.GetApiResult;
import com.pelbevo.sherwaniphotosuit.interfacesHelper.RecyclerItemClickListener;
import com.pelbevo.sherwaniphotosuit.model.AdsModel;
import com.pelbevo.sherwaniphotosuit.util.AppUtility;
import com.pelbevo.sherwaniphotosuit.util.BitmapManager;
import com.pelbevo.sherwaniphotosuit.util.Constant;
import com.pelbevo.sherwaniphotosuit.util.FileUtils;
import com.pelbevo.sherwaniphotosuit.util.SharedPrefs;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends ParentActivity {
    private LinearLayout lnvStart, lnvMyCreativity, lnvShareApp, lnvRateUs, lnvPolicy;
    /**
     * Holds the FileProvider URI the camera writes into. The CAMERA_REQUEST branch reads the photo
     * from here rather than from the result intent.
     */
    Uri selectedCameraImageUri;
    RecyclerView recyclerAds;
    /**
     * Rebuilt by every bindNewApp call. The grid's click handler indexes it by adapter position,
     * so it must be the same list the adapter was given.
     */
    ArrayList<AdsModel> newAppList;
    NewAppsAdapter newAppsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else, because after recreation the pending camera result is
        // delivered to the new instance and still needs this URI.
        if (savedInstanceState != null) {
            selectedCameraImageUri = savedInstanceState.getParcelable("selectedCameraImageUri");
        }
        // The SDK is initialised before showSplash so the splash runs on a configured SDK.
        StartAppSDK.init(this, getString(R.string.startapp), false);
        StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.BLAZE)
                        .setAppName(getString(R.string.app_name))
                        .setLogo(R.drawable.ic_launcher)
                        .setOrientation(SplashConfig.Orientation.PORTRAIT)
        );
        // The layout must be set before initUI looks up views. initUI must run before initAdsData
        // and initClickEvents, which both use recyclerAds. getStickers only starts a request, so
        // its result lands later.
        setContentView(R.layout.home_activity);
        initUI();
        initAdsData();
        initClickEvents();
        getStickers();
        displayAdmobBanner(this);

        session.setIntrestialAds();
    }

    @Override
    public void initUI() {
        lnvStart = (LinearLayout) findViewById(R.id.lnvStart);
        lnvMyCreativity = (LinearLayout) findViewById(R.id.lnvMyCreativity);
        lnvShareApp = (LinearLayout) findViewById(R.id.lnvShareApp);
        lnvRateUs = (LinearLayout) findViewById(R.id.lnvRateUs);
        lnvPolicy = (LinearLayout) findViewById(R.id.lnvPolicy);
        recyclerAds = (RecyclerView) findViewById(R.id.recyclerAds);
    }

    @Override
    public void initClickEvents() {
        lnvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shopImagePicDialog();
            }
        });
        lnvMyCreativity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, MyAlbemActivity.class);
                startActivity(intent);
            }
        });
        lnvShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The package name is appended straight after share_app_text, so that string
               // resource has to end exactly where the app id belongs.
               final String appPackageName = getPackageName();
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_text)+ appPackageName);
                    sendIntent.setType("text/plain");
                    HomeActivity.this.startActivity(sendIntent);
                } catch (android.content.ActivityNotFoundException anfe) {
                }
            }
        });
        lnvRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName();
                try {
                    // The market scheme is tried first. If no store app handles it, the catch
                    // opens the same id as a web page, and that second start is not guarded.
                    startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        lnvPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is built by plain concatenation, so SERVER_NAME must end with a path
                // separator for the file name to land in the right folder.
                String url = Constant.SERVER_NAME+"privacypolicy.html";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        recyclerAds.addOnItemTouchListener(
                new RecyclerItemClickListener(this, recyclerAds,
                        new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // android_link is treated as a package id and handed to
                                // goToAppMarket. Taps can only arrive once bindNewApp has set an
                                // adapter, so newAppList is filled by then.
                                String packageName=newAppList.get(position).getAndroid_link();
                                goToAppMarket(packageName);
                            }

                            @Override
                            public void onLongItemClick(View view, int position) {
                            }
                        })
        );
    }

    /**
     * Opens a store page for pakageName. It tries the market scheme first and falls back to the
     * web page on ActivityNotFoundException. The flags open the store as its own document in a
     * separate task and keep it out of the back history.
     */
    public void goToAppMarket(String pakageName) {
        // pakageName = SOME PACKAGE NAME OF AN APP

        Uri uri = Uri.parse("market://details?id=" + pakageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + pakageName)));
        }
    }

    public void getStickers() {
        // Requests the template JSON for this app's APPID and stores the raw response under
        // template_json, overwriting any earlier copy. On failure nothing is written, so a
        // previously cached value stays in place.
        HashMap<String, String> params = new HashMap<String, String>();
        aPiActivity.dogetResult(HomeActivity.this, Constant.STICKER_URL + Constant.APPID, params, new GetApiResult() {
            @Override
            public void onSuccesResult(JSONObject response) throws JSONException {
                String jsonData=response.toString();
                SharedPrefs.save(HomeActivity.this, "template_json", jsonData);
            }

            @Override
            public void onFailureResult(String messgae, JSONObject response) throws JSONException {

            }
        });
    }

    /**
     * Shows a title-less, cancelable dialog with close, camera and gallery buttons. Each button
     * dismisses the dialog before acting.
     */
    public void shopImagePicDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.capture_photo_dialog);

        ImageView imbClose = (ImageView) dialog.findViewById(R.id.imbClose);
        ImageView imgCamera = (ImageView) dialog.findViewById(R.id.imgCamera);
        ImageView imgGallary = (ImageView) dialog.findViewById(R.id.imgGallary);

        imbClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Closing the dialog without a choice is what shows the full-screen ad here.
                session.displayFullAds();
            }
        });
        imgCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File photoFile = createImageForCamera();
                if (photoFile != null) {
                    // The authority must match the FileProvider declared for this app. The same
                    // content URI is kept in selectedCameraImageUri, because the CAMERA_REQUEST
                    // branch reads the photo from it.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(HomeActivity.this, "com.pelbevo.sherwaniphotosuit.provider", photoFile));
                    selectedCameraImageUri = FileProvider.getUriForFile(HomeActivity.this, "com.pelbevo.sherwaniphotosuit.provider", photoFile);
                    startActivityForResult(intent, Constant.CAMERA_REQUEST);
                }
            }
        });
        imgGallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                // The chooser's result comes back under PICK_IMAGE_REQUEST, and the selected item
                // arrives as the result intent's data URI.
                startActivityForResult(Intent.createChooser(intent, "Select File"), Constant.PICK_IMAGE_REQUEST);
            }
        });
        dialog.show();
    }

    /**
     * The name is always temp.png, so each capture overwrites the previous one. The file sits in
     * the external storage root when media is mounted and in the app cache directory otherwise.
     * Only the path is built here; the camera app creates the file.
     */
    public File createImageForCamera() {
        File photoFile;
        String FILE_NAME = "temp.png";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            photoFile = new File(Environment.getExternalStorageDirectory(), FILE_NAME);
        } else {
            photoFile = new File(getCacheDir(), FILE_NAME);
        }
        return photoFile;
    }

    private void initAdsData() {
        // A cached ads_jason is bound directly and the network is used only when the cache is
        // empty. Once a response has been saved, this screen never refreshes it.
        if (!SharedPrefs.getString(HomeActivity.this, "ads_jason").equals("")) {
            bindNewApp(SharedPrefs.getString(HomeActivity.this, "ads_jason"));
        } else {
            getAdsJSON();
        }
    }

    public void getAdsJSON() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The ads endpoint is keyed by this app's package name. On success the response is cached
        // and bound at once, while a failure leaves the grid empty.
        aPiActivity.dogetResult(HomeActivity.this, Constant.ADS_URL + getPackageName(), params, new GetApiResult() {
            @Override
            public void onSuccesResult(JSONObject response) throws JSONException {
                String jsonData=response.toString();
                SharedPrefs.save(HomeActivity.this, "ads_jason", jsonData);
                bindNewApp(SharedPrefs.getString(HomeActivity.this, "ads_jason"));
            }

            @Override
            public void onFailureResult(String messgae, JSONObject response) throws JSONException {

            }
        });
    }
    /**
     * status must be the string true before new_apps is read. Every entry needs app_id, app_name,
     * android_link and app_logo; a missing key throws JSONException, which aborts the whole
     * binding and is only printed.
     */
    public void bindNewApp(String jsonAns) {
        newAppList = new ArrayList<AdsModel>();
        try {
            JSONObject jsonAdsObject = new JSONObject(jsonAns);
            if (jsonAdsObject != null && jsonAdsObject.getString("status").equals("true")) {
                JSONArray newAppsJsonArray=jsonAdsObject.getJSONArray("new_apps");
                for (int i = 0; i < newAppsJsonArray.length(); i++) {
                    JSONObject newAppJsonObject = newAppsJsonArray.getJSONObject(i);
                    AdsModel adsModel=new AdsModel();
                    adsModel.setApp_id(newAppJsonObject.getString("app_id"));
                    adsModel.setApp_name(newAppJsonObject.getString("app_name"));
                    adsModel.setAndroid_link(newAppJsonObject.getString("android_link"));
                    // The logo file name is appended to ADS_IMAGE_URL. For example, a value
                    // icon.png becomes ADS_IMAGE_URL followed by icon.png.
                    adsModel.setApp_logo(Constant.ADS_IMAGE_URL+newAppJsonObject.getString("app_logo"));
                    // Size, downloads and rating do not come from the JSON. They are filled from
                    // AppUtility's getAppRandom helpers and stored as strings.
                    adsModel.setApp_size(""+AppUtility.getAppRandomSize());
                    adsModel.setDownload(""+AppUtility.getAppRandomDownload());
                    adsModel.setRating(""+AppUtility.getAppRandomRating());
                    newAppList.add(adsModel);
                }
                Log.e("Size",""+newAppList.size()+"---");
                // A new three-column vertical grid and adapter are set on every call, replacing
                // whatever was bound before.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
                gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                recyclerAds.setLayoutManager(gridLayoutManager);
                newAppsAdapter = new NewAppsAdapter(HomeActivity.this, newAppList);
                recyclerAds.setAdapter(newAppsAdapter);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /** The camera's uri outlives the activity if it is recreated while the camera is in front. */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("selectedCameraImageUri", selectedCameraImageUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Intent intent = new Intent(HomeActivity.this, CropActivity.class);
            Log.e("result", "1");

            // Any non-OK result, from the picker, the camera or any later pipeline step, skips all
            // branches below and shows the full-screen ad instead.
            if (resultCode == RESULT_OK) {

                Uri imageUri;
                Bitmap bitmap = null;
                if (requestCode == Constant.PICK_IMAGE_REQUEST) {
                    final Uri selectedImageUri = data.getData();
                    // URIs with this photos-content prefix are read as a stream through
                    // ContentResolver, and only while session reports a connection; offline the
                    // pick is silently dropped. All other URIs are resolved to a file path by
                    // FileUtils.getFile and decoded from disk.
                    if (data.getData().toString().startsWith("content://com.google.android.apps.photos.content")) {
                        if (session.isConnectingToInternet()) {
                            InputStream is;
                            try {
                                is = getContentResolver().openInputStream(selectedImageUri);
                                if (is != null) {
                                    Bitmap pictureBitmap = BitmapFactory.decodeStream(is);
                                    is.close();
                                    imageUri = selectedImageUri;
                                    intent.putExtra("selectedImage", imageUri.toString());
                                    // Gallery bitmaps are resized with BitmapManager.resizeBitmap
                                    // before being handed to session, while the camera branch
                                    // below stores its bitmap unresized.
                                    session.setBitmapMainImage(BitmapManager.resizeBitmap(pictureBitmap));
                                    startActivityForResult(intent, Constant.PICK_IMAGE_CROP);
                                }
                            } catch (FileNotFoundException e1) {
                                e1.printStackTrace();
                                Toast.makeText(HomeActivity.this, e1.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        File file = FileUtils.getFile(HomeActivity.this, selectedImageUri);
                        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        imageUri = selectedImageUri;
                        intent.putExtra("selectedImage", imageUri.toString());
                        session.setBitmapMainImage(BitmapManager.resizeBitmap(bitmap));
                        startActivityForResult(intent, Constant.PICK_IMAGE_CROP);
                    }
                } else if (requestCode == Constant.CAMERA_REQUEST) {
                    // The image comes from the URI stored before the camera was launched, not from
                    // data.
                    imageUri = selectedCameraImageUri;
                    ContentResolver cr = getContentResolver();
                    Bitmap bitmap1;
                    try {
                        bitmap1 = MediaStore.Images.Media.getBitmap(cr, imageUri);
                        session.setBitmapMainImage(bitmap1);
                        intent.putExtra("selectedImage", imageUri.toString());
                        startActivityForResult(intent, Constant.PICK_IMAGE_CROP);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        Toast.makeText(HomeActivity.this, e1.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                } else if (requestCode == Constant.PICK_IMAGE_CROP) {
                    Intent intent1 = new Intent(HomeActivity.this, EraseActivity.class);
                    startActivityForResult(intent1, Constant.PICK_IMAGE_ERASE);
                } else if (requestCode == Constant.PICK_IMAGE_ERASE) {
                    Intent intent1 = new Intent(HomeActivity.this, SuitTemplateActivity.class);
                    startActivityForResult(intent1, Constant.PICK_IMAGE_FRAME);
                } else if (requestCode == Constant.PICK_IMAGE_FRAME) {
                    Intent intent1 = new Intent(HomeActivity.this, EditorActivity.class);
                    startActivity(intent1);
                }
                // 10001 is the request code used by onBackPressed, so an OK result from
                // AdsActivity closes this screen. A non-OK result falls to the else branch and the
                // screen stays open.
                if (requestCode == 10001) {
                    finish();
                }
            } else {
                session.displayFullAds();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // With a network, the back press goes through AdsActivity and waits for its result.
        // Without one, the screen finishes at once.
        if (appUtility.isNetworkAvailable()) {
            Intent intent = new Intent(HomeActivity.this, AdsActivity.class);
            startActivityForResult(intent, 10001);
        } else {
            finish();
        }
    }
}
