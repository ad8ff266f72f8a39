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
     * @param span 平滑滚动时，距离超过该item数则先直接跳到距目标该item数处
     * @param position  RecyclerView 需要滚动到的position
     * @param smooth  是否发起平滑滚动
     */
    public static void scrollToPosition(final RecyclerView recyclerView, final int firstVisiblePosition, final int span, final int position, final boolean smooth) {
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
                        // scroll covers a shorter distance. With first 10, span 15 and position
                        // 40, it jumps to 25 and then scrolls smoothly to 40.
                        if (position > firstVisiblePosition + span) {
                            recyclerView.scrollToPosition(position - span);
                        } else if (position < firstVisiblePosition - span) {
                            recyclerView.scrollToPosition(position + span);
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
