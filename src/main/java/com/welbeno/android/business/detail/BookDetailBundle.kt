/*
 * Pairs a book's read info with its detail response as one value.
 */
package com.welbeno.android.business.detail

import com.welbeno.android.business.model.ComicReadInfo
import com.welbeno.android.model.GetBookDetailResponse

class BookDetailBundle(val readInfo: ComicReadInfo, val detailResponse: GetBookDetailResponse)
