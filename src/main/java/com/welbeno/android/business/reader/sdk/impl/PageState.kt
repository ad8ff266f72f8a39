/*
 * Maps page states to integer codes: normal 1, invalid 101, error 102.
 */
package com.welbeno.android.business.reader.sdk.impl

enum class PageState(val value: Int) {
    PageNormal(1),
    PageInvalid(101),
    PageError(102)
}
