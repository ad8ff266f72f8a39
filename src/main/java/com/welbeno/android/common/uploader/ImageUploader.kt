/*
 * Uploads local image files in two stages. First it fetches temporary upload credentials for a
 * business scene through UserApi. Then it passes those credentials and the paths to a
 * BDImageXUploader and turns the uploader's numeric notifications into UploadCallback calls. The
 * token request runs on the io scheduler, its result is handled on the main thread, and both are
 * tied to the lifecycle owner, so ON_DESTROY disposes the request. Once uploading starts, the
 * owner's destruction closes the uploader, and an optional timer in seconds closes it and reports
 * an error. The private objects unwrap the token response and log its outcome.
 */
package com.welbeno.android.common.uploader

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bytedance.common.utility.Logger
import com.welbeno.android.api.UserApi
import com.welbeno.android.common.log.ComicLogger
import com.welbeno.android.develop.DevelopService
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.GetImgXTokenData
import com.welbeno.android.model.GetImgXTokenRequest
import com.welbeno.android.model.GetImgXTokenResponse
import com.welbeno.android.model.ImgUploadScene
import com.ss.bduploader.BDImageXInfo
import com.ss.bduploader.BDImageXUploader
import com.ss.bduploader.BDImageXUploaderListener
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import my.maya.android.sdk.service_seek.ServiceLocator
import java.util.concurrent.TimeUnit

@Suppress("UNUSED_VARIABLE")
object ImageUploader {

    /**
     * 通用图片上传工具
     *
     * @param sceneValue 业务场景（取值见[ImgUploadScene]）
     * @param paths 需要上传的本地文件路径
     * @param timeout 超时时间，单位：秒，[null]表示不超时
     * @param callback 上传结果的回调
     */
    fun upload(
        sceneValue: Int,
        paths: Array<String>,
        timeout: Long?,
        lifecycleOwner: LifecycleOwner,
        callback: UploadCallback?
    ) {
        // Empty input is rejected before any network call; the callback, if present, gets onError
        // and nothing else.
        if (paths.isEmpty()) {
            callback?.onError("empty paths")
            return
        }

        // An integer that matches no ImgUploadScene ends here the same way, so no token is
        // requested.
        val scene = ImgUploadScene.findByValue(sceneValue)
        if (scene == null) {
            callback?.onError("no such scene")
            return
        }

        // If the owner reaches ON_DESTROY before the token arrives, the subscription is disposed,
        // and neither startUpload nor the error lambda runs, so the callback hears nothing.
        requestToken(scene)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        lifecycleOwner,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            )
            .subscribe(
                { data -> startUpload(data, paths, timeout, lifecycleOwner, callback) },
                { e -> callback?.onError("get imagex token failed: ${e.message}") }
            )
    }

    /**
     * Builds the stream whose credential data drives startUpload. A non-success code becomes an
     * error through TokenExtractor and reaches the error lambda in upload as "get imagex token
     * failed: response code N".
     */
    private fun requestToken(scene: ImgUploadScene): Observable<GetImgXTokenData> {
        val request = GetImgXTokenRequest().apply {
            this.scene = scene
        }
        return UserApi.getImgXToken(request)
            .map(TokenExtractor)
            .doOnNext(TokenSuccessConsumer)
            .doOnError(TokenErrorConsumer)
    }

    @Suppress("DEPRECATION")
    private fun startUpload(
        data: GetImgXTokenData,
        paths: Array<String>,
        timeout: Long?,
        lifecycleOwner: LifecycleOwner,
        callback: UploadCallback?
    ) {
        // Declared before the uploader so the listener closure can cancel the timeout timer. It is
        // assigned below before start() runs and stays null when timeout is null.
        var disposable: Disposable? = null

        var uploader = BDImageXUploader().apply {
            // The upload domain depends only on whether the develop service, if present, reports
            // staging; a missing service gives the non-staging domain.
            val develop = ServiceLocator.getService(
                "Lcom/welbeno/android/debug/developer/api/IDevelopService;",
                DevelopService::class.java
            )
            val uploadDomain: String
            if (develop?.isStaging == true) {
                uploadDomain = "staging-upload.example"
                setUploadDomain(uploadDomain)
            } else {
                uploadDomain = "imagex-ap-singapore-1.bytevcloudapi.com"
                setUploadDomain(uploadDomain)
            }

            // All paths go to one uploader, and the index in later per-file notifications is a
            // position in this array.
            setFilePath(paths.size, paths)
            setTopAccessKey(data.accessKeyId)
            setTopSecretKey(data.secretAccessKeyId)
            setTopSessionToken(data.sessionToken)
            setServiceID(data.serviceId)
            setNetworkType(403, 1)
            // Every notification is logged first; codes other than the four handled below are only
            // logged.
            setListener(object : BDImageXUploaderListener {
                override fun onNotify(what: Int, l: Long, info: BDImageXInfo?) {
                    val tag = "UploaderDelegate"
                    val message = "upload onNotify: what=$what, info=$info"
                    ComicLogger.info(tag, message)

                    when (what) {
                        // 任务完成
                        0 -> {
                            val msg = "upload complete"
                            ComicLogger.info(tag, msg)
                            // Disposing cancels a pending timeout, so the timeout branch cannot
                            // also report after this result.
                            disposable?.dispose()
                            callback?.onComplete()
                        }

                        // 任务失败
                        2 -> {
                            val msg = "upload failed"
                            ComicLogger.error(tag, msg)
                            disposable?.dispose()
                            callback?.onError("upload failed")
                        }

                        // 单个任务完成
                        6 -> {
                            // Per-file events without info are dropped without a callback, because
                            // the index and key come from it.
                            if (info == null) {
                                return
                            }
                            val msg = "upload single complete: index=${info.mFileIndex}, uri=${info.mImageTosKey}"
                            ComicLogger.info(tag, msg)
                            // Any single-file event cancels the timeout. With three paths and a
                            // 30-second timeout, the first file finishing stops the timer, so the
                            // other two are no longer bounded by it.
                            disposable?.dispose()
                            callback?.onFileUploaded(info.mFileIndex, info.mImageTosKey)
                        }

                        // 单个任务失败
                        7 -> {
                            if (info == null) {
                                return
                            }
                            val msg = "upload single failed: index=${info.mFileIndex}, error code=${info.mErrorCode}"
                            ComicLogger.error(tag, msg)
                            disposable?.dispose()
                            callback?.onFileError(info.mFileIndex, msg)
                        }
                    }
                }

                // Only writes a debug log; it never reaches the callback.
                override fun onLog(what: Int, code: Int, info: String?) {
                    Logger.d("UploaderDelegate", "upload onLog: what=$what, code=$code, info=$info")
                }

                // Returns 1 to the uploader whatever the error code or try count, after logging
                // them.
                override fun imageXUploadCheckNetState(errorCode: Int, tryCount: Int): Int {
                    Logger.d("UploaderDelegate", "upload imageXUploadCheckNetState: errorCode=$errorCode, tryCount=$tryCount")
                    return 1
                }
            })
        }

        // Closing on ON_DESTROY stops the upload when the owner goes away; no callback is made in
        // that case.
        lifecycleOwner.lifecycle.addObserver(
            LifecycleEventObserver { source, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    uploader.close()
                }
            }
        )

        // For example, a timeout of 10 closes the uploader 10 seconds after this point, unless an
        // upload event or ON_DESTROY disposes the timer first.
        timeout?.let {
            disposable = Completable.timer(it, TimeUnit.SECONDS)
                .`as`(
                    AutoDispose.autoDisposable<Any>(
                        AndroidLifecycleScopeProvider.from(
                            lifecycleOwner,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                .subscribe(
                    {
                        // The uploader is closed before reporting, and onError receives the text
                        // "upload timeout".
                        uploader.close()

                        val tag = "UploaderDelegate"
                        val msg = "upload timeout"
                        ComicLogger.error(tag, msg)
                        callback?.onError(msg)
                    }
                )
        }

        // Called last, so the listener, the lifecycle observer and the timer are all set up before
        // the upload begins.
        uploader.start()
    }

    /**
     * Returns the payload only when code equals ApiErrorCode.SUCCESS; any other code throws, and
     * RxJava passes the exception to the subscriber as an error.
     */
    private object TokenExtractor : Function<GetImgXTokenResponse, GetImgXTokenData> {
        override fun apply(response: GetImgXTokenResponse): GetImgXTokenData {
            if (response.code == ApiErrorCode.SUCCESS) {
                return response.data
            }
            throw RuntimeException("response code ${response.code}")
        }
    }

    /**
     * Only logs; the value passes through the stream unchanged.
     */
    private object TokenSuccessConsumer : Consumer<GetImgXTokenData> {
        override fun accept(t: GetImgXTokenData?) {
            ComicLogger.info("UploaderDelegate", "getImageXToken success")
        }
    }

    /**
     * Only logs; the error still continues to the subscriber.
     */
    private object TokenErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            ComicLogger.error("UploaderDelegate", "getImageXToken error: $t")
        }
    }

}
