/*
 * Kinds of reader page, each with a fixed integer code.
 */
package com.welbeno.android.business.trialread.page

enum class PageType(val value: Int) {
    PageNormal(1),
    PageInvalid(101),
    PageError(102)
}
