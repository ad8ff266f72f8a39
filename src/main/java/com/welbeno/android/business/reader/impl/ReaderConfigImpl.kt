/*
 * Implements ReaderCallback by mapping each getter and setter pair onto ReaderPrefs integer keys.
 * setCurrentPage and getCurrentPage share reader_wifi_quality with default 3, and setPageCount and
 * isLoading share reader_enable_preload, which reads as true only when the stored value is exactly
 * 1. setReaderListener saves reading progress, and isAttachedTo checks for ComicReaderActivity.
 */
package com.welbeno.android.business.reader.impl

import android.app.Activity
import com.welbeno.android.business.reader.ComicReaderActivity
import com.welbeno.android.business.reader.prefs.ReaderPrefs
import com.welbeno.android.business.reader.m.ReaderCallback
import com.belnevio.comic.lib.model.Comic

class ReaderConfigImpl : ReaderCallback {

  override fun setCurrentPage(value: Int) = ReaderPrefs.savePreference("reader_wifi_quality", value)

  override fun getCurrentPage(): Int = ReaderPrefs.loadPreference("reader_wifi_quality", 3)

  override fun setPageCount(value: Int) {
    ReaderPrefs.savePreference("reader_enable_preload", value)
  }

  override fun isLoading(): Boolean {
    return ReaderPrefs.loadPreference("reader_enable_preload", 0) == 1
  }

  override fun setReaderListener(comic: Comic) {
    ReaderPrefs.saveReadingProgress(comic)
  }

  override fun isAttachedTo(ac: Activity): Boolean {
    return ac is ComicReaderActivity
  }
}
