/*
 * Lays out children in a single horizontal row, handing out width by a per-child priority instead
 * of by child position. During measuring, a priority queue yields the child with the smallest
 * priority first. Each child is measured once against the full width and again against the width
 * left after the children before it. The first child that comes out narrower ends the pass, and
 * every child still queued is measured to zero. Layout then walks the children in index order,
 * placing each visible one after the previous one's right margin and centering it vertically.
 * Measuring casts every child's params to PriorityLayoutParams, which the generate methods supply.
 */
package com.welbeno.android.common.ui.priority

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.welbeno.android.common_uicomponents.R
import java.util.Comparator
import java.util.PriorityQueue
import kotlin.math.max

open class FMPriorityLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ViewGroup(context, attrs, defStyleAttr, defStyleRes) {

    private val tag = FMPriorityLayout::class.java.simpleName

    /**
     * Read only when a child gets squeezed: TRUNCATION keeps the squeezed measurement, while HIDE
     * re-measures that child to zero.
     */
    var ellipsisMode: EllipsisMode = EllipsisMode.TRUNCATION

    /**
     * Width used so far by children that fit, margins included. It is reset at the start of each
     * measure pass, subtracted as used space for later children and reported as the wrap-content
     * width.
     */
    private var totalWidth = 0

    class PriorityLayoutParams : MarginLayoutParams {
        /**
         * Smaller values are measured first; only the priority comparator reads this value.
         */
        var priority = 0
            private set

        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
            val array =
                context.obtainStyledAttributes(attrs, R.styleable.FMPriorityLayout)
            // A child declared in XML without the layout_priority attribute gets 0.
            priority = array.getInt(R.styleable.FMPriorityLayout_layout_priority, 0)
            array.recycle()
        }

        constructor(width: Int, height: Int) : super(width, height) {
            // Children built in code get -1, so they sort ahead of XML children with no priority
            // set; for example, a -1 child is measured before a 0 child.
            priority = -1
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet?): ViewGroup.LayoutParams {
        return createLayoutParams(attrs)
    }

    /**
     * 使用此方法创建默认布局参数，当视图不提供布局参数并将其用于视图时。
     */
    public override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        return createDefaultLayoutParams()
    }

    /**
     * 使用此方法将[android.view.ViewGroup.LayoutParams]盖成
     * `PriorityLayoutParams`
     */
    public override fun generateLayoutParams(params: ViewGroup.LayoutParams): ViewGroup.LayoutParams {
        return toLayoutParams(params)
    }

    /**
     * 根据测量结果排列子视图
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        layoutChildren(changed, l, t, r, b)
    }

    /**
     * 从左到右依次定位可见的子视图，并垂直居中
     */
    private fun layoutChildren(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        // Starts at x 0 with no padding offset. Children are placed in index order, so a
        // low-priority child still occupies its index slot.
        var curLeft = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // INVISIBLE children are skipped here even though measuring gave them a size, so they
            // take no room in the row.
            if (child.visibility != View.VISIBLE) {
                continue
            }
            val layoutParams = child.layoutParams as MarginLayoutParams
            val childMeasuredWidth = child.measuredWidth
            val childMeasuredHeight = child.measuredHeight
            val childLeftPos = curLeft + layoutParams.leftMargin
            val childRightPos = curLeft + layoutParams.leftMargin + childMeasuredWidth
            // Centers on the layout's own height; the child's top and bottom margins play no part
            // here.
            val childTopPos = (height - childMeasuredHeight) / 2
            val childBottomPos = (childTopPos + childMeasuredHeight)
            // Children measured to zero still advance the row by their left and right margins.
            curLeft = childRightPos + layoutParams.rightMargin
            //布局孩子
            child.layout(childLeftPos, childTopPos, childRightPos, childBottomPos)
        }
    }

    /**
     * [.onMeasure]:根据优先级，计算出子系的大小。
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureByPriority(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * 根据所赋予的优先级进行测量，优先级数值越小的子视图越先被测量和显示。
     */
    private fun measureByPriority(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        totalWidth = 0
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // PriorityQueue 的初始容量不能小于 1
        val queue = PriorityQueue(max(childCount, 1), PriorityComparator())
        //使用优先级来排列某些孩子的顺序
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child == null || child.visibility == GONE) {
                //跳过null和GONE
                continue
            }
            // GONE children never enter the queue, so they are neither measured nor counted.
            queue.add(child)
        }
        var maxMeasuredHeight = 0
        while (queue.isNotEmpty()) {
            val child = queue.poll() as View
            val layoutParams = child.layoutParams as PriorityLayoutParams
            // The first measurement uses the full parent spec and gives the width the child wants
            // when no other child takes room.
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            //重要的是保留旧宽度
            val oldMeasuredWidth = child.measuredWidth
            // The second measurement subtracts the width already used plus this child's margins.
            // For example, an AT_MOST spec of 300 with 120 already used allows a wrap-content
            // child at most 180.
            child.measure(
                getChildMeasureSpec(
                    widthMeasureSpec,
                    totalWidth + layoutParams.leftMargin + layoutParams.rightMargin,
                    layoutParams.width
                ),
                getChildMeasureSpec(
                    heightMeasureSpec,
                    layoutParams.topMargin + layoutParams.bottomMargin,
                    layoutParams.height
                )
            )
            val newMeasuredWidth = child.measuredWidth
            val childMeasuredHeight = child.measuredHeight
            // An equal or larger width means the child fit; a smaller one means it was squeezed.
            // Continuing the example, a child that wants 200 but now gets 180 is squeezed.
            if (oldMeasuredWidth <= newMeasuredWidth) {
                //子视图宽度未被压缩，计入总宽度
                maxMeasuredHeight = max(childMeasuredHeight, maxMeasuredHeight)
                totalWidth += newMeasuredWidth + layoutParams.leftMargin + layoutParams.rightMargin
            } else {
                //空间不足，剩下的子视图不再测量
                //[HIDE模式下将当前子视图的宽度和高度测量为0]
                if (ellipsisMode === EllipsisMode.HIDE) {
                    // With a child dimension of 0, getChildMeasureSpec returns an EXACTLY 0 spec
                    // in both directions.
                    child.measure(
                        getChildMeasureSpec(
                            widthMeasureSpec,
                            totalWidth + layoutParams.leftMargin + layoutParams.rightMargin,
                            0
                        ),
                        getChildMeasureSpec(
                            heightMeasureSpec,
                            layoutParams.topMargin + layoutParams.bottomMargin,
                            0
                        )
                    )
                }
                // Children still in the queue are measured to a size of 0 in this pass.
                while (queue.isNotEmpty()) {
                    queue.poll().measure(
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY)
                    )
                }
                // The squeezed child's width and height are not added to totalWidth or
                // maxMeasuredHeight.
                break
            }
        }
        // AT_MOST reports the content size; EXACTLY and UNSPECIFIED report the spec size
        // unchanged.
        setMeasuredDimension(
            if (widthMode == MeasureSpec.AT_MOST) totalWidth else widthSize,
            if (heightMode == MeasureSpec.AT_MOST) maxMeasuredHeight else heightSize
        )
    }

    /**
     * 创建默认布局参数，该方法在子系没有提供布局参数并用于视图时使用。
     *
     * @return a set of default layout parameters
     */
    protected open fun createDefaultLayoutParams(): PriorityLayoutParams {
        // Default children are WRAP_CONTENT in both directions and get priority -1 from the
        // two-argument constructor.
        return PriorityLayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * 根据XML属性创建布局参数。
     */
    open fun createLayoutParams(attrs: AttributeSet?): PriorityLayoutParams {
        return PriorityLayoutParams(context, attrs)
    }

    /**
     * 忽略传入的参数，返回默认布局参数。
     */
    protected open fun toLayoutParams(params: LayoutParams?): PriorityLayoutParams {
        return createDefaultLayoutParams()
    }

    /**
     * Orders views by ascending priority for the measuring queue, casting each view's params to
     * PriorityLayoutParams.
     */
    class PriorityComparator : Comparator<View> {
        override fun compare(lhs: View, rhs: View): Int {
            return compareViews(lhs, rhs)
        }

        /**
         * 按优先级比较两个View
         */
        fun compareViews(lhs: View, rhs: View): Int {
            val leftPriority = (lhs.layoutParams as PriorityLayoutParams).priority
            val rightPriority = (rhs.layoutParams as PriorityLayoutParams).priority
            return if (leftPriority <= rightPriority) {
                -1
            } else {
                1
            }
        }
    }

}
