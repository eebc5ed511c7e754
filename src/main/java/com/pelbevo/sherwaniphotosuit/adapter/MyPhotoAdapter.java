/*
 * Shows the user's saved photos, one row per file path in the given list, loading each image from
 * disk with Picasso and hiding that row's progress bar once the image arrives. Tapping a photo
 * turns its path into a file Uri and hands it to the hosting MyAlbemActivity's goToShareActivity.
 * The Context passed in must be that activity, because each bind casts it.
 */
package com.pelbevo.sherwaniphotosuit.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelbevo.sherwaniphotosuit.MyAlbemActivity;
import com.pelbevo.sherwaniphotosuit.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public  class MyPhotoAdapter extends RecyclerView.Adapter<MyPhotoAdapter.Holder> {

    private Context mContext;
    /**
     * File paths read by position on each bind and count, so positions must match this list's
     * order.
     */
    private ArrayList<String> mPhotoList;

    public MyPhotoAdapter(Context mContext, ArrayList<String> mPhotoList) {
        this.mContext = mContext;
        this.mPhotoList = mPhotoList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row gets its layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_albem_row, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // Throws ClassCastException on the first bind if the adapter was built with any other
        // Context.
        final MyAlbemActivity myAlbemActivity = (MyAlbemActivity) mContext;
        final String path = mPhotoList.get(position);
        // On failure the callback does nothing, so that row's progress bar stays visible.
        Picasso.with(mContext).load(new File(path)).into(holder.imgMyPhoto, new Callback() {
            @Override
            public void onSuccess() {
                holder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {

            }
        });

        // The listener is replaced on every bind, so a recycled row always shares the path it is
        // showing now.
        holder.imgMyPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myAlbemActivity.goToShareActivity(Uri.fromFile(new File(path)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPhotoList.size();
    }

    /**
     * Looks up the image and progress bar once per created row so binding does not search the
     * layout again.
     */
    public class Holder extends RecyclerView.ViewHolder {

        private ImageView imgMyPhoto;
        private ProgressBar progressBar;

        public Holder(View view) {
            super(view);
            imgMyPhoto = (ImageView) view.findViewById(R.id.imgMyPhoto);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }
}
