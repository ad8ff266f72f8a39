/*
 * Supplies the bulk-purchase list with one book's chapters or volumes, fetched in a single request
 * and returned as one page. loadSingle sends a GetBookDetailRequest for bookId and hands the book
 * info to WalletService for prefetching. It then picks volume or chapter data by subGenreType and
 * sorts it with ChapterOrderComparator. A non-success response code becomes a LoadResult.Error,
 * and ErrorResultMapper turns a thrown error into one too.
 */
package com.welbeno.android.business.wallet.wallet_impl.bulk_purchase_chapter

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.rxjava2.RxPagingSource
import com.welbeno.android.api.ReaderApiService
import com.welbeno.android.business.wallet.wallet_api.WalletService
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.GetBookDetailRequest
import com.welbeno.android.model.GetBookDetailResponse
import com.welbeno.android.model.ItemDetail
import com.welbeno.android.model.ItemDirection
import com.welbeno.android.model.ItemSubGenreType
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import my.maya.android.sdk.service_seek.ServiceLocator

class ChapterDataSource(
        private val bookId: String,
        val subGenreType: Int
) : RxPagingSource<Int, ItemDetail>() {

    /**
     * params is never read, so every load issues the same request.
     */
    override fun loadSingle(params: LoadParams<Int>): Single<LoadResult<Int, ItemDetail>> {
        val request = GetBookDetailRequest().also {
            it.bookId = bookId
            it.limit = 0
            it.direction = ItemDirection.BOTH
        }
        return ReaderApiService.getBookDetail(request)
                .b(Schedulers.b())
                .e()
                .b(Function<GetBookDetailResponse, LoadResult<Int, ItemDetail>> {
                    val chapterList = if (it.code != ApiErrorCode.SUCCESS) {
                        emptyList<ItemDetail>()
                    } else {
                        ServiceLocator.getService("Lcom/welbeno/android/business/wallet/wallet_api/WalletService;", WalletService::class.java)
                                .prefetchBookInfo(System.currentTimeMillis(), it.data?.bookInfo)
                        val detailList = if (subGenreType == ItemSubGenreType.VolumeItem.value) {
                            it.data?.volumeData
                        } else {
                            it.data?.itemData
                        }
                        // Null map values are dropped, and map order gives way to
                        // realChapterOrder.
                        detailList?.itemDetails?.entries?.mapNotNull { it.value }?.sortedWith(ChapterOrderComparator())
                                ?: emptyList<ItemDetail>()
                    }

                    if (it.code != ApiErrorCode.SUCCESS) {
                        // This error carries a bare Exception with no response code or message.
                        LoadResult.Error<Int, ItemDetail>(Exception())
                    } else {
                        // Null prevKey and nextKey tell Paging that nothing lies before or after,
                        // so this single page is the whole list.
                        LoadResult.Page(data = chapterList, prevKey = null, nextKey = null)
                    }
                })
                .c(ErrorResultMapper)
    }

    class ChapterOrderComparator : Comparator<ItemDetail?> {
        override fun compare(first: ItemDetail?, second: ItemDetail?): Int {
            // Both items and their itemInfo must be non-null, or !! throws.
            return compareValues(first!!.itemInfo!!.realChapterOrder, second!!.itemInfo!!.realChapterOrder)
        }
    }

    object ErrorResultMapper : Function<Throwable, LoadResult<Int, ItemDetail>> {
        override fun apply(error: Throwable): LoadResult.Error<Int, ItemDetail> {
            return LoadResult.Error(error)
        }
    }
}
