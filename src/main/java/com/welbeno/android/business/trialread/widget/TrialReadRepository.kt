package com.welbeno.android.business.trialread.widget

import com.welbeno.android.api.ReaderApi
import com.welbeno.android.business.usergrowth.attributePreferHorizontalTextKey
import com.welbeno.android.common.crypto.ContentCipher
import com.welbeno.android.model.GetTrialReadData
import com.welbeno.android.model.GetTrialReadRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider

/**
 * Requests the trial-read payload.
 *
 * Responsibilities:
 *  - Builds the GetTrialReadRequest.
 *  - Runs the request on RxJava.
 *  - Delivers the result via callback.
 *
 * Each call returns a [Disposable] for the request.
 */
object TrialReadRepository {

    /**
     * Fetch the trial-read payload.
     *
     * @param comicId         the book ID
     * @param encryptContext  ContentCipher that provides the request key
     * @param callback        notified on success, on network error or on a non-SUCCESS API code
     */
    fun fetchTrialRead(
        comicId: String,
        encryptContext: ContentCipher,
        callback: TrialReadCallback<GetTrialReadData>?
    ): Disposable {
        val request = GetTrialReadRequest().apply {
            bookId = comicId
            // Only the token's second element is sent. The same cipher instance must be kept to
            // decode the response.
            key = encryptContext.create().second
            // Defaults to false when the preference was never stored.
            preferHorizontalText = MayaKevaProvider.getNormalKeva().getBoolean(attributePreferHorizontalTextKey, false)
        }
        // The caller must keep the Disposable to cancel the request. With a null callback the
        // request still runs and its result is dropped.
        return ReaderApi.getTrialRead(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                /* onNext = */ TrialReadSuccessConsumer(callback),
                /* onError = */ TrialReadErrorConsumer(callback)
            )
    }
}
