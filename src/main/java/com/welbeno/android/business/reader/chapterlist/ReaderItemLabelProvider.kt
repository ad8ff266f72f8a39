/*
 * Supplies a text label for the list item at a position.
 */
package com.welbeno.android.business.reader.chapterlist

interface ReaderItemLabelProvider {
  fun getItemLabel(position: Int): String
}
