/*
 * A vertical, horizontally centred setting item whose children come from a layout named by the
 * required layout XML attribute. It exposes its icon view through getIcon.
 */
package com.welbeno.android.business.reader.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.welbeno.android.business_reader_reader_impl.R

class SimpleSettingItemView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyle: Int = 0,
        defResStyle: Int = 0
) : LinearLayout(context, attributeSet, defStyle, defResStyle) {

    private var contentView: View
    private var iconView: View
    private var textView: TextView

    fun getIcon() = iconView

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        val typeArray = context.obtainStyledAttributes(attributeSet, R.styleable.SimpleSettingItemView, defStyle, defResStyle)
        val layoutId = typeArray.getResourceId(R.styleable.SimpleSettingItemView_layout, -1)
        typeArray.recycle()
        // The -1 default marks a missing attribute. The typed array is recycled before this check,
        // so it is released even when construction throws.
        if (layoutId == -1) {
            throw RuntimeException("must specified attribute :layout for this view !!!")
        }
        // With this view as root, inflate attaches the layout and returns this view itself, so the
        // lookups below search the inflated children.
        contentView = inflate(context, layoutId, this)
        iconView = contentView.findViewById(R.id.setting_icon)
        textView = contentView.findViewById(R.id.setting_text)
    }
}
