package com.pelbevo.sherwaniphotosuit.adapter;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.HashMap;
/* SKELETON: to be replaced */
public class PhotoFrameTemplateAdapter extends RecyclerView.Adapter<PhotoFrameTemplateAdapter.Holder> {
    public PhotoFrameTemplateAdapter(Context context, ArrayList<HashMap<String, String>> list) { }
    @Override public Holder onCreateViewHolder(ViewGroup parent, int viewType) { return new Holder(new View(parent.getContext())); }
    @Override public void onBindViewHolder(Holder holder, int position) { }
    @Override public int getItemCount() { return 0; }
    public class Holder extends RecyclerView.ViewHolder { public Holder(View v) { super(v); } }
}
