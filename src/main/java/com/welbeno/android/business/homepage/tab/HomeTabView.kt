/*
 * Hosts one bottom tab. The view inflates its own layout, and on bindTab picks a renderer by the
 * config's icon type, inflates that renderer's layout into the icon container and lets it find its
 * views here. Selection, animation and refresh calls go on to the renderer, while the label colour
 * is switched here between the config's two colour resources. bindTab must run before
 * applySelected, playAnimation or refreshIcon, because the renderer and config are lateinit.
 */
package com.welbeno.android.business.homepage.tab

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.welbeno.android.business.homepage.animation.AnimState
import com.welbeno.android.business.homepage.animation.AnimationConfig
import com.welbeno.android.business.homepage.animation.IconType
import com.welbeno.android.business_homepage_homepage_impl.R
import com.welbeno.android.common.ui.textview.setSansBoldText
import com.welbeno.android.common.utils.touch.TouchExpander
import kotlinx.android.synthetic.main.homepage_tab_view.view.*

class HomeTabView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
  defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

  init {
    // Children are not clipped, so the icon may draw outside this view's bounds.
    setClipChildren(false)
    inflate(context, R.layout.homepage_tab_view, this)
  }

  private lateinit var tabIconImpl: HomeTabRenderer
  private var selected: Boolean = false
  private lateinit var tabConfig: AnimationConfig

  private fun createRenderer(config: AnimationConfig): HomeTabRenderer {
    return when (config.iconType) {
      IconType.Lottie -> {
        // Use Lottie
        LottieTabIcon(context, config)
      }
      else -> {
        // Every icon type other than Lottie falls back to the image renderer.
        ImageHomeTabRenderer(context, config)
      }
    }
  }

  fun bindTab(tabConfig: AnimationConfig) {
    this.tabConfig = tabConfig
    // Deal with icon
    tabIconImpl = createRenderer(tabConfig)
    // label is shown as the tab label, and textColorRes is the unselected text color resource.
    homepageTabName.setSansBoldText(tabConfig.label)
    homepageTabName.setTextColor(resources.getColor(tabConfig.textColorRes))
    val inflater = LayoutInflater.from(context)
    // The renderer's layout has to be in place before bindView, which looks its views up by id
    // under this view.
    inflater.inflate(tabIconImpl.layoutRes, tabIconContainer)
    tabIconImpl.bindView(this)
  }

  fun setContentClickListener(listener: View.OnClickListener) {
    TouchExpander.attach(tabViewContent).expand(10f, 3f, 10f, 3f)
    tabViewContent.setOnClickListener(listener)
  }

  fun applySelected(selected: Boolean) {
    // Repeated calls with the same value do nothing; since selected starts false, a first
    // applySelected(false) leaves the icon and colour as bindTab set them.
    if (this.selected == selected) {
      return
    }
    this.selected = selected
    tabIconImpl.applySelected(selected)
    if (selected) {
      homepageTabName.setTextColor(resources.getColor(tabConfig.selectedTextColorRes))
    } else {
      homepageTabName.setTextColor(resources.getColor(tabConfig.textColorRes))
    }
  }

  fun playAnimation(file: AnimState, repeat: Int = 0, forceReplay: Boolean = false) {
    tabIconImpl.playAnimation(file, repeat, forceReplay)
  }

  fun refreshIcon() {
    tabIconImpl.updateRepeatFlag()
  }

}
