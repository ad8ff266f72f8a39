/*
 * Shows a book's trial-read sheet inside a sliding-up panel over a fading mask, with a
 * loading/error layer and click and stay tracking. Subclasses supply every view, the item info,
 * retry loading and a panel-state hook; the base class wires them together. onCreate computes the
 * panel height and top margin, then runs these steps in order: read extras, play the enter
 * animation, set up the panel, the views, the app bar fade and the loading layout. canExit and
 * exitAnimationDone are shared with the animations, so every finish() first plays the exit slide
 * and only finishes for real afterwards.
 */
package com.welbeno.android.business.trialread.activity

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.UIUtils
import com.bytedance.router.Router
import com.welbeno.android.business.paymark.paymark_api.PayMarkHelper
import com.welbeno.android.business.trialread.category.CategoryViewHolder
import com.welbeno.android.business.trialread.widget.TrialGroupTracker
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.business_trialread_trialread_impl.R
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.app.BaseLifecycleActivity
import com.welbeno.android.common.extensions.getDimensionPixelOffsetCompat
import com.welbeno.android.common.extensions.runSafely
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.setMargin
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.settings.manager.SettingsManager
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.welbeno.android.common.ui.dialog.ActionListener
import com.welbeno.android.common.ui.dialog.OneButtonDialogBuilder
import com.welbeno.android.common.ui.expandablelayout.DorteriaSlidingUpPanelLayout
import com.welbeno.android.common.ui.expandablelayout.ScrollableViewHelper
import com.welbeno.android.common.ui.loading.CommonLayoutBuilder
import com.welbeno.android.common.ui.loading.LoadingLayout
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.welbeno.android.common.utils.ui.ScreenUtils
import com.welbeno.android.common.utils.ui.ViewUtils
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.ApiItemInfo
import com.welbeno.android.model.ItemSubGenreType
import com.dorteria.android.common.view.NetworkErrorMessages
import com.google.android.material.appbar.AppBarLayout
import com.alvabex.lib.track.KeyedTrackNode
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.freeze
import com.alvabex.lib.track.getReferrerTrackNode
import com.alvabex.lib.track.trackEvent
import io.reactivex.disposables.Disposable
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import org.json.JSONObject

/**
 * Acts as its own tracking node: getParentNode supplies the upstream node and onTrack adds item,
 * search and hot-list params to each event sent from this page.
 */
abstract class TrialReadActivity : BaseLifecycleActivity(), KeyedTrackNode {
    /**
     * Assigned only in initCommonLayout, the last step of onCreate; showError called before that
     * throws because the property is lateinit.
     */
    lateinit var commonLayout: LoadingLayout
    /**
     * Becomes true only when getParentNode finds no referrer node in the intent; schemaJumper
     * forwards it to the next page.
     */
    var jumpFromSearch = false
        private set
    var jumpFromFeedNotHistory = false
        private set
    /**
     * Three fifths of the screen height, set in onCreate before anything reads it; for example, a
     * 2000 px screen gives 1200.
     */
    private var panelHeight = 0
    /**
     * Status bar height plus 11 dp, rounded; at density 3 that is 11*3+0.5 = 33.5, stored as 33.
     */
    private var topMargin = 0
    /**
     * Reset in onResume, so the stay_time sent in onStop covers only the latest visible period.
     */
    private var enterTimeMillis = System.currentTimeMillis()
    private val argbEvaluator = ArgbEvaluator()
    /**
     * Set to true when an enter or exit slide starts and to false when the enter slide ends or is
     * cancelled; a mask touch finishes the page only while it is false, so taps during the enter
     * slide are ignored.
     */
    protected var canExit = true
    /**
     * Set only by the exit animation's end or cancel callbacks; finish() reads it to choose
     * between animating and really finishing.
     */
    private var exitAnimationDone = false
    /**
     * Set when onResume runs before the item info exists, so the go_trial_group event is sent
     * later from onStop instead.
     */
    protected var goTrackPending = false
    /**
     * Resolved once in readArguments; stays empty when neither the extras nor the book info give
     * an id.
     */
    protected var bookId = ""
        private set
    /**
     * Disposed in onDestroy; subclasses hold their loading subscription here.
     */
    protected var disposable: Disposable? = null
    /**
     * Mirrors the panel's last reported state, so click tracking and the stay_trial_group
     * page_type use it.
     */
    protected var panelState = DorteriaSlidingUpPanelLayout.PanelState.COLLAPSED
    protected var bookInfo: ApiBookInfo? = null
    /**
     * Built in readArguments and run by the more button; it opens the full page and then closes
     * this one.
     */
    protected var schemaJumper: (() -> Unit)? = null
        private set

    /**
     * Forwards every non-null state change to the subclass hook and keeps panelState current;
     * removed again in onDestroy.
     */
    private val panelListener = object : DorteriaSlidingUpPanelLayout.SimplePanelSlideListener() {
        override fun onPanelStateChanged(panel: View?, previousState: DorteriaSlidingUpPanelLayout.PanelState?, newState: DorteriaSlidingUpPanelLayout.PanelState?) {
            super.onPanelStateChanged(panel, previousState, newState)
            // Hiding the panel closes the page, which goes through the exit animation in finish().
            if (newState == DorteriaSlidingUpPanelLayout.PanelState.HIDDEN) {
                finish()
            }
            if (newState != null) {
                panelState = newState
                this@TrialReadActivity.onPanelStateChanged(newState)
                if (newState == DorteriaSlidingUpPanelLayout.PanelState.EXPANDED) {
                    // panelState has already been updated above, so this tracks the expanded
                    // state.
                    TrialGroupTracker.trackTrialGroupClick(panelState, "read", bookInfo?.id)
                }
            }
        }
    }

    /**
     * Reads bookInfo on every call rather than holding a copy, so it must be refreshed with
     * notifyDataSetChanged whenever bookInfo changes, as bindBookInfo does.
     */
    private val categoryAdapter = object : RecyclerView.Adapter<CategoryViewHolder>() {
        override fun getItemCount(): Int {
            // A missing book or category list yields zero rows, so onBindViewHolder is not reached
            // in that case.
            return bookInfo?.categories?.size ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
            val itemView = LayoutInflater.from(this@TrialReadActivity).inflate(R.layout.item_trial_read_dialog_category, parent, false)
            return CategoryViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
            holder.bindCategory(bookInfo?.categories?.get(position))
        }
    }

    abstract fun getSlidingPanel(): DorteriaSlidingUpPanelLayout

    abstract fun getSheetView(): View

    abstract fun getMaskView(): View

    abstract fun getContentLayout(): View

    abstract fun getRootGroup(): ViewGroup

    abstract fun getExitBtn(): ImageView

    abstract fun getCategoryList(): RecyclerView

    abstract fun getMoreBtn(): View

    abstract fun getScrollableView(): View

    abstract fun getAppBar(): AppBarLayout

    abstract fun getTitleView(): TextView

    abstract fun getAbstractView(): TextView

    abstract fun retryLoad()

    abstract fun getItemInfo(): ApiItemInfo?

    abstract fun onPanelStateChanged(panelState: DorteriaSlidingUpPanelLayout.PanelState)

    override fun isTrackable(): Boolean {
        return true
    }

    /**
     * Uses the referrer node carried by the intent; only when it is absent does it build a node
     * from the event_params JSON and mark the page as opened from search.
     */
    override fun getParentNode(): TrackNode? {
        var node = intent.getReferrerTrackNode()
        if (node == null) {
            // No referrer in the intent: the page was opened from search, track with the passed event params
            jumpFromSearch = true
            node = (object : KeyedTrackNode {
                override fun onTrack(trackParams: TrackParams) {
                    // No event_params extra means this node adds nothing; the JSON parsing below
                    // runs inside runSafely.
                    val eventParams = intent.extras?.getString("event_params") ?: return
                    runSafely {
                        val jSONObject = JSONObject(eventParams)
                        trackParams.put("book_id", jSONObject.optString("book_id"))
                        trackParams.put("book_type", jSONObject.optString("book_type"))
                        trackParams.put("search_tab", jSONObject.optString("search_tab"))
                        // The stored rank is incremented by one, so rank 0 is sent as 1, and a
                        // missing rank also becomes 1.
                        trackParams.put("rank", jSONObject.optInt("rank", 0) + 1)
                        trackParams.put("network_type", jSONObject.optString("network_type"))
                        trackParams.put("module_name", jSONObject.optString("module_name"))
                        trackParams.put("tab_name", jSONObject.optString("tab_name"))
                        trackParams.put("book_pay_type", jSONObject.optString("book_pay_type"))
                        trackParams.put("genre", jSONObject.optString("genre"))
                    }
                }
            }).freeze()
        }
        return node
    }

    override fun onTrack(trackParams: TrackParams) {
        getItemInfo()?.itemId?.let { trackParams.put("group_id", it) }
        // order is added whenever item info exists, even if its itemId is null.
        getItemInfo()?.let { trackParams.put("order", it.realChapterOrder) }
        // Only volume and chapter items get a group_type; any other sub-genre or a missing item
        // leaves it unset.
        when (getItemInfo()?.subGenre) {
            ItemSubGenreType.VolumeItem -> trackParams.put("group_type", "volume")
            ItemSubGenreType.ChapterItem -> trackParams.put("group_type", "episode")
            else -> {
            }
        }
        intent.extras?.getString("event_params")?.let { eventParams ->
            runSafely {
                val jSONObject = JSONObject(eventParams)
                trackParams.put("result_type", jSONObject.optString("result_type"))
                trackParams.put("query_source", jSONObject.optString("query_source"))
                trackParams.put("query", jSONObject.optString("query"))
            }
        }
        // Book page values win over the ones passed in the intent
        val hotScore = bookInfo?.bookPageElement?.rankScore ?: intent.getStringExtra("hot_score")
        val hotList = bookInfo?.bookPageElement?.rankLabelElement?.rankStarlingKey ?: intent.getStringExtra("hot_list")
        // Both keys are always present and fall back to an empty string when neither source has a
        // value.
        trackParams.put("hot_score", hotScore ?: "")
        trackParams.put("hot_list", hotList ?: "")
    }

    /**
     * Called with the launch intent's extras; a null bundle leaves bookInfo null and bookId empty.
     */
    private fun readArguments(bundle: Bundle?) {
        val url = bundle?.getString("schema_url")
        val serializable = bundle?.getSerializable("book_info")
        bookInfo = (serializable as? BookCell)?.book
        // The id comes first from the book_id extra, then from the book info, else it is empty.
        bookId = bundle?.getString("book_id") ?: bookInfo?.id ?: ""
        // Written on every launch, including an empty id.
        MayaKevaProvider.getNormalKeva().putString("key_last_read_book_id", bookId)
        jumpFromFeedNotHistory = bundle?.getBoolean("jump_from_feed_not_history", false) ?: false
        // Reads jumpFromSearch when it runs, not when it is built. It forwards the same bundle
        // with enable_trial_read set to 0, rebuilds a BookCell from the current bookInfo, and then
        // finishes through the exit animation.
        schemaJumper = {
            bundle?.putInt("enable_trial_read", 0)
            val bookCell = BookCell()
            bookCell.book = bookInfo
            Router.buildRoute(this, url)
                .withParam("book_info", bookCell)
                .withParam("jump_from_search", jumpFromSearch)
                .withParam("jump_from_feed_not_history", jumpFromFeedNotHistory)
                .withParam(bundle)
                .open()
            finish()
        }
    }

    /**
     * panelHeight and topMargin are computed before super.onCreate. readArguments must come before
     * initViews2, because bindBookInfo and the click trackers read bookInfo.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        clearFeature(1L)
        if (Build.VERSION.SDK_INT < 26) {
            requestedOrientation = 1
        }
        panelHeight = ScreenUtils.getScreenHeight(this) * 3 / 5
        topMargin = UIUtils.getStatusBarHeight(this) + (BaseApplication2.inst.resources.displayMetrics.density * 11 + 0.5f).toInt()
        super.onCreate(savedInstanceState)
        readArguments(intent.extras)
        playEnterAnimation()
        initPanel()
        initViews2()
        initAppBarListener()
        initCommonLayout()
    }

    /**
     * Left empty; argument reading, view setup and listeners all run from onCreate instead.
     */
    override fun initArguments() {
    }

    override fun initViews() {
    }

    override fun initListeners() {
    }

    private fun initPanel() {
        getSlidingPanel().setPanelHeight(panelHeight)
        getSheetView().setMargin(top = topMargin)
        getSlidingPanel().setCoveredFadeColor(0)
        // Always consumes the touch. The first touch after the enter slide has ended finishes the
        // page, and setting canExit blocks repeat finishes from later touches.
        getMaskView().setOnTouchListener { _, _ ->
            if (!canExit) {
                canExit = true
                TrialGroupTracker.trackTrialGroupClick(panelState, "blank", bookInfo?.id)
                finish()
            }
            true
        }
        getSlidingPanel().setScrollableView(getScrollableView())
        getSlidingPanel().addPanelSlideListener(panelListener)
        // Makes the panel treat the scrollable content as scrolled whenever the app bar is partly
        // collapsed; for example, an offset of -120 plus 30 px of inner scroll reports 150.
        getSlidingPanel().setScrollableViewHelper(object : ScrollableViewHelper() {
            override fun getScrollableViewScrollPosition(scrollableView: View?, isSlidingUp: Boolean): Int {
                // The collapsed part of the app bar counts as already scrolled
                val behavior = (getAppBar().layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? AppBarLayout.Behavior
                return Math.abs(behavior?.topAndBottomOffset ?: 0) + super.getScrollableViewScrollPosition(scrollableView, isSlidingUp)
            }
        })
    }

    private fun initViews2() {
        // finish() only starts the exit slide, so the close click is still tracked while the sheet
        // animates out.
        getExitBtn().setOnClickListener {
            finish()
            TrialGroupTracker.trackTrialGroupClick(panelState, "close", bookInfo?.id)
        }
        getCategoryList().adapter = categoryAdapter
        // Orientation 0 with no reverse layout; the adapter feeds it the book's categories.
        getCategoryList().layoutManager = LinearLayoutManager(this, 0, false)
        getCategoryList().addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                val categories = bookInfo?.categories
                // Every category except the last gets a 4 dp right gap; with three categories,
                // positions 0 and 1 are spaced.
                if (categories != null && childAdapterPosition < categories.size - 1) {
                    outRect.right = (BaseApplication2.inst.resources.displayMetrics.density * 4 + 0.5f).toInt()
                }
            }
        })
        // Debounced so that repeated taps do not open the full page more than once.
        getMoreBtn().setOnClickListener(object : DebouncedClickListener() {
            override fun onSafeClick(view: View?) {
                schemaJumper?.invoke()
                TrialGroupTracker.trackTrialGroupClick(panelState, "more", bookInfo?.id)
            }
        })
        // Hidden until book info exists; bindBookInfo shows it again.
        getAppBar().setGone()
        bindBookInfo()
        // Grows the exit button's touch area by 20 dp on each side.
        ViewUtils.expandTouchAreaEqually(getExitBtn(), (BaseApplication2.inst.resources.displayMetrics.density * 20 + 0.5f).toInt())
    }

    /**
     * Protected so subclasses can call it again after loading; it does nothing while bookInfo is
     * null.
     */
    protected fun bindBookInfo() {
        if (bookInfo != null) {
            getAppBar().setVisible()
            getTitleView().text = bookInfo?.name
            categoryAdapter.notifyDataSetChanged()
            getAbstractView().text = bookInfo?.mAbstract
        }
    }

    private fun initAppBarListener() {
        // Mutated so that changing the alpha does not affect other views sharing the same drawable
        // state; it starts fully transparent.
        val background = getExitBtn().background.mutate()
        background.alpha = 0
        getAppBar().addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // Prevents a division by zero when the app bar cannot scroll.
                if (appBarLayout.totalScrollRange == 0) {
                    return
                }
                // For example, an offset of -150 with a range of 200 gives 0.75, a progress of 0.5
                // and an alpha of 127.
                val scrolled = Math.abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
                // The exit button only starts to fade in after half of the scroll range
                val progress = if (scrolled < 0.5f) {
                    0.0f
                } else {
                    (scrolled - 0.5f) / (1 - 0.5f)
                }
                background.alpha = (255 * progress).toInt()
                // Blends between the two ARGB values by progress; evaluate returns Any, so the
                // result is cast before tinting.
                val color = argbEvaluator.evaluate(progress, -16777216, -1) as? Int
                if (color != null) {
                    getExitBtn().setColorFilter(color)
                }
            }
        })
    }

    /**
     * Builds the loading/error layer over the content layout and adds it to the root group, with
     * retries going to retryLoad.
     */
    private fun initCommonLayout() {
        val build = CommonLayoutBuilder()
            .setContext(this)
            .setContentView(getContentLayout())
            .setNetErrorHint(resources.getString(R.string.network_timeout_text))
            .setNetUnavailableHint(NetworkErrorMessages.getDisconnectionMessage(this))
            .setBackgroundColor(0)
            .setErrorClickListener { retryLoad() }
            .build()
        val dimensionPixelOffsetCompat = getDimensionPixelOffsetCompat(R.dimen.detail_page_rv_left_right_padding)
        build.setErrorMargins(dimensionPixelOffsetCompat, 0, dimensionPixelOffsetCompat, 0)
        build.setLoadingMargins(dimensionPixelOffsetCompat, 0, dimensionPixelOffsetCompat, 0)
        build.setErrorImageVisible(false)
        // Centres the loading and error views in the panel; panelHeight 1200, 175 dp at density 3
        // (525) and an error view 75 high give (1200-525-75)/2 = 300.
        val offset = (panelHeight - (BaseApplication2.inst.resources.displayMetrics.density * 175 + 0.5f).toInt() - build.getErrorViewHeight()) / 2
        build.layoutErrorImage(offset, true)
        build.layoutLoadingView(offset)
        commonLayout = build
        getRootGroup().addView(commonLayout)
    }

    /**
     * Keeps the layout's own error text unless a replacement is passed.
     */
    protected fun showError(errorText: String? = null) {
        commonLayout.showError()
        if (errorText != null) {
            commonLayout.setErrorText(errorText)
        }
    }

    /**
     * A one-button dialog whose only action closes the page; the semi-bold typeface is applied
     * only when it is available.
     */
    protected fun showBookUnavailable() {
        val builder = OneButtonDialogBuilder(this)
            .setTitle(resources.getString(R.string.book_unavailable_text))
            .setActionText(resources.getString(R.string.book_unavailable_button))
            .setActionListener(object : ActionListener {
                override fun onAction() {
                    finish()
                }
            })
        val semiBoldTypeface = TypefaceManager.getSemiBoldTypeface()
        if (semiBoldTypeface != null) {
            builder.setTypeface(semiBoldTypeface)
        }
        builder.build().show()
    }

    /**
     * Sends go_trial_group right away when the item info is loaded, otherwise defers it to onStop.
     */
    override fun onResume() {
        super.onResume()
        enterTimeMillis = System.currentTimeMillis()
        if (getItemInfo() != null) {
            trackEvent("go_trial_group") { trackParams ->
                trackParams.put("lock_status", if (PayMarkHelper.isChapterUnlocked(getItemInfo()) == false) "lock" else "unlock")
            }
        } else {
            // The item is not loaded yet, the event is sent on stop
            goTrackPending = true
        }
    }

    /**
     * Flushes a deferred go_trial_group even if the item info is still null, then always sends
     * stay_trial_group with the time since the last onResume.
     */
    override fun onStop() {
        super.onStop()
        if (goTrackPending) {
            trackEvent("go_trial_group") { trackParams ->
                trackParams.put("lock_status", if (PayMarkHelper.isChapterUnlocked(getItemInfo()) == false) "lock" else "unlock")
            }
            goTrackPending = false
        }
        val stayTime = System.currentTimeMillis() - enterTimeMillis
        trackEvent("stay_trial_group") { trackParams ->
            trackParams.put("lock_status", if (PayMarkHelper.isChapterUnlocked(getItemInfo()) == false) "lock" else "unlock")
            trackParams.put("stay_time", stayTime)
            trackParams.put("page_type", TrialGroupTracker.pageTypeOf(panelState))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends any subscription the subclass stored, and detaches the panel listener.
        disposable?.dispose()
        getSlidingPanel().removePanelSlideListener(panelListener)
    }

    override fun isSecure(): Boolean {
        // Returns the value of this settings key as the secure flag.
        return SettingsManager.getBoolean("show_logo_at_content.enable_record")
    }

    override fun finish() {
        // The first call plays the exit animation, which finishes the activity when it is done
        if (!exitAnimationDone) {
            playExitAnimation()
        } else {
            // Reached only after an exit animation callback has set exitAnimationDone; until then
            // each call starts the exit slide again.
            super.finish()
        }
    }

    /**
     * The mask fades in over 500 ms, and the sheet slides up from panelHeight below its place over
     * 200 ms; both run via post, after the views are attached.
     */
    private fun playEnterAnimation() {
        val maskView = getMaskView()
        maskView.alpha = 0.0f
        maskView.post {
            maskView.animate().alpha(1.0f).setDuration(500L).start()
        }
        val sheetView = getSheetView()
        sheetView.translationY = panelHeight.toFloat()
        sheetView.post {
            sheetView.animate().translationY(0.0f).setDuration(200L).setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator?) {
                    canExit = true
                }

                override fun onAnimationEnd(animator: Animator?) {
                    // From here on, a mask touch may close the page.
                    canExit = false
                }

                override fun onAnimationCancel(animator: Animator?) {
                    canExit = false
                }

                override fun onAnimationRepeat(animator: Animator?) {
                }
            }).start()
        }
    }

    /**
     * Fades the mask out and slides the sheet down until its current panel top reaches the panel's
     * bottom edge; for example, a height of 2000 with the top at 800 moves it by 1200.
     */
    private fun playExitAnimation() {
        val maskView = getMaskView()
        maskView.post {
            maskView.animate().alpha(0.0f).setDuration(500L).start()
        }
        val sheetView = getSheetView()
        sheetView.post {
            sheetView.animate().translationY(getSlidingPanel().height.toFloat() - getSlidingPanel().getCurrentPanelTopPosition()).setDuration(200L).setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator?) {
                    canExit = true
                }

                override fun onAnimationEnd(animator: Animator?) {
                    // Set before calling finish() so that this call reaches super.finish() instead
                    // of starting another animation.
                    exitAnimationDone = true
                    finish()
                }

                override fun onAnimationCancel(animator: Animator?) {
                    // A cancelled exit slide also finishes the page, so the activity does not stay
                    // open.
                    exitAnimationDone = true
                    finish()
                }

                override fun onAnimationRepeat(animator: Animator?) {
                }
            }).start()
        }
    }

    companion object
}
