package com.welbeno.android.common.app2

import android.content.Context

interface ConfigReader {
    /**
     * Null when the property is absent and def is null.
     */
    fun getStringProperty(context: Context, keyName: String?, def: String?): String?
}
