/*
 * Trigger name and scene; a search query matches if either field contains it.
 */
package com.bytedance.ies.popviewmanager.debug.force

data class TriggerData(
    val name: String?,
    val scene: String?
) : SearchableItem {
    override fun matches(query: String): Boolean {
        return name.containsIgnoreCase(query) || scene.containsIgnoreCase(query)
    }
}
