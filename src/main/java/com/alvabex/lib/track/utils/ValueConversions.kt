/*
 * Extension conversions that read loosely typed param values as numbers, booleans or strings.
 */
package com.alvabex.lib.track.utils

/**
 * Loose conversions of stored param values; a value that does not convert gives null.
 */
fun Any?.toInt(): Int? = when (this) {
    is Number -> toInt()
    is String -> toIntOrNull() ?: toDoubleOrNull()?.toInt()
    is Boolean -> if (this) 1 else 0
    else -> null
}

/**
 * A decimal string falls back through Double and truncates, so "3.9" gives 3.
 */
fun Any?.toLong(): Long? = when (this) {
    is Number -> toLong()
    is String -> toLongOrNull() ?: toDoubleOrNull()?.toLong()
    is Boolean -> if (this) 1L else 0L
    else -> null
}

fun Any?.toDouble(): Double? = when (this) {
    is Number -> toDouble()
    is String -> toDoubleOrNull()
    else -> null
}

/**
 * A number is true when its Int value is nonzero, so 0.5 gives false.
 */
fun Any?.toBoolean(): Boolean? = when (this) {
    is Boolean -> this
    is Number -> toInt() != 0
    is String -> when {
        // Case-insensitive, so "TRUE" and "False" both match.
        equals("true", true) -> true
        equals("false", true) -> false
        else -> toIntOrNull()?.let { it != 0 }
    }
    else -> null
}

fun Any?.toStringOrNull(): String? = this?.toString()
