/*
 * Maps one integer to another; the nullable return lets an implementation yield no value.
 */
package com.welbeno.android.listener

interface ValueMapper {
    fun mapValue(value: Int): Int?
}
