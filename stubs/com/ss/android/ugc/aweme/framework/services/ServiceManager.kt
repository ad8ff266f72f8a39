// Stand-in for the vendor framework's ServiceManager: looks a service implementation up by its
// interface (java.util.ServiceLoader); null when none is declared.
package com.ss.android.ugc.aweme.framework.services

import java.util.ServiceLoader

class ServiceManager private constructor() {

    fun <T> getService(clazz: Class<T>): T? = ServiceLoader.load(clazz).firstOrNull()

    companion object {
        private val INSTANCE = ServiceManager()

        fun get(): ServiceManager = INSTANCE
    }
}
