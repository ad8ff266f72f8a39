/*
 * Lifecycle activity variant that clears feature bit 256 before setup. When the content is a
 * SwipeBackLayout, it reconfigures it with edge size 0, no rect clipping and the previous view
 * kept, then calls applyConfig.
 */
package com.welbeno.android.common.app;

import android.os.Bundle;
import android.view.View;

import com.welbeno.android.common.swipeback.SwipeBackLayout;

public abstract class SwipeBackEdgeActivity extends BaseLifecycleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because the feature flags are read during base setup.
        clearFeature(256L);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View wrapContent(View contentView) {
        View wrapedContent = super.wrapContent(contentView);
        final SwipeBackLayout swipeLayout =
                wrapedContent instanceof SwipeBackLayout ? (SwipeBackLayout) wrapedContent : null;
        configureSwipeLayout(swipeLayout);

        return wrapedContent;
    }

    private void configureSwipeLayout(final SwipeBackLayout swipeLayout) {
        if (swipeLayout == null) {
            return;
        }

        swipeLayout.setEdgeSize(0);
        swipeLayout.setNeedClipRect(false);
        swipeLayout.setKeepPreviousView(true);
        swipeLayout.applyConfig();
    }
}
