/*
 * Pull-to-refresh header that sets its Lottie animation by frame number instead of playing it.
 * While the user drags, moveHeader turns the accumulated drag offset into frames 0–50 and fades
 * and slides the hint text in. showHeader then loops frames 50–70 until hideHeader plays on from
 * the current frame to the last one. Each of these two calls cancels both animators before
 * starting its own, and moveHeader leaves the frame alone while the refresh loop runs.
 */
package com.welbeno.android.business.feed.pullrefresh;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.n;
import com.welbeno.android.business_feed_feed_impl.R;

public class LottieRefreshHeader extends RefreshHeaderLayout {

    private LottieAnimationView lottieView;
    private final TextView hintTextView;

    /**
     * Running sum of every offset passed to moveHeader; only moveHeader changes it.
     */
    private int totalOffset = 0;
    private ValueAnimator refreshAnimator;
    private ValueAnimator cancelAnimator;

    public LottieRefreshHeader(Context context) {
        super(context);
        inflate(context, R.layout.layout_refresh_header, this);
        lottieView = findViewById(R.id.drop_down_animation_view);
        hintTextView = findViewById(R.id.refresh_hint_text);
    }

    @Override
    public int getStayOffset() {
        // Built from measured sizes, so it is only meaningful after a measure pass.
        return getMeasuredHeight() - hintTextView.getMeasuredHeight() + (int) n
            .a(getContext(), 16);
    }

    @Override
    public void reset() {
        // Only the frame is reset; totalOffset and any running animator are left as they are.
        lottieView.setFrame(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void moveHeader(SuperSwipeRefreshLayout refreshLayout, int offset) {
        totalOffset += offset;
        int headerHeight = getMeasuredHeight();
        int hintHeight = hintTextView.getMeasuredHeight();

        // Hint progress stays 0 until the pull passes the full header height and reaches 1 one
        // hint-height later: with header 200, hint 40 and totalOffset 220, progress is 0.5, giving
        // alpha 0.5 and translationY -10.
        float progress = (totalOffset - headerHeight) * 1F / hintHeight;
        progress = Math.min(1, Math.max(0, progress));
        hintTextView.setAlpha(progress);
        float y = -(1 - progress)*hintHeight/2;
        hintTextView.setTranslationY(y);

        float lottieProgress = totalOffset * 1F / getMeasuredHeight();
        Logger.v(LottieRefreshHeader.class.getSimpleName(),
            "lottieAnimationView - dispatchTopAndBottomOffset - offset : " + offset + ", totalOffset : " + totalOffset
                + ", getBottom = " + getBottom());
        // The first half of the header height maps to frame 0 and the second half to frames 0–50:
        // with height 200 and totalOffset 150, 0.75 becomes 0.5 and frame 25; pulls past the full
        // height stay at frame 50.
        lottieProgress = lottieProgress < 0.5f ? 0 : (lottieProgress - 0.5f) / 0.5f;
        int dropAnimatorFrame = (int) (Math.min(1f, lottieProgress) * 50);

        // While the refresh loop runs it owns the frame, so drag updates are dropped.
        if (refreshAnimator == null || !refreshAnimator.isRunning()) {
            lottieView.setFrame(Math.min(dropAnimatorFrame, 50));
        }
    }

    @Override
    public void showHeader(SuperSwipeRefreshLayout refreshLayout, Animator.AnimatorListener listener) {
        Logger.d(LottieRefreshHeader.class.getSimpleName(), "dispatchRefreshing");

        if (refreshAnimator != null) {
            refreshAnimator.cancel();
        }
        if (cancelAnimator != null) {
            cancelAnimator.cancel();
        }
        // Frames 50–70 repeat from the start every 800 ms with no end, so the caller's listener
        // gets repeat callbacks and sees an end only when a later showHeader or hideHeader cancels
        // this animator.
        ValueAnimator animator = ValueAnimator.ofInt(50, 70);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                lottieView.setFrame(value);
            }
        });
        if (listener != null){
            animator.addListener(listener);
        }
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(800);
        animator.start();
        refreshAnimator = animator;
    }

    @Override
    public void hideHeader(SuperSwipeRefreshLayout refreshLayout, Animator.AnimatorListener listener) {
        Logger.d(LottieRefreshHeader.class.getSimpleName(), "dispatchRefreshingCancel");
        if (refreshAnimator != null) {
            refreshAnimator.cancel();
        }
        if (cancelAnimator != null) {
            cancelAnimator.cancel();
        }
        // Plays forward from the frame now shown at 40 ms per frame: from frame 60 to a max frame
        // of 90 it takes 1200 ms, and at the last frame the duration is 0.
        int curFrame = lottieView.getFrame();
        int maxFrame = (int)lottieView.getMaxFrame();
        ValueAnimator animator = ValueAnimator.ofInt(curFrame, maxFrame);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                lottieView.setFrame(value);
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        if (listener != null){
            animator.addListener(listener);
        }
        animator.setDuration((maxFrame - curFrame) * 40);
        animator.start();
        cancelAnimator = animator;
    }
}
