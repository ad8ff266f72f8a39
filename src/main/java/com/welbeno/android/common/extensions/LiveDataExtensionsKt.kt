/*
 * LiveData helpers that set a value from any thread, observe until the first non-null value, drop
 * repeated values, and set only on change. observeOnce wraps the caller's observer in
 * OnceObserver, which removes itself after one non-null delivery. distinctUntilChanged feeds the
 * source through a MediatorLiveData that forwards selectively.
 */
package com.welbeno.android.common.extensions

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * 主线程直接设置 LiveData value，其他线程 post
 */
fun <T> MutableLiveData<T>.setValueSafely(value: T) {
    if (isMainThread()) {
        setValue(value)
    } else {
        postValue(value)
    }
}

private fun isMainThread(): Boolean {
    // The current looper and the current thread must both match the main ones; otherwise the value
    // is posted.
    return Looper.getMainLooper() == Looper.myLooper() && Looper.getMainLooper().thread == Thread.currentThread()
}

fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, observer: Observer<T>) {
    observe(owner, OnceObserver(this, observer))
}

/**
 * 首次或 value 变化时才分发
 */
fun <X> LiveData<X>.distinctUntilChanged(): LiveData<X> {
    val outputLiveData = MediatorLiveData<X>()
    outputLiveData.addSource(this, object : Observer<X> {

        private var first = true

        override fun onChanged(t: X?) {
            val value = outputLiveData.value
            // The first value always passes. After that a value passes only when it differs from
            // the current output by equals, so "a","a",null,null,"b" forwards "a", null, "b".
            if (first || value == null && t != null || value != null && value != t) {
                first = false
                outputLiveData.value = t
            }
        }
    })
    return outputLiveData
}

/**
 * @return true if value updated
 */
fun <X> MutableLiveData<X>.updateValue(value: X): Boolean {
    // Compares with equals, so an equal but distinct instance notifies no one; setValue must run
    // on the main thread.
    return if (getValue() != value) {
        setValue(value)
        true
    } else {
        false
    }
}
