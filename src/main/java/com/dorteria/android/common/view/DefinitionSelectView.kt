/*
 * Wraps an inflated item layout and updates two of its children: the icon (difinitionSelectIcon, a
 * SimpleSelectView) and the text (difinitionDescription, a TypefaceTextView). Selection is stored
 * in the View's own isSelected flag. applySelection sets that flag, animates the icon and switches
 * the text to one of the two colors saved by setTextColors, which are both 0 until that call.
 * setIconColors and setTextColors apply their new colors to the current selection at once, without
 * animating. Every child lookup goes through findCachedView.
 */
package com.dorteria.android.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.welbeno.android.common.ui.textview.TypefaceTextView
import com.welbeno.android.common.ui_library.R

class DefinitionSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
)
    : RelativeLayout(context, attrs, defStyle) {

    /**
     * Created on the first findCachedView call and never cleared, so a child swapped in after
     * inflation is still answered from the cache.
     */
    private var viewCache: HashMap<Int, View>? = null

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.DefinitionSelectView)
        val selectedLayout = typedArray.getResourceId(
            R.styleable.DefinitionSelectView_selectedLayout, R.layout.difinition_item_layout)
        val text = typedArray.getString(R.styleable.DefinitionSelectView_text)
        typedArray.recycle()

        // Inflates with this view as the parent, so the children are attached here and
        // findViewById can reach them.
        View.inflate(context, selectedLayout, this)
        if (text != null) {
            setText(text)
        }
    }

    fun setColor(color: Int) {
        val selectedIconView = findCachedView(R.id.difinitionSelectIcon) as SimpleSelectView
        selectedIconView.setColor(color)
    }

    fun setTextColor(color: Int) {
        findCachedView(R.id.difinitionDescription)
            .let { it as TypefaceTextView }
            .setTextColor(color)
    }

    fun setIconColors(selectedColor: Int, unSelectedColor: Int) {
        findCachedView(R.id.difinitionSelectIcon).let {
            it as SimpleSelectView
        }.setColors(selectedColor, unSelectedColor)

        findCachedView(R.id.difinitionSelectIcon).let {
            it as SimpleSelectView
        }.applySelection(isSelected)

    }

    private var selectedTextColor = 0
    private var unselectedTextColor = 0

    fun setTextColors(selected: Int, unselected: Int) {
        selectedTextColor = selected
        unselectedTextColor = unselected
        setTextColor(if (isSelected) selectedTextColor else unselectedTextColor)
    }

    fun setText(text: String) {
        (findCachedView(R.id.difinitionDescription) as TypefaceTextView).setText(text)
    }

    fun applySelection(isSelected: Boolean) {
        this.isSelected = isSelected
        if (isSelected) {
            (findCachedView(R.id.difinitionSelectIcon) as SimpleSelectView).animateToSelected()
            setTextColor(selectedTextColor)
        } else {
            (findCachedView(R.id.difinitionSelectIcon) as SimpleSelectView).animateToUnselected()
            setTextColor(unselectedTextColor)
        }
    }

    // Looks up child views once and keeps them by id.
    fun findCachedView(id: Int): View {
        return (viewCache ?: HashMap<Int, View>().also { viewCache = it })
            .getOrPut(id) {
                findViewById(id)
            }
    }
}
