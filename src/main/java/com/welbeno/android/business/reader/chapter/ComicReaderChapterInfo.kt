/*
 * Wraps one directory entry's item detail as a serializable value.
 */
package com.welbeno.android.business.reader.chapter

import com.welbeno.android.model.ItemDetail

import java.io.Serializable

data class ComicReaderChapterInfo(val itemDetail: ItemDetail) : Serializable
