package com.welbeno.android.common.extensions

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Keeps one LiveData and observer pair so onDestroy hands that same observer instance to removeObserver.
 */
class RemoveObserverOnDestroy<T>(
    private val liveData: LiveData<T>,
    private val observer: Observer<T>
) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        liveData.removeObserver(observer)
    }

}
