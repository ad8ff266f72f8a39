/*
 * Loads the user's CONSUME trade transactions page by page for the Paging library, keyed by row
 * offset. loadSingle builds a request from the page key and load size and calls TradeApi on the io
 * scheduler. It hands the single response to ResponseToPageMapper, which turns the API code and
 * data into a Page or an Error. Any failure in the stream becomes an Error through
 * ErrorToPageMapper, so the pager receives a result instead of an exception.
 */
package com.welbeno.android.business.wallet.wallet_impl.purchaselist

import androidx.paging.PagingSource
import androidx.paging.rxjava2.RxPagingSource

import com.welbeno.android.api.TradeApi
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.GetUserTradeTransactionRequest
import com.welbeno.android.model.GetUserTradeTransactionResp
import com.welbeno.android.model.PurchaseTransaction
import com.welbeno.android.model.TransactionType

import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class PurchaseDataSource : RxPagingSource<Int, PurchaseTransaction>() {
  override fun loadSingle(
      params: PagingSource.LoadParams<Int>
  ): Single<PagingSource.LoadResult<Int, PurchaseTransaction>> {
    val request = GetUserTradeTransactionRequest()
    // The key is a row offset; the first load has no key and starts at 0.
    request.offset = params.key?.toInt() ?: 0
    // The first load can ask for a different size than later loads, so the next key adds the rows
    // actually returned rather than a fixed page size.
    request.limit = params.loadSize
    request.transactionType = TransactionType.CONSUME
    // singleOrError turns the response stream into a Single; its failures, like network errors,
    // reach onErrorReturn.
    return TradeApi
        .getUserTradeTransaction(request)
        .subscribeOn(Schedulers.io())
        .singleOrError()
        .map(ResponseToPageMapper(request))
        .onErrorReturn(ErrorToPageMapper)
  }

  class ResponseToPageMapper(private val request: GetUserTradeTransactionRequest) :
      Function<GetUserTradeTransactionResp, PagingSource.LoadResult<Int, PurchaseTransaction>> {
    override fun apply(response: GetUserTradeTransactionResp): PagingSource.LoadResult<Int, PurchaseTransaction> =
        response.toPage()

    private fun GetUserTradeTransactionResp.toPage(): PagingSource.LoadResult<Int, PurchaseTransaction> {
      // A non-success code yields an Error holding a bare Exception. Otherwise prevKey is null, so
      // paging only moves forward. For example, offset 20 with 10 rows and hasMore not false gives
      // next key 30, while an empty list or hasMore == false ends the list.
      val result = if (code == ApiErrorCode.SUCCESS) data?.purchaseTransactions.orEmpty()
      else emptyList()
      // The next offset is only given while the page is not empty and more data is available
      return if (code != ApiErrorCode.SUCCESS) PagingSource.LoadResult.Error(Exception()) else PagingSource.LoadResult.Page(
          result,
          null,
          if (result.isEmpty() || data?.hasMore == false) null else request.offset + result.size
      )
    }
  }

  object ErrorToPageMapper : Function<Throwable, PagingSource.LoadResult<Int, PurchaseTransaction>> {
    override fun apply(throwable: Throwable): PagingSource.LoadResult.Error<Int, PurchaseTransaction> =
        PagingSource.LoadResult.Error(throwable)
  }
}
