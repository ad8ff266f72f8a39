/*
 * Starts a system content picker and, once the host passes back its activity result, builds a
 * MediaItem for the picked file. onActivityResult returns a deferred Single that does all resolver
 * queries and decoding when it is subscribed. The MIME type picks the media type, and a cursor
 * query supplies size and path. A metadata retriever (for video) or a bounds-only bitmap decode
 * (for anything else) supplies width, height and an optional thumbnail.
 */
package com.welbeno.android.common.media.picker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.OpenableColumns
import com.welbeno.android.common.media.MediaItem
import com.welbeno.android.common.media.MediaType2
import io.reactivex.Single

/**
 * Opens the system picker for images and/or videos and turns the picked item into a [MediaItem].
 */
class MediaPicker {
    companion object {
        const val REQUEST_CODE = 0x3ed1
        private const val THUMBNAIL_SIZE = 320

        /**
         * Starts the picker for the given types; the result comes back to the activity's
         * onActivityResult with [REQUEST_CODE].
         */
        @JvmStatic
        fun open(activity: Activity, types: Set<MediaType2>) {
            val mimeTypes = (if (types.isEmpty()) MediaType2.values().toSet() else types).map { it.mimeType }
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = if (mimeTypes.size == 1) mimeTypes[0] else "*/*"
                putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toTypedArray())
            }
            activity.startActivityForResult(intent, REQUEST_CODE)
        }

        /**
         * Null when the result is not the picker's. Otherwise the picked item, read when
         * subscribed; it fails when nothing was picked. [loadThumbnail] also decodes a thumbnail.
         */
        @JvmStatic
        fun onActivityResult(
            activity: Activity,
            requestCode: Int,
            resultCode: Int,
            data: Intent?,
            loadThumbnail: Boolean
        ): Single<MediaItem>? {
            if (requestCode != REQUEST_CODE) {
                return null
            }
            // The uri and resolver are captured now. The callable below runs on whichever thread
            // subscribes, so the query and decoding can be kept off the main thread.
            val uri = data?.data
            val resolver = activity.applicationContext.contentResolver
            return Single.fromCallable {
                // A cancelled result or a missing uri makes the Single fail with this exception
                // instead of emitting an item.
                if (resultCode != Activity.RESULT_OK || uri == null) {
                    throw IllegalStateException("nothing picked")
                }
                val mime = resolver.getType(uri) ?: ""
                // A null or unrecognised MIME type leaves mediaType null, and such items take the
                // image branch below.
                val mediaType = when {
                    mime.startsWith("image/") -> MediaType2.IMAGE
                    mime.startsWith("video/") -> MediaType2.VIDEO
                    else -> null
                }
                var path = uri.toString()
                var size = 0L
                // Size stays 0 when the size column is missing. Path stays the uri string unless
                // the provider returns a non-null "_data" value.
                resolver.query(uri, null, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                        if (sizeIndex >= 0) size = cursor.getLong(sizeIndex)
                        val dataIndex = cursor.getColumnIndex("_data")
                        if (dataIndex >= 0) cursor.getString(dataIndex)?.let { path = it }
                    }
                }
                var width = 0L
                var height = 0L
                var thumbnail: Bitmap? = null
                if (mediaType == MediaType2.VIDEO) {
                    val retriever = MediaMetadataRetriever()
                    try {
                        retriever.setDataSource(activity.applicationContext, uri)
                        // Missing or non-numeric metadata leaves the width or height at 0.
                        width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toLongOrNull() ?: 0L
                        height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toLongOrNull() ?: 0L
                        if (loadThumbnail) {
                            thumbnail = retriever.frameAtTime?.let { scale(it) }
                        }
                    } finally {
                        // The retriever is released even when setDataSource or extraction throws.
                        retriever.release()
                    }
                } else {
                    // With inJustDecodeBounds set, only outWidth and outHeight are filled and no
                    // pixels are decoded.
                    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                    resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
                    width = bounds.outWidth.toLong()
                    height = bounds.outHeight.toLong()
                    if (loadThumbnail) {
                        // A second stream is opened because the bounds decode consumed the first.
                        thumbnail = resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }?.let { scale(it) }
                    }
                }
                MediaItem(uri, path, mediaType, size, width, height, thumbnail)
            }
        }

        private fun scale(bitmap: Bitmap): Bitmap =
            ThumbnailUtils.extractThumbnail(bitmap, THUMBNAIL_SIZE, THUMBNAIL_SIZE)
    }
}
