/*
 * Carries the genre, book id and chapter id handed to a free-unlock listener, plus optional
 * success and failure callbacks and a track node set after construction.
 */
package com.welbeno.android.business.paymark.paymark_api.unlock

import com.alvabex.lib.track.TrackNode

class FreeUnlockChapterConfig(val genre: Int, val bookId: String, val chapterId: String) {

    var successCallback: (() -> Unit)? = null
    var failureCallback: (() -> Unit)? = null
    var trackNode: TrackNode? = null

    /**
     * Only the three constructor fields count, so configs with different callbacks or track nodes
     * for the same chapter are equal.
     */
    override fun equals(other: Any?): Boolean {
        return this === other ||
                (other is FreeUnlockChapterConfig
                        && genre == other.genre
                        && bookId == other.bookId
                        && chapterId == other.chapterId)
    }

    /**
     * Uses the same three fields as equals, folded with the usual 31 multiplier.
     */
    override fun hashCode(): Int {
        return (genre * 31 + bookId.hashCode()) * 31 + chapterId.hashCode()
    }

    override fun toString(): String {
        return "FreeUnlockChapterConfig(genre=$genre, bookId=$bookId, chapterId=$chapterId)"
    }
}
