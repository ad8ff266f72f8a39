/*
 * Horizontally scrolling row of text tabs with one filled indicator that slides between tabs and
 * is clipped to the rounded visible area. setTitles rebuilds one TextView per title inside
 * tabsContainer. A click, or setCurrentTab, goes through selectTab, which scrolls the target tab
 * toward the centre and then either jumps or runs a 200 ms animator. The animator drives the
 * shared selectionProgress from 0 to 1. On each frame, updateIndicatorRect (called from onDraw)
 * and updateTextColors both interpolate between currentTab and targetTab using that value.
 * currentTab is committed when the move ends, and the final tab styles are applied then.
 */
package com.welbeno.android.common.ui.slidingtablayout;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.android.common_uicomponents.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆润指示器的 Sliding Tab Layout
 */
public class SimpleSlidingTabLayout extends HorizontalScrollView {

    //region 自变量
    private int currentTab;
    /**
     * Number of tabs built by the last populateTabs call; the styling loops walk this many
     * children.
     */
    private int tabCount;
    /**
     * Index the indicator is moving toward; selectTab sets it first, and the animation end handler
     * later commits it to currentTab.
     */
    private int targetTab;//往哪个tab偏移
    /**
     * Transition fraction from 0 (indicator on currentTab) to 1 (on targetTab); after a move it
     * stays at 1, where the interpolation lands on targetTab, which by then equals currentTab.
     */
    private float selectionProgress;
    /**
     * Indicator bounds in content coordinates: left and right come from updateIndicatorRect, top
     * and bottom from drawIndicator.
     */
    private final Rect indicatorRect = new Rect();//指示器的范围
    private final Rect tabRect = new Rect();

    private int indicatorColor;
    /**
     * In pixels; a negative value, or one taller than the view, is replaced with the full view
     * height at draw time, and zero draws no indicator.
     */
    private float indicatorHeight;
    /**
     * Horizontal slant in pixels; when non-zero the indicator is drawn as a parallelogram rounded
     * by a CornerPathEffect instead of as a rounded rectangle.
     */
    private float indicatorOffset;
    private float indicatorCornerRadius;

    /**
     * Pixel size, applied with COMPLEX_UNIT_PX so it is not scaled a second time.
     */
    private float textSize;
    private int paddingHorizontal;
    private int paddingVertical;
    private int textSelectColor;
    private int textUnselectColor;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Rounded outline of the visible viewport, rebuilt on each draw and used to clip the
     * indicator.
     */
    private final Path backgroundPath = new Path();

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path indicatorPath = new Path();

    private ArrayList<String> titles;

    private OnTabSelectListener tabSelectListener;

    private Typeface selectedTypeface;
    private Typeface unselectedTypeface;

    /**
     * tabMargin is the left margin on every tab but the first, cornerRadius rounds the clipping
     * outline, and tabContainerPadding pads all four sides of tabsContainer.
     */
    private int tabMargin = 0;
    private int cornerRadius = 0;
    private int tabContainerPadding = 0;

    /**
     * Last animator started by selectTab; a new animated selection starts no animator while this
     * one is still running.
     */
    private ValueAnimator indicatorAnimator;
    /**
     * Passed to selectTab on tab clicks, so clicks animate while this is true.
     */
    private boolean animationEnabled = true;
    /**
     * When true, tabs get layout weight 1 so spare width is shared among them; read only when tabs
     * are added.
     */
    private boolean tabSpaceEqual = false;

    // text color evaluator
    private TypeEvaluator<Integer> colorEvaluator = new ArgbEvaluator();

    //endregion

    //region UI变量

    protected final LinearLayout tabsContainer;

    //endregion

    public void updateIndicatorPaint(){
        this.indicatorPaint.setColor(indicatorColor);
        this.indicatorPaint.setAntiAlias(true);
        // The CornerPathEffect is attached only for the slanted shape; the rounded-rectangle shape
        // carries its own corner radius.
        if (indicatorOffset != 0) {
            // 路径特效
            CornerPathEffect cornerPathEffect = new CornerPathEffect(indicatorCornerRadius);
            indicatorPaint.setPathEffect(cornerPathEffect);
        }
    }


    public SimpleSlidingTabLayout(Context context) {
        this(context, null);
    }

    public SimpleSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleSlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SimpleSlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // fillViewport stretches tabsContainer to the viewport width when the tabs are narrower,
        // which lets equal-weight tabs spread out.
        setFillViewport(true);
        // ViewGroups skip onDraw by default, and the indicator is painted there, so drawing has to
        // be enabled.
        setWillNotDraw(false);
        setClipChildren(false);
        // Must run before the container is built, because its padding comes from
        // tabContainerPadding, which is read here.
        loadAttributes(context, attrs);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        int containerPadding  = tabContainerPadding;
        tabsContainer.setPadding(containerPadding,containerPadding,containerPadding,containerPadding);
        addView(tabsContainer, new ViewGroup.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT
        ));
    }

    //引入自定义属性
    private void loadAttributes(Context context, AttributeSet attrs) {
        // Unset attributes fall back to dp defaults converted by dp2px; for example, the 10 dp tab
        // margin becomes 20 px at density 2.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpleSlidingTabLayout);
        cornerRadius = typedArray.getDimensionPixelSize(R.styleable.SimpleSlidingTabLayout_slt_cornerRadius, 0);
        tabMargin = typedArray.getDimensionPixelSize(R.styleable.SimpleSlidingTabLayout_slt_tabMargin, dp2px(10));

        indicatorColor = typedArray.getColor(R.styleable.SimpleSlidingTabLayout_slt_indicatorColor, Color.parseColor("#ffffff"));
        // At density 2 the -1 dp default becomes (int)(-1.5) = -1 px, a negative height that
        // drawIndicator replaces with the full view height.
        indicatorHeight = typedArray.getDimensionPixelSize(R.styleable.SimpleSlidingTabLayout_slt_indicatorHeight, dp2px(-1));
        indicatorOffset = typedArray.getDimensionPixelSize(R.styleable.SimpleSlidingTabLayout_slt_indicatorOffset, dp2px(4));
        indicatorCornerRadius = typedArray.getDimensionPixelSize(R.styleable.SimpleSlidingTabLayout_slt_indicatorCornerRadius, dp2px(4));

        textSize = typedArray.getDimensionPixelSize(R.styleable.SimpleSlidingTabLayout_slt_textSize, dp2px(12));
        textSelectColor = typedArray.getColor(R.styleable.SimpleSlidingTabLayout_slt_textSelectColor, Color.parseColor("#000000"));
        textUnselectColor = typedArray.getColor(R.styleable.SimpleSlidingTabLayout_slt_textUnselectColor, Color.parseColor("#888888"));
        paddingHorizontal = typedArray.getDimensionPixelSize(R.styleable.SimpleSlidingTabLayout_slt_paddingHorizontal, dp2px(12));
        paddingVertical = typedArray.getDimensionPixelSize(R.styleable.SimpleSlidingTabLayout_slt_paddingVertical, dp2px(3));

        tabSpaceEqual = typedArray.getBoolean(R.styleable.SimpleSlidingTabLayout_slt_tabSpaceEqual, false);
        tabContainerPadding = typedArray.getDimensionPixelSize(R.styleable.SimpleSlidingTabLayout_stl_tabContainerPadding, 0);

        // The TypedArray is released once every value is copied into fields; updateIndicatorPaint
        // then builds the paint from those fields.
        typedArray.recycle();
        updateIndicatorPaint();
    }


    //region 对外接口：数据控制
    public void setTitles(List<String> titles) {
        // Copies the list so later changes to the caller's list do not reach the tabs; a null list
        // makes addAll throw.
        this.titles = new ArrayList<>();
        this.titles.addAll(titles);
        populateTabs();
    }

    /**
     * Rebuilds every tab from titles; with no titles the container stays empty and tabCount is 0,
     * so onDraw skips the indicator. currentTab is kept, so styles are re-applied to the same
     * index.
     */
    public void populateTabs() {
        tabsContainer.removeAllViews();
        tabCount = titles == null ? 0 : titles.size();
        if (tabCount <= 0) {
            return;
        }
        for (int i = 0; i < tabCount; i++) {
            TextView textView;
            textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            // 直接获取标题 比较简单
            addTab(i, titles.get(i).toString(), textView);
        }
        updateTextStyles(currentTab);
    }

    //endregion


    private void addTab(final int position, String title, TextView textView) {
        if (textView == null) return;
        if (title != null) {
            textView.setText(title);
        }
        textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        // The index is looked up at click time rather than captured from position, so it matches
        // the tab's place in the container at that moment. A click on the current tab only reports
        // a reselect and starts no move.
        textView.setOnClickListener(view -> {
            int index = tabsContainer.indexOfChild(view);//获取当前点击的view的位置
            if (index != -1) {
                if (currentTab != index) {
                    selectTab(index, animationEnabled);
                    if (tabSelectListener != null) {
                        tabSelectListener.onTabSelect(index);
                    }
                } else {
                    if (tabSelectListener != null) {
                        tabSelectListener.onTabReselect(index);
                    }
                }
            }
        });

        LinearLayout.LayoutParams layoutParams;
        if (tabSpaceEqual) {
            layoutParams =
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f);
        } else {
            layoutParams =
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // Spacing goes on the left of every tab after the first, so no margin sits before tab 0.
        if (position != 0) layoutParams.leftMargin = this.tabMargin;
        this.tabsContainer.addView(textView, position, layoutParams);
    }

    //region 对外接口：方法

    private void selectTab(final int index, boolean animated){
        // targetTab and the scroll change before the running-animation check. A click during an
        // animation therefore still scrolls, and it also changes the index that the running
        // animation's end handler commits.
        this.targetTab = index;
        this.scrollToTargetTab();
        // Progress 1, with currentTab set to the same index, makes updateIndicatorRect place the
        // indicator exactly on that tab.
        if (!animated) {
            // 如果没有动画就直接设定位置
            selectionProgress = 1f;
            // 刷新
            postInvalidate();
            setCurrentTabIndex(index);
            return;
        }
        if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
            return;
        }
        // Runs progress from 0 to 1 over 200 ms with ease-in-out; each frame recolors the text and
        // redraws the indicator.
        this.indicatorAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.indicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                selectionProgress = (float) valueAnimator.getAnimatedValue();
                //text选中变化效果
                updateTextColors();
                postInvalidate();
            }
        });
        this.indicatorAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            // currentTab changes only here, after the slide finishes, so until then the
            // interpolation keeps the old tab as its start.
            @Override
            public void onAnimationEnd(Animator animator) {
                //结束之后再改当前的currentTab
                setCurrentTabIndex(targetTab);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        this.indicatorAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.indicatorAnimator.setDuration(200L);
        this.indicatorAnimator.start();

    }

    /**
     * Commits the selection and applies the final colors, typefaces and size to all tabs,
     * replacing the blended colors left by the animation.
     */
    private void setCurrentTabIndex(int index){
        this.currentTab = index;
        updateTextStyles(this.currentTab);
    }

    /**
     * The tab at position gets the selected color and typeface, and all others the unselected
     * ones; both typefaces stay null until setTypefaces is called.
     */
    private void updateTextStyles(int position) {
        for (int i = 0; i < tabCount; i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            if (tab == null) {
                continue;
            }
            int color = i == position ? textSelectColor : textUnselectColor;
            tab.setTextColor(color);
            Typeface typeface = i == position ? selectedTypeface : unselectedTypeface;
            tab.setTypeface(typeface);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    private void scrollToTargetTab() {
        if (!hasValidTabs()) {
            return;
        }

        // No scroll when the target is already the current tab.
        if (this.currentTab == this.targetTab) {
            return;
        }

        // Centres the target tab in the view; for example, paddingLeft 0, tab left 300, width 100
        // and view width 400 give 300 + 50 - 200 = 150.
        int offset = this.getPaddingLeft()
                + this.tabsContainer.getChildAt(this.targetTab).getLeft()
                + (this.tabsContainer.getChildAt(targetTab).getWidth() / 2)
                - this.getWidth() / 2;

        this.smoothScrollTo(
                offset,
                0
        );

    }

    private void updateIndicatorRect() {
        if (!hasValidTabs()) {
            return;
        }
        View currentTabView = this.tabsContainer.getChildAt(this.currentTab);
        View targetTabView = this.tabsContainer.getChildAt(this.targetTab);
        // Each edge is interpolated linearly; for example, current 0..100 and target 150..250 at
        // progress 0.5 give left 75 and right 175.
        this.indicatorRect.left = currentTabView.getLeft() + (int) ((targetTabView.getLeft() - currentTabView.getLeft())
                * selectionProgress);
        this.indicatorRect.right = currentTabView.getRight() + (int) ((targetTabView.getRight() - currentTabView.getRight())
                * selectionProgress);
        // Child positions are relative to tabsContainer, so the scroll view's left padding is
        // added to reach content coordinates.
        this.indicatorRect.left += this.getPaddingLeft();
        this.indicatorRect.right += this.getPaddingLeft();
    }

    /**
     * Both indices must address existing children, since updateIndicatorRect and scrollToTargetTab
     * call getChildAt on them directly.
     */
    private boolean hasValidTabs() {
        if (this.tabsContainer.getChildCount() <= 0
                || this.currentTab < 0
                || this.currentTab > this.tabsContainer.getChildCount() - 1
                || this.targetTab < 0
                || this.targetTab > this.tabsContainer.getChildCount() - 1) {
            return false;
        }
        return true;
    }

    public boolean isScrollable() {
        // True when the tabs are wider than the area inside the horizontal padding.
        return this.tabsContainer.getWidth() > this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor or before any tabs exist.
        if (isInEditMode() || tabCount <= 0) {
            return;
        }
        drawIndicator(canvas);
    }


    private void drawIndicator(Canvas canvas) {
        int height = this.getHeight();
        this.updateIndicatorRect();
        // The clamp writes back into indicatorHeight, so after the first draw the field holds the
        // view height, for example 48 px, instead of the negative default.
        if (this.indicatorHeight < 0 || indicatorHeight > height) {
            this.indicatorHeight = (float) height;
        }

        //把Path属性复原
        this.backgroundPath.reset();
        this.backgroundPaint.reset();

        // Adding getScrollX moves the outline with the scroll, so it always covers the visible
        // viewport in content coordinates.
        this.backgroundPath.addRoundRect(
                this.getScrollX() + this.getPaddingLeft(),
                this.getPaddingTop(),
                this.getWidth() + this.getScrollX() - this.getPaddingRight(),
                this.getHeight() - this.getPaddingBottom(),
                this.cornerRadius,this.cornerRadius,
                Path.Direction.CW
        );

        //画这个indicator
        if (this.indicatorHeight > 0) {
            // 涉及到一个居中
            this.indicatorRect.top = (int) (((float) height - indicatorHeight) / 2f);
            // Centres the indicator vertically; for example, height 40 and indicatorHeight 30 give
            // top 5 and bottom 35.
            this.indicatorRect.bottom = (int) (((float) height + indicatorHeight) / 2f);
            this.indicatorPath.reset();
            if (indicatorOffset != 0) {//这段代码来处理倾斜的情况
                // Parallelogram: the top edge is shifted right and the bottom edge left by
                // indicatorOffset, so offset 8 over left 100 and right 200 gives a top from 108 to
                // 200 and a bottom from 100 to 192.
                this.indicatorPath.moveTo(this.indicatorRect.left + indicatorOffset, this.indicatorRect.top);
                this.indicatorPath.lineTo(this.indicatorRect.left, this.indicatorRect.bottom);
                this.indicatorPath.lineTo(this.indicatorRect.right - indicatorOffset, this.indicatorRect.bottom);
                this.indicatorPath.lineTo(this.indicatorRect.right, this.indicatorRect.top);
                // 关闭指示器路径
                this.indicatorPath.close();
            } else {
                this.indicatorPath.addRoundRect(
                        this.indicatorRect.left,
                        this.indicatorRect.top,
                        this.indicatorRect.right,
                        this.indicatorRect.bottom,
                        this.indicatorCornerRadius,
                        this.indicatorCornerRadius,
                        Path.Direction.CW
                );
            }

            //拼接图形
            this.indicatorPath.op(this.backgroundPath, Path.Op.INTERSECT);//此方法两个path只绘制他们相交的部分即背景与指示器相交的部分

            // The color is reapplied on each draw, so setIndicatorColor takes effect without
            // rebuilding the paint.
            this.indicatorPaint.setColor(indicatorColor);
            canvas.drawPath(this.indicatorPath, this.indicatorPaint);
        }

    }

    //endregion


    //region 对外接口：views和属性
    //对外提供接口
    public void setCurrentTab(int position, boolean smoothScroll) {
        // smoothScroll chooses an animated or an immediate selection; unlike a click, this does
        // not notify the listener.
        selectTab(position, smoothScroll);
    }

    public void setIndicatorColor(int indicatorColor) {
        // An unchanged color skips the redraw.
        if (this.indicatorColor == indicatorColor) {
            return;
        }
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    /**
     * Takes dp and stores pixels; a negative value makes the indicator fill the view height on the
     * next draw.
     */
    public void setIndicatorHeight(float indicatorHeightDp){
        this.indicatorHeight = dp2px(indicatorHeightDp);
        invalidate();
    }

    /**
     * The new radius reaches the rounded rectangle directly and the slanted shape through the
     * rebuilt CornerPathEffect.
     */
    public void setIndicatorCornerRadius(float indicatorCornerRadiusDp){
        this.indicatorCornerRadius = dp2px(indicatorCornerRadiusDp);
        updateIndicatorPaint();
        invalidate();
    }

    /**
     * Converts dp to pixels and restyles every tab at once.
     */
    public void setTextSize(float textSizeDp) {
        this.textSize = dp2px(textSizeDp);
        updateTextStyles(currentTab);
    }

    /**
     * Cross-fades text colors by selectionProgress: currentTab goes from the selected to the
     * unselected color and targetTab the reverse, so at 0.5 both sit halfway between the two.
     * Every other tab gets the unselected color.
     */
    public void updateTextColors() {
        for (int i = 0; i < tabCount; i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            if (tab == null) continue;
            if (i == currentTab){
                tab.setTextColor(colorEvaluator.evaluate(selectionProgress, textSelectColor, textUnselectColor));
            }else if (i == targetTab){
                tab.setTextColor(colorEvaluator.evaluate(selectionProgress, textUnselectColor, textSelectColor));
            }else {
                tab.setTextColor(textUnselectColor);
            }
        }
    }

    /**
     * Only stored; the tabs pick them up at the next updateTextStyles, for example after
     * populateTabs or when a selection ends.
     */
    public void setTypefaces(Typeface boldTypeface, Typeface defaultTypeface) {
        this.selectedTypeface = boldTypeface;
        this.unselectedTypeface = defaultTypeface;
    }

    public void setOnTabSelectListener(OnTabSelectListener selectListener) {
        this.tabSelectListener = selectListener;
    }

    //endregion

    //region Lifecycle
    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps the parent state in a Bundle together with the selected index.
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putInt("mCurrentTab", currentTab);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Unwraps the parent state before passing it on, since the parent expects its own state
        // object rather than this Bundle.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            currentTab = bundle.getInt("mCurrentTab");
            state = bundle.getParcelable("instanceState");
            // Restyles only for a non-zero index with tabs already built.
            if (currentTab != 0 && tabsContainer.getChildCount() > 0) {
                updateTextStyles(currentTab);
            }
        }
        super.onRestoreInstanceState(state);
    }

    // ============================================================
    // UTILITIES
    // ============================================================

    protected int dp2px(float dp) {
        // Rounds to the nearest pixel for positive values; for example, 12 dp at density 2.625
        // gives 31.5 + 0.5 = 32 px.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Aligns the tabs inside the container, which matters when the container is wider than its
     * tabs.
     */
    public void setGravity(int gravity) { tabsContainer.setGravity(gravity); }

    /**
     * Affects only tabs created by a later populateTabs call.
     */
    public void setTabSpaceEqual(boolean enabled) { this.tabSpaceEqual = enabled; }

    /**
     * Takes pixels and, like tabSpaceEqual, affects only tabs created by a later populateTabs
     * call.
     */
    public void setTabMargin(int tabMargin){ this.tabMargin = tabMargin; }

    public void setSmoothScroll(boolean enabled) {}
    //endregion
}
