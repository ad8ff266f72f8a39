package com.welbeno.android.common.rx.bind

import com.welbeno.android.common.rx.bind.transformer.IO2MainTransformer
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * io to main
 */
fun <T> Observable<T>.io2main() =
    compose(IO2MainTransformer.create<T>())

/**
 * Scheduling is left to IO2MainTransformer.create, which is called again on each use.
 */
fun <T> Flowable<T>.io2main() =
    compose(IO2MainTransformer.create<T>())

fun <T> Single<T>.io2main() =
    compose(IO2MainTransformer.create<T>())
