/*
 * Carries a successful book lookup, built with true for the Result2 base. Equality and hashing
 * compare all four strings, including the private comicId, so two results match only when id,
 * name, cover and author all agree.
 */
package com.belnevio.comic.lib.model

import com.belnevio.comic.lib.result.Result2

/**
 * coverUrl and authorName default to an empty string when the caller passes none.
 */
class BookResult(
    private val comicId: String, val comicName: String,
    val coverUrl: String = "", val authorName: String = ""
) : Result2(true) {

    override fun toString(): String {
        return "BookResult(comicId='$comicId', comicName='$comicName', comicCoverUrl='$coverUrl', authorName='$authorName')"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookResult) return false

        if (comicId != other.comicId) return false
        if (comicName != other.comicName) return false
        if (coverUrl != other.coverUrl) return false
        if (authorName != other.authorName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = comicId.hashCode()
        result = 31 * result + comicName.hashCode()
        result = 31 * result + coverUrl.hashCode()
        result = 31 * result + authorName.hashCode()
        return result
    }
}
