/*
 * Same lock-on-this, double-checked lazy delegate as LazyProperty, except reads use value!!. A
 * null from initialize() or from setValue(null) therefore makes getValue throw
 * NullPointerException instead of returning null.
 */
package com.bytedance.ies.popviewmanager.a

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal abstract class SynchronizedLazyProperty<T> : ReadWriteProperty<Any, T> {
    private var value: T? = null

    //这里保存当前value是否初始化了，使用@Volatile实现双重检查本实现
    @Volatile private var initialized = false

    abstract fun initialize(): T

    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        if (initialized || value != null) {
            return value!!
        }

        return synchronized(this) {
            if (initialized || value != null) {
                return value!!
            }
            val curValue = initialize()
            value = curValue
            // The flag is written after value, so a reader that sees it true through the volatile
            // field also sees the stored value.
            initialized = true

            return@synchronized value!!
        }
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        synchronized(this) {
            this.value = value
            initialized = true
        }
    }
}
