/*
 * Shows a comment row with a card for the commented book and chapter, added into the target slot
 * of the shared comment layout. Clicking the book opens a detail page and clicking the chapter
 * opens a reader, both through the router with this holder as referrer track node, and each click
 * also notifies the action listener. As a TrackNode, it reports fields of the comment last bound,
 * so clicks and tracking depend on bind having run.
 */
package com.welbeno.android.business.comment.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.router.Router
import com.welbeno.android.business_comment_comment_impl.R
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.common.config.getNetworkBucket
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.extensions.withReferrerTrackNode
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.common.statistics.mapper.toStatisticsName
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.MediaBookGenre
import com.welbeno.comment.api.CommentActionListener
import com.welbeno.comment.api.CommentItem
import com.welbeno.comment.api.CommentItemConfig
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.backTrackingValue
import com.alvabex.lib.track.findOwnerTrackNode
import com.alvabex.lib.track.findTrackNode
import java.io.Serializable

class BookCommentViewHolder(parent: ViewGroup, commentItemConfig: CommentItemConfig, onActionListener: CommentActionListener? = null) : CommentItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.comment_layout_item_comment, parent, false), commentItemConfig, onActionListener), TrackNode {
    /**
     * This view is inflated without a parent, so it has no layout params until init adds it to the
     * target FrameLayout.
     */
    private val bookLayout = LayoutInflater.from(itemView.context).inflate(R.layout.comment_layout_item_comment_book, null)
    private val bookItemView = bookLayout.findViewById<View>(R.id.vBook)
    private val coverImage = bookLayout.findViewById<ComicAsyncImageView>(R.id.ivBookCover)
    private val bookNameView = bookLayout.findViewById<TextView>(R.id.tvBookName)
    private val genreView = bookLayout.findViewById<TextView>(R.id.tvBookGenre)
    private val chapterNameView = bookLayout.findViewById<TextView>(R.id.tvChapterName)

    init {
        itemView.findViewById<FrameLayout>(R.id.flCommentTarget).run {
            visibility = View.VISIBLE
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitting the
            // card.
            addView(bookLayout, FrameLayout.LayoutParams(-1, -2))
        }

        bookItemView.throttleFirstClick {
            // The page opens only when the comment has book info, but the listener is told
            // whenever a comment is bound.
            currentComment?.bookInfo?.apply { openBookDetail(this) }
            currentComment?.apply { onActionListener?.onBookClicked(this) }
        }

        chapterNameView.throttleFirstClick {
            // The chapter id is null when the comment has no item info, and it is still passed to
            // the reader.
            currentComment?.bookInfo?.apply { openReader(this, currentComment?.itemInfo?.itemId) }
            currentComment?.apply { onActionListener?.onChapterClicked(this) }
        }
    }

    override fun bind(position: Int, comment: CommentItem) {
        super.bind(position, comment)
        // When bookInfo is null, the text fields are set to null, so a recycled row keeps no old
        // book text; the genre shows only the first category.
        with(comment.bookInfo) {
            coverImage.setUrl(this?.thumbUrl)
            bookNameView.text = this?.name
            genreView.text = this?.categories?.getOrNull(0)?.name
        }
        chapterNameView.text = comment.itemInfo?.title
    }

    private fun openBookDetail(data: ApiBookInfo) {
        // Novels route to their own detail page; every other genre uses the general book detail
        // page.
        val schema = if (data.genre == MediaBookGenre.NOVEL) "//novel_detail" else "//book_detail"

        // The book is wrapped in a BookCell and cast to Serializable to pass it as a route param;
        // trial reading is passed as 0.
        Router.buildRoute(itemView.context, schema)
                .withParam("book_info", BookCell().apply { book = data } as Serializable)
                .withParam("book_age_gate", data.ageGate)
                .withParam("enable_trial_read", 0).withReferrerTrackNode(this)
            .open()

    }

    private fun openReader(data: ApiBookInfo, chapterId: String?) {
        val schema = if (data.genre == MediaBookGenre.NOVEL) "//novel_reader" else "//reader"
        Router.buildRoute(itemView.context, schema)
                .withParam("book_id", data.id)
                .withParam("chapter_id", chapterId)
                .withParam("book_age_gate", data.ageGate).withReferrerTrackNode(this)
            .open()
    }

    /**
     * Every key is put even when its value is null, so the event always carries the same set of
     * fields.
     */
    override fun onTrack(params: TrackParams) {
        val bookInfo = currentComment?.bookInfo
        params.put("book_id", bookInfo?.id)
        params.put("book_pay_type", toStatisticsName(bookInfo?.finalPayStatus))
        params.put("book_type", bookInfo?.bookType?.value)
        params.put("network_type", getNetworkBucket(itemView.context))
        params.put("genre", bookInfo?.genre?.value)
        // module_name and reader_entrance are read back along the track chain found from this
        // holder, or put as null when no node is found.
        if (findTrackNode(this@BookCommentViewHolder) != null) {
            params.put("module_name", findTrackNode(this@BookCommentViewHolder)?.backTrackingValue("module_name", false))
        } else {
            params.put("module_name", null)
        }
        if (findTrackNode(this@BookCommentViewHolder) != null) {
            params.put("reader_entrance", findTrackNode(this@BookCommentViewHolder)?.backTrackingValue("reader_entrance", false))
        } else {
            params.put("reader_entrance", null)
        }
    }

    /**
     * The parent comes from findOwnerTrackNode on this holder; there is no source node.
     */
    override fun getParentNode(): TrackNode? = findOwnerTrackNode(this)

    override fun getSourceNode(): TrackNode? = null
}
