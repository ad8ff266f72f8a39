/*
 * Item predicate that passes an item only when its id is not in the blacklist array.
 */
package com.bytedance.ies.popviewmanager

internal class BlacklistFilter(private val blacklist: Array<String>) : (PopViewItem) -> Boolean {
    override fun invoke(item: PopViewItem) = isNotBlacklisted(item)

    fun isNotBlacklisted(item: PopViewItem): Boolean {
        return !blacklist.contains(item.id)
    }
}
