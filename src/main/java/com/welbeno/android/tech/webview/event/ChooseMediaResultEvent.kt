/*
 * Wraps one MediaItem, which may be null, with data-class equality and copy.
 */
package com.welbeno.android.tech.webview.event

import com.welbeno.android.common.media.MediaItem

data class ChooseMediaResultEvent(val mediaItem: MediaItem?)
