/*
 * Shows a ranking feed cell as a horizontal ViewPager of sub-cells, with a title view that fades
 * to the name of whichever page is selected. onBindPayloads copies the group's subCellList into
 * cells, resets currentPage, refreshes the adapter and, on the next pre-draw, returns the pager to
 * page 0. Page selection goes through showPage, which skips repeats via currentPage, reports
 * exposure for the cached page holder and animates the title. pageHolders is filled by
 * instantiateItem and nulled by destroyItem, so exposure is only reported for pages that currently
 * exist. Page width, padding and page margin all come from RankingCardConfig so that neighbouring
 * cards peek in at the sides.
 */
package com.welbeno.android.business.feed.viewholder.ranking

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.PathInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bytedance.router.Router
import com.welbeno.android.business.feed.config.FeedConfigFactory
import com.welbeno.android.business.feed.config.RankingCardConfig
import com.welbeno.android.business.feed.tracking.FeedTrackReporter
import com.welbeno.android.business.feed.widget.FeedCellTitleView
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.busuness.feed.api.AbsFeedItemVH
import com.welbeno.android.busuness.feed.api.model.cell.GroupCell
import com.welbeno.android.common.utils.ui.ScreenUtils
import com.alvabex.lib.track.utils.ReferrerHelper
import com.alvabex.lib.track.TrackParams
import kotlin.math.abs

class RankingCellViewHolder(itemView: View) : AbsFeedItemVH<GroupCell>(itemView) {
  private val context = itemView.context
  private val titleView = itemView.findViewById<FeedCellTitleView>(R.id.cellTitleView)
  private val viewPagerContainer = itemView.findViewById<View>(R.id.feed_ranking_cell_viewpager_container)
  private val viewPager = itemView.findViewById<ViewPager>(R.id.feed_ranking_cell_viewpager)
  private val pageTransformer = PageTransformer
  private val cells = mutableListOf<GroupCell>()
  /**
   * Keyed by page position; destroyed pages are set to null rather than removed.
   */
  private val pageHolders = mutableMapOf<Int, RankingViewHolder?>()
  private val feedConfig by lazy { FeedConfigFactory.getRankingCardConfig() }
  override fun getSubScene(): String = "feed_ranking"
  private val pagerAdapter = object : PagerAdapter() {
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
      val viewHolder = FeedConfigFactory.createRankingViewHolder(container)
      container.addView(viewHolder.itemView)
      // Each page gets the parent cell's id, its own sub-cell, its position and this holder.
      viewHolder.bind(cell?.cellViewData?.id, cells[position], position, this@RankingCellViewHolder)
      pageHolders[position] = viewHolder
      return viewHolder
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
      val holder = obj as? RecyclerView.ViewHolder
      holder?.let { itemHolder ->
        container.removeView(itemHolder.itemView)
        pageHolders[position] = null
      }
    }

    override fun getCount(): Int = cells.size

    // Returns the card width as a fraction of the pager's inner width, which is the screen width
    // minus the padding on both sides. For example, with a 1080 px screen, cardWidthPercent 0.8
    // and 48 px padding, 864 / 984 ≈ 0.878.
    override fun getPageWidth(position: Int): Float {
      // 最终的tuple宽
      val cardMaxWidth = ScreenUtils.getScreenWidth(context) * feedConfigHolder.cardWidthPercent

      //最终宽/viewpage 宽 的占比
      val percent = cardMaxWidth / (ScreenUtils.getScreenWidth(context) - context.resources.getDimensionPixelSize(
        R.dimen.feed_channel_fragment_left_right_padding) * 2)
      return percent
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
      val holder = obj as? RecyclerView.ViewHolder
      return view == holder?.itemView
    }

    override fun getItemPosition(obj: Any): Int {
      // POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages, so
      // pageHolders and the bound sub-cells follow the new cells list.
      return POSITION_NONE
    }
  }
  /**
   * -1 means no page has been shown yet, so the first showPage(0) after a bind is not skipped.
   */
  private var currentPage = -1
  private var animatorSet: AnimatorSet? = null
  private var cell: GroupCell? = null

  init {
    (viewPagerContainer.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
      dimensionRatio = feedConfigHolder.cardHeightRatio.toString()
    }
    viewPager.adapter = pagerAdapter
    // With clipToPadding off, the horizontal padding set below leaves room for the adjacent cards
    // to be drawn.
    viewPager.clipToPadding = false
    viewPager.overScrollMode = View.OVER_SCROLL_NEVER
    val padding = context.resources.getDimensionPixelSize(R.dimen.feed_channel_fragment_left_right_padding)
    viewPager.setPadding(padding, 0, context.resources.getDimensionPixelSize(
      R.dimen.feed_channel_fragment_left_right_padding), 0)
    viewPager.setPageTransformer(false, pageTransformer)

    // This is the screen width not covered by one card. Minus one padding it becomes the gap that
    // pageMarginPercent scales. For example, 1080 px and 0.8 give 216 px, minus 48 gives 168 px,
    // and a 0.5 percent gives an 84 px pageMargin.
    val ratio = (1 - feedConfigHolder.cardWidthPercent) * ScreenUtils.getScreenWidth(context)

    val margin = ratio - context.resources.getDimensionPixelSize(
      R.dimen.feed_channel_fragment_left_right_padding)
    viewPager
      .apply {
        pageMargin = (margin * feedConfigHolder.pageMarginPercent).toInt()
      }
    viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageScrollStateChanged(state: Int) {

      }

      override fun onPageSelected(position: Int) {
        showPage(position)
      }

      override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
      }

    })
  }

  override fun onBindPayloads(item: GroupCell?, payloads: List<Any>?) {
    super.onBindPayloads(item, payloads)
    // Rebinding the same item does nothing, so the pager keeps its page and listeners are not
    // stacked.
    if (cell == item) {
      return
    }
    cell = item
    // Nothing is rebound unless both cellViewData and subCellList are non-null.
    cell?.cellViewData?.let {
      cell?.subCellList?.apply {
        cells.clear()
        currentPage = -1
        cells.addAll(this)
        val currentItem = viewPager.currentItem
        // currentItem may still refer to the old data, so it is range-checked before the title is
        // bound.
        if (cells.isNotEmpty() && currentItem in 0 until cells.size) {
          titleView.bindCell(cells[currentItem])
        }
        // Return to the first page once the pager is about to draw the new data
        viewPager.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
          override fun onPreDraw(): Boolean {
            // The listener removes itself so the reset to page 0 runs only once per bind.
            viewPager.viewTreeObserver.removeOnPreDrawListener(this)
            // The page is already at 0, so showPage is called directly to set the title without
            // animation. Otherwise setCurrentItem(0) leads to onPageSelected and the animated
            // path.
            if (viewPager.currentItem == 0) {
              showPage(0, false)
            } else {
              viewPager.setCurrentItem(0)
            }
            return true
          }
        })
        // The pre-draw listener is registered before this refresh, so the reset to page 0 runs
        // against the rebuilt pages.
        pagerAdapter
          .notifyDataSetChanged()
        titleView
          .setOnTitleClickListener {
            // The lambda's argument supplies cell_id and title, while the currently shown sub-cell
            // supplies category_id and, further down, the gender value that is reported.
            val currentItem = viewPager.currentItem
            val subCellId = cells[currentItem].cellViewData?.id
            // The referrer is set before the route opens.
            ReferrerHelper.setReferrer(this@RankingCellViewHolder)
            Router.buildRoute(context, "//ranking")
              .withParam("cell_id", it.id)
              .withParam("category_id", subCellId)
              .withParam("title", it.name)
              .open()
            FeedTrackReporter.reportModuleClickByName("book")
            FeedTrackReporter.reportModuleClick(this@RankingCellViewHolder, "more")
            val gender = cells[viewPager.currentItem].cellViewData?.englishName
            FeedTrackReporter.reportRankingGenderClick(gender)
          }
      }

    }
  }

  /**
   * Returns -1 for any URL.
   */
  override fun getGenre(url2Load: String): Int = -1

  override fun getBookType(url2Load: String): Int = -1

  override fun onTrack(params: TrackParams) {
    val transferParams = TrackParams()
    // Pulls the source node's params into a scratch TrackParams only to read top_tab_name.
    getSourceNode()?.onTrack(transferParams)
    val topTabParams: String? = transferParams.params["top_tab_name"] as? String
    // For example, tab "For You", englishName "Top Rank" and id 12 give "For_You+Top_Rank+12". A
    // null part appears as the text "null".
    params.put("module_name", "${topTabParams}+${cell?.cellViewData?.englishName}+${cell?.cellViewData?.id}".replace(" ", "_"))
    params.put("top_tab_name", topTabParams)
  }

  override fun shouldTrack(url2Load: String): Boolean = false
  private object PageTransformer : ViewPager.PageTransformer {
    /**
     * @param page being transformed
     * @param position Current position is left or right
     */
    override fun transformPage(page: View, position: Float) {
      // Alpha is 1 for the centred page and 0.6 at one page away on either side.
      page.alpha = (1 - abs(position) * 0.4).toFloat()
    }

  }

  override fun onItemViewBound() {
    super.onItemViewBound()
    // Only an explicit false triggers the show report. A null hasShow is never reported.
    if (cell?.hasShow == false) {
      FeedTrackReporter.reportModuleShow(this)
      cell?.hasShow = true
    }
  }

  private fun showPage(position: Int, animate: Boolean = true) {
    if (currentPage == position) {
      return
    }
    currentPage = position
    // The holder is null if that page has not been instantiated yet, in which case no exposure is
    // reported.
    val holder = pageHolders[position]
    holder?.reportExposure()
    // Without animation the title is set at once.
    if (animate.not()) {
      titleView.setTitle(cells[position].cellViewData?.name)
      return
    }
    // Any running fade is cancelled so only one title animation drives alpha at a time.
    animatorSet?.cancel()
    animatorSet = AnimatorSet()
    //使用 ObjectAnimator.ofFloat对对象中的某个属性值进行动画操作，这里对属性alpha进行操作
    //第一个参数是当前动画播放的对象，这里当前对象是titleView；
    //第二个参数为对属性alpha进行操作；
    //第三个参数是对属性alpha的一组动画值，这里是1到0进行渐变；
    val objectAnimator1 = ObjectAnimator.ofFloat(titleView, "alpha",
      1f, 0f)
    objectAnimator1.duration = 200
    objectAnimator1.interpolator =
      PathInterpolator(0.25f, 1f, 0.25f, 1f)
    val objectAnimator2 = ObjectAnimator.ofFloat(titleView, "alpha",
      0f, 1f)
    objectAnimator2.duration = 200
    objectAnimator2.startDelay = 200
    objectAnimator2.interpolator =
      PathInterpolator(0.25f, 1f, 0.25f, 1f)
    objectAnimator2.addListener(object : Animator.AnimatorListener {
      override fun onAnimationStart(animator: Animator) {
        // The title is swapped as the fade-in begins, while the view is transparent. getOrNull
        // guards against cells having been replaced by a later bind.
        cells.getOrNull(position)?.let { titleView.setTitle(it.cellViewData?.name) }
      }

      override fun onAnimationEnd(animator: Animator) {
        cells.getOrNull(position)?.let { titleView.setTitle(it.cellViewData?.name) }
      }

      override fun onAnimationCancel(animator: Animator) {
        // A cancelled fade still leaves the title for its own position.
        cells.getOrNull(position)?.let { titleView.setTitle(it.cellViewData?.name) }
      }

      override fun onAnimationRepeat(animator: Animator) {}
    })
    animatorSet?.playSequentially(objectAnimator1, objectAnimator2); //设置为顺序播放
    animatorSet?.start()
  }

  /**
   * Reads the lazily created config, so the factory is queried on first use in init and only once
   * after that.
   */
  private val feedConfigHolder: RankingCardConfig
    get() = feedConfig
}
