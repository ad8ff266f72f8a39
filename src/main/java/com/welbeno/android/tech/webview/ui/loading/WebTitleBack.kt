/*
 * Title bar that inflates the web_common_title layout into itself, closes its host activity when
 * the back icon is tapped, and shows a bold title that callers set.
 */
package com.welbeno.android.tech.webview.ui.loading

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.welbeno.android.common.extensions.getActivity
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.ui.textview.setSansBoldText
import com.welbeno.android.tech_webview_impl.R
import kotlinx.android.synthetic.main.web_common_title.view.*

class WebTitleBack @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null,
  defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

  init {
    // Inflating with this view as root attaches the layout's children here, which the synthetic
    // webBackIcon and profileTitleContent lookups need.
    View.inflate(context, R.layout.web_common_title, this)
    webBackIcon.throttleFirstClick {
      // When getActivity() returns null, the tap does nothing.
      this.getActivity()?.finish()
    }
  }

  fun setTitle(title: String) {
    //设置文案
    profileTitleContent.text = title
    profileTitleContent.setSansBoldText()
  }
}
