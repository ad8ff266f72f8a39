package com.welbeno.android.common.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.welbeno.android.common.utils.ConcurrentHashSet

internal class OnceObserver<T>(
    private val liveData: LiveData<T>,
    private val delegateObserver: Observer<T>,
    private val liveDataSet: ConcurrentHashSet<LiveData<*>>? = null
) : Observer<T> {

    override fun onChanged(t: T?) {
        // A null value is skipped. A non-null value reaches the delegate before removeObserver and the
        // set removal run.
        t?.apply {
            delegateObserver.onChanged(t)
            liveData.removeObserver(this@OnceObserver)
            liveDataSet?.remove(liveData)
        }
    }
}
