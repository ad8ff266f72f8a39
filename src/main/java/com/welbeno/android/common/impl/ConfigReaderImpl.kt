package com.welbeno.android.common.impl

import android.content.Context
import com.welbeno.android.common.app2.ConfigReader
import com.welbeno.android.common.config2.LorbevelConfig

class ConfigReaderImpl : ConfigReader {

    override fun getStringProperty(context: Context, keyName: String?, def: String?): String? {
        // Obtains the LorbevelConfig through getInstance on every call, then reads keyName.
        return LorbevelConfig.getInstance(context).getString(keyName, def)
    }
}
