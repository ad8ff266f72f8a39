/*
 * Runs the library screen: a two-page pager of subscribed and recent shelves under a title bar and
 * tab strip, with edit mode and a pull flag view layered in through the home page service.
 * ShelfViewModel LiveData drives the observers registered in onPostLoad, which switch swiping, the
 * title bar and a remove header between edit and normal states. Page-change callbacks tell child
 * shelf fragments when they become visible or hidden and emit paired enter/stay tracking events
 * from the shared topTabName, fromTopTab, enterType and tabStartTime fields. The view model must
 * exist (onCreate) and the adapter must be set (initView) before onPostLoad picks the first tab.
 * That tab comes from a pending request, a "switch_tab" argument or a background count of stored
 * books.
 */
package com.welbeno.android.business.bookshelf.component

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.common.utility.DisplayUtils
import com.welbeno.android.LoginService
import com.welbeno.android.listener.PositionListener
import com.welbeno.android.listener.ValueMapper
import com.welbeno.android.business.bookshelf.component.favor.FavorMaskView
import com.welbeno.android.business.bookshelf.mode.BookshelfMode
import com.welbeno.android.business.bookshelf.tracking.BookshelfTracker
import com.welbeno.android.business.bookshelf.view.BookShelfTitleView
import com.welbeno.android.business.bookshelf.view.RemoveConfirmDialog
import com.welbeno.android.business.bookshelf.view.RemoveConfirmListener
import com.welbeno.android.business.bookshelf.view.ShelfRemoveView
import com.welbeno.android.business.repository.ComicBookDao
import com.welbeno.android.business.repository.ComicBookStore
import com.welbeno.android.business.homepage.event.ClickFlag
import com.welbeno.android.business.homepage.service.HomeTabController
import com.welbeno.android.business_bookshelf_shelf_impl.R
import com.welbeno.android.common.app.BaseFragment
import com.welbeno.android.common.extensions.setInvisible
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.extensions.updatePadding
import com.welbeno.android.common.language.LocaleManager
import com.welbeno.android.common.region.RegionService
import com.welbeno.android.common.rx.bind.io2main
import com.welbeno.android.model.MediaBookGenre
import com.dorteria.android.common.view.SelectionCallback
import com.dorteria.android.common.view.SlidingTabLayout
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.TrackNodeHelper
import com.ss.android.messagebus.BusProvider
import io.reactivex.Single
import io.reactivex.functions.Consumer
import java.util.concurrent.Callable
import my.maya.android.sdk.service_seek.ServiceLocator

class BookShelfFragment : BaseFragment(), PositionListener, TrackNode {
    var favorView: FavorMaskView? = null
    private var headerView: ShelfRemoveView? = null
    private lateinit var bookShelfViewModel: ShelfViewModel
    /**
     * Page reported by the last onPageSelected; read before it is overwritten so the page being
     * left can be told it is hidden.
     */
    private var currentPage: Int = 0
    /**
     * Written by both tab taps and page selection and used by onResume to index tabNames, so it
     * must stay a valid page index (0 or 1).
     */
    private var selectedTab: Int = 0
    /**
     * True only between a tab tap that changed the selection and the next onPageSelected, which
     * uses it to report "click" rather than "slide" and then clears it.
     */
    private var tabChanged: Boolean = false
    /**
     * Start of the current stay interval; stay_time is the current time minus this value.
     */
    private var tabStartTime: Long = 0
    private var firstResume = true
    private var fromTopTab: String = ""
    private var topTabName: String = ""
    /**
     * Tracking state for the tab now shown, the tab left before it, and how it was reached; an
     * empty topTabName means no tab has been tracked yet.
     */
    private var enterType: String = ""
    private var clickEnterType = "click"
    private var slideEnterType = "slide"
    /**
     * Tab asked for through onPositionChanged before the pager had an adapter; onPostLoad applies
     * it ahead of any "switch_tab" argument.
     */
    private var pendingSwitchTab: Int? = null

    private val tabNames: MutableList<String> = mutableListOf()

    /**
     * Order matches page indexes: 0 is subscribed and 1 is recent, the same indexes
     * TabIndexCallable returns.
     */
    init {
        tabNames.add(BookshelfTracker.subscribedValue)
        tabNames.add(BookshelfTracker.recentValue)
    }

    private val tabSelectListener = object : SelectionCallback {
        // Records a tab tap, then runs the action through the newly selected channel fragment's
        // login check; if that fragment has not been created yet, the action is not run.
        override fun onConfirm(position: Int, action: () -> Unit) {
            // Re-tapping the current tab does not set tabChanged, so it is never counted as a
            // click switch.
            if (selectedTab != position) {
                selectedTab = position
                tabChanged = true
            }

            getChannelFragment(selectedTab)?.runOnLoginRequired(action)
        }
    }

    private val editModeObserver = object : Observer<BookshelfMode> {
        // Edit mode attaches the remove header and hides the divider; Normal mode re-enables
        // swiping, restores the title and collapses the header; null or any other mode changes
        // nothing.
        override fun onChanged(bookshelfMode: BookshelfMode?) {
            if (bookshelfMode?.value == BookshelfMode.Edit.value) {
                showHeader(bookShelfViewModel.enterEditType)
                val divider: View = requireView().findViewById(R.id.shelfTitleDivider)
                divider.setInvisible()
            } else if (bookshelfMode?.value == BookshelfMode.Normal.value) {
                val viewPager: ViewPager2 = requireView().findViewById(R.id.shelfViewpager)
                viewPager.isUserInputEnabled = true
                val shelfTitle: BookShelfTitleView = requireView().findViewById(R.id.shelfTitleView)
                shelfTitle.enterManageMode()
                headerView?.hideProgress()
                headerView?.collapse()
                val divider: View = requireView().findViewById(R.id.shelfTitleDivider)
                divider.setVisible()
            }
        }
    }

    private val indexObserver = object : Observer<Int> {
        // Pushes the same selected count to the header and the title so both show one number.
        override fun onChanged(integer: Int) {
            headerView?.updateState(integer)
            val shelfTitle: BookShelfTitleView = requireView().findViewById(R.id.shelfTitleView)
            shelfTitle.updateSelectCount(integer)
        }
    }

    private val favorVisibleObserver: Observer<Boolean> = object : Observer<Boolean> {
        // Follows the refreshing flag: swiping is off while it is true. Each true attaches a new
        // 50dp full-width FavorMaskView, and false fades out the last one and resets the home tab
        // only once the fade ends.
        override fun onChanged(showFavor: Boolean?) {
            val viewPager: ViewPager2 = requireView().findViewById(R.id.shelfViewpager)
            viewPager.isUserInputEnabled = showFavor != true
            // Checked after the swipe update, so input is re-enabled even when the fragment has no
            // context.
            val context = context ?: return

            val homePageService = ServiceLocator.getService(
                "Lcom/welbeno/android/business/homepage/api/IHomePageService;",
                HomeTabController::class.java
            )
            if (showFavor!!) {
                val favorView = FavorMaskView(context)
                val height = DisplayUtils.dpToPx(context, 50f).toInt()
                val width = DisplayUtils.getScreenWidth(context)
                val lp = ViewGroup.MarginLayoutParams(width, height)
                homePageService.attachShowFlagView(favorView, lp)
                favorView.fadeIn()
                this@BookShelfFragment.favorView = favorView
            } else {
                // If no flag view was ever shown, there is nothing to fade out and the home tab is
                // not reset.
                val flagView = favorView ?: return
                flagView.fadeOut(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        homePageService.onTabReset()
                    }
                })
            }
        }
    }

    private val headerVisibleObserver: Observer<Boolean> = object : Observer<Boolean> {
        // Only an explicit true shows the header progress; false or null hides it.
        override fun onChanged(isEnable: Boolean?) {
            if (isEnable == true) {
                headerView?.showProgress()
            } else {
                headerView?.hideProgress()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment, so child pages that request it with this
        // fragment as owner get the same instance.
        bookShelfViewModel = ViewModelProviders.of(this).get(ShelfViewModel::class.java)
        // Whether any books exist toggles the title's edit button.
        bookShelfViewModel.hasBooks.observe(this, Observer {
            setTitleEnabled(it)
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.shelf_fragment_shelf
    }

    override fun initView(contentView: View) {
        val statusBarHeight = DisplayUtils.getStatusBarHeight(context)
        val shelfTitle: BookShelfTitleView = requireView().findViewById(R.id.shelfTitleView)
        // Pads the title by the status bar height so its content sits below the status bar.
        shelfTitle.updatePadding(top = statusBarHeight)

        val pagerAdapter = ShelfPagerAdapter(this)
        val viewPager: ViewPager2 = requireView().findViewById(R.id.shelfViewpager)
        viewPager.adapter = pagerAdapter

        val viewpager: ViewPager2 = requireView().findViewById(R.id.shelfViewpager)
        // With two pages, a limit of 1 keeps both page fragments alive, so getChannelFragment can
        // find either one.
        viewpager.offscreenPageLimit = 1

        val fragmentContainer: ViewPager2 = requireView().findViewById(R.id.shelfViewpager)
        fragmentContainer.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // The posted flag is true only while the pager is idle, so it changes at each drag
                // start and settle.
                BusProvider.post(ClickFlag(state == ViewPager2.SCROLL_STATE_IDLE))
            }

            override fun onPageSelected(newPosition: Int) {
                // The page being left is hidden before the new one is shown and linked to the
                // title, and only then is currentPage advanced.
                val currentFragment = getChannelFragment(currentPage)
                currentFragment?.onInvisible()
                val shelfTitle: BookShelfTitleView = requireView().findViewById(R.id.shelfTitleView)
                val newFraggment = getChannelFragment(newPosition)
                shelfTitle.associateFragment = newFraggment
                newFraggment?.onVisible()
                currentPage = newPosition

                // First selection: there is no previous tab, so only an enter event with empty
                // from and enter type is sent.
                if (TextUtils.isEmpty(topTabName)) {
                    tabStartTime = System.currentTimeMillis()
                    fromTopTab = ""
                    topTabName = tabNames[newPosition]
                    enterType = ""
                    trackTopTabEnter()
                } else {
                    // Later selections close the old tab's stay first. For example, tapping Recent
                    // while on Subscribed sends stay_top_tab for subscribed, then enter_top_tab
                    // for recent with type click and from subscribed, and restarts the timer.
                    trackStayTopTab()
                    enterType = if (tabChanged) clickEnterType else slideEnterType

                    fromTopTab = topTabName
                    topTabName = tabNames[newPosition]
                    trackTopTabEnter()

                    tabStartTime = System.currentTimeMillis()
                    tabChanged = false
                }

                selectedTab = newPosition

            }
        })

        // ViewPager2 holds its pages in an internal RecyclerView child; turning off its overscroll
        // removes the edge glow.
        for (i in 0 until viewPager.childCount) {
            val child = viewPager.getChildAt(i)
            if (child is RecyclerView) {
                child.overScrollMode = View.OVER_SCROLL_NEVER
            }
        }
    }

    override fun onPostLoad() {
        super.onPostLoad()

        // Observers are registered here rather than in onCreate because each one calls
        // requireView.
        bookShelfViewModel.shelfMode.observe(this, editModeObserver)
        bookShelfViewModel.refreshing.observe(this, favorVisibleObserver)
        bookShelfViewModel.selectedCount.observe(this, indexObserver)
        bookShelfViewModel.editable.observe(this, headerVisibleObserver)

        val shlefTitle: BookShelfTitleView = requireView().findViewById(R.id.shelfTitleView)
        val viewPager: ViewPager2 = requireView().findViewById(R.id.shelfViewpager)
        shlefTitle.bindViewModel(bookShelfViewModel, viewPager, tabSelectListener)


        // determine default tab index from arguments or pending switch
        val switchTab = pendingSwitchTab
            ?: arguments?.takeIf { it.containsKey("switch_tab") }?.getInt("switch_tab")
        // Posting waits until the pager has been laid out before switching; without a requested
        // tab, the tab is chosen from stored counts instead.
        if (switchTab != null) {
            requireView().findViewById<ViewPager2>(R.id.shelfViewpager).post {
                onPositionChanged(switchTab)
            }
        } else {
            syncTabLayout()
        }
    }

    private fun syncTabLayout() {
        // The count runs off the main thread through io2main, and the result is posted to the
        // pager so the tab strip is updated after layout.
        val observable = Single.fromCallable(TabIndexCallable)
        observable
            .io2main()
            .subscribe(Consumer {
                val viewPager = view?.findViewById<ViewPager2>(R.id.shelfViewpager)
                viewPager?.post(object : Runnable {
                    override fun run() {
                        val slidingTabLayout =
                            view?.findViewById<SlidingTabLayout>(R.id.slidingTabLayout)
                        slidingTabLayout?.setCurrentTab(it)
                    }
                })
            }, ErrorConsumer)
    }

    fun showHeader(enterType: String) {
        // Edit mode locks swiping so the page, and the fragment whose books get removed, cannot
        // change while books are selected.
        val viewPager: ViewPager2 = requireView().findViewById(R.id.shelfViewpager)
        viewPager.isUserInputEnabled = false
        val shelfTitle: BookShelfTitleView = requireView().findViewById(R.id.shelfTitleView)
        shelfTitle.exitManageMode()

        val context = context
        if (context != null) {
            // The header view is created once and reused on later edit sessions, getting a fresh
            // background and a 64dp full-width slot each time.
            val headerView = headerView ?: ShelfRemoveView(context)
            headerView.background =
                ColorDrawable(context.resources.getColor(R.color.color_L2))
            this.headerView = headerView

            val height = DisplayUtils.dpToPx(context, 64f).toInt()
            val width = DisplayUtils.getScreenWidth(context)
            val lp = ViewGroup.MarginLayoutParams(width, height)
            ServiceLocator.getService(
                "Lcom/welbeno/android/business/homepage/api/IHomePageService;",
                HomeTabController::class.java
            ).attachShowFlagView(headerView, lp)
            headerView.expand()
            // Each session starts with zero selected; indexObserver updates the count afterwards.
            headerView.updateState(0)

            showEnterDialog(enterType)
        }

        val viewPager1: ViewPager2 = requireView().findViewById(R.id.shelfViewpager)
        val subFragment = getChannelFragment(viewPager1.currentItem)
        // Falls back to OTHER when the current page has no sub-genre fragment.
        val subGenre = (subFragment?.currentSubGenreFragment?.getTabPosition()
            ?: MediaBookGenre.OTHER.value)
        BookshelfTracker.trackEnterEditPage(enterType, subGenre)
    }

    private fun showEnterDialog(enterType: String) {
        val viewPager: ViewPager2 = requireView().findViewById(R.id.shelfViewpager)
        // The page fragment is captured when the header is set up, not when it is clicked; this
        // holds because swiping stays off in edit mode.
        val currentFragment = getChannelFragment(viewPager.currentItem)
        headerView?.let {
            //防止快速点击重复弹出dialog
            it.throttleFirstClick {
                // Each accepted click tracks the remove entry, shows a confirm dialog, and records
                // its display; confirming deletes the selected books of that page.
                val context = context ?: return@throttleFirstClick
                currentFragment?.trackRemoveLibrary(enterType)
                val callback = object : RemoveConfirmListener {
                    override fun onConfirm() {
                        currentFragment?.deleteSelectedBooks()
                        currentFragment?.trackRemoveConfirmClick(enterType, BookshelfTracker.confirmValue)
                    }

                    override fun onCancel() {
                        currentFragment?.trackRemoveConfirmClick(enterType, BookshelfTracker.cancelValue)
                    }
                }
                RemoveConfirmDialog(context).apply {
                    listener = callback
                }.show()
                currentFragment?.trackRemoveConfirmShow(enterType)
            }
        }
    }

    fun setTitleEnabled(edit: Boolean) {
        // Shows the edit button only when the shelf has books.
        val shelfTitle: BookShelfTitleView = requireView().findViewById(R.id.shelfTitleView)
        shelfTitle.setEditButtonVisible(edit)
    }

    override fun onVisible() {
        super.onVisible()
        // Passes visibility down to the current page only; the other page stays as it is.
        val viewPager: ViewPager2? = view?.findViewById(R.id.shelfViewpager)

        viewPager?.let {
            val currentFragment = getChannelFragment(it.currentItem)
            currentFragment?.onVisible()
        }

    }

    override fun onInvisible() {
        super.onInvisible()
        // Closes the stay interval before hiding the current page.
        trackStayTopTab()
        val viewPager: ViewPager2? = view?.findViewById(R.id.shelfViewpager)
        viewPager?.let {
            val currentFragment = getChannelFragment(it.currentItem)
            currentFragment?.onInvisible()
        }
    }


    private fun trackTopTabEnter() {
        // Sends the enter event for the current tab state with no explicit track node.
        TrackNodeHelper.trackEvent(null, "enter_top_tab") {
            it.put("top_tab_name", topTabName)
            it.put("enter_type", enterType)
            it.put("from_top_tab", fromTopTab)
        }
    }

    override fun onResume() {
        super.onResume()

        // The first resume is skipped because the first onPageSelected already sends the opening
        // enter event; later visible resumes start a new interval with empty from and enter type.
        if (firstResume) {
            firstResume = false
        } else {
            if (isShownToUser()) {
                fromTopTab = ""
                enterType = ""
                topTabName = tabNames[selectedTab]
                trackTopTabEnter()

                tabStartTime = System.currentTimeMillis()
            }
        }
    }

    private fun trackStayTopTab() {
        // Duration since the last enter; paired with the enter event that set tabStartTime.
        val stayTime = System.currentTimeMillis() - tabStartTime

        TrackNodeHelper.trackEvent(null, "stay_top_tab") {
            it.put("top_tab_name", topTabName)
            it.put("from_top_tab", fromTopTab)
            it.put("stay_time", stayTime)
            it.put("enter_type", enterType)
        }
    }

    override fun onPositionChanged(position: Int) {

        // A missing view gives a null pager and so a null adapter, which also stores the position
        // for later.
        val viewPager = view?.findViewById<ViewPager2>(R.id.shelfViewpager)
        // pager is not set up yet, remember the tab for later
        if (viewPager?.adapter == null) {
            pendingSwitchTab = position
            return
        }

        val adapter = viewPager?.adapter
        // The outside position is translated by the adapter's ValueMapper; if the adapter is not
        // one, or the mapping gives null, the page is not changed.
        val valueMapper = adapter as? ValueMapper
        val tabPosition = valueMapper?.mapValue(position)
        if (tabPosition != null) {
            requireView().findViewById<ViewPager2>(R.id.shelfViewpager).currentItem = tabPosition
        }
    }

    override fun onPause() {
        super.onPause()
        // Only a shown fragment has an open stay interval to close.
        if (isShownToUser()) {
            trackStayTopTab()
        }
    }

    fun getChannelFragment(position: Int): AbsShelfChannelFragment? {
        // Returns null when no child fragment has that tag or it is not a shelf channel fragment.
        return childFragmentManager.findFragmentByTag("f" + position) as? AbsShelfChannelFragment
    }

    override fun shouldLazyLoad(): Boolean = true

    override fun getSourceNode(): TrackNode? {
        return activity as? TrackNode
    }

    override fun onTrack(params: TrackParams) {
        // Only fills module_name when it is not already set.
        params.putIfNull("module_name", "library")
    }

    private object TabIndexCallable : Callable<Int> {
        /**
         * Runs on the io thread. Any exception, such as a null region failing the non-null check,
         * goes to ErrorConsumer and the tab is left unchanged.
         */
        override fun call(): Int {
            val userId = ServiceLocator.getService(
                "Lcom/welbeno/android/ILoginService;",
                LoginService::class.java
            ).userId.toString()
            val region = ServiceLocator.getService(
                "Lcom/welbeno/android/common/region/IRegionService;",
                RegionService::class.java
            ).getRegion()!!
            val language = ServiceLocator.getService(
                "Lcom/welbeno/android/common/locale/ILocaleService;",
                LocaleManager::class.java
            ).getUiLanguage()

            val subscribedCount = ServiceLocator
                .getService(
                    "Lcom/welbeno/android/business/db/api/IBook4FavorDbService;",
                    ComicBookDao::class.java
                )
                .countChapters(userId, region, language)
            // Picks recent only when there are no subscribed chapters but at least one recent
            // book: 0 subscribed and 3 recent gives 1; 2 subscribed gives 0; 0 and 0 gives 0.
            if (subscribedCount == 0) {
                val recentCount = ServiceLocator
                    .getService(
                        "Lcom/welbeno/android/business/db/api/IBook4HistoryDbService;",
                        ComicBookStore::class.java
                    )
                    .countBooks(userId, region, language)
                return if (recentCount > 0) 1 else 0
            }
            return 0
        }
    }

    private object ErrorConsumer : Consumer<Throwable> {
        /**
         * Passing this handler to subscribe keeps a failed count from being treated by RxJava as
         * an unhandled error.
         */
        override fun accept(t: Throwable?) {
            // errors are ignored, the tab stays as it is
        }
    }


}
