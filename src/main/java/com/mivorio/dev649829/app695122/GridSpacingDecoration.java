/*
 * Gives every cell of a RecyclerView the same inset on all four sides, sized from the screen
 * density once, at construction.
 */
package com.mivorio.dev649829.app695122;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin gap around each cell of the photo grid.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public GridSpacingDecoration(Context context) {
        // One dp in pixels, rounded: 3 on an xxhdpi screen, so two neighbouring cells sit 6 px
        // apart.
        spacing = Math.round(context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
