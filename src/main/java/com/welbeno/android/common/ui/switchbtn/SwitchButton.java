/*
 * Draws a two-state toggle: a background track with a knob view that sits at the left when closed
 * and at the right when open, plus a spinner that takes the knob's place in two loading states.
 * The constructor inflates the layout, finds the child views and reads the XML attributes, then
 * setStatus places everything at once. A click goes through onClick, the optional ClickInterceptor
 * and handleClick, which calls animateOpen or animateClose. These cross-fade the drawables, spring
 * the knob to the far side and, when the spring ends, re-enable clicking and tell the
 * SwitchListener. status is the shared state that every method checks and updates.
 */
package com.welbeno.android.common.ui.switchbtn;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

import com.welbeno.android.common_uicomponents.R;

public class SwitchButton extends RelativeLayout implements View.OnClickListener {
    /**
     * Status codes used by setStatus and getCurrentStatus; the XML defaultStatus attribute uses
     * the same numbers, with 0 as its default.
     */
    private static final int STATUS_CLOSE = 0;
    private static final int STATUS_OPEN = 1;
    // 2 and 3 show the loading spinner on the closed and the open track
    private static final int STATUS_CLOSING = 2;
    private static final int STATUS_LOADING = 3;

    /**
     * Gap in pixels between the knob and the track edge; innerMargin is the same gap for the
     * spinner, one dp smaller.
     */
    private int margin;
    private int innerMargin;
    private Drawable openIndicator;
    private Drawable closeIndicator;
    /**
     * Track backgrounds for each side; each falls back to a bundled drawable when its attribute is
     * missing.
     */
    private Drawable openSolid;
    private Drawable closeSolid;


    private View scrollView;
    private ProgressBar loadingView;

    private RelativeLayout bgLayout;

    /**
     * Cross-fade length in milliseconds for the drawables in animateOpen and animateClose; the
     * spring's own timing does not use it.
     */
    private int duration;
    private Vibrator vibrator;

    /**
     * -1 matches no status, so the first setStatus call from the constructor never takes the early
     * return.
     */
    private int status = -1;

    public int getCurrentStatus() {
        return status;
    }



    /**
     * When set, a click is handled only if shouldIntercept returns true; when null, every click is
     * handled.
     */
    private ClickInterceptor clickInterceptor;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Children must be inflated before initViews looks them up, and the views must exist
        // before loadAttributes calls setStatus.
        LayoutInflater.from(context).inflate(R.layout.layout_switch, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        initViews(context);
        loadAttributes(typedArray);
    }

    public void setClickInterceptor(ClickInterceptor clickInterceptor) {
        this.clickInterceptor = clickInterceptor;
    }


    private void initViews(Context context) {
        bgLayout = findViewById(R.id.bg_relative_layout);
        scrollView = findViewById(R.id.view_scroll);
        loadingView = findViewById(R.id.view_loading);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        setOnClickListener(this);
    }


    private void loadAttributes(TypedArray typedArray) {
        int currentStatus = typedArray.getInt(R.styleable.SwitchButton_defaultStatus, 0);
        duration = typedArray.getInt(R.styleable.SwitchButton_defaultDuration, 300);
        margin = typedArray.getDimensionPixelSize(R.styleable.SwitchButton_margin, 0);
        // Example: a margin of 8px on a density-2 screen gives 8 - 2 = 6; a margin under one dp
        // clamps to 0.
        innerMargin = Math.max(0, margin - dpToPx(1));

        closeIndicator = typedArray.getDrawable(R.styleable.SwitchButton_indicatorClose);
        if (closeIndicator == null) {
            closeIndicator = getContext().getResources().getDrawable(R.drawable.bg_switch_indicator_close);
        }

        openIndicator = typedArray.getDrawable(R.styleable.SwitchButton_indicatorOpen);
        if (openIndicator == null) {
            openIndicator = getContext().getResources().getDrawable(R.drawable.bg_switch_indicator_open);
        }


        closeSolid = typedArray.getDrawable(R.styleable.SwitchButton_SolidClose);
        if (closeSolid == null) {
            closeSolid = getContext().getResources().getDrawable(R.drawable.bg_switch_solid_close);
        }

        openSolid = typedArray.getDrawable(R.styleable.SwitchButton_SolidOpen);
        if (openSolid == null) {
            openSolid = getContext().getResources().getDrawable(R.drawable.bg_switch_solid_open);
        }

        // Every attribute is read before this line, since the TypedArray cannot be used after
        // recycle.
        typedArray.recycle();
        // Runs last because it needs the drawables and margins loaded above.
        setStatus(currentStatus);
    }

    /**
     * Applies a status at once, with no animation or listener call, by swapping visibility,
     * backgrounds and alignment rules. Setting the same status again does nothing, and values
     * other than 1, 2 and 3 get the closed look.
     */
    public void setStatus(int status) {
        if (this.status == status) {
            return;
        }
        this.status = status;
        if (this.status == STATUS_LOADING) {
            loadingView.setVisibility(VISIBLE);
            scrollView.setVisibility(GONE);
            bgLayout.setBackgroundDrawable(openSolid);
            // The spinner is tinted white on the open track here; the closing state tints it black
            // on the closed track.
            loadingView.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            alignIndicator(loadingView, RelativeLayout.ALIGN_PARENT_RIGHT);
            ((LayoutParams) loadingView.getLayoutParams()).rightMargin = innerMargin;
        } else if (this.status == STATUS_CLOSING) {
            loadingView.setVisibility(VISIBLE);
            scrollView.setVisibility(GONE);
            bgLayout.setBackgroundDrawable(closeSolid);
            loadingView.getIndeterminateDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
            alignIndicator(loadingView, RelativeLayout.ALIGN_PARENT_LEFT);
            ((LayoutParams) loadingView.getLayoutParams()).leftMargin = innerMargin;
        } else if (this.status == STATUS_OPEN) {
            loadingView.setVisibility(GONE);
            scrollView.setVisibility(VISIBLE);
            bgLayout.setBackgroundDrawable(openSolid);
            scrollView.setBackgroundDrawable(openIndicator);
            alignIndicator(scrollView, RelativeLayout.ALIGN_PARENT_RIGHT);
            ((LayoutParams) scrollView.getLayoutParams()).rightMargin = margin;
        } else {
            loadingView.setVisibility(GONE);
            scrollView.setVisibility(VISIBLE);
            bgLayout.setBackgroundDrawable(closeSolid);
            scrollView.setBackgroundDrawable(closeIndicator);
            alignIndicator(scrollView, RelativeLayout.ALIGN_PARENT_LEFT);
            ((LayoutParams) scrollView.getLayoutParams()).leftMargin = margin;
        }

    }


    /**
     * RelativeLayout stretches a view that holds both ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT, so
     * the opposite rule is removed first; setLayoutParams then requests a new layout so the change
     * shows.
     */
    private void alignIndicator(View indicatorView, int rule) {
        LayoutParams params = (LayoutParams) indicatorView.getLayoutParams();
        if (rule == RelativeLayout.ALIGN_PARENT_LEFT) {
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else if (rule == RelativeLayout.ALIGN_PARENT_RIGHT) {
            params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        params.addRule(rule);
        indicatorView.setLayoutParams(params);
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }


    /**
     * The first view that reached onClick; the animate methods lock and unlock its clicks, and
     * leave clicks alone while it is still null.
     */
    private View clickedView;

    @Override
    public void onClick(View view) {
        if (clickedView == null) {
            clickedView = view;
        }
        if (clickInterceptor == null) {
            handleClick(view);
        } else {
            if (clickInterceptor.shouldIntercept()) {
                handleClick(view);
            }
        }
    }

    private void handleClick(View view) {
        // The view stays unclickable until a spring animation ends. In the loading states no
        // animation is started here, so the view stays clickable.
        if (status == STATUS_OPEN || status == STATUS_CLOSE) {
            view.setClickable(false);
        }
        // Vibrates for 50 ms on every handled click, the loading states included.
        vibrator.vibrate(50);
        if (status == STATUS_OPEN) {
            animateClose();
        } else if (status == STATUS_CLOSE) {
            animateOpen();
        }
    }

    /**
     * Jumps to closed without animation or a listener call by moving the knob and spinner with
     * setX instead of changing layout rules. Returns early when already closed.
     */
    public void showClosedInstantly() {
        if (status == STATUS_CLOSE) {
            return;
        }

        bgLayout.setBackgroundDrawable(closeSolid);
        scrollView.setBackgroundDrawable(closeIndicator);
        scrollView.setX(margin);
        loadingView.getIndeterminateDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        loadingView.setX(innerMargin);
        status = STATUS_CLOSE;
    }

    /**
     * Returns at once when already closed. Otherwise status becomes closed right away, before the
     * spring ends, so a second call during the animation is ignored.
     */
    public void animateClose() {
        if (status == STATUS_CLOSE) {
            return;
        }
        if (clickedView != null) {
            clickedView.setClickable(false);
        }

        Drawable preDrawable = openSolid;
        final Drawable postDrawable = closeSolid;
        // Cross-fades from the open to the closed drawable over duration ms; the end listener then
        // swaps in the plain closed drawables.
        final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{preDrawable, postDrawable});
        Drawable preIndicatorDrawable = openIndicator;
        final Drawable postIndicatorDrawable = closeIndicator;
        final TransitionDrawable indicatorTransitionDrawable = new TransitionDrawable(new Drawable[]{preIndicatorDrawable, postIndicatorDrawable});
        transitionDrawable.setCrossFadeEnabled(true);
        indicatorTransitionDrawable.setCrossFadeEnabled(true);

        transitionDrawable.startTransition(duration);
        indicatorTransitionDrawable.startTransition(duration);

        bgLayout.setBackground(transitionDrawable);
        scrollView.setBackground(indicatorTransitionDrawable);

        scrollView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);

        // Springs the knob's X to margin, the closed position near the left edge.
        final SpringAnimation anim = new SpringAnimation(scrollView, SpringAnimation.X, margin);
        anim.getSpring().setStiffness(298.0F);
        anim.getSpring().setDampingRatio(0.608F);
        anim.setStartVelocity(0);
        anim.start();
        anim.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, final boolean canceled, float value, float velocity) {
                if (clickedView != null) {
                    clickedView.setClickable(true);
                }
                if (switchListener != null) {
                    switchListener.onStatusChanged(false);
                }
                bgLayout.setBackground(postDrawable);
                scrollView.setBackground(postIndicatorDrawable);
            }
        });
        status = STATUS_CLOSE;
    }

    public void animateOpen() {
        if (status == STATUS_OPEN) {
            return;
        }
        if (clickedView != null) {
            clickedView.setClickable(false);
        }

        Drawable preDrawable = closeSolid;
        final Drawable postDrawable = openSolid;
        final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{preDrawable, postDrawable});


        Drawable preIndicatorDrawable = closeIndicator;
        final Drawable postIndicatorDrawable = openIndicator;
        final TransitionDrawable indicatorTransitionDrawable = new TransitionDrawable(new Drawable[]{preIndicatorDrawable, postIndicatorDrawable});
        transitionDrawable.setCrossFadeEnabled(true);
        indicatorTransitionDrawable.setCrossFadeEnabled(true);

        transitionDrawable.startTransition(duration);
        indicatorTransitionDrawable.startTransition(duration);

        bgLayout.setBackground(transitionDrawable);
        scrollView.setBackground(indicatorTransitionDrawable);

        scrollView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);

        // The open position is the right edge minus margin and knob width: with width 100, margin
        // 4 and knob width 40, X goes to 56.
        final SpringAnimation anim = new SpringAnimation(scrollView, SpringAnimation.X, getWidth() - margin - scrollView.getWidth());
        anim.getSpring().setStiffness(298.0F);
        anim.getSpring().setDampingRatio(0.608F);
        anim.setStartVelocity(0);
        anim.start();
        anim.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, final boolean canceled, float value, float velocity) {
                if (clickedView != null) {
                    clickedView.setClickable(true);
                }
                if (switchListener != null) {
                    switchListener.onStatusChanged(true);
                }
                bgLayout.setBackground(postDrawable);
                scrollView.setBackground(postIndicatorDrawable);
            }
        });
        status = STATUS_OPEN;
    }


    /**
     * The result is truncated toward zero: one dp at density 2.625 gives 2 pixels.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    private SwitchListener switchListener;

    public void setOnSwitchChangeListener(SwitchListener listener) {
        this.switchListener = listener;
    }

    /**
     * Called with true after an open animation ends and with false after a close animation;
     * setStatus and showClosedInstantly do not call it.
     */
    public interface SwitchListener {
        void onStatusChanged(boolean open);
    }

    /**
     * Asked on each click; returning true lets the click through.
     */
    public interface ClickInterceptor {
        boolean shouldIntercept();
    }

}
