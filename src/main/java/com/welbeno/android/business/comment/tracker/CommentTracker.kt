/*
 * Sends comment analytics events: each public method wraps its arguments in a private TrackNode
 * and passes it, with a fixed event name, to TrackNodeHelper.trackEvent. Each node's onTrack
 * copies its fields into TrackParams under snake_case keys. The object holds no state, so the
 * methods can be called in any order and any number of times.
 */
package com.welbeno.android.business.comment.tracker

import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.TrackNodeHelper

object CommentTracker {
    /**
     * Reports opening the comment list; entrance is stored under the key comment_list_entrance,
     * and all four values may be null.
     */
    fun trackEnterCommentList(bookId: String?, groupId: String?, entrance: String?, groupPercent: Float?) {
        TrackNodeHelper.trackEvent(EnterCommentListEvent(bookId, groupId, entrance, groupPercent), "enter_comment_list")
    }

    /**
     * Same fields as the enter event plus stay_time; stayTime is forwarded unchanged, so its unit
     * is whatever the caller passes.
     */
    fun trackStayCommentList(
        bookId: String?,
        groupId: String?,
        entrance: String?,
        groupPercent: Float?,
        stayTime: Long?
    ) {
        TrackNodeHelper.trackEvent(
            StayCommentListEvent(
                bookId,
                groupId,
                entrance,
                groupPercent,
                stayTime
            ), "stay_comment_list"
        )
    }

    /**
     * Takes rank as a zero-based index: a rank of 4 from the caller becomes 5 in the event.
     */
    fun trackImpressionComment(
        bookId: String?,
        groupId: String?,
        commentId: String,
        commentType: String,
        rank: Int,
        position: String
    ) {
        TrackNodeHelper.trackEvent(
            ImpressionCommentEvent(
                bookId,
                groupId,
                commentId,
                commentType,
                rank,
                position
            ), "impr_comment"
        )
    }

    fun trackEnterWriteComment(bookId: String?, groupId: String?) {
        TrackNodeHelper.trackEvent(EnterWriteCommentEvent(bookId, groupId), "enter_write_comment")
    }

    fun trackPublishComment(bookId: String?, groupId: String?) {
        TrackNodeHelper.trackEvent(PublishCommentEvent(bookId, groupId), "publish_comment")
    }

    /**
     * One tracker covers both directions: isDigg true gives digg_comment, false gives
     * cancel_digg_comment, and both carry only comment_id.
     */
    fun trackDiggComment(commentId: String, isDigg: Boolean) {
        TrackNodeHelper.trackEvent(DiggCommentEvent(commentId), if (isDigg) "digg_comment" else "cancel_digg_comment")
    }

    fun trackReportComment(commentId: String) {
        TrackNodeHelper.trackEvent(ReportCommentEvent(commentId), "report_comment")
    }

    /**
     * Unlike trackReportComment, both arguments are non-null, so this event always has values for
     * comment_id and report_type.
     */
    fun trackReportCommentSuccess(commentId: String, reportType: String) {
        TrackNodeHelper.trackEvent(ReportCommentSuccessEvent(commentId, reportType), "report_comment_success")
    }


    /**
     * Records only the sort type in effect when the switch is tapped; the chosen type is sent
     * separately by trackSetSwitchSortType.
     */
    fun trackClickSwitchSortType(sortTypeOld: String?) {
        TrackNodeHelper.trackEvent(ClickSwitchSortTypeEvent(sortTypeOld), "click_switch_sort_type")
    }

    fun trackSetSwitchSortType(sortTypeOld: String?, sortTypeNew: String?) {
        TrackNodeHelper.trackEvent(SetSwitchSortTypeEvent(sortTypeOld, sortTypeNew), "set_switch_sort_type")
    }

    /**
     * Each private event class is immutable: its fields are fixed at construction and read only in
     * onTrack.
     */
    private class EnterCommentListEvent(
        private val bookId: String?,
        private val groupId: String?,
        private val commentListEntrance: String?,
        private val groupPercent: Float?
    ) : TrackNode {
        /**
         * Keys are written in the same order as the constructor parameters; the parameter
         * commentListEntrance maps to the key comment_list_entrance.
         */
        override fun onTrack(params: TrackParams) {
            params.put("book_id", bookId)
            params.put("group_id", groupId)
            params.put("comment_list_entrance", commentListEntrance)
            params.put("group_percent", groupPercent)
        }
    }


    private class StayCommentListEvent(
        private val bookId: String?,
        private val groupId: String?,
        private val commentListEntrance: String?,
        private val groupPercent: Float?,
        private val stayTime: Long?
    ) :
        TrackNode {
        override fun onTrack(params: TrackParams) {
            params.put("book_id", bookId)
            params.put("group_id", groupId)
            params.put("comment_list_entrance", commentListEntrance)
            params.put("group_percent", groupPercent)
            params.put("stay_time", stayTime)
        }
    }

    /**
     * Rank is stored as given; the one-based shift happens only when the event is sent.
     */
    private class ImpressionCommentEvent(
        private val bookId: String?,
        private val groupId: String?,
        private val commentId: String,
        private val commentType: String,
        private val rank: Int,
        private val position: String
    ) : TrackNode {
        override fun onTrack(params: TrackParams) {
            params.put("book_id", bookId)
            params.put("group_id", groupId)
            params.put("comment_id", commentId)
            params.put("comment_type", commentType)
            // Rank is reported 1-based.
            params.put("rank", rank + 1)
            params.put("position", position)
        }
    }

    private class EnterWriteCommentEvent(
        private val bookId: String?,
        private val groupId: String?
    ) :
        TrackNode {
        override fun onTrack(params: TrackParams) {
            params.put("book_id", bookId)
            params.put("group_id", groupId)
        }
    }

    private class PublishCommentEvent(
        private val bookId: String?,
        private val groupId: String?
    ) :
        TrackNode {
        override fun onTrack(params: TrackParams) {
            params.put("book_id", bookId)
            params.put("group_id", groupId)
        }
    }

    /**
     * Shared by digg_comment and cancel_digg_comment, so only the event name tells the two actions
     * apart.
     */
    private class DiggCommentEvent(
        private val commentId: String?
    ) :
        TrackNode {
        override fun onTrack(params: TrackParams) {
            params.put("comment_id", commentId)
        }
    }

    /**
     * Carries the same single field as DiggCommentEvent; the report type is recorded only by the
     * success event.
     */
    private class ReportCommentEvent(
        private val commentId: String?
    ) :
        TrackNode {
        override fun onTrack(params: TrackParams) {
            params.put("comment_id", commentId)
        }
    }


    private class ReportCommentSuccessEvent(
        private val commentId: String,
        private val reportType: String
    ) :
        TrackNode {
        override fun onTrack(params: TrackParams) {
            params.put("comment_id", commentId)
            params.put("report_type", reportType)
        }
    }

    private class ClickSwitchSortTypeEvent(
        private val sortTypeOld: String?
    ) :
        TrackNode {
        override fun onTrack(params: TrackParams) {
            params.put("sort_type_old", sortTypeOld)
        }
    }

    /**
     * Pairs the previous and the newly chosen sort types; either may be null and is forwarded as
     * is.
     */
    private class SetSwitchSortTypeEvent(
        private val sortTypeOld: String?,
        private val sortTypeNew: String?
    ) :
        TrackNode {
        override fun onTrack(params: TrackParams) {
            params.put("sort_type_old", sortTypeOld)
            params.put("sort_type_new", sortTypeNew)
        }
    }
}
