/*
 * Open base reader event that exposes the ProgressData it was constructed with.
 */
package com.welbeno.android.business.reader.sdk.progress

import com.belnevio.comic.lib.model.ProgressData
import com.belnevio.comic.lib.model.ReaderEvent

open class ProgressHolder (val progressData: ProgressData) : ReaderEvent
