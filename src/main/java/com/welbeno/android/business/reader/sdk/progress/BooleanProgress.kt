package com.welbeno.android.business.reader.sdk.progress

import com.belnevio.comic.lib.model.ReaderEvent

/**
 * A ReaderEvent rather than a ProgressHolder, so it carries no ProgressData.
 */
class BooleanProgress(private val flag: Boolean) : ReaderEvent {

}
