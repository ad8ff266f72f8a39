/*
 * Appends text to a SpannableStringBuilder, spans exactly the appended range and returns the
 * builder for chaining.
 */
package com.welbeno.android.common.extensions

import android.text.SpannableStringBuilder
import android.text.Spanned

fun SpannableStringBuilder.appendSpan(text: CharSequence, what: Any, flags: Int = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE): SpannableStringBuilder {
    // The start is read before append so the span covers only the new text. Empty text gives a
    // zero-length span.
    val spanStart = length
    append(text)
    setSpan(what, spanStart, length, flags)
    return this
}

fun SpannableStringBuilder.appendSpans(text: CharSequence, what: Array<Any>, flags: Int = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE): SpannableStringBuilder {
    val spanStart = length
    append(text)
    // Every span object gets the same start, end and flags.
    for (span in what) {
        setSpan(span, spanStart, length, flags)
    }
    return this
}
