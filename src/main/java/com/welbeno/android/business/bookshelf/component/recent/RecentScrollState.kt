/*
 * Mutable holder of two indices, both -1 by default, and a pending flag.
 */
package com.welbeno.android.business.bookshelf.component.recent

class RecentScrollState {
    var targetIndex = -1
    var firstIndex = -1
    var isPending = false
}
