package com.welbeno.android.common.ui.pickerview

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import com.welbeno.android.common_uicomponents.R

/**
 * Drives the two wheels of ComicPickerView (j_options1 and j_options2 in j_picker_items): their
 * items, selection, looks and the change listener.
 */
class WheelOptions(view: View) {

    private val wheel1: NumberPicker = view.findViewById(R.id.j_options1)
    private val wheel2: NumberPicker = view.findViewById(R.id.j_options2)
    private var listener: OnOptionChangedListener? = null

    init {
        val changeListener = NumberPicker.OnValueChangeListener { _, _, _ ->
            listener?.onOptionChanged(wheel1.value, wheel2.value)
        }
        wheel1.setOnValueChangedListener(changeListener)
        wheel2.setOnValueChangedListener(changeListener)
        wheel1.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        wheel2.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
    }

    /**
     * A null or empty list hides that wheel.
     */
    fun a(options1: List<String>?, options2: List<String>?) {
        setItems(wheel1, options1)
        setItems(wheel2, options2)
    }

    private fun setItems(wheel: NumberPicker, items: List<String>?) {
        if (items.isNullOrEmpty()) {
            wheel.visibility = View.GONE
            return
        }
        wheel.visibility = View.VISIBLE
        // The displayed values must never be shorter than the range, so the range shrinks first.
        wheel.displayedValues = null
        wheel.minValue = 0
        wheel.maxValue = items.size - 1
        wheel.displayedValues = items.toTypedArray()
    }

    /**
     * Indexes outside a wheel's range are clamped to it.
     */
    fun a(option1: Int, option2: Int, animated: Boolean) {
        wheel1.value = option1.coerceIn(wheel1.minValue, wheel1.maxValue)
        wheel2.value = option2.coerceIn(wheel2.minValue, wheel2.maxValue)
    }

    fun a(cyclic: Boolean) {
        wheel1.wrapSelectorWheel = cyclic
    }

    fun b(cyclic: Boolean) {
        wheel2.wrapSelectorWheel = cyclic
    }

    fun a(typeface: Typeface?) {
        listOf(wheel1, wheel2).forEach { wheel ->
            for (i in 0 until wheel.childCount) {
                (wheel.getChildAt(i) as? EditText)?.typeface = typeface
            }
        }
    }

    /**
     * The size is in sp.
     */
    fun a(size: Float) {
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, wheel1.resources.displayMetrics)
        wheel1.textSize = px
        wheel2.textSize = px
    }

    fun a(color: Int) {
        wheel1.textColor = color
        wheel2.textColor = color
    }

    /**
     * The platform wheel draws every row in one colour, so the outer rows keep the centre colour.
     */
    fun b(color: Int) {
    }

    /**
     * The platform wheel's divider keeps its theme colour.
     */
    fun c(color: Int) {
    }

    fun a(): IntArray = intArrayOf(wheel1.value, wheel2.value)

    fun b(): IntArray = intArrayOf(wheel1.value, wheel2.value)

    fun a(listener: OnOptionChangedListener?) {
        this.listener = listener
    }
}
