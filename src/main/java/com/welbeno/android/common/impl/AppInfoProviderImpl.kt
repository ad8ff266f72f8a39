/*
 * Acts as a single process-wide AppInfoProvider that forwards each overridden lettered b_2 method
 * to a delegate stored by setDelegate. Until that runs, nullable results are null and numeric ones
 * 0; getVersionName never consults the delegate.
 */
package com.welbeno.android.common.impl

import com.welbeno.android.common.app2.AppInfoProvider
import com.ss.android.common.b_2
import android.content.Context

object AppInfoProviderImpl : AppInfoProvider {

    /**
     * Null until setDelegate is called; each later call replaces the previous delegate.
     */
    private var delegate: b_2? = null

    /**
     * Returns the object itself, exposed as a static method for Java callers.
     */
    @JvmStatic
    fun getInstance(): AppInfoProviderImpl {
        return this
    }

    override fun setDelegate(delagate: b_2) {
        this.delegate = delagate
    }

    override fun c(): String? {
        return delegate?.c()
    }

    override fun d(): String? {
        return delegate?.d()
    }

    /**
     * Int and Long results fall back to 0 when no delegate is set.
     */
    override fun e(): Int {
        return delegate?.e() ?: 0
    }

    override fun f(): String? {
        return delegate?.f()
    }

    override fun g(): String? {
        return delegate?.g()
    }

    override fun h(): Long {
        return delegate?.h() ?: 0
    }

    override fun i(): String? {
        return delegate?.i()
    }

    override fun j(): String? {
        return delegate?.j()
    }

    override fun k(): Context? {
        return delegate?.k()
    }

    override fun l(): String? {
        return delegate?.l()
    }

    override fun m(): Int {
        return delegate?.m() ?: 0
    }

    override fun n(): String? {
        return delegate?.n()
    }

    override fun o(): Int {
        return delegate?.o() ?: 0
    }

    override fun p(): String? {
        return delegate?.p()
    }

    override fun q(): String? {
        return delegate?.q()
    }

    override fun r(): String? {
        return delegate?.r()
    }

    override fun s(): Int {
        return delegate?.s() ?: 0
    }

    override fun t(): String? {
        return delegate?.t()
    }

    /**
     * Returns a fixed literal, independent of the delegate.
     */
    override fun getVersionName(): String {
        return "SampleReader/1.3.6"
    }
}
