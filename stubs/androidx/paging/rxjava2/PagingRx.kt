// Stand-in for androidx.paging:paging-rxjava2's Pager.observable / Pager.flowable (not served): the pager's flow
// of PagingData as an Rx stream.
package androidx.paging.rxjava2

import androidx.paging.Pager
import androidx.paging.PagingData
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.launch

val <Key : Any, Value : Any> Pager<Key, Value>.observable: Observable<PagingData<Value>>
    get() = Observable.create { emitter ->
        val job = CoroutineScope(Dispatchers.Unconfined).launch {
            flow.conflate().collect { emitter.onNext(it) }
            emitter.onComplete()
        }
        emitter.setCancellable { job.cancel() }
    }

val <Key : Any, Value : Any> Pager<Key, Value>.flowable: Flowable<PagingData<Value>>
    get() = observable.toFlowable(BackpressureStrategy.LATEST)
