/*
 * Moves upstream subscription work onto the RxJava io scheduler and delivers emissions on the
 * Android main thread, with one overload each for Observable, Single and Flowable. Instances come
 * only from Factory.create, since the constructor is private.
 */
package com.welbeno.android.common.rx.bind.transformer

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import org.reactivestreams.Publisher

class MainThreadTransformer<T : Any> private constructor() : SchedulerTransformer<T> {
    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun apply(upstream: Single<T>): SingleSource<T> {
        return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun apply(upstream: Flowable<T>): Publisher<T> {
        return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    companion object Factory {
        /**
         * Returns a new instance on each call; the transformer holds no state, so T only fixes the
         * element type.
         */
        fun <T : Any> create(): SchedulerTransformer<T> {
            return MainThreadTransformer<T>()
        }
    }
}
