/*
 * Reader event carrying ProgressData for volume progress; it adds nothing to ProgressHolder.
 */
package com.welbeno.android.business.reader.sdk.progress

import com.belnevio.comic.lib.model.ProgressData

class VolumeProgress(progressData: ProgressData) : ProgressHolder(progressData) {
}
