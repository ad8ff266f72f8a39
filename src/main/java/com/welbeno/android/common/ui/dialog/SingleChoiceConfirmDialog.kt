/*
 * Bottom dialog that lists string choices, lets the user pick or unpick one, and reports the pick
 * only when the confirm button is pressed. ChoiceConfirmBuilder stores the title, choices, initial
 * index, callback and typefaces. setupViews reads those values to fill the title, attach a
 * ChoiceAdapter to the RecyclerView, and wire the close and confirm buttons. The adapter owns the
 * current selection and calls back on each change, which keeps the confirm button enabled only
 * while something is selected, once choices are set.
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
 * “单选+确认”底部弹窗（未选中时确认按钮不可用）
 */
class SingleChoiceConfirmDialog private constructor(
    context: Context,
    val builder: ChoiceConfirmBuilder
) : BottomDialog(context) {

    override fun getLayoutId() = R.layout.common_layout_bottom_single_choice_confirm_dialog

    override fun setupViews() {
        // Closing this way calls no onItemSelected.
        findViewById<ImageView>(R.id.btnClose).setOnClickListener { dismiss() }

        findViewById<TextView>(R.id.tvTitle).apply {
            text = builder.title
            // The typeface is replaced only when one was given; otherwise the layout's typeface
            // stays.
            builder.titleTypeface?.let { typeface = it }
        }

        // Without choices no adapter is attached, so the confirm button keeps its enabled state
        // from the layout and a confirm reports nothing.
        builder.choices?.let {
            findViewById<RecyclerView>(R.id.rvChoice)?.apply {
                layoutManager = LinearLayoutManager(context)
                // The adapter calls this lambda once while it is being constructed, with the
                // initial index, which sets the confirm button's starting state; for example, an
                // initialIndex of null disables the button at once.
                adapter = ChoiceAdapter(
                    items = it,
                    initialIndex = builder.selectedIndex,
                    choiceTypeface = builder.choiceTypeface,
                    selectedChoiceTypeface = builder.selectedChoiceTypeface
                ) { index ->
                    this@SingleChoiceConfirmDialog.findViewById<TextView>(R.id.btnConfirm).isEnabled = (index != null)
                }
            }
        }

        findViewById<TextView>(R.id.btnConfirm).apply {
            text = builder.confirmText
            builder.confirmTypeface?.let { typeface = it }
            setOnClickListener {
                // The dialog is dismissed first; the selection is then read from the adapter still
                // attached to the RecyclerView, and a null selection triggers no callback.
                dismiss()
                val rv = this@SingleChoiceConfirmDialog.findViewById<RecyclerView>(R.id.rvChoice)
                (rv.adapter as? ChoiceAdapter)?.selectedIndex?.let { idx ->
                    builder.onItemSelected?.invoke(idx)
                }
            }
        }
    }

    /**
     * setTitle and setConfirmText resolve string resources right away with the builder's context;
     * anything left unset stays null.
     */
    class ChoiceConfirmBuilder(private val context: Context) {
        var title: String? = null
            private set

        var titleTypeface: Typeface? = null
            private set

        var choices: List<String>? = null
            private set

        var selectedIndex: Int? = null
            private set

        /**
         * Declared as taking Int?, but the confirm click passes it only a non-null index.
         */
        var onItemSelected: ((Int?) -> Unit)? = null
            private set

        var choiceTypeface: Typeface? = null
            private set

        var selectedChoiceTypeface: Typeface? = null
            private set

        var confirmText: String? = null
            private set

        var confirmTypeface: Typeface? = null
            private set

        fun setTitle(resId: Int) = apply { title = context.getString(resId) }

        fun setTitleTypeface(typeface: Typeface?) = apply { this.titleTypeface = typeface }

        /**
         * selectedIndex may be null to start with nothing selected; it is not checked against the
         * size of choiceList.
         */
        fun setChoices(
            choiceList: List<String>,
            selectedIndex: Int?,
            onItemSelected: (Int?) -> Unit
        ) = apply {
            this.choices = choiceList
            this.selectedIndex = selectedIndex
            this.onItemSelected = onItemSelected
        }

        fun setChoiceTypefaces(
            choiceTypeface: Typeface?,
            selectedChoiceTypeface: Typeface?
        ) = apply {
            this.choiceTypeface = choiceTypeface
            this.selectedChoiceTypeface = selectedChoiceTypeface
        }

        fun setConfirmText(resId: Int) = apply { confirmText = context.getString(resId) }

        fun setConfirmTypeface(typeface: Typeface?) = apply { this.confirmTypeface = typeface }

        fun build() = SingleChoiceConfirmDialog(context, this)
    }

    /**
     * Holds the selection as a nullable index: tapping the selected row clears it, and tapping any
     * other row moves the selection there.
     */
    class ChoiceAdapter(
        private val items: List<String>,
        initialIndex: Int?,
        private val choiceTypeface: Typeface?,
        private val selectedChoiceTypeface: Typeface?,
        private val onItemSelected: (Int?) -> Unit
    ) : RecyclerView.Adapter<ChoiceAdapter.ChoiceViewHolder>() {
        var selectedIndex: Int? = initialIndex

        init {
            // Reports the initial selection straight away so the caller can set up dependent views
            // before any tap.
            onItemSelected(selectedIndex)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoiceViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.common_layout_item_single_choice_confirm, parent, false)
            return ChoiceViewHolder(view, choiceTypeface, selectedChoiceTypeface) { index ->
                selectedIndex = if (selectedIndex == index) null else index
                notifyDataSetChanged()
                onItemSelected(selectedIndex)
            }
        }

        override fun onBindViewHolder(holder: ChoiceViewHolder, position: Int) {
            holder.bind(position, items[position])
            // The state is set again on each bind because holders are reused across positions.
            holder.setSelectedState(selectedIndex == position)
        }

        override fun getItemCount(): Int = items.size

        class ChoiceViewHolder(
            view: View,
            private val choiceTypeface: Typeface?,
            private val selectedChoiceTypeface: Typeface?,
            onItemClick: ((Int) -> Unit)?
        ) : RecyclerView.ViewHolder(view) {
            private val textView: TextView = view.findViewById(R.id.tvChoice)
            private val flagView: View = view.findViewById(R.id.ivChoiceFlag)
            /**
             * Holds the position from the last bind, and the click handler reports that position.
             */
            private var position: Int = RecyclerView.NO_POSITION

            init {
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
                // INVISIBLE rather than GONE keeps the flag's space, so the text does not shift
                // when the selection changes.
                flagView.visibility = if (selected) View.VISIBLE else View.INVISIBLE
                if (selected) {
                    // A null typeface leaves the current one in place, so if choiceTypeface is
                    // null, a row that got selectedChoiceTypeface keeps it after it is deselected.
                    selectedChoiceTypeface?.let { textView.typeface = it }
                } else {
                    choiceTypeface?.let { textView.typeface = it }
                }
            }
        }
    }
}
