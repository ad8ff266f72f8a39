package com.welbeno.android.common.app2

import android.content.Context

interface ConfigReader {
    /**
     * The result type is non-null even though keyName and def may be null.
     */
    fun getStringProperty(context: Context, keyName: String?, def: String?): String
}
