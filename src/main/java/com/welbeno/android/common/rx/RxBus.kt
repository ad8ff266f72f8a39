/*
 * Process-wide event bus: post feeds a serialized PublishProcessor that delivers each event only
 * to subscribers present at that moment, and toFlowable filters it by class. postStickyLasted
 * instead routes to a BehaviorSubject kept per runtime class name, which hands its latest value to
 * every later subscriber. The OnMain variants move delivery to the main thread and dispose
 * automatically at the given lifecycle event.
 */
package com.welbeno.android.common.rx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.FlowableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

object RxBus {

    /**
     * toSerialized lets post be called from several threads at once.
     */
    private val mBus: FlowableProcessor<Any> = PublishProcessor.create<Any>().toSerialized()

    private val mStickyLastedBus = mutableMapOf<String, Subject<Any>>()

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> toFlowable(tClass: Class<T>): Flowable<T> {
        // ofType also passes subclass instances, unlike the sticky lookup.
        return mBus.ofType(tClass)
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun  <T> toFlowableOnMain(tClass: Class<T>, lifecycleOwner: LifecycleOwner, event: Lifecycle.Event = Lifecycle.Event.ON_DESTROY): FlowableSubscribeProxy<T> {
        return mBus.ofType(tClass)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`<FlowableSubscribeProxy<T>>(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, event)))
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> toStickyLastedFlowable(tClass: Class<T>, backpressureStrategy: BackpressureStrategy = BackpressureStrategy.BUFFER): Flowable<T> {
        // The subject is keyed by exact class name, so a value posted as a subclass lands in the
        // subclass's subject and is not seen here.
        return getStickyLastedBus(tClass).ofType(tClass).toFlowable(backpressureStrategy)
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> toStickyLastedFlowableOnMain(tClass: Class<T>, lifecycleOwner: LifecycleOwner,
                                         event: Lifecycle.Event = Lifecycle.Event.ON_DESTROY,
                                         backpressureStrategy: BackpressureStrategy = BackpressureStrategy.BUFFER): FlowableSubscribeProxy<T> {
        return getStickyLastedBus(tClass).ofType(tClass)
            .toFlowable(backpressureStrategy)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`<FlowableSubscribeProxy<T>>(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, event)))
    }

    @JvmStatic
    fun toFlowable(): Flowable<Any> = mBus

    @JvmStatic
    fun post(obj: Any) = mBus.onNext(obj)

    @JvmStatic
    fun postStickyLasted(obj: Any) = getStickyLastedBus(obj.javaClass).onNext(obj)

    private fun <T> getStickyLastedBus(tClass: Class<T>): Subject<Any> {
        // The lock keeps two first calls for one class from creating separate subjects, which
        // would split posters and subscribers.
        synchronized(mStickyLastedBus) {
            var bus = mStickyLastedBus[tClass.name]
            if (bus == null) {
                bus = BehaviorSubject.create<Any>().toSerialized()
                mStickyLastedBus[tClass.name] = bus
            }
            return bus
        }
    }

    /**
     * Reports only the non-sticky bus.
     */
    @JvmStatic
    fun hasSubscribers() = mBus.hasSubscribers()
}
