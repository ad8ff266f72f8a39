package com.welbeno.android.business.reader.sdk.progress

import com.belnevio.comic.lib.model.DefaultReaderEvent

/**
 * Extends DefaultReaderEvent rather than ProgressHolder, so it carries no ProgressData.
 */
class BooleanProgress(private val flag: Boolean) : DefaultReaderEvent() {

}
