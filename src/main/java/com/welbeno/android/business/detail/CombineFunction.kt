/*
 * A stateless RxJava BiFunction that zips a ComicReadInfo and a GetBookDetailResponse, in that
 * order, into one BookDetailBundle.
 */
package com.welbeno.android.business.detail

import com.welbeno.android.business.model.ComicReadInfo
import com.welbeno.android.model.GetBookDetailResponse
import io.reactivex.functions.BiFunction

object CombineFunction : BiFunction<ComicReadInfo, GetBookDetailResponse, BookDetailBundle> {
  override fun apply(bookDetail: ComicReadInfo, detailResponse: GetBookDetailResponse): BookDetailBundle = BookDetailBundle(bookDetail, detailResponse)
}
