/*
 * Shows a list of AdsModel entries in row_ads_new_app rows, with each entry's logo loaded by
 * Picasso and its name, size and rating as text. Rows have no click handling. The holder finds the
 * four views once when a row is created, and onBindViewHolder fills them for each position.
 */
package com.pelbevo.sherwaniphotosuit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbevo.sherwaniphotosuit.R;
import com.pelbevo.sherwaniphotosuit.model.AdsModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewAppsAdapter extends RecyclerView.Adapter<NewAppsAdapter.Mholder> {

    private Context mContext;
    ArrayList<AdsModel> mAdsList;

    public NewAppsAdapter(Context mContext, ArrayList<AdsModel> mAdsList) {
        this.mContext = mContext;
        this.mAdsList = mAdsList;
    }

    @Override
    public Mholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context; attachToRoot is false because RecyclerView adds the
        // row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_ads_new_app, parent, false);
        return new Mholder(itemView);
    }

    @Override
    public void onBindViewHolder(Mholder holder, final int position) {
        // Picasso cancels any earlier pending load into the same ImageView, so a recycled row does
        // not end up with an old logo.
        Picasso.with(mContext).load(mAdsList.get(position).getApp_logo()).into(holder.imgIcon);
        holder.txtTitle.setText(mAdsList.get(position).getApp_name());
        holder.txtSize.setText(mAdsList.get(position).getApp_size());
        holder.txtRating.setText(mAdsList.get(position).getRating());

    }

    @Override
    public int getItemCount() {
        // Fails if the list passed to the constructor was null.
        return mAdsList.size();
    }

    public class Mholder extends RecyclerView.ViewHolder {

        private ImageView imgIcon;
        private TextView txtTitle,txtSize,txtRating;


        /**
         * The views are cached here; bind only sets their content.
         */
        public Mholder(View itemView) {
            super(itemView);

            imgIcon = (ImageView) itemView.findViewById(R.id.imgIcon);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            txtRating = (TextView) itemView.findViewById(R.id.txtRating);
            txtSize = (TextView) itemView.findViewById(R.id.txtSize);

        }

    }
}
