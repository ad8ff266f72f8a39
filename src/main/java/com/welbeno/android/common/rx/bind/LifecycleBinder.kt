/*
 * Extension functions that wrap Observable, Flowable and Single with AutoDispose, so a
 * subscription made through the returned proxy is disposed when the lifecycle owner reaches the
 * given event, ON_DESTROY by default.
 */
package com.welbeno.android.common.rx.bind

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.FlowableSubscribeProxy
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.SingleSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single

fun <T: Any>Observable<T>.bindLifecycle(lifecycleOwner: LifecycleOwner, lifecycleEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY) : ObservableSubscribeProxy<T> {
    // Subscribe on the returned proxy, not the original stream, or the lifecycle binding does not
    // apply.
    return `as`<ObservableSubscribeProxy<T>>(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, lifecycleEvent)))
}

fun <T: Any>Flowable<T>.bindLifecycle(lifecycleOwner: LifecycleOwner, lifecycleEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY) : FlowableSubscribeProxy<T> {
    return `as`<FlowableSubscribeProxy<T>>(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, lifecycleEvent)))
}

/**
 * Unlike the other two, T is not restricted to non-null types here.
 */
fun <T>Single<T>.bindLifecycle(lifecycleOwner: LifecycleOwner, lifecycleEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY) : SingleSubscribeProxy<T> {
    return `as`<SingleSubscribeProxy<T>>(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, lifecycleEvent)))
}
