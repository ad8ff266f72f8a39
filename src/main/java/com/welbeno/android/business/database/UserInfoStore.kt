package com.welbeno.android.business.database

import com.welbeno.android.business.database.db.DorteriaDataBase
import com.welbeno.android.business.repository.ComicSettingsDao
import com.welbeno.android.business.model.ComicUserPrefs

class UserInfoStore : ComicSettingsDao {
    override fun loadSettings() = DorteriaDataBase.getInstance().getUserInfoDao().getUserInfo()

    /**
     * Delegates to updateUserInfo, which sets login_status on the user_info row whose uid is key.
     * The returned Int is the number of rows changed.
     */
    override fun updateSettingInt(key: String, value: Int): Int {
        return DorteriaDataBase.getInstance().getUserInfoDao().updateUserInfo(key, value)
    }

    /**
     * REPLACE overwrites any row with the same primary key.
     */
    override fun saveSettings(settings: ComicUserPrefs) {
        DorteriaDataBase.getInstance().getUserInfoDao().insertUserInfo(settings)
    }
}
