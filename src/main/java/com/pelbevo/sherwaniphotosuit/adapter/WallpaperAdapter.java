/*
 * Shows wallpaper URLs as thumbnails in a list, each row loaded by Picasso with a spinner until
 * the image arrives. Tapping a thumbnail loads the same URL again as a full bitmap into a Target.
 * That Target puts the bitmap into the hosting EditorActivity's imgBackground and hides
 * viewBackgroundColor, so the image replaces the plain background colour. The activity's
 * pSpinnerProgress shows while that load runs. The Context must be an EditorActivity, because each
 * bind casts it.
 */
package com.pelbevo.sherwaniphotosuit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelbevo.sherwaniphotosuit.EditorActivity;
import com.pelbevo.sherwaniphotosuit.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.Holder> {

    private Context mContext;
    private ArrayList<String> mWallpaperList;
    // Picasso holds a Target only weakly, so the adapter keeps the last tap's; the next tap
    // cancels its load.
    private Target wallpaperTarget;

    public WallpaperAdapter(Context mContext, ArrayList<String> mWallpaperList) {
        this.mContext = mContext;
        this.mWallpaperList = mWallpaperList;

    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.wallapaper_list_row, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // Logs each bound position under the tag "POS".
        Log.e("POS",""+position);
        // Throws ClassCastException at bind time if the adapter was built with a different
        // Context.
        final EditorActivity editorActivity = (EditorActivity) mContext;
        final String wallpaper_image = mWallpaperList.get(position);

        // Reset on every bind because a recycled row may have hidden it after an earlier success.
        holder.progressBar.setVisibility(View.VISIBLE);
        // If this load fails, the callback does nothing and the row's spinner stays visible.
        Picasso.with(mContext).load(wallpaper_image).into(holder.thumbnail, new Callback() {
            @Override
            public void onSuccess() {
                holder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {

            }
        });

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancelling first means a slow earlier wallpaper cannot arrive after, and
                // replace, the one tapped last.
                Picasso.with(mContext).cancelRequest(wallpaperTarget);
                // Storing the new Target in the field within the call keeps it strongly referenced
                // before Picasso starts loading.
                Picasso.with(mContext).load(wallpaper_image).into(wallpaperTarget = new Target() {

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                        // The colour view is hidden so the image shows in its place; it is not
                        // shown again here, and a later colour choice must restore it.
                        editorActivity.pSpinnerProgress.setVisibility(View.GONE);
                        editorActivity.viewBackgroundColor.setVisibility(View.GONE);
                        editorActivity.imgBackground.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                        // On failure the current background and colour view are left as they were,
                        // and only the spinner is hidden.
                        editorActivity.pSpinnerProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                        // Skipped on a memory-cache hit, where Picasso calls onBitmapLoaded
                        // directly.
                        editorActivity.pSpinnerProgress.setVisibility(View.VISIBLE);
                    }
                });


            }
        });
    }

    @Override
    public int getItemCount() {
        return mWallpaperList.size();
    }

    /**
     * Caches the thumbnail and its spinner once per created row.
     */
    public class Holder extends RecyclerView.ViewHolder {

        private ImageView thumbnail;
        private ProgressBar progressBar;

        public Holder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }
}
