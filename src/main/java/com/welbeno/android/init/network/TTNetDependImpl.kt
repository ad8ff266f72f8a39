package com.welbeno.android.init.network

import com.bytedance.ttnet.d_2

/**
 * The app side that TTNet depends on.
 */
class TTNetDependImpl private constructor() : d_2 {
    companion object {
        private val instance = TTNetDependImpl()

        @JvmStatic
        fun getInstance(): TTNetDependImpl = instance
    }
}
