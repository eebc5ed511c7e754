/*
 * Shows the images saved in the app's album folder under the public Pictures directory as a
 * two-column grid. The file list is rebuilt from disk on every onResume and again after any
 * activity result, so new or deleted files appear on return. Paths are listed only when external
 * storage is available and writeable. goToShareActivity opens SavedPhotoActivity for a chosen
 * image by passing its URI as a string.
 */
package com.pelbevo.sherwaniphotosuit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.pelbevo.sherwaniphotosuit.adapter.MyPhotoAdapter;
import com.pelbevo.sherwaniphotosuit.util.Constant;
import com.pelbevo.sherwaniphotosuit.util.StorageHelper;

import java.io.File;
import java.util.ArrayList;

public class MyAlbemActivity extends ParentActivity {
    ImageView ic_img_back, img_more_app;
    File file;
    private File[] listFile;
    MyPhotoAdapter myPhotoAdapter;
    RecyclerView recyclerMyPhoto;
    public GridLayoutManager gridLayoutManager;
    ArrayList<String> mPathList;
    StorageHelper storageHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_albem_activity);

        initUI();
        initClickEvents();
        displayAdmobBanner(this);
        session.displayFinalFullAds();
    }

    @Override
    public void initUI() {
        ic_img_back = (ImageView) findViewById(R.id.ic_img_back);
        img_more_app = (ImageView) findViewById(R.id.img_more_app);
        recyclerMyPhoto = (RecyclerView) findViewById(R.id.recyclerMyPhoto);
        gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        // The layout manager is set once here; each reload only swaps the adapter.
        recyclerMyPhoto.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The helper and path list are recreated on every resume, so no paths carry over from an
        // earlier visit.
        storageHelper = new StorageHelper();
        mPathList = new ArrayList<String>();
        doGetMyPhoto();
    }

    private void doGetMyPhoto() {
        mPathList.clear();
        // Both storage checks must pass. Otherwise no adapter is set and the grid keeps whatever
        // it last showed.
        if (storageHelper.isExternalStorageAvailable() && storageHelper.isExternalStorageAvailableAndWriteable()) {
            // For example, the folder is Pictures/ followed by APP_PHOTO_ALBUM and a trailing
            // slash inside the public storage root.
            String mPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/" + Constant.APP_PHOTO_ALBUM + "/";
            file = new File(mPath);
            if (!file.exists()) {
                // mkdirs also creates the missing parent folders, such as Pictures itself.
                file.mkdirs();
            }
            // listFiles gives no guaranteed order, so the grid order follows the file system. It
            // gives null where the folder can't be read or made, and the grid is then empty.
            listFile = file.listFiles();
            for (int i = 0; listFile != null && i < listFile.length; i++) {
                mPathList.add(listFile[i].getAbsolutePath());
            }
            // Every entry in the folder is listed, with no filter on file type.
            myPhotoAdapter = new MyPhotoAdapter(this, mPathList);
            recyclerMyPhoto.setAdapter(myPhotoAdapter);

        }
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

    public void goToShareActivity(Uri path) {
        Intent intent = new Intent(this, SavedPhotoActivity.class);
        // The path travels as a string extra under KEY_IMAGE_PATH, so the receiving screen has to
        // parse it back.
        intent.putExtra(Constant.KEY_IMAGE_PATH, path.toString());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The grid is reloaded for every result, whatever the request or result code.
        doGetMyPhoto();
    }
}
