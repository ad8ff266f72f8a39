/*
 * Item predicate that passes an item only when its id appears in the whitelist array.
 */
package com.bytedance.ies.popviewmanager

internal class WhitelistFilter(private val whitelist: Array<String>) : (PopViewItem) -> Boolean {
    override fun invoke(item: PopViewItem) = isWhitelisted(item)

    fun isWhitelisted(item: PopViewItem): Boolean {
        return whitelist.contains(item.id)
    }

}
