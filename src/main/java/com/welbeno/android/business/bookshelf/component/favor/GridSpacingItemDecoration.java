/*
 * Spreads horizontal spacing evenly across grid columns of a RecyclerView and sets vertical gaps:
 * topOffset above the first row and edgeSpacing above later rows and below every item.
 */
package com.welbeno.android.business.bookshelf.component.favor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int edgeSpacing;
    private int spacing;
    private final int spanCount;
    private boolean hasEdge = false; // 是否有边
    private int topOffset = 0;

    public GridSpacingItemDecoration(int spanCount, int spacing, int edgeSpacing) {
        this.spanCount = spanCount;
        this.edgeSpacing = edgeSpacing;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Stops when spanCount is 1 or less, which also avoids dividing by spanCount - 1 below.
        if (!(parent.getLayoutManager() instanceof GridLayoutManager) || spanCount <= 1) {
            return;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }

        // spacing of all gaps, both outer edges included
        int totalWidth = spacing * (spanCount + 1);
        // Integer division. With spanCount 3 and spacing 10, totalWidth is 40 and itemWidth is 13.
        int itemWidth = totalWidth / spanCount; // spacing share of each item

        int position = getChildPosition(parent, view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int col = position % spanCount;
        // Continuing the example: column 0 gets left 10 and right 3, column 1 gets 6 and 7, and
        // column 2 gets 3 and 10, so each left and right pair sums to itemWidth.
        outRect.left = (itemWidth * col) / (spanCount - 1) +
            (((spanCount - 1) / 2 - col) * spacing);
        outRect.right = itemWidth - outRect.left;

        int row = position / spanCount;
        int edge = topOffset;
        if (row == 0) {
            outRect.top = edge;
        } else {
            outRect.top = edgeSpacing;
        }
        outRect.bottom = edgeSpacing;
    }

    private int getChildPosition(RecyclerView parent, View view) {
        return parent.getChildAdapterPosition(view);
    }
}
