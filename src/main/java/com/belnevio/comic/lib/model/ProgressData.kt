/*
 * Serializable, mutable reading position made of a chapter id and a page index. createEmpty
 * returns an empty id at page 0.
 */
package com.belnevio.comic.lib.model

import java.io.Serializable

class ProgressData(var chapterId: String, var pageIndex: Int = 0) : Serializable {
    override fun toString(): String {
        return "ProgressData(id='$chapterId', pageIndex=$pageIndex)"
    }
    /**
     * Starts false and can only be changed from inside this class.
     */
    var isInitialized = false
        private set

    companion object Default {
        fun createEmpty(): ProgressData {
            return ProgressData("", 0)
        }
    }
}
