package com.welbeno.android.business.reader.data

interface Completion {
  /**
   * fetchChapters calls this on success and on failure alike.
   */
  fun onComplete()
}
