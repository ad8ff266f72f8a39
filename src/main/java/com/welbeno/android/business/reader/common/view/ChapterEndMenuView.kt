/*
 * Renders the end-of-chapter menu, where the reader can add or remove the book from the bookshelf
 * and like or unlike the chapter. Inflation, clipping and click wiring happen once at
 * construction, and bindData must then supply the book and chapter that the click handlers read
 * and change. Shelf changes go through the bookshelf service, and the label and icons are
 * refreshed when that service reports a sync. Likes are updated on screen at once, and a digg
 * request is then sent in the background without waiting for its result.
 */
package com.welbeno.android.business.reader.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import com.welbeno.android.api.CommentApi
import com.welbeno.android.business.bookshelf.view2.BookshelfView
import com.welbeno.android.business.bookshelf.listener.BookUpdateListener
import com.welbeno.android.business.reader.common.statistics.GroupEventTracker
import com.welbeno.android.business_reader_reader_common.R
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.cliplayout.ClipConfig.ClipApplier
import com.welbeno.android.common.cliplayout.impl.Toon2IrregularFrameLayout
import com.welbeno.android.common.cliplayout.shape.RoundCornerPath
import com.welbeno.android.common.extensions.getQuantityStringForCount
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.statistics.rx.apiRequestStatistic
import com.welbeno.android.common.ui.lottie.LottieIconView
import com.welbeno.android.common.ui.textview.TypefaceTextView
import com.welbeno.android.common.ui.toast.ToastUtils
import com.welbeno.android.common.utils.ui.ActivityUtils
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.ApiItemInfo
import com.welbeno.android.model.DiggActionType
import com.welbeno.android.model.DiggRequest
import com.welbeno.android.model.DiggTargetType
import com.alvabex.lib.track.TrackNode
import com.uber.autodispose.android.ViewScopeProvider
import com.uber.autodispose.autoDispose
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.math.max
import my.maya.android.sdk.service_seek.ServiceLocator

class ChapterEndMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The service is looked up on first use, and init already needs it to register the edit
     * listener, so in practice it is resolved while the view is being built.
     */
    private val bookShelfServiceLazy = lazy {
        ServiceLocator.getService(
            "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
            BookshelfView::class.java
        )
    }

    private val likeIconOn = AppCompatResources.getDrawable(
        context,
        R.drawable.icon_reader_common_chapter_end_like_on
    )

    private val likeIconOff = AppCompatResources.getDrawable(
        context,
        R.drawable.icon_reader_common_chapter_end_like_off
    )

    /**
     * Receives "subscribe" or "like" after each click on the matching button, even when no book or
     * chapter has been bound.
     */
    var clickElementListener: ((String) -> Unit)? = null

    private var itemInfo: ApiItemInfo? = null
    private var bookInfo: ApiBookInfo? = null

    init {
        LayoutInflater.from(context).inflate(
            R.layout.reader_common_chapter_end_menu_view,
            this
        )

        initClipBackgrounds()
        bindSubscribeClick()
        bindLikeClick()
    }

    /**
     * The service's isBookChecked answer replaces the book's own inbookshelf flag, so later clicks
     * act on that answer. A null book shows as not subscribed, and a null chapter shows as not
     * liked with a count of 0.
     */
    fun bindData(bookInfo: ApiBookInfo?, itemInfo: ApiItemInfo?) {
        this.bookInfo = bookInfo
        this.itemInfo = itemInfo

        val isBookInBookShelf = bookInfo?.let {
            getBookShelfService().isBookChecked(it.id, it.inbookshelf)
        } ?: false
        bookInfo?.inbookshelf = isBookInBookShelf

        updateSubscribeState(isBookInBookShelf)
        updateLikeState(itemInfo?.userDigg ?: false, itemInfo?.diggCount ?: 0)
    }

    private fun initClipBackgrounds() {
        val density = BaseApplication2.inst.resources.displayMetrics.density
        // Adding 0.5 rounds the pixel value, so a density of 2 gives a radius of 16.5 px.
        val radius = density * 8 + 0.5f

        // Corner angles are given in radians.
        val subscribeClipCalculator = RoundCornerPath(
            radius,
            1.5707963267948966,
            radius,
            1.3962634119984365
        )
        ClipApplier(subscribeClipCalculator, findViewById<FrameLayout>(R.id.vSubscribeBg))
            .setCorners(3)
            .setEdges(0)
            .build()
            .applyToView()

        val likeClipCalculator = RoundCornerPath(
            radius,
            1.7453293352181136,
            radius,
            1.5707963267948966
        )
        ClipApplier(likeClipCalculator, findViewById<FrameLayout>(R.id.vLikeBg))
            .setCorners(3)
            .setEdges(0)
            .build()
            .applyToView()
    }

    private fun bindSubscribeClick() {
        findViewById<FrameLayout>(R.id.vSubscribeBg).throttleFirstClick(500L) {
            // Clicks before bindData do nothing here but still reach the listener below.
            bookInfo?.let { bookInfo ->
                if (bookInfo.inbookshelf) {
                    // The label is not updated here; it changes only when the service reports the
                    // sync through the edit listener registered below.
                    getBookShelfService().removeBookById(bookInfo.id)
                    getBookShelfService().updateBookTime(bookInfo.id, System.currentTimeMillis(), false)
                } else {
                    // The book is bound only after the icon cross-fade ends, but the toast and the
                    // tracking event fire at once without waiting for the animation.
                    getBookShelfService().runAfterLoad {
                        animateSubscribeIcons {
                            getBookShelfService().bindBook(bookInfo)
                            getBookShelfService().updateBookTime(bookInfo.id, System.currentTimeMillis(), true)
                        }

                        // The offset follows the same rounding as the radius, so a density of 3
                        // gives 39.5, which toInt truncates to 39.
                        ToastUtils.showIconToast(
                            context,
                            R.string.read_toolbar_collect_toast,
                            offset = (BaseApplication2.inst.resources.displayMetrics.density * 13 + 0.5f).toInt()
                        )

                        (ActivityUtils.getActivity(this@ChapterEndMenuView) as? TrackNode)?.let {
                            // rankScore is passed with its first entry removed by drop(1).
                            GroupEventTracker.trackAddLibrary(
                                it,
                                bookInfo.id,
                                "reader_group_end",
                                bookInfo.bookPageElement?.rankScore?.drop(1),
                                bookInfo.bookPageElement?.rankLabelElement?.rankStarlingKey
                            )
                        }
                    }
                }
            }

            clickElementListener?.invoke("subscribe")
        }

        // Keeps the view in step with shelf changes, including removals made from this menu, and
        // ignores events for any other book id.
        getBookShelfService().setEditListener(object : BookUpdateListener {
            override fun onBookSynced(
                bookId: String,
                syncTime: Long,
                inbookshelf: Boolean,
                success: Boolean
            ) {
                bookInfo?.let {
                    if (bookId == it.id) {
                        it.inbookshelf = inbookshelf
                        updateSubscribeState(inbookshelf)
                    }
                }
            }
        })
    }

    private fun bindLikeClick() {
        val layoutLike = findViewById<Toon2IrregularFrameLayout>(R.id.layoutLike)
        val lottieLikeIcon =
            findViewById<LottieIconView>(R.id.lottieLikeIcon)

        lottieLikeIcon.setAnimationAsset(
            "reader/chapter/like/like-white.json"
        )

        // Like state changes on screen before the server replies, and nothing here rolls it back
        // if the request fails.
        layoutLike.throttleFirstClick {
            itemInfo?.let { itemInfo ->
                val isDigg = !itemInfo.userDigg

                if (isDigg) {
                    itemInfo.diggCount++
                    lottieLikeIcon.showAnimation()
                } else {
                    // The count is clamped at zero, so unliking when the count is already 0 leaves
                    // it at 0 instead of -1.
                    itemInfo.diggCount = max(0, itemInfo.diggCount - 1)
                    lottieLikeIcon.showIcon()
                }

                val itemId = itemInfo.itemId
                // The request uses the new state, so it must be computed before userDigg is
                // overwritten on the next lines.
                sendDigg(itemId, isDigg)
                itemInfo.userDigg = isDigg

                updateLikeState(isDigg, itemInfo.diggCount)
                // Reads userDigg after it has been updated, so the event reports the state the
                // user just chose.
                GroupEventTracker.trackLikeGroup(bookInfo?.id, itemInfo?.itemId, itemInfo.userDigg)
            }

            clickElementListener?.invoke("like")
        }
    }

    /**
     * Cross-fades the subscribed icon in and the unsubscribed icon out over 300 ms, and runs the
     * callback from the fade-out's end action.
     */
    private fun animateSubscribeIcons(function: () -> Unit) {
        findViewById<ImageView>(R.id.ivSubscribe)
            .animate()
            .alpha(1f)
            .setDuration(300)
            .setInterpolator(PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f))
            .start()

        findViewById<ImageView>(R.id.ivUnsubscribe)
            .animate()
            .alpha(0f)
            .setDuration(300)
            .setInterpolator(PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f))
            .withEndAction {
                function.invoke()
            }
            .start()
    }

    /**
     * Sets the label and shows exactly one of the two icons, by setting its alpha to 1 and the
     * other's to 0.
     */
    private fun updateSubscribeState(isSubscribe: Boolean) {
        if (isSubscribe) {
            findViewById<TypefaceTextView>(R.id.tvSubscribe).text =
                context.getString(
                    R.string.comment_subscribed_button
                )

            findViewById<ImageView>(R.id.ivSubscribe).alpha = 1f
            findViewById<ImageView>(R.id.ivUnsubscribe).alpha = 0f
        } else {
            findViewById<TypefaceTextView>(R.id.tvSubscribe).text =
                context.getString(
                    R.string.comment_subscribe_button
                )

            findViewById<ImageView>(R.id.ivSubscribe).alpha = 0f
            findViewById<ImageView>(R.id.ivUnsubscribe).alpha = 1f
        }
    }

    private fun updateLikeState(isLike: Boolean, likeCount: Int) {
        findViewById<LottieIconView>(R.id.lottieLikeIcon).setIcon(
            if (isLike) likeIconOn else likeIconOff
        )
        // A count of 0 uses its own string instead of the plural resource.
        findViewById<TypefaceTextView>(R.id.tvLike).text = if (likeCount == 0) {
            context.getString(
                R.string.comment_like_button1
            )
        } else {
            context.getQuantityStringForCount(
                R.plurals.profile_comment_like_button,
                likeCount
            )
        }
    }

    /**
     * A true actionType sends Digg and false sends UnDigg, always for a chapter target. The reply
     * is ignored, and the subscription is disposed with this view's scope.
     */
    private fun sendDigg(objectId: String, actionType: Boolean) {
        val request = DiggRequest()
        request.objectId = objectId
        request.targetType = DiggTargetType.Chapter
        request.diggType = if (actionType) {
            DiggActionType.Digg
        } else {
            DiggActionType.UnDigg
        }
        CommentApi.diggComment(request)
            .apiRequestStatistic(
                "/comic/ugc/comment/digg/v1/",
                { it.code },
                scene = "chapter_end"
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(ViewScopeProvider.from(this))
            .subscribe()
    }

    private fun getBookShelfService() = bookShelfServiceLazy.value
}
