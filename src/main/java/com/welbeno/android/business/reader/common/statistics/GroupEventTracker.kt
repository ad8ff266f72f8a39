/*
 * Reports three reader events through TrackNodeHelper.trackEvent: the end-of-group module was
 * shown, a group was liked or unliked, and a book was added to the library. Each public method
 * wraps its arguments in a private node. That node's callback writes key/value pairs into the
 * TrackParams it receives. The method then passes the node and an event name to the helper.
 */
package com.welbeno.android.business.reader.common.statistics

import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.utils.TrackNodeHelper

object GroupEventTracker {

    fun trackShowGroupEnd(bookId: String?, groupId: String?, showHot: Boolean) {
        TrackNodeHelper.trackEvent(
            ShowGroupEndTrackNode(bookId, groupId, showHot),
            "show_group_end_module"
        )
    }

    /**
     * The like flag only chooses the event name, like_group or cancel_like_group; both events send
     * the same book_id and group_id fields.
     */
    fun trackLikeGroup(bookId: String?, groupId: String?, like: Boolean) {
        TrackNodeHelper.trackEvent(
            LikeGroupTrackNode(bookId, groupId),
            if (like) "like_group" else "cancel_like_group"
        )
    }

    /**
     * Unlike the other two events, the caller supplies the node here, and the group fields are
     * carried by a separate (TrackParams) -> Unit passed after the event name.
     */
    fun trackAddLibrary(
        trackNode: TrackNode,
        groupId: String?,
        entrance: String,
        hotScore: String?,
        hotList: String?,
    ) {
        TrackNodeHelper.trackEvent(
            trackNode,
            "add_library",
            AddLibraryTrackNode(groupId, entrance, hotScore, hotList)
        )
    }

    /**
     * group 末尾模块展示
     */
    private class ShowGroupEndTrackNode(
        private val bookId: String?,
        private val groupId: String?,
        private val showHot: Boolean
    ) : TrackNode {

        override fun onTrack(params: TrackParams) {
            params.apply {
                put("book_id", bookId)
                put("group_id", groupId)
                // show_subscribe and show_like are always sent as yes; only the hot-comment flag
                // depends on the caller.
                put("show_subscribe", true.toYesNo())
                put("show_like", true.toYesNo())
                put("show_hot_comment", showHot.toYesNo())
            }
        }
    }

    /**
     * 喜欢 / 取消喜欢
     */
    private class LikeGroupTrackNode(
        private val bookId: String?,
        private val groupId: String?
    ) : TrackNode {

        override fun onTrack(params: TrackParams) {
            params.apply {
                put("book_id", bookId)
                put("group_id", groupId)
            }
        }
    }

    /**
     * 加入书架
     */
    private class AddLibraryTrackNode(
        private val groupId: String?,
        private val libraryEntrance: String,
        private val hotScore: String?,
        private val hotList: String?,
    ) : (TrackParams) -> Unit {

        override operator fun invoke(params: TrackParams) {
            params.apply {
                put("group_id", groupId)
                put("library_entrance", libraryEntrance)
                // Null hot values are sent as empty strings, while groupId is passed through as
                // given, possibly null.
                put("hot_score", hotScore ?: "")
                put("hot_list", hotList ?: "")
            }
        }
    }

    private fun Boolean.toYesNo(): String = if (this) "yes" else "no"
}
