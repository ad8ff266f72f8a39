package com.welbeno.android.business.wallet.wallet_impl.purchaselist

import androidx.paging.PagingSource
import androidx.paging.rxjava2.RxPagingSource
import com.welbeno.android.api.TradeApi
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.ApiItemInfo
import com.welbeno.android.model.GetBookTradeDetailRequest
import com.welbeno.android.model.PurchaseTransaction
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * One bought chapter of a purchase record: its chapter info from the backend (null when the
 * backend no longer knows it) and the coins paid for it.
 */
class PurchasedChapter(val itemId: String?, val itemInfo: ApiItemInfo?, val payCoins: Int)

/**
 * Pages over the chapters of one purchase record. Keys are offsets into the record's item list;
 * each page asks the backend's book trade detail for those chapters' infos.
 */
class PurchaseCoinsPagingSource(private val transaction: PurchaseTransaction) :
    RxPagingSource<Int, PurchasedChapter>() {

    override fun loadSingle(params: PagingSource.LoadParams<Int>): Single<PagingSource.LoadResult<Int, PurchasedChapter>> {
        val items = transaction.itemInfos.orEmpty()
        val offset = params.key ?: 0
        val page = items.drop(offset).take(params.loadSize)
        val nextKey = if (page.isEmpty() || offset + page.size >= items.size) null else offset + page.size
        if (page.isEmpty()) {
            return Single.just(PagingSource.LoadResult.Page(emptyList(), null, null))
        }
        val request = GetBookTradeDetailRequest().apply {
            bookID = transaction.bookInfo?.id
            itemIDs = page.map { it.itemID }
        }
        return TradeApi.getBookTradeDetail(request)
            .subscribeOn(Schedulers.io())
            .singleOrError()
            .map<PagingSource.LoadResult<Int, PurchasedChapter>> { resp ->
                if (resp.code != ApiErrorCode.SUCCESS) {
                    PagingSource.LoadResult.Error(Exception())
                } else {
                    val infos = resp.data?.itemInfos.orEmpty()
                    PagingSource.LoadResult.Page(
                        page.map { item -> PurchasedChapter(item.itemID, infos.firstOrNull { it.itemId == item.itemID }, item.payCoins) },
                        null,
                        nextKey
                    )
                }
            }
            .onErrorReturn { PagingSource.LoadResult.Error(it) }
    }
}
