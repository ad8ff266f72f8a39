/*
 * Defines the Room database file comic.db at schema version 13, with eight entities, two JSON type
 * converters and one DAO accessor per area. A single instance is built lazily on the first
 * getInstance call, using a context obtained through the service locator, and the stores in this
 * package reach their DAOs through it. Upgrades follow a chain of MigrationBase objects, each
 * taking the schema one version up; Room runs, in order, those between the file's version and 13.
 */
package com.welbeno.android.business.database.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.sqlite.db.SupportSQLiteDatabase
import com.welbeno.android.business.database.converter.ApiBookInfoConverter
import com.welbeno.android.business.database.converter.ItemContentConverter
import com.welbeno.android.business.database.dao.BookInfoDao
import com.welbeno.android.business.database.dao.ChangeListener
import com.welbeno.android.business.database.dao.ChapterContentDao
import com.welbeno.android.business.database.dao.ChapterDao
import com.welbeno.android.business.database.dao.ChapterItemDao
import com.welbeno.android.business.database.dao.ReadInfoDao
import com.welbeno.android.business.database.dao.ReportDao
import com.welbeno.android.business.database.dao.UserInfoDao
import com.welbeno.android.business.model.ComicBookDetail
import com.welbeno.android.business.model.ComicBookInfo
import com.welbeno.android.business.model.ComicChapterItemContent
import com.welbeno.android.business.model.ComicChapterState
import com.welbeno.android.business.model.ComicDisplaySettings
import com.welbeno.android.business.model.ComicReadInfo
import com.welbeno.android.business.model.ComicReadProgress
import com.welbeno.android.business.model.ComicUserPrefs
import com.welbeno.android.common.app2.AppInfoProvider
import my.maya.android.sdk.service_seek.ServiceLocator

/**
 * Raising version needs a migration from the old number added to the chain below, or Room fails to
 * open an existing file, since no destructive fallback is set; exportSchema false writes no schema
 * file at build time.
 */
@Database(entities = [ComicReadInfo::class, ComicDisplaySettings::class, ComicUserPrefs::class, ComicChapterItemContent::class, ComicReadProgress::class, ComicChapterState::class, ComicBookDetail::class, ComicBookInfo::class],
    version = 13,
    exportSchema = false)
/**
 * These converters let ApiBookInfo and ItemContent fields be stored as JSON text columns.
 */
@TypeConverters(ApiBookInfoConverter::class, ItemContentConverter::class)
abstract class DorteriaDataBase : RoomDatabase() {
    /**
     * The migration objects are created when the companion initializes, but their SQL runs only
     * when Room upgrades a file.
     */
    companion object {
        private val migration1To2 = object : MigrationBase("migration1_2", 1, 2) {
            override fun doMigrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE `attribute_info` (`bid` TEXT NOT NULL,"
                    + "`media_source` INTEGER NOT NULL,"
                    + "`cold_start_type` INTEGER NOT NULL, "
                    + "`attribute_type` INTEGER NOT NULL, "
                    + "PRIMARY KEY(`bid`))")
            }

        }
        /**
         * Moving read_info's primary key to (user_id, book_id) needs a rebuilt table, since
         * SQLite's ALTER TABLE cannot change a primary key; old id values become book_id and every
         * copied row takes user_id '0'.
         */
        private val migration2To3 = object : MigrationBase("migration2_3", 2, 3) {
            override fun doMigrate(database: SupportSQLiteDatabase) {
                // 创建一张新表
                database.execSQL("CREATE TABLE `read_info_temp`"
                    + "(`user_id` TEXT NOT NULL DEFAULT '0',"
                    + " `book_id` TEXT NOT NULL,"
                    + " `read_chapter_id` TEXT, "
                    + "`reverse_order` INTEGER, "
                    + "`last_read_chapter` TEXT,"
                    + " `last_read_page_index` INTEGER, "
                    + "PRIMARY KEY(user_id, book_id))")

                // 把读取历史拷贝进来
                database.execSQL("INSERT INTO read_info_temp (book_id, read_chapter_id, reverse_order, last_read_chapter, last_read_page_index)"
                    + " select id, read_chapter_id, reverse_order, last_read_chapter, last_read_page_index from read_info")

                // 删除老表
                database.execSQL("DROP TABLE read_info")

                // 修改新表表名为老表的名字
                database.execSQL("ALTER TABLE read_info_temp RENAME TO read_info")
            }
        }
        /**
         * Both new columns default to NULL, so existing attribute_info rows stay valid.
         */
        private val migration3To4 = object : MigrationBase("migration3_4", 3, 4) {
            override fun doMigrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE attribute_info ADD COLUMN schema_url TEXT DEFAULT NULL")
                database.execSQL("ALTER TABLE attribute_info ADD COLUMN event_info TEXT DEFAULT NULL")
            }
        }
        private val migration4To5 = object : MigrationBase("migration4_5", 4, 5) {
            override fun doMigrate(database: SupportSQLiteDatabase) {
                // The DEFAULT for update_time is the millisecond clock at the moment this
                // migration runs, written into the schema as a constant, so every later row that
                // omits update_time gets that same fixed value, not its own insert time.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `book_extra_info` ("
                        + "`book_id` TEXT NOT NULL, "
                        + "`language` TEXT NOT NULL, "
                        + "`need_remind_to_read` INTEGER NOT NULL,"
                        + "`sync_favor_state` INTEGER NOT NULL,"
                        + "`favor_state_to_sync` INTEGER NOT NULL,"
                        + "update_time INTEGER NOT NULL DEFAULT " + System.currentTimeMillis()+ ","
                        + "PRIMARY KEY(`book_id`))"
                )
            }
        }
        private val migration5To6 = object : MigrationBase("migration5_6", 5, 6) {
            override fun doMigrate(database: SupportSQLiteDatabase) {
                // An added NOT NULL column needs a default for existing rows; here it is the clock
                // at migration time, fixed like update_time.
                database.execSQL("ALTER TABLE book_extra_info ADD COLUMN favor_state_update_time INTEGER NOT NULL DEFAULT " + System.currentTimeMillis())
            }
        }
        private val migration6To7 = object : MigrationBase("migration6_7", 6, 7) {
            override fun doMigrate(database: SupportSQLiteDatabase) {
                // format_update_time is TEXT and nullable, so existing rows get NULL.
                database.execSQL("ALTER TABLE book_extra_info ADD COLUMN format_update_time TEXT")
            }
        }
        private val migration7To8 = object : MigrationBase("migration7_8", 7, 8) {
            override fun doMigrate(database: SupportSQLiteDatabase) {
                // Existing read_info rows get the migration time as reverse_order_update_time.
                database.execSQL("ALTER TABLE read_info ADD COLUMN reverse_order_update_time INTEGER NOT NULL DEFAULT " + System.currentTimeMillis())
            }
        }
        private val migration8To9 = object : MigrationBase("migration8_9", 8, 9) {
            override fun doMigrate(database: SupportSQLiteDatabase) {
                // IF NOT EXISTS lets both statements in this step run without failing where the
                // tables already exist.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `comic_book_info` (" +
                            "`book_id` TEXT NOT NULL, " +
                            "`book_info` TEXT NOT NULL, " +
                            "`item_list` TEXT NOT NULL, " +
                            "`model_version` INTEGER NOT NULL, " +
                            "PRIMARY KEY(`book_id`))"
                )
                // ChapterContentCache reads and prunes this table by expire_time and
                // model_version, one row per chapter of a book.
                database.execSQL("CREATE TABLE IF NOT EXISTS `comic_chapter_item_content` (" +
                        "`book_id` TEXT NOT NULL, " +
                        "`chapter_id` TEXT NOT NULL, " +
                        "`item_content` TEXT NOT NULL, " +
                        "`expire_time` INTEGER NOT NULL, " +
                        "`model_version` INTEGER NOT NULL, " +
                        "PRIMARY KEY(`book_id`, `chapter_id`))")
            }
        }
        private val migration9To10 = object : MigrationBase("migration9_10", 9, 10) {
            override fun doMigrate(database: SupportSQLiteDatabase) {
                // hide_comment is declared MEDIUMINT, which SQLite stores with INTEGER affinity.
                database.execSQL("ALTER TABLE user_info ADD COLUMN avatar TEXT")
                database.execSQL("ALTER TABLE user_info ADD COLUMN hide_comment MEDIUMINT")
            }
        }
        private val migration10To11 = object : MigrationBase("migration10_11", 10, 11) {
            override fun doMigrate(database: SupportSQLiteDatabase) {
                // volume_item_list and the three read_info volume columns are nullable, so
                // existing rows read them as null.
                database.execSQL("ALTER TABLE comic_book_info ADD COLUMN volume_item_list TEXT")
                database.execSQL("ALTER TABLE read_info ADD COLUMN read_volume_chapter_id TEXT DEFAULT NULL")
                database.execSQL("ALTER TABLE read_info ADD COLUMN last_read_volume_chapter TEXT DEFAULT NULL")
                database.execSQL("ALTER TABLE read_info ADD COLUMN last_read_volume_page_index INTEGER DEFAULT NULL")
            }
        }

        private val migration11To12 = object : MigrationBase("migration11_12", 11, 12) {
            override fun doMigrate(database: SupportSQLiteDatabase) {
                // local_shelf_favor and local_shelf_history share a key of book_id and user_id, so
                // one user holds at most one row per book in each.
                database.execSQL("CREATE TABLE IF NOT EXISTS `local_shelf_favor` (" +
                        "`book_id` TEXT NOT NULL, " +
                        "`user_id` TEXT NOT NULL, " +
                        "`region` TEXT NOT NULL, " +
                        "`language` TEXT NOT NULL, " +
                        "`book_type` INTEGER NOT NULL, " +
                        "`last_operate_time` INTEGER NOT NULL, " +
                        "`book_source` INTEGER, " +
                        "`book_info` TEXT," +
                        "PRIMARY KEY( `book_id`," +
                        "`user_id`))")
                // Unlike the favor table, history has no last_operate_time or book_source column.
                database.execSQL("CREATE TABLE IF NOT EXISTS `local_shelf_history` (" +
                        "`book_id` TEXT NOT NULL, " +
                        "`user_id` TEXT NOT NULL, " +
                        "`region` TEXT NOT NULL, " +
                        "`language` TEXT NOT NULL, " +
                        "`book_type` INTEGER NOT NULL, " +
                        "`book_info` TEXT," +
                        "PRIMARY KEY( `book_id`," +
                        "`user_id`))")
            }
        }

        private val migration12To13 = object : MigrationBase("migration12_13", 12, 13) {
            override fun doMigrate(database: SupportSQLiteDatabase) {
                // Defaults of 0 give existing read_info rows zero for both new times.
                database.execSQL("ALTER TABLE read_info ADD COLUMN last_read_time INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE read_info ADD COLUMN last_reach_pay_chapter_time INTEGER NOT NULL DEFAULT 0")
            }
        }


        /**
         * The database is built once, on the first getInstance call, and later calls return the
         * same object; lazy's default mode synchronizes, so concurrent first calls still build
         * only one.
         */
        private val databaseLazy = lazy {
            // The context comes from the service registered under this descriptor; the builder
            // needs it to locate the database file.
            val context = ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IAppContextService;",
                AppInfoProvider::class.java)
            // All twelve migrations are registered, one for each step from 1 to 13; Room picks
            // those the file needs, e.g. a file at version 3 runs ten of them.
            Room.databaseBuilder(context.getContext(), DorteriaDataBase::class.java, "comic.db")
                .addMigrations(migration1To2, migration2To3, migration3To4, migration4To5, migration5To6, migration6To7, migration7To8, migration8To9, migration9To10, migration10To11, migration11To12, migration12To13)
                .build()
        }

        /**
         * Returns the shared instance, building it on the first call; Room opens the file itself
         * only when a DAO first touches it.
         */
        fun getInstance(): DorteriaDataBase {
            return databaseLazy.value
        }
    }

    /**
     * Room generates each DAO implementation; ReadInfoStore and UserInfoStore fetch theirs through
     * these accessors on every call, while ChapterContentCache fetches its DAO once, lazily.
     */
    abstract fun getUserInfoDao(): UserInfoDao

    abstract fun getReadInfoDao(): ReadInfoDao

    /**
     * Returns the DAO that writes ComicDisplaySettings rows.
     */
    abstract fun getChangeListener(): ChangeListener

    abstract fun getBookInfoDao(): BookInfoDao

    abstract fun getChapterDao(): ChapterDao

    abstract fun getChapterItemDao(): ChapterItemDao

    /**
     * Returns the DAO that writes and trims comic_book_info rows.
     */
    abstract fun getReportDao(): ReportDao

    abstract fun getChapterContentDao(): ChapterContentDao
}
