/*
 * Turns RecyclerItemClickListener into a one-method tap callback. The inner listener is built on
 * the first intercepted touch, because only then is the RecyclerView known, and every later touch
 * goes through it. Long presses are dropped.
 */
package com.pelbevo.sherwaniphotosuit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.pelbevo.sherwaniphotosuit.interfacesHelper.RecyclerItemClickListener;

/**
 * Reports a tap on a row of the RecyclerView it is added to, with the row's position. The tap is
 * found by RecyclerItemClickListener, made for that RecyclerView on its first touch.
 */
public class AdsListAdapter implements RecyclerView.OnItemTouchListener {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private Context mContext;
    private OnItemClickListener mListener;
    private RecyclerItemClickListener mRowClickListener;

    public AdsListAdapter(Context mContext, OnItemClickListener mListener) {
        this.mContext = mContext;
        this.mListener = mListener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        if (mRowClickListener == null) {
            mRowClickListener = new RecyclerItemClickListener(mContext, view, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // mListener is called without a null check, so the constructor must receive a
                    // listener.
                    mListener.onItemClick(view, position);
                }

                @Override
                public void onLongItemClick(View view, int position) {
                }
            });
        }
        // This returns true only on the up event of a tap, the last event of that gesture, so the
        // empty onTouchEvent receives nothing further.
        return mRowClickListener.onInterceptTouchEvent(view, e);
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
