/*
 * An immutable record of one chosen media file: path, thumbnail, width and height, type text and
 * size.
 */
package com.welbeno.android.tech.webview.event

data class ChooseMediaResultItem(
    val path: String,
    val thumbNail: String,
    val imageWidth: Long,
    val imageHeight: Long,
    val mediaType: String,
    val mediaSize: Long
)
