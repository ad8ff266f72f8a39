/*
 * Receives the list position of the item the user chose.
 */
package com.welbeno.android.business.profile.api

interface SelectionListener {
    fun onSelected(index: Int)
}
