/*
 * Lets one object be passed to compose on a Single, Flowable or Observable, keeping type T.
 */
package com.welbeno.android.common.rx.bind.transformer

import io.reactivex.FlowableTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.SingleTransformer

interface SchedulerTransformer<T : Any> : SingleTransformer<T, T>,
    FlowableTransformer<T, T>,
    ObservableTransformer<T, T>
