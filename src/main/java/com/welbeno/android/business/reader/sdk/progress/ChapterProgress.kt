/*
 * Reader event carrying ProgressData for chapter progress; it adds nothing to ProgressHolder.
 */
package com.welbeno.android.business.reader.sdk.progress

import com.belnevio.comic.lib.model.ProgressData

class ChapterProgress(progressData: ProgressData) : ProgressHolder(progressData) {
}
