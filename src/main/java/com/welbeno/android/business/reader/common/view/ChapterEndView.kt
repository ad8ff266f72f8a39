/*
 * Shows the end-of-chapter page, with a menu section and a comment section inflated from one
 * layout. `bindChapter` stores the book and chapter ids and passes the data on to both sections.
 * `reportImpression` later sends those same ids to `ViewExposureTracker`. When the comment section
 * signals a height change, this view reports the content's full height, margins included, to the
 * listener set through `setOnHeightChangeListener`. That listener must be set before a change
 * occurs, or the report is dropped.
 */
package com.welbeno.android.business.reader.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import com.welbeno.android.business.reader.common.comment.ChapterCommentStore
import com.welbeno.android.business.reader.common.statistics.ViewExposureTracker
import com.welbeno.android.business_reader_reader_common.R
import com.welbeno.android.common.extensions.getMarginBottom
import com.welbeno.android.common.extensions.getMarginTop
import com.welbeno.android.common.extensions.setMargin
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.ApiItemInfo
import kotlinx.android.synthetic.main.reader_common_chapter_end_view.view.*

internal class ChapterEndView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  private var bookId: String? = null
  private var chapterId: String? = null

  private var heightChangeListener: ((Int) -> Unit)? = null

  init {
    inflate(context, R.layout.reader_common_chapter_end_view, this)
    // The comment section calls this task when its height changes, and the task reports the new
    // outer height of the content.
    commentView.onHeightChangeListener = HeightChangeTask()
    ViewExposureTracker.addLifecycleObserver(this)
  }

  fun bindChapter(
    bookId: String?,
    chapterId: String,
    bookInfo: ApiBookInfo?,
    itemInfo: ApiItemInfo?,
    commentDataSource: ChapterCommentStore?,
    groupPercent: Float
  ) {
    this.bookId = bookId
    this.chapterId = chapterId
    menuView.bindData(bookInfo, itemInfo)
    // The stored ids are passed on, so a null `bookId` reaches the comment section as it is.
    commentView.bindData(this.bookId, this.chapterId, commentDataSource, groupPercent)
  }

  fun setClickElementListener(listener: (String) -> Unit) {
    menuView.clickElementListener = listener
    commentView.clickElementListener = listener
  }

  fun setOnHeightChangeListener(listener: (Int) -> Unit) {
    heightChangeListener = listener
  }

  fun reportImpression() {
    // Before any `bindChapter`, both ids are null here.
    ViewExposureTracker.recordExposure(
      view = this,
      bookId = bookId,
      groupId = chapterId,
      showHot = commentView.isContentShown
    )
  }

  fun setContentTopPadding(top: Int) {
    contentView.setMargin(top = top)
  }

  fun setScrollBottomPadding(bottom: Int) {
    scrollView.setMargin(bottom = bottom)
  }

  private inner class HeightChangeTask : () -> Unit {
    override fun invoke() {
      // A laid-out view with no pending layout already has its final height, so it is reported at
      // once; otherwise the report waits for the next layout pass.
      if (ViewCompat.isLaidOut(contentView) && !contentView.isLayoutRequested) {
        // The reported value is height plus top and bottom margins, for example 600 + 24 + 16 =
        // 640.
        heightChangeListener?.invoke(
          contentView.height + contentView.getMarginTop() + contentView.getMarginBottom()
        )
      } else {
        contentView.addOnLayoutChangeListener(object : OnLayoutChangeListener {
          override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
          ) {
            // The listener removes itself so each deferred request reports once; several calls
            // before layout each add their own listener and each report once.
            v.removeOnLayoutChangeListener(this)
            heightChangeListener?.invoke(
              contentView.height + contentView.getMarginTop() + contentView.getMarginBottom()
            )
          }
        })
      }
    }
  }
}
