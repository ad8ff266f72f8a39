/*
 * Delegated property that computes its value through initialize() on the first read and caches it,
 * using double-checked locking on this instance. A setValue call stores a value and marks it
 * initialized, so initialize() is then skipped.
 */
package com.bytedance.ies.popviewmanager.a

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal abstract class LazyProperty<T> : ReadWriteProperty<Any, T> {
    private var value: T? = null

    //这里保存当前value是否初始化了，使用@Volatile实现双重检查本实现
    @Volatile private var initialized = false

    abstract fun initialize(): T

    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        // A non-null value counts as initialized even before the flag is set.
        if (initialized || value != null) {
            return value as T
        }

        return synchronized(this) {
            if (initialized || value != null) {
                return value as T
            }
            val curValue = initialize()
            value = curValue
            initialized = true

            return@synchronized value as T
        }
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        synchronized(this) {
            this.value = value
            initialized = true
        }
    }
}
