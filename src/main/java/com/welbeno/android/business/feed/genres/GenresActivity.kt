/*
 * A genres landing screen that reads a cell id, an optional category id and a dimension id from
 * the launching intent, loads that cell's data and shows one pager page per dimension. A
 * LoadingLayout wraps the content and switches between loading, error and content states, and
 * tapping its error view retries the load. On success, bindCellData configures the pager adapter
 * (page limit, column count and selected index). bindTabs then shows either a sliding tab bar tied
 * to the pager or a single title. Both pick the starting page through findCurrentTabIndex, so the
 * adapter and the tab bar open on the same dimension.
 */
package com.welbeno.android.business.feed.genres

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.welbeno.android.business.feed.genres.category.DimensionPagerAdapter
import com.welbeno.android.business.feed.genres.data.CellChangeCallback
import com.welbeno.android.business.feed.genres.data.CellChangeLoader
import com.welbeno.android.business.feed.genres.tracking.GenreTracker
import com.welbeno.android.business.feed.genres.widget.TouchFrameLayout
import com.welbeno.android.business_feed_genres_impl.R
import com.welbeno.android.common.app.BaseLifecycleActivity
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.ui.loading.CommonLayoutBuilder
import com.welbeno.android.common.ui.loading.LoadingLayout
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.welbeno.android.common.ui.textview.TypefaceTextView
import com.welbeno.android.common.utils.ui.StatusBarUtil
import com.welbeno.android.common.utils.ui.ViewUtils
import com.welbeno.android.model.CellViewData
import com.welbeno.android.model.DimensionItem
import com.welbeno.android.model.GetCellChangeResponse
import com.dorteria.android.common.view.NetworkErrorMessages
import com.dorteria.android.common.view.SlidingTabLayout
import com.alvabex.lib.track.KeyedTrackNode
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.getReferrerTrackNode

/**
 * Genres分类落地页
 * */
class GenresActivity : BaseLifecycleActivity(), KeyedTrackNode {
  override fun onTrack(params: TrackParams) {
    super.onTrack(params)
  }

  override fun getParentNode(): TrackNode? {
    return super.getParentNode()
  }

  override fun getKeyMap(): Map<String, String>? {
    return super.getKeyMap()
  }

  override fun isTrackable(): Boolean {
    return true
  }

  /**
   * The tracking source node is taken from the referrer stored in the launching intent.
   */
  override fun getSourceNode(): TrackNode? {
    return intent.getReferrerTrackNode()
  }

  private lateinit var commonLayout: LoadingLayout
  private var tabAdapter: DimensionPagerAdapter? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    setSwipeBackEnabled(false)
    super.onCreate(savedInstanceState)
    StatusBarUtil.setLightStatusBar(this)
    // GenreTracker's shown-book state is reset each time the activity is created.
    GenreTracker.clearShownBooks()
  }

  private fun getCellId(): String? {
    return intent.getStringExtra("cell_id")
  }

  private fun getCategoryId(): String? {
    return intent.getStringExtra("category_id")
  }

  /**
   * getIntExtra falls back to 0 when no dimension_id extra is present, so this never returns null.
   */
  private fun getDimensionId(): Int? {
    return intent.getIntExtra("dimension_id", 0)
  }

  override fun getLayoutId(): Int {
    return R.layout.genres_activity_genres
  }

  override fun initArguments() {
    applyStatusBarPadding(contentView)
    findViewById<TouchFrameLayout>(R.id.touchFrameLayout).setControlledViewPager(
      findViewById<ViewPager2>(R.id.viewPager))
    initCommonLayout()
    initViewPager()
  }

  override fun initViews() {
    // back icon
    findViewById<ImageView>(R.id.backIcon)
      .throttleFirstClick {
        finish()
      }
  }

  override fun initListeners() {
    loadCellData()
  }

  /**
   * The loading layout wraps activityContentView and is added into contentContainer, and its error
   * click listener reruns loadCellData.
   */
  private fun initCommonLayout() {
    commonLayout = CommonLayoutBuilder()
      .setContext(this)
      .setContentView(findViewById(R.id.activityContentView))
      .setNetErrorHint(resources.getString(R.string.network_timeout_text))
      .setNetUnavailableHint(NetworkErrorMessages.getDisconnectionMessage(this))
      .setShowBack(false)
      .setBackgroundColor(resources.getColor(R.color.color_F6F6F6))
      .setErrorClickListener {
        loadCellData()
      }
      .build()
    findViewById<FrameLayout>(R.id.contentContainer).addView(commonLayout)
  }

  /**
   * The adapter receives the intent's cell and category ids up front, before any dimensions are
   * known.
   */
  private fun initViewPager() {
    tabAdapter = DimensionPagerAdapter(this, getCellId(), getCategoryId())
    findViewById<ViewPager2>(R.id.viewPager).adapter = tabAdapter

    // A ViewPager2's first child is its internal RecyclerView, and turning off its overscroll
    // removes the edge glow when paging past the first or last page.
    if (findViewById<ViewPager2>(R.id.viewPager).childCount > 0) {
      (findViewById<ViewPager2>(R.id.viewPager).getChildAt(0) as? RecyclerView)?.overScrollMode =
        View.OVER_SCROLL_NEVER
    }
  }

  private fun bindCellData(data: CellViewData) {
    val dimension = data.dimensions
    // Every page is kept alive, so 4 dimensions give a limit of 3. A single dimension is skipped
    // because ViewPager2 rejects a limit of 0.
    if (dimension.size > 1) {
      findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = dimension.size - 1
    }

    // A positive display-mode value sets the column count directly. Otherwise distributionGenre
    // "0" gives 1 column and any other value gives 3, so a null mode with distributionGenre "1"
    // yields 3.
    val landpage = data.landpageDisplayMode?.value ?: 0
    val column = if (landpage > 0) landpage else {
      if (data.distributionGenre == "0") 1 else 3
    }

    tabAdapter?.also {
      it.setSelectedIndex(findCurrentTabIndex(dimension))
      it.setColumn(column)
      it.setDimensions(dimension)
    }
  }

  /**
   * The load always starts by showing the loading state. A missing cell id goes straight to the
   * error state without a request.
   */
  private fun loadCellData() {
    commonLayout.showLoading()

    val cellId = getCellId()
    val categoryId = getCategoryId()

    if (cellId == null) {
      commonLayout.showError()
      return
    }

    CellChangeLoader().loadCellChange(this, cellId, categoryId, object : CellChangeCallback<GetCellChangeResponse> {
      override fun onSuccess(result: GetCellChangeResponse) {
        // A response whose cell is null or has no dimensions counts as an error, which guarantees
        // bindTabs a non-empty list.
        if (result.data?.cell?.dimensions.isNullOrEmpty()) {
          commonLayout.showError()
        } else {
          commonLayout.showContent()
          // bindCellData runs before bindTabs, so the adapter already holds the dimensions when
          // the tab bar is attached to the pager.
          result.data?.cell?.let { cell ->
            bindCellData(cell)
            bindTabs(cell)
          }
        }
      }

      override fun onFailure() {
        commonLayout.showError()
      }

    })
  }

  /**
   * When a category id is given, the first dimension containing that category wins. Otherwise it
   * is the first dimension whose id equals dimension_id (0 if absent). indexOfFirst returns -1
   * when nothing matches, and coerceAtLeast turns that into tab 0. For example, a category found
   * only in the third dimension gives 2, and one found nowhere gives 0.
   */
  private fun findCurrentTabIndex(list: List<DimensionItem>): Int {
    val categoryId = getCategoryId()
    return if (categoryId.isNullOrEmpty().not()) {
      list.indexOfFirst { dimension ->
        dimension.categories.any { category ->
          category.id == categoryId
        }
      }.coerceAtLeast(0)
    } else {
      list.indexOfFirst {
        it.id.value == getDimensionId()
      }.coerceAtLeast(0)
    }
  }

  private fun bindTabs(data: CellViewData) {
    val dimensions = data.dimensions
    val titles = dimensions.map { it.name }

    // Two or more dimensions get the sliding tab bar. Exactly one shows its name as a plain title,
    // and titles[0] exists because loadCellData filters out empty lists.
    if (titles.size > 1) {
      findViewById<SlidingTabLayout>(R.id.topTabLayout).visibility = View.VISIBLE
      findViewById<TypefaceTextView>(R.id.singleTitle).visibility = View.GONE

      val drawables = hashMapOf<Int, LayerDrawable>()
      // Each tab gets its own mutated copy of the icon, so state changes on one tab's drawable do
      // not leak into the others. Icons that are not LayerDrawables are left out of the map.
      titles.forEachIndexed { index, _ ->
        val drawableId = if (data.distributionGenre == "1") R.drawable.genres_top_tab_icon_1 else R.drawable.genres_top_tab_icon_2
        ResourcesCompat.getDrawable(resources, drawableId, null)?.mutate()?.let {
          if (it is LayerDrawable) {
            drawables[index] = it
          }
        }
      }
      findViewById<SlidingTabLayout>(R.id.topTabLayout).setTabDrawable(drawables)
      findViewById<SlidingTabLayout>(R.id.topTabLayout).setTabTypefaces(TypefaceManager.getBoldTypeface(), TypefaceManager.getBoldTypeface())
      findViewById<SlidingTabLayout>(R.id.topTabLayout).titles = ArrayList(titles)
      // The tab bar's current tab is set before it is attached, and the pager then jumps to that
      // same tab without animation.
      findViewById<SlidingTabLayout>(R.id.topTabLayout).setCurrentTab(findCurrentTabIndex(dimensions))

      findViewById<SlidingTabLayout>(R.id.topTabLayout).setViewPager(findViewById<ViewPager2>(R.id.viewPager))
      findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(findViewById<SlidingTabLayout>(R.id.topTabLayout).getCurrentTab(), false)
      // The gravity check is posted so that it runs after the new titles have been laid out.
      // Narrow content is left-aligned and vertically centered, and anything else is centered.
      findViewById<SlidingTabLayout>(R.id.topTabLayout).post {
        findViewById<SlidingTabLayout>(R.id.topTabLayout).tabGravity = (
          if (findViewById<SlidingTabLayout>(R.id.topTabLayout).isContentNarrow()) Gravity.LEFT or Gravity.CENTER_VERTICAL
          else Gravity.CENTER
        )
      }
    } else {
      findViewById<TypefaceTextView>(R.id.singleTitle).visibility = View.VISIBLE
      findViewById<SlidingTabLayout>(R.id.topTabLayout).visibility = View.GONE

      findViewById<TypefaceTextView>(R.id.singleTitle).text = titles[0]
    }
  }
}
