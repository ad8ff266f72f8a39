/*
 * A failed Result2 that carries the throwable behind the failure; equality and hashing use only
 * that throwable.
 */
package com.belnevio.comic.lib.result

import android.util.Log

class ErrorResult(val throwable: Throwable) : Result2(false) {
    override fun toString(): String {
        // Prints the full stack trace through android.util.Log.
        return "Error = " + Log.getStackTraceString(throwable)
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) true
        else other is ErrorResult && throwable == other.throwable
    }

    override fun hashCode(): Int {
        return throwable.hashCode()
    }
}
