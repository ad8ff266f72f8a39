/*
 * Null-tolerant boolean checks, plus conversion of true to 1 and false to 0.
 */
package com.welbeno.android.common.extensions

fun Boolean?.isTrue() = this == true

fun Boolean?.isFalse() = this == false

fun Boolean.toInt() = if (this) 1 else 0
