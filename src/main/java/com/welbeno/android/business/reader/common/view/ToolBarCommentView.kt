/*
 * A toolbar comment button. It is hidden unless a feature flag is on. It shows the current
 * chapter's comment count by observing that chapter's load state in the comment store. It is
 * dimmed when the chapter is not free. A click opens the comment list route, or shows a toast when
 * the chapter is locked. `bindComment` must run before `currentChapterId` is set, because the
 * setter uses the stored store.
 */
package com.welbeno.android.business.reader.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.bytedance.router.Router
import com.welbeno.android.business.reader.common.comment.ChapterCommentStore
import com.welbeno.android.business_reader_reader_common.R
import com.welbeno.android.comment.view.CommentSortType
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.common.config.FeatureFlags
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.ui.toast.ToastUtils
import com.welbeno.android.model.NovelCommentServiceId
import kotlinx.android.synthetic.main.reader_common_toolbar_comment.view.*
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider

internal class ToolBarCommentView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

  private var bookId: String? = null
  private var commentSource: ChapterCommentStore? = null
  private var groupPercentProvider: ((String) -> Float)? = null

  var currentChapterId: String? = null
    set(value) {
      // The old value is kept so the setter can move the shared observer from the old chapter to
      // the new one.
      val oldValue = field
      field = value
      rebindCommentCount(value, oldValue)
    }

  var chapterInFree: Boolean? = null
    set(value) {
      field = value
      // Only an explicit false counts as locked, so null shows at full alpha; locked shows at 0.3.
      if (isChapterFree()) {
        ivComment.alpha = 1.0f
        tvCommentCount.alpha = 1.0f
      } else {
        ivComment.alpha = 0.3f
        tvCommentCount.alpha = 0.3f
      }
    }
  var onClickComment: (() -> Unit)? = null

  init {
    inflate(context, R.layout.reader_common_toolbar_comment, this)
    setupClickListener()
    if (FeatureFlags.isBrandOrMyTopiaFlagG) {
      // 打开开关后才显示
    } else {
      visibility = GONE
    }
  }

  private inner class ClickHandler : (View) -> Unit {
    override fun invoke(view: View) {
      // This runs before any check, so it fires even with no chapter or a locked chapter.
      onClickComment?.invoke()
      val itemId = currentChapterId ?: return
      // A locked chapter gets a failure toast and no navigation.
      if (!isChapterFree()) {
        ToastUtils.showFailedToast(context, R.string.comment_Unlockedchapters_text)
        return
      }
      // This is null when `bindComment` was never called.
      val progress = groupPercentProvider?.invoke(itemId)
      // The saved sort type is stored by enum name and defaults to TIME. `valueOf` throws if the
      // stored string matches no constant.
      val sortTypeIndex = MayaKevaProvider.getNormalKeva().getString("reader_bar_last_comment_sort_type", CommentSortType.TIME.name)
      // The service id sent with the route depends on the app brand.
      Router.buildRoute(context, "//comment_list")
        .withParam("key_book_id", bookId)
        .withParam("key_item_id", itemId)
        .withParam(
          "key_service_id",
          if (AppBrand.isLorbeVel()) NovelCommentServiceId.LorbeVelNewItemCommentServiceId else NovelCommentServiceId.MytopiaNewItemCommentServiceId
        )
        .withParam("key_sort_type", CommentSortType.valueOf(sortTypeIndex))
        .withParam("key_entrance", "reader_bar_comment")
        .withParam("key_group_percent", progress)
        .open()
    }
  }

  /**
   * Only a COMPLETE state updates the text, and it uses whichever chapter is current when the
   * callback runs.
   */
  private val commentCountObserver = Observer<ChapterCommentStore.LoadState> { loadState ->
    if (loadState == ChapterCommentStore.LoadState.COMPLETE) {
      currentChapterId?.let { cid ->
        tvCommentCount.text = commentSource?.formatCommentCount(cid)
      }
    }
  }

  fun bindComment(
    bookId: String?,
    commentDataSource: ChapterCommentStore?,
    groupPercentProvider: (String) -> Float
  ) {
    this.bookId = bookId
    this.commentSource = commentDataSource
    this.groupPercentProvider = groupPercentProvider
  }

  private fun rebindCommentCount(cid: String?, oldText: String?) {
    // The count is cleared so the previous chapter's number is not shown while loading.
    tvCommentCount.text = null
    oldText?.let {
      commentSource?.getLoadState(it)?.removeObserver(
        commentCountObserver
      )
    }
    cid?.let {
      // Removing before adding keeps one registration of the shared observer. `observeForever` is
      // never removed automatically, only on the next chapter change.
      commentSource?.getLoadState(it)?.removeObserver(commentCountObserver)
      commentSource?.getLoadState(it)?.observeForever(commentCountObserver)
      // Loading is started here, and the count arrives through `commentCountObserver`.
      commentSource?.loadComments(it)
    }
  }

  private fun isChapterFree(): Boolean = chapterInFree != false

  private fun setupClickListener() {
    throttleFirstClick(ClickHandler())
  }
}
