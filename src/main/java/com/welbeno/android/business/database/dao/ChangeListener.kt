/*
 * Writes a ComicDisplaySettings row through onChange, replacing any row with the same primary key.
 */
package com.welbeno.android.business.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.welbeno.android.business.model.ComicDisplaySettings

@Dao
interface ChangeListener {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun onChange(settings: ComicDisplaySettings)
}
