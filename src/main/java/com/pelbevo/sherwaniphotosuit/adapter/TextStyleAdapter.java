/*
 * Lists a set of typefaces, drawing each row's txtStyle in its own typeface. Tapping a row copies
 * that typeface into AddTextActivity's typeface field, applies it to the activity's txtName, and
 * shows a full ad through the activity's session. The constructor casts the Context to
 * AddTextActivity, so any other Context fails as soon as the adapter is built.
 */
package com.pelbevo.sherwaniphotosuit.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbevo.sherwaniphotosuit.AddTextActivity;
import com.pelbevo.sherwaniphotosuit.R;

import java.util.ArrayList;

public class TextStyleAdapter extends RecyclerView.Adapter<TextStyleAdapter.Holder> {

    private Context mContext;
    private ArrayList<Typeface> mTypeFace;
    /**
     * Set in the constructor and used by every row's click listener.
     */
    public AddTextActivity addTextActivity;

    public TextStyleAdapter(Context mContext, ArrayList<Typeface> mTypeFace) {
        this.mContext = mContext;
        this.mTypeFace = mTypeFace;
        addTextActivity = (AddTextActivity) mContext;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.text_style_row, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // Only the typeface changes per row; the sample text comes from the row layout.
        holder.txtStyle.setTypeface(mTypeFace.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typeface is stored on the activity as well as applied to txtName, so later
                // steps there can read the choice.
                addTextActivity.typeface = mTypeFace.get(position);
                addTextActivity.txtName.setTypeface(mTypeFace.get(position));
                // An ad is shown on every tap, including taps on the style already chosen.
                addTextActivity.session.displayFullAds();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTypeFace.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView txtStyle;
        public Holder(View view) {
            super(view);
            txtStyle = (TextView)view.findViewById(R.id.txtStyle);
        }
    }
}
