/*
 * Contract for objects that expose a read-only enabled flag.
 */
package com.welbeno.android.business.reader.uiopt

interface ReaderToggle {

    val isEnabled: Boolean
}
