package com.welbeno.android.novel.reader.service

import android.app.Activity

/**
 * The novel reader module. This app carries no novel reader, so nothing is registered under this
 * key and callers that find no service treat every activity as not a novel reader.
 */
interface INovelReaderService {
    fun isActivityAllowed(activity: Activity): Boolean
}
