/*
 * Adds Rx operators that turn API responses that are not successful into errors and report the
 * timing and outcome of each request. apiRequestStatistic applies apiResponseErrorThrow first. A
 * response whose code is not SUCCESS then reaches doOnError as an ApiException and is reported as
 * a failure, not a success.
 */
package com.welbeno.android.common.statistics.rx

import com.welbeno.android.common.statistics.ApiStatistics
import com.welbeno.android.common.statistics.exception.ApiException
import com.welbeno.android.common.statistics.constants.RequestType
import com.welbeno.android.model.ApiErrorCode
import io.reactivex.Observable

fun <T> Observable<T>.apiResponseErrorThrow(errorCodeGetter: (T) -> ApiErrorCode): Observable<T> {
    return compose { upstream ->
        upstream.doOnNext { result ->
            val errorCode = errorCodeGetter(result)
            // Throwing inside doOnNext makes Rx emit the exception downstream as onError, which
            // ends the stream.
            if (errorCode != ApiErrorCode.SUCCESS) {
                throw ApiException(errorCode = errorCode)
            }
        }
    }
}

fun <T> Observable<T>.apiRequestStatistic(
    apiPath: String,
    errorCodeGetter: (T) -> ApiErrorCode,
    scene: String? = null,
    @RequestType requestType: String? = null,
    itemCountGetter: ((T) -> Int?)? = null
): Observable<T> {
    // The start time is taken when the operator is built, not on subscribe, so the duration
    // includes any wait before subscription.
    val start = System.currentTimeMillis()
    return apiResponseErrorThrow(errorCodeGetter).compose { upstream ->
        upstream.doOnNext { result ->
            val duration = System.currentTimeMillis() - start
            ApiStatistics.reportSuccess(
                apiPath = apiPath, duration = duration,
                scene = scene, requestType = requestType, itemCount = itemCountGetter?.invoke(result)
            )
        }.doOnError { e ->
            val duration = System.currentTimeMillis() - start
            // Errors that are not an ApiException are reported with a null error code.
            val errorCode = (e as? ApiException)?.errorCode

            ApiStatistics.reportFailure(
                apiPath = apiPath, duration = duration, errorCode = errorCode?.value,
                scene = scene, requestType = requestType
            )
        }
    }
}
