/*
 * Value record for one media entry; equals, hashCode and toString also cover the private uri,
 * which has no public getter.
 */
package com.welbeno.android.common.media

import android.graphics.Bitmap
import android.net.Uri

data class MediaItem(
    private val uri: Uri,
    val path: String,
    val mediaType: MediaType2?,
    val size: Long,
    val width: Long,
    val height: Long,
    val thumbnail: Bitmap?
)
