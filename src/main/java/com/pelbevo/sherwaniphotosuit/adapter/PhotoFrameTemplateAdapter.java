/*
 * Fills each suit_template_row with a thumbnail that Picasso downloads. On tap, the same url is
 * downloaded again as a Bitmap through a Target and passed to
 * SuitTemplateActivity.setTemplateBitmap. The row's ProgressBar is shown when a load starts, and
 * hidden when the thumbnail arrives or when the tapped suit loads or fails. The holder owns the
 * Target so that it outlives the click handler that starts the load.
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

import com.pelbevo.sherwaniphotosuit.R;
import com.pelbevo.sherwaniphotosuit.SuitTemplateActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid of suit templates, each shown by its "photoframe_image". A tap loads that suit and hands
 * it to SuitTemplateActivity.
 */
public class PhotoFrameTemplateAdapter extends RecyclerView.Adapter<PhotoFrameTemplateAdapter.Holder> {

    private Context mContext;
    private ArrayList<HashMap<String, String>> mPhotoFrameTemplate;

    public PhotoFrameTemplateAdapter(Context mContext, ArrayList<HashMap<String, String>> mPhotoFrameTemplate) {
        this.mContext = mContext;
        this.mPhotoFrameTemplate = mPhotoFrameTemplate;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.suit_template_row, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {

        // The context must be a SuitTemplateActivity, or this cast throws on the first bind.
        final SuitTemplateActivity suitTemplateActivity = (SuitTemplateActivity) mContext;
        // Read during bind, so the tap listener set below uses the url of the position this holder
        // shows now, even after recycling.
        final String templateUrl = mPhotoFrameTemplate.get(position).get("photoframe_image");

        // Shown again on every bind, because a recycled holder may have had it hidden.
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

        // A new listener is set on every bind and replaces the previous one, so taps always follow
        // the current position.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Picasso keeps only a weak reference to a Target, so the holder keeps this one
                // until the suit is loaded.
                holder.target = new Target() {

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                        holder.progressBar.setVisibility(View.GONE);
                        // Picasso delivers this on the main thread, so the activity can update its
                        // views directly.
                        suitTemplateActivity.setTemplateBitmap(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                        // On failure the grid stays, and another suit can be tapped.
                        holder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                        holder.progressBar.setVisibility(View.VISIBLE);
                    }
                };
                // No resize is requested, so the activity receives the image at its downloaded
                // size.
                Picasso.with(mContext).load(templateUrl).into(holder.target);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPhotoFrameTemplate.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        private ImageView thumbnail;
        private ProgressBar progressBar;
        /**
         * Strong reference to the tapped load; a new tap replaces it.
         */
        private Target target;

        public Holder(View view) {
            super(view);

            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }
}
