/*
 * Base fragment for one bookshelf channel inside a BookShelfFragment: it hosts a ViewPager2 of
 * sub-genre pages, a sort-type header view and a loading layout. It shares a ShelfViewModel scoped
 * to the parent fragment, created in onCreate before initView and onPostLoad use it. Each page
 * change moves the subclass's scrollListener and timeSticker to the new current page and emits
 * enter/stay tracking events. Sort-type changes switch pages, and list scroll offsets drive the
 * header's y position. Login visibility changes and error clicks both call reloadData.
 */
package com.welbeno.android.business.bookshelf.component

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.common.utility.UIUtils
import com.welbeno.android.LoginService
import com.welbeno.android.business.bookshelf.mode.BookshelfMode
import com.welbeno.android.business.homepage.animation.HomeTab
import com.welbeno.android.business.homepage.service.HomeTabController
import com.welbeno.android.business_bookshelf_shelf_impl.R
import com.welbeno.android.callback.VisibilityListener
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.app.BaseFragment
import com.welbeno.android.common.extensions.easeInterpolator
import com.welbeno.android.common.ui.loading.CommonLayoutBuilder
import com.welbeno.android.common.ui.loading.LoadingLayout
import com.welbeno.android.model.MediaBookGenre
import com.dorteria.android.common.view.NetworkErrorMessages
import com.alvabex.lib.track.utils.TrackNodeHelper
import kotlinx.android.synthetic.main.shelf_channel_fragment_content.*
import my.maya.android.sdk.service_seek.ServiceLocator

abstract class AbsShelfChannelFragment : BaseFragment() {

    protected lateinit var commonLayout: LoadingLayout

    protected var isStarted = false
    protected var isLoaded = false
    /**
     * The first onResume records no enter event; only later resumes restart the stay interval.
     */
    private var isFirstResume = true
    protected lateinit var shelfViewModel: ShelfViewModel
    protected lateinit var favorFragmentAdapter: FragmentStateAdapter
    abstract fun createFavorAdapter(): FragmentStateAdapter
    /**
     * Converts 0 dp, so this is 0.
     */
    private val statusBarHeight = UIUtils.dip2Px(BaseApplication2.inst, 0f).toInt()
    /**
     * Scroll offset of the current sub list, compared against the sort view's max translation; it
     * is reset from the new page's scrollOffset, or to 0, on each channel switch.
     */
    protected var currentTranslationY = 0

    protected fun getStatusBarHeight() = statusBarHeight
    private var isEntered = false
    private val loginListener = LoginStateListener()
    /**
     * Null values are ignored; an expanded sort view is collapsed before the page switches and the
     * subclass is notified.
     */
    protected val sortTypeObserver = Observer<Int> {
        it?.let { value ->
            if (shelfFavorSortTypeView.isExpanded()) {
                shelfFavorSortTypeView.collapse()
            }

            selectChannel(value, true)
            onSortTypeChanged(value)
        }
    }

    /**
     * For example, MediaBookGenre.COMIC.value selects page 1, and any unknown value falls back to
     * page 0; the offset is then read from whatever fragment matches the pager's current item, or
     * set to 0 if none is found.
     */
    protected fun selectChannel(genreValue: Int, smoothScroll: Boolean) {
        // Page order in the pager: all, comic, novel
        val genre = when (genreValue) {
            MediaBookGenre.COMIC.value -> 1
            MediaBookGenre.NOVEL.value -> 2
            else -> 0
        }
        shelfChannelViewPage2.setCurrentItem(genre, smoothScroll)
        currentSubGenreFragment?.scrollOffset?.let {
            currentTranslationY = it
        } ?: run {
            currentTranslationY = 0
        }
    }


    abstract fun runWhenReady(action: () -> Unit)

    /**
     * Changes are ignored while this fragment is not shown; Edit marks entry with the view model's
     * enterEditType, Normal resets it, and any other or null mode does nothing.
     */
    private val shelfModeObserver = Observer<BookshelfMode> { currentMode ->

        if (!isShownToUser()) {
            return@Observer
        }

        when (currentMode?.value) {
            BookshelfMode.Edit.value -> {
                markEntered(shelfViewModel.enterEditType)
            }
            BookshelfMode.Normal.value -> {
                resetEnterState()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.shelf_channel_fragment_content
    }


    /**
     * While isEntered is true, hasBackOverride reports that this fragment takes the back press.
     */
    open fun markEntered(enterType: String) {
        this.isEntered = true
    }

    /**
     * Besides clearing isEntered, asks the home tab controller obtained through the service
     * locator to reset its tab.
     */
    open fun resetEnterState() {
        this.isEntered = false
        ServiceLocator.getService(
            "Lcom/welbeno/android/business/homepage/api/IHomePageService;",
            HomeTabController::class.java
        ).onTabReset()
    }

    /**
     * The cast throws if the parent is not a BookShelfFragment, and onCreate depends on it.
     */
    val bookShelfFragment: BookShelfFragment
        get() = parentFragment as BookShelfFragment

    override fun hasBackOverride() = isEntered

    /**
     * Index of the previously selected page, so onPageSelected can detach the old page before
     * recording the new one.
     */
    private var currentPage = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the parent fragment, so channels under the same BookShelfFragment share one
        // view model.
        shelfViewModel = ViewModelProviders.of(bookShelfFragment).get(ShelfViewModel::class.java)
        favorFragmentAdapter = createFavorAdapter()
    }

    override fun initView(contentView: View) {
        shelfFavorSortTypeView.bindViewModel(shelfViewModel)
        setupViewPager()
        // Must follow setupViewPager because the loading layout wraps the pager as its content
        // view.
        showLoadingLayout()
    }


    private fun setupViewPager() {

        shelfChannelViewPage2.apply {
            adapter = favorFragmentAdapter
            // Swiping is disabled, so pages change only through setCurrentItem calls such as
            // selectChannel.
            isUserInputEnabled = false
            offscreenPageLimit = 1
            setPageTransformer(AlphaPageTransformer)
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // The old page loses the scroll listener so only the visible list drives the
                    // sort header.
                    getSubGenreFragment(currentPage)?.apply {
                        onInvisible()
                        scrollListener = null
                    }
                    currentSubGenreFragment?.apply {
                        onVisible()
                        scrollListener = this@AbsShelfChannelFragment.scrollListener
                        setHintView(this@AbsShelfChannelFragment.timeSticker)
                    }
                    currentPage = position

                    // An empty name means no page has been tracked yet, so only an enter is
                    // recorded; otherwise the stay for the old page is sent first, because
                    // trackStaySubTab reads subTopTabName before it is replaced.
                    if (TextUtils.isEmpty(subTopTabName)) {
                        enterTimeMillis = System.currentTimeMillis()


                        subTopTabName = currentSubGenreFragment?.getPageName()
                        trackEnterSubTab()
                    } else {
                        trackStaySubTab()


                        subTopTabName = currentSubGenreFragment?.getPageName()
                        trackEnterSubTab()
                        enterTimeMillis = System.currentTimeMillis()

                    }
                }
            })
            // Disables overscroll glow on the pager's internal RecyclerView child.
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child is RecyclerView) {
                    child.overScrollMode = View.OVER_SCROLL_NEVER
                }
            }
        }


    }

    /**
     * Zero means no open stay interval.
     */
    private var enterTimeMillis = 0L


    /**
     * Starts empty so the first page selection takes the enter-only branch.
     */
    private var subTopTabName: String? = ""


    fun trackEnterSubTab() {
        if (TextUtils.isEmpty(subTopTabName)) {
            return
        }
        TrackNodeHelper.trackEvent(null, "enter_sub_top_tab") { trackParams ->
            trackParams.put("tab_name", HomeTab.Library.tabName)
            trackParams.put("top_tab_name", getPageName())
            trackParams.put("sub_top_tab_name", subTopTabName)
        }
    }

    /**
     * Clearing the timer first ensures one stay event per interval, so onPause followed by
     * onInvisible does not report twice; for example, entering at 10000 ms and leaving at 10400 ms
     * gives 400 ms, which is dropped.
     */
    fun trackStaySubTab() {
        if (enterTimeMillis <= 0) {
            return
        }
        val stayTime = System.currentTimeMillis() - enterTimeMillis

        enterTimeMillis = 0L
        if (stayTime <= 500) {
            return
        }
        TrackNodeHelper.trackEvent(null, "stay_sub_top_tab") { trackParams ->
            trackParams.put("tab_name", HomeTab.Library.tabName)
            trackParams.put("top_tab_name", getPageName())
            trackParams.put("sub_top_tab_name", subTopTabName)
            trackParams.put("stay_time", stayTime)
        }
    }

    abstract fun trackRemoveConfirmClick(enterEditType: String, action: String)

    private fun showLoadingLayout() {
        // When detached from an activity, no loading layout is built and commonLayout stays
        // uninitialized.
        val activity = activity ?: return
        commonLayout = CommonLayoutBuilder()
            .setContext(activity)
            .setContentView(shelfChannelViewPage2)
            .setNetErrorHint(activity.resources.getString(R.string.network_timeout_text))
            .setNetUnavailableHint(NetworkErrorMessages.getDisconnectionMessage(activity))
            .setBackgroundColor(resources.getColor(R.color.color_L1))
            .setErrorClickListener { reloadData() }
            .build()

        // Index 0 places the layout beneath the other children, and the rule keeps it below the
        // title view.
        val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        // Inserted at index 0 with match-parent size.
        lp.addRule(RelativeLayout.BELOW, R.id.shelfTitleView)
        (getRootView() as? ViewGroup)?.addView(commonLayout, 0, lp)
    }

    override fun onPostLoad() {
        super.onPostLoad()

        // Observed with this fragment as lifecycle owner, then data is loaded once.
        shelfViewModel.shelfMode.observe(this, shelfModeObserver)
        reloadData()

        ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)
            .addVisibilityListener(loginListener)
    }

    /**
     * Within the max translation the header follows the list: y drops by dy and is clamped to
     * [-max, 0], e.g. max 120, y -100, dy 30 gives -130, clamped to -120. Past it, scrolling down
     * (dy > 0) slides the header out and scrolling up slides it in. Nothing moves in edit or
     * select mode or mid-animation.
     */
    protected fun moveSortTypeView(dy: Int) {
        if (shelfViewModel.shelfMode.value == BookshelfMode.Edit || shelfViewModel.selectMode) {
            return
        }

        val sortView = shelfFavorSortTypeView

        if (currentTranslationY <= sortView.getMaxTransY()) {
            if (sortView.isAnimationRunning()) {
                return
            }
            sortView.y = sortView.y - dy
            if (sortView.y < sortView.getMaxTransY() * -1) {
                sortView.y = sortView.getMaxTransY() * -1f
            }
            if (sortView.y < sortView.getMaxTransY() * -1) {
                sortView.y = sortView.getMaxTransY() * -1f
            }
            if (sortView.y > 0) {
                sortView.y = 0f
            }
        } else {
            if (dy > 0) {
                sortView.slideOut()
            } else if (dy < 0) {
                sortView.slideIn()
            }
        }
    }

    /**
     * When scrolling stops, the list snaps so the header ends fully shown or fully hidden. With
     * max 120, an offset of 50 (at most 60, integer half) scrolls by -50 back to the top, and an
     * offset of 80 scrolls by 40 to reach 120; offsets at or past max are left alone.
     */
    protected fun settleSubListScroll(state: Int) {
        val sortView = shelfFavorSortTypeView ?: return

        if (shelfViewModel.shelfMode.value == BookshelfMode.Edit || shelfViewModel.selectMode) {
            return
        }
        when (state) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                if (currentTranslationY <= sortView.getMaxTransY() / 2) {
                    currentSubGenreFragment?.getRecyclerView()?.smoothScrollBy(
                        0,
                        -currentTranslationY,
                        easeInterpolator
                    )
                } else if (currentTranslationY < sortView.getMaxTransY()) {
                    currentSubGenreFragment?.getRecyclerView()?.smoothScrollBy(
                        0,
                        sortView.getMaxTransY() - currentTranslationY,
                        easeInterpolator
                    )
                }
            }
        }
    }

    /**
     * Supplied by the subclass and attached only to the current page in onPageSelected.
     */
    abstract val scrollListener: RecyclerView.OnScrollListener


    // The pager's fragment adapter tags its pages as "f" + position
    fun getSubGenreFragment(position: Int) =
        childFragmentManager.findFragmentByTag("f$position") as? AbsSubGenreFragment

    /**
     * Null when the page for the current item has not been created yet or is not an
     * AbsSubGenreFragment.
     */
    val currentSubGenreFragment: AbsSubGenreFragment?
        get() {
            return shelfChannelViewPage2?.currentItem?.let {
                childFragmentManager.findFragmentByTag("f$it") as? AbsSubGenreFragment
            }
        }


    /**
     * Closes the open stay interval when the channel is hidden.
     */
    override fun onInvisible() {
        super.onInvisible()
        trackStaySubTab()
    }

    /**
     * Restarts the stay interval under the current page's name only when the fragment is shown.
     */
    override fun onResume() {
        super.onResume()
        if (isFirstResume) {
            isFirstResume = false
            return
        }
        if (isShownToUser()) {
            subTopTabName = currentSubGenreFragment?.getPageName()


            enterTimeMillis = System.currentTimeMillis()
            trackEnterSubTab()
        }

    }

    override fun onPause() {
        super.onPause()
        if (isShownToUser()) {
            trackStaySubTab()
        }
    }

    abstract fun deleteSelectedBooks()

    abstract fun trackRemoveConfirmShow(enterEditType: String)

    abstract fun trackRemoveLibrary(enterEditType: String)

    abstract fun onSortTypeChanged(sortType: Int)

    abstract fun hasContent(): Boolean

    abstract fun reloadData()

    abstract fun runOnLoginRequired(action: (() -> Unit)?)


    override fun onDestroy() {
        super.onDestroy()

        ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)
            .removeVisibilityListener(loginListener)
    }


    /**
     * Any login visibility change triggers a reload, but only while the fragment is attached.
     */
    private inner class LoginStateListener : VisibilityListener {
        override fun onVisibilityChanged(isVisible: Boolean, animated: Boolean) {
            if (isAdded) {
                reloadData()
            }
        }
    }

    /**
     * Fades pages by distance from center, e.g. position 0.3 gives alpha 0.7, -0.4 gives 0.6, and
     * anything beyond ±1 gives 0.
     */
    private object AlphaPageTransformer : ViewPager2.PageTransformer {
        override fun transformPage(page: View, position: Float) {
            page.alpha = when {
                position >= 0.0f && position <= 1.0f -> 1.0f - position
                -1.0f <= position && position < 0 -> 1.0f + position
                else -> 0.0f
            }
        }
    }

}
