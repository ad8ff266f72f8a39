/*
 * Renders one priority bucket as a header line followed by one indented line per item, giving its
 * id and condition.
 */
package com.bytedance.ies.popviewmanager

internal object PriorityFormatter {
    private object RegistryFormatter {
        fun format(registry: PopViewItem): String {
            return "    ${registry.id}, triggerType = ${registry.condition}"
        }
    }

    fun format(entries: Map.Entry<Int, List<PopViewItem>>): String {
        val priority = entries.key
        // The prefix puts a line break before the first item. An empty list yields the header plus
        // that break only.
        return "===== Priority: $priority ===== " +
                entries.value.joinToString(
                    separator = "\r\n",
                    prefix = "\r\n",
                    transform = { RegistryFormatter.format(it) }
                )
    }
}
