/*
 * Value holder for a lastPage flag. Equality, hash and string form depend on that flag alone, so
 * two instances with the same flag compare equal.
 */
package com.welbeno.android.business.reader.sdk.progress

class InAndOutLastPage (val lastPage: Boolean) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InAndOutLastPage) return false

        if (lastPage != other.lastPage) return false

        return true
    }

    override fun hashCode(): Int {
        return if (lastPage) 1 else 0
    }

    override fun toString(): String {
        return "InAndOutLastPage(lastPage=$lastPage)"
    }

}
