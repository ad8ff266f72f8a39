/*
 * Sealed base for display conditions, each giving a numeric level.
 */
package com.bytedance.ies.popviewmanager

sealed class ConditionLevel {
    abstract val level: Int
}
