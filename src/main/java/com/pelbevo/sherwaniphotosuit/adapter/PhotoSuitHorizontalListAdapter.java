/*
 * Shows suit templates in a horizontal list, where each entry is a map holding a
 * "photoframe_image" URL and a "photoframe_overlay_image" URL. Binding loads the frame URL as the
 * row's thumbnail. Tapping a row loads the frame and its overlay as full bitmaps into the hosting
 * EditorActivity. That sets imgPhotoSuit and imgPhotoSuitOverlay, stores both bitmaps in
 * currantBitmap and currantBitmapOverlay, and resets curruntFlipType to 1. A full ad is shown once
 * the overlay arrives. The adapter writes straight to public fields of EditorActivity, so the
 * Context must be that activity.
 */
package com.pelbevo.sherwaniphotosuit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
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
import java.util.HashMap;

public class PhotoSuitHorizontalListAdapter extends RecyclerView.Adapter<PhotoSuitHorizontalListAdapter.Holder> {

    private Context mContext;
    private ArrayList<HashMap<String,String>> mSuit;
    // Picasso holds a Target only weakly, so the adapter keeps the last tap's two; the next tap
    // cancels their loads, so a late earlier suit can't replace a newer one.
    private Target suitTarget, overlayTarget;

    public PhotoSuitHorizontalListAdapter(Context mContext, ArrayList<HashMap<String,String>> mSuit) {
        this.mContext = mContext;
        this.mSuit = mSuit;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.suit_horizontal_list_row, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {

        final EditorActivity editorActivity = (EditorActivity) mContext;
        // The same key is used for the thumbnail and the full suit, so one image serves both.
        final String templateUrl = mSuit.get(position).get("photoframe_image");
        final String templateOverlayUrl = mSuit.get(position).get("photoframe_overlay_image");

        // Made visible on every bind because a recycled row may still have it hidden from an
        // earlier successful load.
        holder.progressBar.setVisibility(View.VISIBLE);
        Picasso.with(mContext).load(templateUrl).into(holder.thumbnail, new Callback() {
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

                // Both layers are hidden before loading so the previous suit is not left paired
                // with a new overlay while the two loads finish at different times.
                editorActivity.imgPhotoSuitOverlay.setVisibility(View.INVISIBLE);
                editorActivity.imgPhotoSuit.setVisibility(View.INVISIBLE);

                Picasso.with(mContext).cancelRequest(suitTarget);
                Picasso.with(mContext).cancelRequest(overlayTarget);
                // The new Target is stored in the field inside the call, so it is held strongly
                // before Picasso, which holds it only weakly, starts the load.
                Picasso.with(mContext).load(templateUrl).into(suitTarget = new Target() {

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                        // The bitmap is also kept on the activity, and the flip type is set back
                        // to 1 for each newly chosen suit.
                        editorActivity.imgPhotoSuit.setImageBitmap(bitmap);
                        editorActivity.imgPhotoSuit.setVisibility(View.VISIBLE);
                        editorActivity.pSpinnerProgress.setVisibility(View.GONE);
                        editorActivity.currantBitmap = bitmap;
                        editorActivity.curruntFlipType = 1;
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                        // On failure only the spinner is hidden, so imgPhotoSuit stays invisible
                        // from the tap.
                        editorActivity.pSpinnerProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                        // Picasso calls this before fetching; on a memory-cache hit it calls
                        // onBitmapLoaded directly and the spinner is not shown.
                        editorActivity.pSpinnerProgress.setVisibility(View.VISIBLE);
                    }
                });

                Picasso.with(mContext).load(templateOverlayUrl).into(overlayTarget = new Target() {

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                        // The overlay has no spinner handling of its own, because the suit load
                        // drives pSpinnerProgress.
                        editorActivity.imgPhotoSuitOverlay.setVisibility(View.VISIBLE);
                        editorActivity.imgPhotoSuitOverlay.setImageBitmap(bitmap);
                        editorActivity.currantBitmapOverlay = bitmap;
                        editorActivity.curruntFlipType = 1;
                        // The ad is shown only when the overlay loads, so a failed overlay load
                        // shows no ad.
                        editorActivity.session.displayFullAds();
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSuit.size();
    }

    /**
     * Holds the thumbnail and its spinner, found once when the row is created.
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
