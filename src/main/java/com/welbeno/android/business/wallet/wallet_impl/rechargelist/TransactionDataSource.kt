/*
 * Loads pages of recharge transactions from TradeApi for the Paging library, using the page key as
 * a record offset. loadSingle builds a request from the key and load size. ResponseMapper turns
 * the server reply into a Page or an Error, and ErrorMapper turns a failed stream into an Error,
 * so stream failures also end in a LoadResult.
 */
package com.welbeno.android.business.wallet.wallet_impl.rechargelist

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.rxjava2.RxPagingSource
import com.welbeno.android.api.TradeApi
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.GetUserTradeTransactionRequest
import com.welbeno.android.model.GetUserTradeTransactionResp
import com.welbeno.android.model.RechargeTransaction
import com.welbeno.android.model.TransactionType
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class TransactionDataSource : RxPagingSource<Int, RechargeTransaction>() {

    override fun loadSingle(
        params: LoadParams<Int>
    ): Single<LoadResult<Int, RechargeTransaction>> {
        val request = GetUserTradeTransactionRequest().apply {
            // A null key means the first load, which starts at offset 0.
            offset = params.key ?: 0
            limit = params.loadSize
            transactionType = TransactionType.RECHARGE
            withPayInForFreeTransType = true
        }
        return TradeApi.getUserTradeTransaction(request)
            .subscribeOn(Schedulers.io())
            .singleOrError()
            .map(ResponseMapper(request))
            .onErrorReturn(ErrorMapper::toErrorResult)
    }

    private class ResponseMapper(private val request: GetUserTradeTransactionRequest) : Function<GetUserTradeTransactionResp, LoadResult<Int, RechargeTransaction>> {

        override fun apply(
            response: GetUserTradeTransactionResp
        ): LoadResult<Int, RechargeTransaction> {
            return toPageResult(response)
        }

        private fun toPageResult(
            response: GetUserTradeTransactionResp
        ): LoadResult<Int, RechargeTransaction> {
            val records = if (response.code == ApiErrorCode.SUCCESS) {
                response.data?.rechargeTransactions ?: arrayListOf()
            } else {
                arrayListOf()
            }
            // A non-success code yields an Error, which the fragment shows through its refresh or
            // footer error views.
            if (response.code != ApiErrorCode.SUCCESS) {
                return LoadResult.Error(Exception())
            }
            // The next page starts after the records loaded so far
            val nextKey = when {
                records.isEmpty() -> null
                response.data?.hasMore == false -> null
                else -> request.offset + records.size
            }
            return LoadResult.Page(
                data = records,
                prevKey = null,
                nextKey = nextKey
            )
        }
    }

    private object ErrorMapper {
        fun toErrorResult(throwable: Throwable) = LoadResult.Error<Int, RechargeTransaction>(throwable)
    }
}
