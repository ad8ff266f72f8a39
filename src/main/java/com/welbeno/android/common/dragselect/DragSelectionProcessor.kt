package com.welbeno.android.common.dragselect

/**
 * Turns the ranges reported by DragSelectTouchListener into selection updates on the callback.
 * In Simple mode every item the finger passes over is set to the state of the first item.
 */
class DragSelectionProcessor(private val callback: DragSelectionCallback) : DragSelectTouchListener.OnDragSelectListener {

    enum class Mode { Simple }

    interface DragSelectionCallback {
        fun getSelection(): Set<Int>
        fun isSelected(position: Int): Boolean
        fun updateSelection(start: Int, end: Int, selected: Boolean, calledFromOnStart: Boolean)
    }

    private var mode = Mode.Simple

    fun withMode(mode: Mode): DragSelectionProcessor {
        this.mode = mode
        return this
    }

    override fun onSelectionStarted(start: Int) {
        callback.updateSelection(start, start, true, true)
    }

    override fun onSelectChange(start: Int, end: Int, isSelected: Boolean) {
        callback.updateSelection(start, end, isSelected, false)
    }

    override fun onSelectionFinished(end: Int) {
    }
}
