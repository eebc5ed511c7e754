/*
 * Binds each map in the list to a more_suit_row view: Picasso fetches the logo from its url, and
 * the name and description are set as text. The adapter keeps the caller's list itself, not a
 * copy, so the caller must notify the adapter after changing that list.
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the apps offering more suits: each map gives "app_logo" (a url), "app_name" and
 * "description". Taps are reported by AdsListAdapter, added to the RecyclerView.
 */
public class MoreSuitAdapter extends RecyclerView.Adapter<MoreSuitAdapter.Holder> {

    private Context mContext;
    private ArrayList<HashMap<String, String>> mMoreSuit;

    public MoreSuitAdapter(Context mContext, ArrayList<HashMap<String, String>> mMoreSuit) {
        this.mContext = mContext;
        this.mMoreSuit = mMoreSuit;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent still
        // supplies the layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.more_suit_row, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        HashMap<String, String> app = mMoreSuit.get(position);
        // Picasso cancels any earlier request for the same ImageView, so a recycled row does not
        // get the logo meant for its previous position.
        Picasso.with(mContext).load(app.get("app_logo")).into(holder.imgLogo);
        holder.txtName.setText(app.get("app_name"));
        holder.txtDescription.setText(app.get("description"));
    }

    @Override
    public int getItemCount() {
        return mMoreSuit.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        ImageView imgLogo;
        TextView txtName, txtDescription;

        public Holder(View view) {
            super(view);
            imgLogo = (ImageView) view.findViewById(R.id.imgLogo);
            txtName = (TextView) view.findViewById(R.id.txtName);
            txtDescription = (TextView) view.findViewById(R.id.txtDescription);
        }
    }
}
