/*
 * Searchable debug record of one registry entry, whose four text fields are matched by
 * case-insensitive substring.
 */
package com.bytedance.ies.popviewmanager.debug.force

internal data class RegistryData(
    val name: String?,
    val owner: String?,
    val business: String?,
    val description: String?
) : SearchableItem {
    /**
     * Checks name, owner, business, then description, returning at the first hit; null fields
     * never match.
     */
    override fun matches(string: String): Boolean {
        // 检查name
        if (name.containsIgnoreCase(string)) {
            return true
        }

        // 检查owner
        if (owner.containsIgnoreCase(string)) {
            return true
        }

        // 检查business
        if (business.containsIgnoreCase(string)) {
            return true
        }

        // 检查description
        if (description.containsIgnoreCase(string)) {
            return true
        }

        return false
    }
}
