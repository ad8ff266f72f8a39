/*
 * Declares no members, so any class can implement it as a plain type tag.
 */
package com.welbeno.android.common.app2

interface Marker {
}
