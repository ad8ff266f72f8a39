/*
 * Wraps each Room migration so its SQL runs in doMigrate, with each run logged under one tag and
 * any throwable caught, logged and passed to the IDevelopService found through the service
 * locator.
 */
package com.welbeno.android.business.database.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.bytedance.common.utility.Logger
import com.welbeno.android.debug.developer.api.IDevelopService
import my.maya.android.sdk.service_seek.ServiceLocator

abstract class MigrationBase(private val migrationName: String, startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    private val logTag = "ComicDBMigration"
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.d(logTag, "migration $migrationName executed!")
        try {
            doMigrate(database)
        } catch (e: Throwable) {
            Logger.d(logTag, "migration $migrationName executed error")
            Logger.d(logTag, "migration $migrationName executed ${e.message}")
            val service = ServiceLocator.getService("Lcom/welbeno/android/debug/developer/api/IDevelopService;", IDevelopService::class.java)
            // The report is skipped when the service lookup yields null.
            service?.report(null, e)
        }
    }

    abstract fun doMigrate(database: SupportSQLiteDatabase)
}
