/*
 * Contract for binding a reader RecyclerView to a book id under a lifecycle owner.
 */
package com.welbeno.android.business.reader.chapterlist

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

interface ReaderListBinder {
  fun bindRecyclerView(bookId: String, readerRecyclerView: RecyclerView, lifecycleOwner: LifecycleOwner)
}
