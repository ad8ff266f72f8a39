package com.welbeno.android.common.rx.bind

import com.welbeno.android.common.rx.bind.transformer.MainThreadTransformer
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * io to main
 */
fun <T : Any> Observable<T>.io2main() =
    compose(MainThreadTransformer.create<T>())

/**
 * Scheduling is left to MainThreadTransformer.create, which is called again on each use.
 */
fun <T : Any> Flowable<T>.io2main() =
    compose(MainThreadTransformer.create<T>())

fun <T : Any> Single<T>.io2main() =
    compose(MainThreadTransformer.create<T>())
