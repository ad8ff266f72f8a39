/*
 * Two completion callbacks: one gets a Context, the other no argument.
 */
package com.welbeno.android.tech.callback

import android.content.Context

interface ContextCallback {
    fun onCompleteWith(context: Context)

    fun onComplete()
}
