package com.welbeno.android.common.utils;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView相关工具类
 */

public class RecyclerViewUtils {

    /**
     * 滚动到指定position
     * @param recyclerView 需要滚动的RecyclerView
     * @param firstVisiblePosition RecyclerView 可见item首个position
     * @param lastVisiblePosition RecyclerView 可见item最后一个position
     * @param position  RecyclerView 需要滚动到的position
     * @param smooth  是否发起平滑滚动
     */
    public static void scrollToPosition(final RecyclerView recyclerView, final int firstVisiblePosition, final int lastVisiblePosition, final int position, final boolean smooth) {
        if (recyclerView == null) {
            return;
        }

        // Runs on the next animation frame. The adapter is checked then, while the visible
        // positions are the values passed in at call time.
        ViewCompat.postOnAnimation(recyclerView, new Runnable() {
            @Override
            public void run() {
                if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0) {

                    if (smooth) {
                        // A far target is first jumped close without animation, so the smooth
                        // scroll covers a shorter distance. With first 10, last 15 and position
                        // 40, it jumps to 25 and then scrolls smoothly to 40.
                        if (position > firstVisiblePosition + lastVisiblePosition) {
                            recyclerView.scrollToPosition(position - lastVisiblePosition);
                        } else if (position < firstVisiblePosition - lastVisiblePosition) {
                            recyclerView.scrollToPosition(position + lastVisiblePosition);
                        }
                        recyclerView.smoothScrollToPosition(position);
                    } else {
                        recyclerView.scrollToPosition(position);
                    }
                }
            }
        });
    }
}
