package com.welbeno.android.business.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.welbeno.android.business.model.ComicUserPrefs

@Dao
interface UserInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUserInfo(userInfo: ComicUserPrefs)

    /**
     * Only a logged-in row (login_status 1) is returned. With no ORDER BY, which row comes back is
     * unspecified if several match.
     */
    @Query("select * from user_info where login_status = 1 limit 1")
    fun getUserInfo(): ComicUserPrefs?

    /**
     * Sets login_status on the user_info row whose uid is userId. Returns the number of rows changed.
     */
    @Query("update user_info set login_status=:loginStatus where uid=:userId")
    fun updateUserInfo(userId: String?, loginStatus: Int): Int
}
