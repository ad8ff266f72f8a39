/*
 * Pairs a comic's read info with its item detail response.
 */
package com.welbeno.android.business.reader.chapter

import com.welbeno.android.business.model.ComicReadInfo
import com.welbeno.android.model.MGetItemDetailResponse

class ChapterReadData(val comicReadInfo: ComicReadInfo, val detailResponse: MGetItemDetailResponse)
