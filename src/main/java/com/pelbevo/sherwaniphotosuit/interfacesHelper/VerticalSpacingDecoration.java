/*
 * Adds bottom spacing to every row but the last, so the list ends flush.
 */
package com.pelbevo.sherwaniphotosuit.interfacesHelper;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the given number of pixels between the rows of a list.
 */
public class VerticalSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public VerticalSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 3 rows and spacing 8, rows 0 and 1 get 8px below them and row 2 none; the adapter
        // must already be set.
        if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = spacing;
        }
    }
}
