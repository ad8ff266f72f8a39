/*
 * Item that the force-execute list can filter by a search query.
 */
package com.bytedance.ies.popviewmanager.debug.force

internal interface SearchableItem {
    fun matches(string: String): Boolean
}
