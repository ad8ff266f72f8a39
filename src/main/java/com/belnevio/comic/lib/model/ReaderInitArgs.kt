/*
 * Reports reader start-up state as two flags plus an optional throwable, which defaults to null.
 */
package com.belnevio.comic.lib.model

class ReaderInitArgs(
    private val loading: Boolean,
    private val initSuccess: Boolean, private val throwable: Throwable? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReaderInitArgs) return false

        if (loading != other.loading) return false
        if (initSuccess != other.initSuccess) return false
        return throwable == other.throwable
    }

    override fun hashCode(): Int {
        // Each boolean hashes as 1 or 0 under the 31 multiplier. For example, loading=true,
        // initSuccess=false and no throwable steps through 1, then 31, then 961.
        var result = if (loading) 1 else 0
        result = 31 * result + (if (initSuccess) 1 else 0)
        result = 31 * result + (throwable?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ReaderInitArgs(isLoading=$loading, isInitSuccess=$initSuccess, throwable=$throwable)"
    }
}
