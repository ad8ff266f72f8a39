/*
 * Binds one comment row: avatar, name, text, relative time and a like ("digg") control, and wires
 * taps on the row, the avatar or name, the like area and the more button. bind stores the item in
 * currentComment. Every click handler, the RxBus digg subscription and the login-service observers
 * read that field when they run, so they act on whatever item was bound last. Liking changes the
 * item's count and flag locally, calls CommentViewModel and posts a CommentDiggEvent, which other
 * rows showing the same comment receive in onAttach. The more menu offers delete when isMine() is
 * true and report otherwise; both actions first pass a login check that can route to the login
 * screen instead.
 */
package com.welbeno.android.business.comment.viewholder

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.lifecycle.LifecycleOwner
import com.bytedance.router.Router
import com.welbeno.android.LoginService
import com.welbeno.android.business.comment.CommentViewModel
import com.welbeno.android.business.comment.action.CommentAction
import com.welbeno.android.business.comment.action.ReportReasons
import com.welbeno.android.business.comment.utils.RelativeTimeFormatter
import com.welbeno.android.business.comment.tracker.CommentTracker
import com.welbeno.android.business.comment.extension.isMine
import com.welbeno.android.business_comment_comment_impl.R
import com.welbeno.android.common.extensions.setPaddingBottom
import com.welbeno.android.common.extensions.setPaddingTop
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.extensions.tint
import com.welbeno.android.common.extensions.toDisplayCount
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.common.BaseViewHolder
import com.welbeno.android.common.language.LocaleManager
import com.welbeno.android.common.rx.RxBus
import com.welbeno.android.common.rx.bind.io2main
import com.welbeno.android.common.ui.dialog.BottomMenuDialog
import com.welbeno.android.common.ui.dialog.SingleChoiceConfirmDialog
import com.welbeno.android.common.ui.lottie.LottieIconView
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.welbeno.android.common.ui.toast.ToastUtils
import com.welbeno.android.novel.reader.service.INovelThemeService
import com.welbeno.comment.api.CommentActionListener
import com.welbeno.comment.api.CommentItem
import com.welbeno.comment.api.CommentItemConfig
import com.welbeno.comment.api.CommentMenuType
import com.welbeno.android.comment.event.CommentDeleteEvent
import com.welbeno.android.comment.event.CommentDiggEvent
import com.uber.autodispose.android.ViewScopeProvider
import com.uber.autodispose.autoDispose
import my.maya.android.sdk.service_seek.ServiceLocator
import java.util.Locale
import kotlin.math.max

/**
 * The config is read once in init to set truncation, compact padding and which taps are wired, and
 * again on each bind to decide theming. The listener is optional, and every callback to it is
 * null-safe.
 */
open class CommentItemViewHolder(itemView: View,
    private val commentItemConfig: CommentItemConfig,
    private val commentItemListener: CommentActionListener?) : BaseViewHolder(itemView) {

    /**
     * Resolved on the first shake. It is null when the system service is not a Vibrator, and then
     * shaking only animates.
     */
    private val vibratorProvider by lazy {
        itemView.context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
    }

    /**
     * One view model per row, created on the first like, report or delete and shared by all three.
     */
    private val commentManagerProvider by lazy {
        CommentViewModel()
    }

    /**
     * Resolved during init when the context is a LifecycleOwner, because bindUserInfoListeners
     * subscribes through it.
     */
    private val loginServiceProvider by lazy {
        ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)
    }

    private val avatarView: ComicAsyncImageView = itemView.findViewById(R.id.ivAvatar)
    private val userNameView: TextView = itemView.findViewById(R.id.tvUserName)
    private val diggLayout: LinearLayout = itemView.findViewById(R.id.llDigg)
    private val diggCountView: TextView = itemView.findViewById(R.id.tvDiggCount)
    private val diggIconView: LottieIconView = itemView.findViewById(R.id.lottieIconDigg)
    private val commentView: TextView = itemView.findViewById(R.id.tvComment)
    private val timeView: TextView = itemView.findViewById(R.id.tvTime)
    private val moreButton: View = itemView.findViewById(R.id.btnMore)
    /**
     * getDrawable may return null. These two feed updateDiggState and are recoloured by applyTheme
     * when theming is on.
     */
    private val diggOnIcon = itemView.context.getDrawable(R.drawable.icon_comment_digg_on)
    private val diggOffIcon = itemView.context.getDrawable(R.drawable.icon_comment_digg_off)

    /**
     * Null until the first bind. Handlers that find it null do nothing. Subclasses can read it,
     * but only bind replaces it.
     */
    protected var currentComment: CommentItem? = null
        private set

    init {
        // A null maxLines leaves the text unbounded; otherwise overflowing text ends with an
        // ellipsis.
        commentItemConfig.maxLines()?.let {
            commentView.maxLines = it
            commentView.ellipsize = TextUtils.TruncateAt.END
        }
        if (commentItemConfig.isCompact()) {
            itemView.setPaddingTop(0)
            itemView.setPaddingBottom(0)
            timeView.visibility = View.GONE
            moreButton.visibility = View.GONE
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the row lays out the same
            // whether or not the menu is offered.
            moreButton.visibility = if (commentItemConfig.isMoreVisible()) View.VISIBLE else View.INVISIBLE
        }
        diggIconView.setAnimationAsset("comment/comment-like-white.json")

        // Reads currentComment at click time, so this handler, set once, serves every later bind.
        itemView.throttleFirstClick {
            currentComment?.let { commentItemListener?.onCommentClick(it) }
        }

        // With NONE, avatar and name get no click handler. GO_PROFILE routes to the author's
        // profile, and SHAKE bounces the avatar and vibrates.
        if (commentItemConfig.menuType() != CommentMenuType.NONE) {
            arrayOf(avatarView, userNameView).throttleFirstClick {
                if (commentItemConfig.menuType() == CommentMenuType.GO_PROFILE) {
                    openProfile()
                } else if (commentItemConfig.menuType() == CommentMenuType.SHAKE) {
                    shakeAvatar()
                }
            }
        }

        diggLayout.throttleFirstClick {
            toggleDigg()
        }

        moreButton.throttleFirstClick {
            currentComment?.let {
                showMenu(it)
                commentItemListener?.onMoreClick(it)
            }
        }

        // The Boolean result is ignored. When the context is not a LifecycleOwner, no name or
        // avatar updates arrive.
        bindUserInfoListeners()
    }

    override fun onAttach() {
        super.onAttach()
        // A new subscription is made on every attach, and autoDispose ties its disposal to the
        // row view's scope.
        RxBus.toFlowable(CommentDiggEvent::class.java)
            .io2main()
            .autoDispose(getScopeProvider())
            .subscribe {
                // Only events for the bound comment count, and updateDigg runs only when the flag
                // differs. The row that posted the event already set userDigg in toggleDigg, so it
                // does not add the like twice.
                if (currentComment?.comment?.commentId == it.commentId) {
                    val originalIsDigg = currentComment?.comment?.userDigg
                    if (it.isDigg != originalIsDigg) {
                        updateDigg(it.isDigg)
                    }
                }
            }
    }

    /**
     * For the signed-in user's own comment, name and avatar come from the login service's userInfo
     * when present and fall back to the comment's stored values. For example, after a rename the
     * new name shows even on older comments.
     */
    open fun bind(position: Int, commentItem: CommentItem) {
        currentComment = commentItem
        val comment = commentItem.comment
        val userInfo = comment.userInfo
        val userName: String?
        val userAvatar: String?
        if (isSelf()) {
            val user = loginServiceProvider.userInfo
            userName = user?.userName ?: userInfo.userName
            userAvatar = user?.avatarUrl ?: userInfo.userAvatar
        } else {
            userName = userInfo.userName
            userAvatar = userInfo.userAvatar
        }
        avatarView.setUrl(userAvatar)
        userNameView.text = userName
        // The icon view returns to static-icon form before updateDiggState picks the on or off
        // drawable.
        diggIconView.showIcon()
        updateDiggState(comment.userDigg)
        updateDiggCount(comment.diggCount)
        commentView.text = comment.text
        timeView.text = RelativeTimeFormatter.format2(itemView.context, comment.createTimestamp)
        // Theme colours are applied on every bind while enabled, and the theme service is looked
        // up each time.
        if (commentItemConfig.isThemed()) {
            applyTheme()
        }
        // Fires on every bind, including a rebind of the same item.
        commentItemListener?.onCommentShow(position, commentItem)
    }

    /**
     * The observers live as long as the LifecycleOwner, not the row. They call isSelf and read
     * currentComment on delivery, so a recycled holder updates whichever comment it shows then.
     * They also write the value into that item so that a later bind keeps it.
     */
    private fun bindUserInfoListeners(): Boolean {
        val lifecycleOwner = itemView.context as? LifecycleOwner
        lifecycleOwner ?: return false

        loginServiceProvider.observeNickname(lifecycleOwner) {
            if (isSelf()) {
                currentComment?.comment?.userInfo?.userName = it
                userNameView.text = it
            }
        }

        loginServiceProvider.observeUserAvatar(lifecycleOwner) {
            if (isSelf()) {
                currentComment?.comment?.userInfo?.userAvatar = it
                avatarView.setUrl(it)
            }
        }
        return true
    }

    /**
     * Does nothing when the theme service is unavailable. The value passed to getThemeColor is 0.3
     * for the avatar border in night mode and 0.1 otherwise, and 0.16 or 0.04 for the placeholder.
     */
    private fun applyTheme() {
        ServiceLocator.getService(
            "Lcom/welbeno/android/novel/reader/service/INovelThemeService;",
            INovelThemeService::class.java
        )?.let { themeProvider ->
            diggIconView.setAnimationColorFilter(themeProvider.getThemeColor())

            avatarView.hierarchy.apply {
                roundingParams?.setBorderColor(themeProvider.getThemeColor(if (themeProvider.isNightMode()) 0.3F else 0.1F))
                setPlaceholderImage(ColorDrawable(themeProvider.getThemeColor(if (themeProvider.isNightMode()) 0.16F else 0.04F)))
            }
            userNameView.setTextColor(themeProvider.getThemeColor())
            commentView.setTextColor(themeProvider.getThemeColor())
            diggCountView.setTextColor(themeProvider.getThemeColor())

            diggOnIcon.tint(themeProvider.getThemeColor())
            diggOffIcon.tint(themeProvider.getThemeColor())
        }
    }

    /**
     * The view and the item change before the request is sent, so the row updates at once whatever
     * the network result. For example, an unliked comment with count 4 immediately shows 5, liked.
     */
    private fun toggleDigg() {
        val commentItem = currentComment ?: return
        val comment = commentItem.comment ?: return
        val isDigg = !comment.userDigg
        if (isDigg) {
            diggIconView.showAnimation()
        } else {
            diggIconView.showIcon()
        }
        updateDigg(isDigg)
        // diggUserId is the comment author's id from userInfo.
        sendDiggRequest(comment.commentId, isDigg, comment.userInfo.userId)
        commentItemListener?.onCommentDigg(commentItem, isDigg)
    }

    /**
     * Unliked rows show the count at 30% opacity.
     */
    private fun updateDiggState(isDigg: Boolean) {
        if (isDigg) {
            diggIconView.setIcon(diggOnIcon)
            diggCountView.alpha = 1F
        } else {
            diggIconView.setIcon(diggOffIcon)
            diggCountView.alpha = 0.3F
        }
    }

    /**
     * The count is floored at zero, so unliking at 0 leaves 0 rather than -1. userDigg is written
     * last, after the views change.
     */
    private fun updateDigg(isDigg: Boolean) {
        val comment = currentComment?.comment ?: return
        if (isDigg) {
            comment.diggCount += 1
        } else {
            comment.diggCount = max(0, comment.diggCount - 1)
        }
        updateDiggCount(comment.diggCount)
        updateDiggState(isDigg)
        comment.userDigg = isDigg
    }

    private fun updateDiggCount(diggCount: Int) {
        // Zero shows no text rather than "0"; other counts go through toDisplayCount.
        diggCountView.text = if (diggCount == 0) null else diggCount.toDisplayCount()
    }

    /**
     * The request is bound to this row's view scope and is disposed if the view detaches. The
     * event is posted no matter what the request returns.
     */
    private fun sendDiggRequest(commentId: String, isDigg: Boolean, diggUserId: String) {
        commentManagerProvider.diggComment(commentId, isDigg, commentItemConfig.source(), getScopeProvider())
        RxBus.post(CommentDiggEvent(commentId, isDigg, diggUserId))
    }

    private fun showMenu(commentItem: CommentItem) {
        // Exactly one action is listed, so the tapped menu index maps straight back into actions.
        val actions = if (commentItem.comment.isMine()) {
            listOf(CommentAction.DELETE)
        } else {
            listOf(CommentAction.REPORT)
        }
        val menuList = actions.map { itemView.context.getString(it.textResId) }
        BottomMenuDialog.Builder(itemView.context)
            .setMenu(menuList) {
                when (actions[it]) {
                    CommentAction.REPORT -> {
                        reportComment(commentItem)
                    }
                    CommentAction.DELETE -> {
                        deleteComment(commentItem)
                    }
                }
            }
            .setMenuTypeface(TypefaceManager.getBoldTypeface())
            .setButtonTypeface(TypefaceManager.getSemiBoldTypeface())
            .setButton(R.string.comment_cancel_text)
            .build()
            .show()
    }

    /**
     * Tracking fires before the login check, so it is recorded even when the user is sent to log
     * in.
     */
    private fun reportComment(commentItem: CommentItem) {
        CommentTracker.trackReportComment(commentItem.comment.commentId)

        // When isNewUser is false, the login route opens instead of the report dialog.
        if (!ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).isNewUser) {
            openLogin()
            return
        }

        val reportItemIds = ReportReasons.getReportReasons()
        val reportItems = reportItemIds.map { itemView.context.getString(it) }
        SingleChoiceConfirmDialog.ChoiceConfirmBuilder(itemView.context)
            .setTitle(R.string.comment_report_text)
            .setTitleTypeface(TypefaceManager.getBoldTypeface())
            .setChoiceTypefaces(
                TypefaceManager.getSemiBoldTypeface(),
                TypefaceManager.getBoldTypeface()
            )
            .setChoices(reportItems, null) { position ->
                position ?: return@setChoices
                // The view model receives the reason text in the user's language, and the success
                // toast shows without waiting for the request.
                reportItems.getOrNull(position)?.let {
                    val commentId = commentItem.comment.commentId
                    commentManagerProvider.reportComment(commentId, commentItem.comment.serviceId, it, getScopeProvider())
                    ToastUtils.showIconToast(itemView.context, R.string.comment_report_success_text)

                    // The tracker gets the English text of the same resource, with spaces turned
                    // to underscores and lowercased; for example, "Spam Content" becomes
                    // spam_content.
                    val reasonEnglish = ServiceLocator.getService(
                        "Lcom/welbeno/android/common/locale/ILocaleService;",
                        LocaleManager::class.java
                    )
                        .getLocalizedResources(itemView.context, Locale.ENGLISH)
                        .getString(reportItemIds[position])
                        .replace(' ', '_')
                        .lowercase(Locale.ENGLISH)
                    CommentTracker.trackReportCommentSuccess(commentItem.comment.commentId, reasonEnglish)
                }
            }
            .setConfirmText(R.string.comment_confirm_text)
            .setConfirmTypeface(TypefaceManager.getBoldTypeface())
            .build()
            .show()
    }

    /**
     * Uses the same isNewUser guard as reporting. On success the listener removes the row and a
     * CommentDeleteEvent is posted; on failure only a toast shows and the row stays.
     */
    private fun deleteComment(commentItem: CommentItem) {
        if (!ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).isNewUser) {
            openLogin()
            return
        }

        val commentId = commentItem.comment.commentId
        commentManagerProvider.deleteComment(commentId, commentItem.comment.serviceId, getScopeProvider(), {
            ToastUtils.showIconToast(itemView.context, R.string.comment_delete_success_text)
            commentItemListener?.onCommentRemoved(commentItem)
            RxBus.post(CommentDeleteEvent(commentItem.comment.commentId))
        }, {
            ToastUtils.showFailedToast(itemView.context, R.string.comment_delete_fail_text)
        })
    }

    private fun openLogin() {
        // The sign-up-first flag is true exactly when isLoggedIn is false.
        Router.buildRoute(itemView.context, "//login")
            .withParam(
                "bundle_is_sign_up_first",
                !ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).isLoggedIn
            )
            .open()
    }

    private fun openProfile() {
        // userId may be null when nothing is bound, and entrance falls back to an empty string.
        val userId = currentComment?.comment?.userInfo?.userId
        Router.buildRoute(itemView.context, "//profile_homepage")
            .withParam("user_id", userId)
            .withParam("entrance", commentItemConfig.entrance() ?: "")
            .open()
    }

    /**
     * A fresh provider tied to the row view, so requests and subscriptions end when that view
     * detaches.
     */
    private fun getScopeProvider() = ViewScopeProvider.from(itemView)

    /**
     * Returns false when isNewUser is false. Otherwise it compares the service's userId, converted
     * to a string, with the comment author's id.
     */
    private fun isSelf(): Boolean {
        if (!loginServiceProvider.isNewUser) {
            return false
        }
        val selfId = loginServiceProvider.userId.toString()
        val userId = currentComment?.comment?.userInfo?.userId
        return selfId == userId
    }

    private fun shakeAvatar() {
        springShake(avatarView)
        // A 50 ms vibration accompanies the bounce when a vibrator is available.
        vibratorProvider?.vibrate(50L)
    }

    /**
     * Springs translationX back to 0 from a 1000 px/s push. Stiffness 1500 with damping 0.2 gives
     * a fast, lightly damped wobble around the resting position.
     */
    private fun springShake(view: View) {
        val springAnimation = SpringAnimation(view, SpringAnimation.TRANSLATION_X, 0F)
        springAnimation.spring.stiffness = 1500F
        springAnimation.spring.dampingRatio = 0.2F
        springAnimation.setStartVelocity(1000F)
        springAnimation.start()
    }
}
