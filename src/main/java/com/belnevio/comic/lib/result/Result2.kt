/*
 * Base result type that records only success or failure.
 */
package com.belnevio.comic.lib.result

abstract class Result2(private val success: Boolean) {
    fun isSuccess() : Boolean{
        return success
    }
}
