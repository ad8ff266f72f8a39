/*
 * Drives the reader's overlay: title bar, bottom toolbar, favorite button, bottom container and a
 * brightness mask, all fed by the ReaderViewModel handed to bind. bind stores the model, positions
 * the bars and observes needResetState and brightnessData. A true needResetState slides the bars
 * in through showBars and a false one slides them out through hideBars. readerViewModel.isReady
 * works as a busy flag, so a request that arrives during an animation is retried 300 ms later on
 * mainHandler. The bookshelf service reports sync events to bookShelfListener, and unbind removes
 * the callbacks, observers and listener.
 */
package com.welbeno.android.business.reader.uiopt

import my.maya.android.sdk.service_seek.ServiceLocator
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.bytedance.common.utility.n
import com.welbeno.android.business.bookshelf.view2.BookshelfView
import com.welbeno.android.business.bookshelf.listener.BookUpdateListener
import com.welbeno.android.business.reader.ComicReaderActivity
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business.reader.helpers.updateLatestReadTime
import com.welbeno.android.business.reader.prefs.ReaderPrefs
import com.welbeno.android.business_reader_reader_impl.R
import com.welbeno.android.common.app.WindowUtils
import com.welbeno.android.common.extensions.easeInterpolator
import com.welbeno.android.common.extensions.getActivity
import com.welbeno.android.common.ui.toast.ToastUtils
import com.welbeno.android.common.utils.ui.ActivityUtils
import kotlinx.android.synthetic.main.reader_ui_view.view.*

class ReaderUIView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    // Y the title bar rests at while shown, and its top margin on first entry.
    private val statusBarHeight = n.e(context)
    // Private and starts false; when true, bar animations leave readerFavorButton where it is.
    private var skipFavorAnimation = false
    // Assigned only in bind; every other method, runnable and observer reads it, so using them
    // before bind throws UninitializedPropertyAccessException.
    private lateinit var readerViewModel: ReaderViewModel

    init {
        // Attaches the layout's children to this view so the synthetic accessors such as
        // readerToolbar, readerTitleBar and maskView resolve.
        RelativeLayout.inflate(context, R.layout.reader_ui_view, this)
    }

    // Runs 150 ms into hideBars and at once on a non-first bind, passing false as the status bar
    // style for the host activity's window.
    private fun applyWindowFlags() {
        val activity = ActivityUtils.getActivity(this)
        WindowUtils.setStatusBarStyle(activity?.window, false)
    }

    // Main-looper handler for all delayed work here: both retry runnables, the delayed
    // applyWindowFlags and the visibility change in updateBottomContainer.
    private val mainHandler = Handler(Looper.getMainLooper())
    // Retry posted by a busy showBars; it drops out if needResetState is no longer true by then,
    // so a stale show never follows a newer hide request.
    private val showBarRunnable = Runnable {
        if (readerViewModel.needResetState.value != true) return@Runnable
        showBars()
    }
    // Mirror of showBarRunnable: it gives up if needResetState turned true while it waited.
    private val hideBarRunnable = Runnable {
        if (readerViewModel.needResetState.value == true) return@Runnable
        hideBars()
    }

    // While another bar animation holds isReady, this only reschedules itself in 300 ms instead of
    // stacking animations; otherwise it claims the flag and runs one 300 ms set.
    private fun hideBars() {
        if (readerViewModel.isReady) {
            mainHandler.postDelayed(hideBarRunnable, 300)
            return
        }
        readerViewModel.isReady = true
        mainHandler.postDelayed({ applyWindowFlags() }, 150)

        val animator = AnimatorSet()
        animator.duration = 300
        val activity = ActivityUtils.getActivity(this)!!
        // The decor view height is the off-screen Y for bottom-anchored views; with height 2000
        // and a 150 px toolbar, the toolbar slides from 1850 to 2000.
        val height = activity.window.decorView.height

        val toolbarAnimator = ValueAnimator.ofFloat(height - readerToolbar.height.toFloat(), height.toFloat()).apply {
            interpolator = easeInterpolator
            addUpdateListener {
                val animatedY = it.animatedValue as Float
                readerToolbar.y = animatedY
            }
        }
        // The title bar moves from statusBarHeight to minus its own height, which puts it wholly
        // above the top edge.
        val titleBarAnimator = ValueAnimator.ofFloat(statusBarHeight.toFloat(), -1 * readerTitleBar.height.toFloat()).apply {
            interpolator = easeInterpolator
            addUpdateListener {
                val animatedY = it.animatedValue as Float
                readerTitleBar.y = animatedY
            }
        }
        // Resting Y of the favorite button, which showBars uses as its end value, so both must
        // match; e.g. height 2000, fixColumn 100, button 120 and an n.a term of 48 give 1732.
        val favorTo = height - fixColumn.height - readerFavorButton.height - n.a(context, 16f)
        val favorButtonAnimator = ValueAnimator.ofFloat(favorTo, height.toFloat()).apply {
            interpolator = easeInterpolator
            addUpdateListener {
                val animatedY = it.animatedValue as Float
                readerFavorButton.y = animatedY
            }
        }
        // The button joins the set only when skipFavorAnimation is false and
        // favorStore.isShowing() is false; otherwise only the two bars move.
        if (!skipFavorAnimation) {
            if (!readerViewModel.favorStore.isShowing()) {
                animator.playTogether(toolbarAnimator, titleBarAnimator, favorButtonAnimator)
            } else {
                animator.playTogether(toolbarAnimator, titleBarAnimator)
            }
        } else animator.playTogether(toolbarAnimator, titleBarAnimator)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // A pending toastState is reset to false and isReady stays true, so the following
                // show and hide calls keep deferring; in every other case the busy flag is
                // released.
                if (readerViewModel.toastState.value == true) {
                    readerViewModel.toastState.setValue(false)
                } else {
                    readerViewModel.isReady = false
                }
            }
        })
        animator.start()
        // Passes false plus the toolbar height and the n.a term to favorStore, matching the true
        // call in showBars.
        readerViewModel.favorStore.updateDrag(false, readerToolbar.height + n.a(context, 16f))
        readerViewModel.chapterLoader.trackElementClick("hide_bar")
    }

    // Reverse of hideBars, with the same busy-flag retry, except that the retry goes through
    // showBarRunnable.
    private fun showBars() {
        if (readerViewModel.isReady) {
            mainHandler.postDelayed(showBarRunnable, 300)
            return
        }
        readerViewModel.isReady = true
        val activity = ActivityUtils.getActivity(this)!!
        // FLAG_FULLSCREEN is cleared before the slide-in, and the set itself starts 100 ms later.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val animator = AnimatorSet()
        animator.duration = 300
        val height = activity.window.decorView.height

        // Start and end values are those of hideBars swapped, so a show fully undoes a hide.
        val toolbarAnimator = ValueAnimator.ofFloat(height.toFloat(), height - readerToolbar.height.toFloat()).apply {
            interpolator = easeInterpolator
            addUpdateListener {
                val animatedY = it.animatedValue as Float
                readerToolbar.y = animatedY
            }
        }
        val titleBarAnimator = ValueAnimator.ofFloat(-1 * readerTitleBar.height.toFloat(), statusBarHeight.toFloat()).apply {
            interpolator = easeInterpolator
            addUpdateListener {
                val animatedY = it.animatedValue as Float
                readerTitleBar.y = animatedY
            }
        }
        val favorFrom = height - fixColumn.height - readerFavorButton.height - n.a(context, 16f)
        val favorButtonAnimator = ValueAnimator.ofFloat(height.toFloat(), favorFrom).apply {
            interpolator = easeInterpolator
            addUpdateListener {
                val animatedY = it.animatedValue as Float
                readerFavorButton.y = animatedY
            }
        }
        if (!skipFavorAnimation) {
            if (!readerViewModel.favorStore.isShowing()) {
                animator.playTogether(toolbarAnimator, titleBarAnimator, favorButtonAnimator)
            } else {
                animator.playTogether(toolbarAnimator, titleBarAnimator)
            }
        } else animator.playTogether(toolbarAnimator, titleBarAnimator)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Unlike hideBars, there is no toastState check here: every finished show releases
                // isReady.
                readerViewModel.isReady = false
            }
        })
        animator.startDelay = 100
        animator.start()
        readerViewModel.favorStore.updateDrag(true, readerToolbar.height + n.a(context, 16f))
        readerViewModel.chapterLoader.trackElementClick("show_bar")
    }

    // Acts only while needResetState is true. It slides the button from below the screen to the
    // same resting Y as showBars, without touching isReady, so it can overlap a bar animation.
    fun showFavorButton() {
        if (readerViewModel.needResetState.value != true) return
        val height = ActivityUtils.getActivity(this)!!.window.decorView.height
        val favorToY = height - fixColumn.height - readerFavorButton.height - n.a(context, 16f)
        val favorButtonAnimator = ValueAnimator.ofFloat(height.toFloat(), favorToY).apply {
            interpolator = easeInterpolator
            addUpdateListener {
                val animatedY = it.animatedValue as? Float ?: 0f
                readerFavorButton.y = animatedY
            }
        }
        val animator = AnimatorSet()
        animator.duration = 300
        animator.playTogether(favorButtonAnimator)
        animator.startDelay = 100
        animator.start()
    }

    // Same guard and resting Y as showFavorButton, moving the opposite way, from the resting Y
    // down past the bottom edge.
    fun hideFavorButton() {
        if (readerViewModel.needResetState.value != true) return
        val height = ActivityUtils.getActivity(this)!!.window.decorView.height
        val favorToY = height - fixColumn.height - readerFavorButton.height - n.a(context, 16f)
        val favorButtonAnimator = ValueAnimator.ofFloat(favorToY, height.toFloat()).apply {
            interpolator = easeInterpolator
            addUpdateListener {
                val animatedY = it.animatedValue as? Float ?: 0f
                readerFavorButton.y = animatedY
            }
        }
        val animator = AnimatorSet()
        animator.duration = 300
        animator.playTogether(favorButtonAnimator)
        animator.startDelay = 100
        animator.start()
    }

    // Rebinds both bars to the model, then asks the shelf service whether the current comic is
    // checked, passing pageLoader's local setting. The answer drives the button and container;
    // comicClient must exist, since nothing checks hasComicClient here.
    fun refreshFavorState() {
        val currentBookId = readerViewModel.comicClient.bookProvider.comicId
        readerTitleBar.bindReaderData(readerViewModel)
        readerToolbar.bindViewModel(readerViewModel)
        val inBookshelf = readerViewModel.pageLoader.isLocalSettingEnabled()
        val shelfService = ServiceLocator.getService(
            "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
            BookshelfView::class.java
        )
        val checked = shelfService.isBookChecked(currentBookId, inBookshelf)
        setFavorButtonVisible(checked)
        updateBottomContainer(checked)
    }

    fun isBarVisible(): Boolean {
        // A null LiveData value counts as hidden.
        return readerViewModel.needResetState.value == true
    }

    fun setBottomContainerVisible(visible: Boolean) {
        readerBottomContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setFavorButtonVisible(visible: Boolean) {
        readerFavorButton.visibility = if (visible) View.INVISIBLE else View.VISIBLE
    }

    // The visibility change is always posted. It waits 300 ms when a comicClient exists and
    // favorStore.getStatus() is 3, otherwise 0 ms, and so runs on a later main-loop pass.
    private fun updateBottomContainer(hidden: Boolean) {
        val delay = if (readerViewModel.hasComicClient()) {
            val favorStore = readerViewModel.favorStore
            if (favorStore.getStatus() == 3) 300L else 0L
        } else 0L
        mainHandler.postDelayed({
            readerBottomContainer.visibility = if (hidden) View.GONE else View.VISIBLE
        }, delay)
    }

    fun setBackPressedListener(listener: ReaderToggle) {
        readerTitleBar.onBackPressedListener = listener
    }

    // Pending retries are removed first so no deferred show or hide runs after teardown. It reads
    // comicClient without a hasComicClient check and undoes the observers and edit listener added
    // in bind.
    fun unbind() {
        mainHandler.removeCallbacks(showBarRunnable)
        mainHandler.removeCallbacks(hideBarRunnable)
        readerToolbar.unbindViewModel()
        val currentBookId = readerViewModel.comicClient.bookProvider.comicId
        ServiceLocator.getService(
            "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
            BookshelfView::class.java
        ).selectTab(currentBookId)
        readerViewModel.needResetState.removeObserver(barVisibleObserver)
        readerViewModel.brightnessData.removeObserver(brightnessObserver)
        ServiceLocator.getService(
            "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
            BookshelfView::class.java
        ).removeEditListener(bookShelfListener)
    }

    // Must run before anything else here, since it sets the lateinit model that every other member
    // reads.
    fun bind(readerViewModel: ReaderViewModel) {
        this.readerViewModel = readerViewModel
        readerViewModel.favorStore.setViewContainer(readerBottomContainer)
        // First entry saves 0 under "reader_first_enter", clears the flag and only sets the title
        // bar's top margin, leaving the bars at their layout positions.
        if (readerViewModel.firstEnter) {
            ReaderPrefs.savePreference("reader_first_enter", 0)
            readerViewModel.firstEnter = false
            val lp = readerTitleBar.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = statusBarHeight
        } else {
            applyWindowFlags()
            // Bars are parked off screen only after a layout pass has measured the title bar;
            // while its height is still 0 the listener stays registered and tries again on the
            // next pass.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val activity = ActivityUtils.getActivity(this@ReaderUIView)!!
                    if (readerTitleBar.measuredHeight == 0) return
                    viewTreeObserver.removeOnGlobalLayoutListener(this)

                    // park the bars off screen until they are shown
                    readerTitleBar.y = -1f * readerTitleBar.measuredHeight
                    readerToolbar.y = activity.window.decorView.height.toFloat()
                    readerFavorButton.y = activity.window.decorView.height.toFloat()
                }
            })
        }
        // Tied to the model's lifecycleOwner, so updates stop with that owner as well as in
        // unbind.
        readerViewModel.needResetState.observe(readerViewModel.lifecycleOwner, barVisibleObserver)

        // Initial mask from the current brightness, with null treated as 100; e.g. brightness 40
        // gives alpha (100-40)/100*0.6 = 0.36, and 100 hides the mask.
        val brightness = readerViewModel.brightnessData.value ?: 100
        if (brightness == 100) {
            maskView.visibility = View.GONE
        } else {
            maskView.visibility = View.VISIBLE
            maskView.alpha = (100 - brightness) / 100f * 0.6f
        }
        readerViewModel.brightnessData.observe(readerViewModel.lifecycleOwner, brightnessObserver)

        val shelfService = ServiceLocator.getService(
            "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
            BookshelfView::class.java
        )
        shelfService.setEditListener(bookShelfListener)
        // The click listener captures this model and service instance; a later bind installs a new
        // listener.
        readerFavorButton.setOnClickListener(FavorClickListener(readerViewModel, shelfService))
    }

    private val barVisibleObserver = Observer<Boolean> {
        if (it) {
            showBars()
        } else {
            hideBars()
        }
    }

    // Live updates always make the mask visible and scale by 0.75; e.g. brightness 40 gives 0.45,
    // while 100 leaves it visible at alpha 0.
    private val brightnessObserver = Observer<Int> {
        if (maskView.visibility == View.GONE) {
            maskView.visibility = View.VISIBLE
        }
        maskView.alpha = (100 - it) / 100f * 0.75f
    }

    // Clicks are ignored without a comicClient; otherwise addToBookshelf waits until the shelf
    // service's runAfterLoad calls it.
    private inner class FavorClickListener(
        private val readerViewModel: ReaderViewModel,
        private val bookshelf: BookshelfView,
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (!readerViewModel.hasComicClient()) return
            bookshelf.runAfterLoad {
                addToBookshelf()
            }
        }
    }

    private val bookShelfListener = object : BookUpdateListener {
        // Only events for the comic shown now count: pageLoader records the added state, and the
        // button and container follow it.
        override fun onBookSynced(bookId: String, lastUpdateTime: Long, isAdded: Boolean, isUpdate: Boolean) {
            if (readerViewModel.hasComicClient() &&
                bookId == readerViewModel.comicClient.bookProvider.comicId
            ) {
                readerViewModel.pageLoader.setInBookshelf(isAdded)
                setFavorButtonVisible(isAdded)
                updateBottomContainer(isAdded)
            }
        }
    }

    // Tracking runs only when the host activity is a TrackNode. hot_score and hot_list prefer
    // pageLoader's rank values and fall back to the intent extras of a ComicReaderActivity host.
    private fun addToBookshelf() {
        val currentBookId = readerViewModel.comicClient.bookProvider.comicId
        val bookShelfService = ServiceLocator.getService(
            "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
            BookshelfView::class.java
        )
        val currentActivity = ActivityUtils.getActivity(this)!!
        if (currentActivity is com.alvabex.lib.track.TrackNode) {
            val hot_score = readerViewModel.pageLoader.getRankScore()
                ?: (getActivity() as? ComicReaderActivity)?.intent?.getStringExtra("hot_score")
            val hot_list = readerViewModel.pageLoader.getRankLabelKey()
                ?: (getActivity() as? ComicReaderActivity)?.intent?.getStringExtra("hot_list")
            readerViewModel.chapterLoader.trackAddLibrary(
                currentActivity,
                readerViewModel.comicIdData.value,
                "reader",
                hot_score,
                hot_list
            )
        }
        readerViewModel.chapterLoader.trackElementClick("add_library", "add")
        ToastUtils.showIconToast(
            currentActivity,
            R.string.read_toolbar_collect_toast,
            offset = n.a(context, 13f).toInt()
        )
        val comic = readerViewModel.pageLoader.directoryInfo
        // Latest read time is given in seconds, while updateBookTime below gets milliseconds; if
        // directoryInfo is null, both steps pass null along.
        comic?.updateLatestReadTime(System.currentTimeMillis() / 1000)
        bookShelfService.bindBook(comic?.bookInfo)
        bookShelfService.updateBookTime(currentBookId, System.currentTimeMillis(), true)
    }
}
