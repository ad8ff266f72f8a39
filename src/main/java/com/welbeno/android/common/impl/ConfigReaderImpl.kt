package com.welbeno.android.common.impl

import android.content.Context
import com.welbeno.android.common.app2.ConfigReader
import com.welbeno.android.common.config2.AppProperties

class ConfigReaderImpl : ConfigReader {

    override fun getStringProperty(context: Context, keyName: String?, def: String?): String {
        // Obtains the AppProperties through inst on every call, then reads keyName.
        return AppProperties.inst(context).getString(keyName, def)
    }
}
