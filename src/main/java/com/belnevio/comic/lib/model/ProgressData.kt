package com.belnevio.comic.lib.model

class ProgressData(var chapterId: String, var pageIndex: Int = 0) {
    override fun toString(): String {
        return "ProgressData(id='$chapterId', pageIndex=$pageIndex)"
    }
    var isInitialized = false
        private set

    companion object Default {
        /**
         * Returns a new instance on every call, so callers may mutate it freely.
         */
        fun createEmpty(): ProgressData {
            return ProgressData("", 0)
        }
    }
}
