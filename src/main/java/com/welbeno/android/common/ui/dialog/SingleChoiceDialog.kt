/*
 * Bottom dialog that lists string choices with one row marked as current, and closes as soon as a
 * row is tapped, passing that row's index to the caller. ChoiceBuilder holds the title, choices,
 * current index, callback and row typeface. setupViews reads those values to fill the title and
 * attach a ChoiceAdapter to the RecyclerView. The adapter never changes the selection itself: it
 * only highlights the preset index and forwards taps.
 */
package com.welbeno.android.common.ui.dialog

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.common_uicomponents.R

/**
 * 单选底部弹窗
 */
class SingleChoiceDialog private constructor(
    context: Context,
    val builder: ChoiceBuilder
) : BottomDialog(context) {

    override fun getLayoutId() = R.layout.common_layout_bottom_single_choice_dialog

    override fun setupViews() {
        // 关闭按钮
        findViewById<ImageView>(R.id.btnClose).setOnClickListener { dismiss() }
        // 标题
        findViewById<TextView>(R.id.tvTitle).apply {
            text = builder.title
            builder.titleTypeface?.let { setTypeface(it) }
        }
        // 选项
        builder.choices?.let {
            findViewById<RecyclerView>(R.id.rvChoice)?.apply {
                layoutManager = LinearLayoutManager(context)
                // Tapping any row, including the one already marked, dismisses first and then
                // reports the tapped index.
                adapter = ChoiceAdapter(it, builder.selectedIndex, builder.choiceTypeface) { selectedIndex ->
                    dismiss()
                    builder.onItemSelected?.invoke(selectedIndex)
                }
            }
        }
    }

    // region - Builder

    class ChoiceBuilder(private val context: Context) {
        var title: String? = null
            private set
        var titleTypeface: Typeface? = null
            private set
        var choices: List<String>? = null
            private set
        /**
         * Defaults to 0, and setChoices always overwrites it; an index outside the list marks no
         * row.
         */
        var selectedIndex: Int = 0
            private set
        var onItemSelected: ((Int) -> Unit)? = null
            private set
        var choiceTypeface: Typeface? = null
            private set

        fun setTitle(resId: Int) = apply { this.title = context.getString(resId) }

        fun setTitleTypeface(typeface: Typeface?) = apply { this.titleTypeface = typeface }

        fun setChoices(
            choiceList: List<String>,
            selectedIndex: Int,
            onItemSelected: (Int) -> Unit
        ) = apply {
            this.choices = choiceList
            this.selectedIndex = selectedIndex
            this.onItemSelected = onItemSelected
        }

        fun setChoiceTypeface(typeface: Typeface?) = apply { this.choiceTypeface = typeface }

        fun build() = SingleChoiceDialog(context, this)
    }

    // endregion

    // region - Adapter

    class ChoiceAdapter(
        private val items: List<String>,
        private var selectedIndex: Int,
        private val choiceTypeface: Typeface?,
        private val onItemSelected: (Int) -> Unit
    ) : RecyclerView.Adapter<ChoiceAdapter.ChoiceViewHolder>() {

        /**
         * Every holder gets the same callback, so taps go straight to the dialog and selectedIndex
         * here never changes.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoiceViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.common_layout_item_single_choice, parent, false)
            return ChoiceViewHolder(view, choiceTypeface, onItemSelected)
        }

        override fun onBindViewHolder(holder: ChoiceViewHolder, position: Int) {
            holder.bind(position, items[position])
            // Only the row at the preset index shows as selected; the state is applied again on
            // each bind because holders are recycled.
            holder.setSelectedState(selectedIndex == position)
        }

        override fun getItemCount(): Int = items.size

        class ChoiceViewHolder(
            view: View,
            typeface: Typeface?,
            onItemClick: ((Int) -> Unit)?
        ) : RecyclerView.ViewHolder(view) {
            private val textView: TextView = view.findViewById(R.id.tvChoice)
            private val flagView: View = view.findViewById(R.id.vChoiceFlag)
            /**
             * Set by bind; the click handler reports whatever position the holder was last bound
             * to.
             */
            private var position: Int = RecyclerView.NO_POSITION
            init {
                // The typeface is applied once when the holder is created, not on each bind, and
                // only when it is non-null.
                typeface?.let { textView.typeface = it }
                view.setOnClickListener {
                    onItemClick?.invoke(position)
                }
            }
            fun bind(position: Int, text: String) {
                this.position = position
                textView.text = text
            }
            fun setSelectedState(selected: Boolean) {
                textView.isSelected = selected
                // Only the selected flags change here; the visibility and typeface stay the same
                // for every row.
                flagView.isSelected = selected
            }
        }
    }

    // endregion
}
