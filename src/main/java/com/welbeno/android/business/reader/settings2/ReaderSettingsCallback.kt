/*
 * Callbacks for page slide type, chapter and book changes from reader settings.
 */
package com.welbeno.android.business.reader.settings2

interface ReaderSettingsCallback {
    fun onPageSlideTypeChanged(newType: Int)
    fun onChapterSelected(chapterId: String?)
    fun onBookChanged(bookId: String?)
}
