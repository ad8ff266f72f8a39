/*
 * Declares the integer view type that each adapter list item reports.
 */
package com.welbeno.android.common.adapter

interface ViewTypeItem {

    val viewType: Int
}
