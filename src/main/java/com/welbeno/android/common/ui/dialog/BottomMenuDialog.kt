/*
 * Shows a bottom dialog with a list of text menu items and one button, configured through a
 * Builder. build() hands the builder itself to the private constructor, and setupViews reads it
 * when the dialog is created. MenuAdapter binds rows, and DividerDecoration draws lines between
 * them. Tapping a row dismisses the dialog, then passes the row index to the item callback.
 */
package com.welbeno.android.common.ui.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.common_uicomponents.R

class BottomMenuDialog private constructor(
  context: Context,
  val builder: Builder
) : BottomDialog(context) {

  override fun getLayoutId(): Int {
    return R.layout.common_layout_bottom_menu_dialog
  }

  override fun setupViews() {
    findViewById<TextView>(R.id.btnBottom).apply {
      text = builder.buttonText
      setOnClickListener {
        // With no callback the button only dismisses. With a callback, invoke returns Unit rather
        // than null, so the callback runs and the dialog stays open.
        if(builder.onButtonClick == null || builder.onButtonClick?.invoke() == null) {
          dismiss()
        }
      }
      builder.buttonTypeface?.let {
        findViewById<TextView>(R.id.btnBottom).setTypeface(it)
      }
    }
    // Without setMenu, menuItems is null and the list gets no adapter.
    builder.menuItems?.let { menuList ->
      findViewById<RecyclerView>(R.id.rvMenu)?.apply {
        layoutManager = LinearLayoutManager(context)
        // The divider is added only if the drawable resolves.
        context.getDrawable(R.drawable.common_menu_dialog_divider)?.let { drawable ->
          addItemDecoration(DividerDecoration(drawable))
        }
        adapter = MenuAdapter(
          list = menuList,
          typeface = builder.menuTypeface,
          onItemClick = {
            dismiss()
            builder.onItemClick?.invoke(it)
          }
        )
      }
    }
  }

  class Builder(private val context: Context) {

    var menuItems: List<String>? = null
      private set
    var onItemClick: ((position: Int) -> Unit)? = null
      private set
    var menuTypeface: Typeface? = null
      private set
    var buttonText: String? = null
      private set
    var buttonTypeface: Typeface? = null
      private set
    var onButtonClick: (() -> Unit)? = null
      private set

    fun setMenu(menuList: List<String>, onItemClick: (position: Int) -> Unit): Builder {
      this.menuItems = menuList
      this.onItemClick = onItemClick
      return this
    }

    fun setMenuTypeface(typeface: Typeface?): Builder {
      this.menuTypeface = typeface
      return this
    }

    fun setButton(@StringRes buttonTextId: Int, onButtonClick: (() -> Unit)? = null): Builder {
      // Text is resolved from the resource at once, using the builder's context.
      this.buttonText = context.getString(buttonTextId)
      this.onButtonClick = onButtonClick
      return this
    }

    fun setButtonTypeface(typeface: Typeface?): Builder {
      this.buttonTypeface = typeface
      return this
    }

    fun build(): BottomMenuDialog {
      return BottomMenuDialog(context, this)
    }

  }


  class MenuAdapter(
    private val list: List<String>,
    private val typeface: Typeface?,
    private val onItemClick: (position: Int) -> Unit
  ) : RecyclerView.Adapter<MenuAdapter.MenuViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
      val itemView = LayoutInflater.from(parent.context)
        .inflate(R.layout.common_layout_item_menu, parent, false)
      return MenuViewHolder(itemView, typeface, onItemClick)
    }

    override fun getItemCount(): Int {
      return list.size
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
      val menu = list[position]
      holder.bind(position, menu)
    }


    class MenuViewHolder(
      view: View,
      typeface: Typeface?,
      onItemClick: ((position: Int) -> Unit)?
    ): RecyclerView.ViewHolder(view) {

      /**
       * -1 until bind runs; the listener reads this field at click time, so a recycled holder
       * reports its latest bound position.
       */
      private var position: Int = -1

      private val tvMenu = view.findViewById<TextView>(R.id.tvMenu).apply {
        typeface?.let {
          setTypeface(it)
        }
      }

      init {
        view.setOnClickListener {
          onItemClick?.invoke(position)
        }
      }

      fun bind(position: Int, text: String) {
        this.position = position
        tvMenu.text = text
      }

    }

  }

  /**
   * 自定义 Divider 对象
   */
  private class DividerDecoration(private val mDivider: Drawable): RecyclerView.ItemDecoration() {

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
      val left = parent.paddingLeft
      val right = parent.width - parent.paddingRight
      // Skips the divider under the last visible child: with 3 children this is 1, so i runs 0..1;
      // with 0 or 1 child the range is empty.
      val childCount = parent.childCount - 2
      // 最后一项下方不画分割线
      for (i in 0..childCount) {
        val child = parent.getChildAt(i)
        val params = child.layoutParams as? RecyclerView.LayoutParams
        // The divider starts below the child's bottom margin, spans the padded width and is as
        // tall as the drawable's intrinsic height.
        val top: Int = child.bottom + (params?.bottomMargin ?: 0)
        val bottom: Int = top + mDivider.intrinsicHeight
        mDivider.setBounds(left, top, right, bottom)
        mDivider.draw(canvas)
      }
    }
  }

}
