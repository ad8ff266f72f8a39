/*
 * Forwards each settings change directly to the shared database's change listener on the caller's
 * thread, and keeps nothing itself.
 */
package com.welbeno.android.business.database

import com.welbeno.android.business.database.db.DorteriaDataBase
import com.welbeno.android.business.model.ComicDisplaySettings
import com.welbeno.android.business.repository.SettingsListener

class AttributeInfoRepositoryImpl : SettingsListener {
    override fun onSettingsChanged(attributeInfo: ComicDisplaySettings) {
        DorteriaDataBase.getInstance().getChangeListener().onChange(attributeInfo)
    }
}
