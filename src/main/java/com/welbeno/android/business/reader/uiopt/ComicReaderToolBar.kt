/*
 * A reader toolbar view that, once bound to a ReaderViewModel, shows a slide-up settings pager,
 * previous and next arrows, a menu button and a comment button. bindViewModel must run before
 * anything else, because it sets the lateinit readerViewModel that every handler reads. Settings
 * toggles reach the view through toastState, and page-turn modes through screenModeData. Arrow
 * clicks post ChapterChangedArgs to the comic client's rawDataObservable, while chapter, last-page
 * and adapter events fade the arrows. turnDirection is the shared state that decides which
 * physical arrow means previous and which means next.
 */
package com.welbeno.android.business.reader.uiopt

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business.paymark.paymark_api.PayMarkHelper
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business.reader.prefs.ReaderPrefs
import com.welbeno.android.business.reader.settings2.ReaderSettingsTracker
import com.welbeno.android.business.reader.sdk.progress.InAndOutLastPage
import com.welbeno.android.business.reader.sdk.progress.LoadingProgress
import com.welbeno.android.business.reader.sdk.progress.PageProgress
import com.welbeno.android.business.reader.sdk.progress.VolumeProgress
import com.welbeno.android.business.reader.sdk.util.ReaderHelper
import com.welbeno.android.business.reader.sdk.util.comicId
import com.welbeno.android.business_reader_reader_impl.R
import com.welbeno.android.common.extensions.runSafely
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.ui.toast.ToastUtils
import com.welbeno.android.common.utils.ui.ActivityUtils
import com.welbeno.android.model.ItemSubGenreType
import com.belnevio.comic.lib.event.Receiver
import com.belnevio.comic.lib.model.ChapterChangedArgs
import com.belnevio.comic.lib.model.ChapterLink
import com.belnevio.comic.lib.model.ProgressData
import com.belnevio.comic.lib.model.PageTurnMode
import kotlinx.android.synthetic.main.reader_tool_bar_layout.view.*

class ComicReaderToolBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {
    init {
        // Inflates the layout into this RelativeLayout so the synthetic view references resolve;
        // this init block sits above every property initializer, so the views exist before
        // anything touches them.
        View.inflate(context, R.layout.reader_tool_bar_layout, this)
    }

    // Synced from the view model when the settings panel opens; on close it reports the settings,
    // then syncs again.
    private val readerTracker = ReaderSettingsTracker()
    // Last applied turn mode, first set in bindListeners. null is treated like any mode other than
    // TURN_RIGHT, so the left arrow then acts as previous.
    private var turnDirection: PageTurnMode? = null

    // Reading this before bindViewModel throws UninitializedPropertyAccessException, so all
    // observers and click handlers depend on bindViewModel running first.
    private lateinit var readerViewModel: ReaderViewModel

    // Adapter callback that moves the pager to the chosen page with animation; bindPager turns off
    // user swiping, so this is how pages change.
    private val pageChangeListener = object : DefinitionChangeListener {
        override fun onDefinitionSelected(position: Int) {
            readerSettingViewPager.setCurrentItem(position, true)
        }
    }

    fun bindViewModel(readerViewModel: ReaderViewModel) {
        this.readerViewModel = readerViewModel
        // The pager starts hidden; showSettingPanel makes it visible only when its slide animation
        // starts.
        readerSettingViewPager.visibility = GONE

        // Both LiveData observers are tied to the view model's lifecycleOwner, and readerViewModel
        // is already assigned, so an immediate delivery of a current value can safely use it.
        readerViewModel.toastState.observe(readerViewModel.lifecycleOwner, expandSettingObserver)
        readerViewModel.screenModeData.observe(readerViewModel.lifecycleOwner, brightnessObserver)
        bindListeners()
        bindPager(readerViewModel)
    }

    private fun bindPager(readerViewModel: ReaderViewModel) {
        // The adapter receives the view model and reports definition picks back through
        // pageChangeListener.
        val toolBarAdapter = ToolBarAdapter(readerViewModel)
        readerSettingViewPager.setAdapter(toolBarAdapter)
        toolBarAdapter.setDefinitionListener(pageChangeListener)
        readerSettingViewPager.setUserInputEnabled(false)

        // Walks the pager's direct children to find its internal RecyclerView and turns off its
        // over-scroll effect; any other child is left alone.
        for (i in 0 until readerSettingViewPager.childCount) {
            readerSettingViewPager.getChildAt(i).let {
                if (it is RecyclerView) {
                    it.overScrollMode = View.OVER_SCROLL_NEVER
                }
            }
        }
    }

    private val expandSettingObserver = SettingExpandObserver()

    // Every toastState change, true or false, triggers a slide animation and updates the settings
    // icon.
    private inner class SettingExpandObserver : Observer<Boolean> {
        override fun onChanged(visible: Boolean) {
            // Set to true for the length of the animation; onAnimationEnd in both showSettingPanel
            // and hideSettingPanel sets it back to false.
            readerViewModel.isReady = true
            if (visible) {
                showSettingPanel()
            } else {
                hideSettingPanel()
            }
            if (visible) {
                btnSettings.setImageResource(R.drawable.comic_reader_toolbar_settings_active)
                // Takes a snapshot of the current settings as the panel opens.
                readerTracker.syncFromViewModel(readerViewModel)
            } else {
                btnSettings.setImageResource(R.drawable.comic_reader_toolbar_settings)
                // The close path runs inside runSafely, so a failure while saving or reporting
                // does not escape the observer.
                runSafely {
                    // A missing brightness value is saved as 100.
                    val brightness: Int =
                        readerViewModel.brightnessData.value ?: 100
                    ReaderPrefs.savePreference(
                        "reader_brightness",
                        brightness
                    )
                    // Reports first, then syncs, so the tracker holds the current values after the
                    // report is sent.
                    readerTracker.reportSettingsChange(readerViewModel)
                    readerTracker.syncFromViewModel(readerViewModel)
                }
            }
        }
    }

    private fun showSettingPanel() {
        // Slides the pager from y equal to its own height up to y 0 over 300 ms; for example, a
        // 400 px pager moves from 400 to 0.
        val startValue = readerSettingViewPager.height.toFloat()
        val endValue = 0f
        val animator = ValueAnimator.ofFloat(startValue, endValue)
        // Cubic Bezier control points (0.25, 0.1) and (0.25, 1) give a fast start and a gentle
        // stop; hideSettingPanel uses the same curve.
        animator.interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            val animatedValue: Float = valueAnimator.animatedValue as Float
            readerSettingViewPager.setY(animatedValue)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                // Shown at the start of the animation rather than before it, so the panel appears
                // already moving.
                readerSettingViewPager.visibility = VISIBLE
            }

            override fun onAnimationEnd(animation: Animator?) {
                readerViewModel.isReady = false
            }
        })
        animator.duration = 300
        animator.start()
    }

    private fun hideSettingPanel() {
        val startValue = 0f
        // The reverse of showSettingPanel: the pager moves from y 0 down to its own height.
        val endValue = readerSettingViewPager.height.toFloat()
        val animator = ValueAnimator.ofFloat(startValue, endValue)
        animator.interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
        animator.addUpdateListener { valueAnimator ->
            val animatedValue: Float = valueAnimator.animatedValue as Float
            readerSettingViewPager.y = animatedValue
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // After the slide ends, the pager returns to page 0 and is hidden, so the next
                // opening starts on the first page.
                readerSettingViewPager.currentItem = 0
                readerSettingViewPager.visibility = GONE
                readerViewModel.isReady = false
            }
        })
        animator.duration = 300
        animator.start()
    }

    // Each screenModeData value is mapped to a PageTurnMode. That mode is applied to the frame
    // controller and then drives which arrow means previous or next.
    private val brightnessObserver= Observer<Int> {
        val direction = ReaderHelper.toTurnMode(it)
        readerViewModel.comicClient.frameController.applyPageTurnMode(direction)
        turnDirection = direction
        updateArrowState(direction)
    }

    private fun bindListeners() {
        // A click listener makes the toolbar clickable, so taps on its empty areas are consumed
        // instead of reaching the views beneath it.
        setOnClickListener ( NoOpClickListener )
        btnSettings.throttleFirstClick {
            readerViewModel.chapterLoader.trackElementClick("setting")
            // A null toastState counts as collapsed, so the first tap expands the panel; the
            // animation happens in SettingExpandObserver.
            val expand = readerViewModel.toastState.value ?: false
            readerViewModel.toastState.value = !expand
        }

        // Sets up the arrows from the page loader's current reader mode before any screenModeData
        // value arrives.
        val turnMode = readerViewModel.pageLoader.getReaderMode()
        val direction = ReaderHelper.toTurnMode(turnMode)
        turnDirection = direction
        updateArrowState(direction)

        btnMenu.setOnClickListener {
            readerViewModel.chapterLoader.trackElementClick("menu")
            // The menu button only records the click and sets loadState to true; the view model's
            // observers handle the rest.
            readerViewModel.loadState.value = true
        }

        //注册adapter推进状态
        readerViewModel.comicClient.frameController.comicRecyclerView.comicAdapter.registerAdapterDataObserver(object :
            RecyclerView.AdapterDataObserver() {
            // Full or ranged adapter changes recompute the next arrow and the chapter info from
            // the comic's current progress.
            override fun onChanged() {
                updateCommentState()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                updateCommentState()
            }
        })

        // 章节切换时更新箭头状态和当前话数信息
        readerViewModel.comicClient.rawDataObservable.register(object : Receiver<ChapterChangedArgs> {
            override fun onReceive(t: ChapterChangedArgs) {
                // Events without a comicCatalog are ignored.
                t.comicCatalog?.let {
                    val curChapterId = it.chapterId
                    val isFirstChapter = readerViewModel.pageLoader.isFirstOfBookOrEmpty(curChapterId)
                    // The previous arrow is faded in the first chapter, and the next arrow is
                    // faded on the book's last page.
                    setArrowAlpha(getDirectionArrow(turnDirection), !isFirstChapter)

                    // Uses the event's page index, not the stored progress, to decide whether this
                    // is the book's last page.
                    val isLastPage = readerViewModel.pageLoader.isLastPageOfBook(curChapterId, t.pageIndex)
                    setArrowAlpha(getOppositeArrow(turnDirection), !isLastPage)

                    setCurrentChapter(curChapterId)
                }
            }
        })

        readerViewModel.comicClient.rawDataObservable.register(object : Receiver<InAndOutLastPage> {
            override fun onReceive(t: InAndOutLastPage) {
                // A InAndOutLastPage event only updates the "next" arrow.
                setArrowAlpha(getOppositeArrow(turnDirection), !t.lastPage)
            }
        })

        // The lambda reads groupPercent each time it is invoked and converts it to Float.
        btnCommentView.bindComment(
            readerViewModel.comicId,
            readerViewModel.comicSession
        ) { readerViewModel.chapterLoader.groupPercent().toFloat() }

        btnCommentView.onClickComment = {
            readerViewModel.chapterLoader.trackElementClick("bar_comment")
        }
    }

    private fun updateCommentState() {
        // Takes its position from the comic's current progressData instead of from an event.
        val target = readerViewModel.comicClient.bookProvider.comic.progressData
        val isLastPage = readerViewModel.pageLoader.isLastPageOfBook(target.chapterId, target.pageIndex)
        setArrowAlpha(getOppositeArrow(turnDirection), !isLastPage)
        // 更新当前话数id
        setCurrentChapter(target.chapterId)
    }

    private fun updateArrowState(oldState: PageTurnMode?) {
        // Called on every turn-mode change. With TURN_RIGHT the right arrow becomes previous and
        // the left becomes next; otherwise the left arrow is previous.
        setPreAndNextIcon(oldState)
        // 上一个按钮
        getDirectionArrow(oldState).let {
            it.throttleFirstClick {
                handlePrevious()
            }
            // The arrow is dimmed at the book's first chapter but stays clickable; handlePrevious
            // then shows a toast.
            setArrowAlpha(it, !readerViewModel.pageLoader.isCurrentFirstOfBook(
                readerViewModel.comicClient))
        }

        // 下一个按钮
        getOppositeArrow(oldState).let {
            it.throttleFirstClick {
                handleNext()
            }
            setArrowAlpha(it, !readerViewModel.pageLoader.isCurrentLastPageOfBook(readerViewModel.comicClient))
        }
    }

    private fun handlePrevious() {
        // 点击上一个按钮
        val trackTool = readerViewModel.chapterLoader
        trackTool.trackElementClick("pre")
        trackTool.trackChangeGroup(readerViewModel.comicClient, "click_button", "pre")
        // At the book's first chapter, the user only sees a toast and nothing is posted.
        if (readerViewModel.pageLoader.isCurrentFirstOfBook(readerViewModel.comicClient)) {
            val activity = ActivityUtils.getActivity(this)
            ToastUtils.Toaster.showFailedToast(activity!!, R.string.read_first_episode_continue_read_toast)
            return
        }

        // When on the book's last page, "previous" does not leave the chapter. It
        // re-dispatches the same chapter at page 0 with LoadingProgress, sending the reader back
        // to its start.
        if (readerViewModel.pageLoader.isCurrentLastPageOfBook(readerViewModel.comicClient)) {
            val chapterId = readerViewModel.comicClient.bookProvider.comic.progressData.chapterId
            val progressData = ProgressData(chapterId, 0)
            val targetItem = ChapterLink(chapterId, "")
            val changedArgs = ChapterChangedArgs(
                readerViewModel.comicClient,
                readerViewModel.comicClient.bookProvider.comicId,
                targetItem,
                0,
                LoadingProgress(progressData)
            )
            readerViewModel.comicClient.rawDataObservable.post(changedArgs)
        } else {
            // 加载需要跳转的chapterId
            val chapter = readerViewModel.comicClient.bookProvider.comic
            val progressItem = chapter.progressData
            // A missing previous ID becomes an empty string, which makes the method return before
            // posting.
            val prevChapterId = readerViewModel.pageLoader.getPreviousChapterId(progressItem.chapterId) ?: ""
            val targetItem = readerViewModel.comicClient.catalogProvider.getChapterById(prevChapterId)
            if (TextUtils.isEmpty(prevChapterId)) {
                return
            }
            // The previous chapter opens at page 0 with PageProgress.
            val progressData = ProgressData(prevChapterId, 0)
            val changedArgs = ChapterChangedArgs(
                readerViewModel.comicClient,
                readerViewModel.comicClient.bookProvider.comicId,
                targetItem,
                0,
                PageProgress(progressData)
            )
            readerViewModel.comicClient.rawDataObservable.post(changedArgs)
        }
    }

    private fun handleNext() {
        // 点击下一个按钮
        val trackTool = readerViewModel.chapterLoader
        trackTool.trackElementClick("next")
        trackTool.trackChangeGroup(readerViewModel.comicClient, "click_button", "next")
        // At the book's last page nothing is posted; only a toast explains why.
        if (readerViewModel.pageLoader.isCurrentLastPageOfBook(readerViewModel.comicClient)) {
            // 展示 Toast 文案
            val activity = ActivityUtils.getActivity(this)
            val hasVolume = readerViewModel.pageLoader.getCurrentItemSubGenre() == ItemSubGenreType.VolumeItem
            // The completed check comes first, then volume-type items, then the default
            // latest-episode message.
            when {
                readerViewModel.pageLoader.isCompleted() -> ToastUtils.Toaster.showFailedToast(activity!!, R.string.read_completed_continue_read_toast)
                hasVolume -> ToastUtils.Toaster.showFailedToast(activity!!, R.string.read_latest_vol_continue_read_toast)
                else -> ToastUtils.Toaster.showFailedToast(activity!!, R.string.read_latest_episode_continue_read_toast)
            }
            return
        }

        // In the last chapter, "next" jumps to the last preloaded image of the current chapter.
        // For example, 12 preloaded images give index 11.
        if (readerViewModel.pageLoader.isCurrentLastOfBook(readerViewModel.comicClient)) {
            val chapterId = readerViewModel.comicClient.bookProvider.comic.progressData.chapterId
            val preloadImages = readerViewModel.pageLoader.countPreloadedImages(chapterId)
            val index = preloadImages - 1
            val progressData = ProgressData(chapterId, index)
            val targetItem = ChapterLink(chapterId, "")
            val changedArgs = ChapterChangedArgs(
                readerViewModel.comicClient,
                readerViewModel.comicClient.bookProvider.comicId,
                targetItem,
                index,
                LoadingProgress(progressData)
            )
            readerViewModel.comicClient.rawDataObservable.post(changedArgs)
        } else {
            // 加载需要跳转的chapter
            val chapter = readerViewModel.comicClient.bookProvider.comic
            val progressItem = chapter.progressData
            // A missing next ID becomes an empty string, which makes the method return before
            // posting.
            val nextChapterId = readerViewModel.pageLoader.getNextChapterId(progressItem.chapterId) ?: ""
            val targetItem = readerViewModel.comicClient.catalogProvider.getChapterById(nextChapterId)
            if (TextUtils.isEmpty(nextChapterId)) {
                return
            }
            // The next chapter opens at page 0 with VolumeProgress, unlike handlePrevious, which
            // uses PageProgress.
            val progressData = ProgressData(nextChapterId, 0)
            val changedArgs = ChapterChangedArgs(
                readerViewModel.comicClient,
                readerViewModel.comicClient.bookProvider.comicId,
                targetItem,
                0,
                VolumeProgress(progressData)
            )
            readerViewModel.comicClient.rawDataObservable.post(changedArgs)
        }
    }

    fun unbindViewModel() {
        // Removes the two LiveData observers added in bindViewModel; readerViewModel must already
        // be set.
        readerViewModel.toastState.removeObserver(expandSettingObserver)
        readerViewModel.screenModeData.removeObserver(brightnessObserver)
    }

    /**
     * 动态更新当前话数id
     */
    private fun setCurrentChapter(chapterId: String) {
        // Stores the chapter ID on the comment button and flags it as free when PayMarkHelper
        // reports the chapter's item info as unlocked.
        btnCommentView.currentChapterId = chapterId
        val itemInfo = readerViewModel.pageLoader.findItemInfo(chapterId)
        btnCommentView.chapterInFree = PayMarkHelper.isChapterUnlocked(itemInfo)
    }

    private fun setPreAndNextIcon(mode: PageTurnMode?) {
        // Horizontal modes get left and right icons; any other mode, including null, gets up and
        // down icons.
        if (mode == PageTurnMode.TURN_LEFT
            || mode == PageTurnMode.TURN_RIGHT
        ) {
            btnArrowLeft.setImageResource(R.drawable.comic_reader_toolbar_arrow_left)
            btnArrowRight.setImageResource(R.drawable.comic_reader_toolbar_arrow_right)
        } else {
            btnArrowLeft.setImageResource(R.drawable.comic_reader_toolbar_arrow_up)
            btnArrowRight.setImageResource(R.drawable.comic_reader_toolbar_arrow_down)
        }
    }

    private fun getDirectionArrow(mode: PageTurnMode?): ImageView {
        // Returns the previous arrow: the right arrow for TURN_RIGHT, the left arrow for every
        // other mode including null.
        return if (mode == PageTurnMode.TURN_RIGHT) btnArrowRight else btnArrowLeft
    }

    private fun getOppositeArrow(mode: PageTurnMode?): ImageView {
        // Always the arrow that getDirectionArrow does not return for the same mode.
        return if (mode == PageTurnMode.TURN_RIGHT) btnArrowLeft else btnArrowRight
    }

    private fun setArrowAlpha(view: ImageView, enabled: Boolean) {
        // Changes only the drawable's look, not whether the view can be clicked: 1f becomes 255,
        // and 0.3f becomes 76.5, which toInt truncates to 76.
        val alpha = if (enabled) 1f else 0.3f
        view.drawable.alpha = (alpha * 255).toInt()
    }

    // A single shared listener whose empty onClick just takes in the tap.
    private object NoOpClickListener : OnClickListener {
        override fun onClick(v: View?) {}
    }
}
