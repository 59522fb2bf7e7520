/*
 * Spaces RecyclerView items: with more than one column each item gets space on both sides, a
 * single column gets none; every item gets twice the space below, first-row items also above. E.g.
 * space 8, columns 2: positions 0 and 1 get top 16, neighbouring columns sit 16 apart.
 */
package com.cydero.avikokatalog.common;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Liczy odleglosci pomiedzy elementami.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int columns;

    public SpacesItemDecoration(int space, int columns) {
        this.space = space;
        this.columns = columns;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (columns > 1) {
            outRect.left = space;
            outRect.right = space;
        } else {
            outRect.left = 0;
            outRect.right = 0;
        }
        outRect.bottom = space*2;

        if (parent.getChildLayoutPosition(view) < columns) {
            outRect.top = space*2;
        } else {
            outRect.top = 0;
        }
    }
}
