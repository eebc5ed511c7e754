package com.pelbevo.sherwaniphotosuit.adapter;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
/* SKELETON: to be replaced */
public class AdsListAdapter implements RecyclerView.OnItemTouchListener {
    public interface OnItemClickListener { void onItemClick(View view, int position); }
    public AdsListAdapter(Context context, OnItemClickListener listener) { }
    @Override public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) { return false; }
    @Override public void onTouchEvent(RecyclerView view, MotionEvent e) { }
    @Override public void onRequestDisallowInterceptTouchEvent(boolean disallow) { }
}
