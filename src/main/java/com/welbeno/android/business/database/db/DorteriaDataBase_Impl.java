/*
 * Builds the app's Room database over eight tables. Room calls createOpenHelper, whose delegate
 * creates the tables on a fresh file, drops them for a destructive migration, checks each table
 * against the expected layout, and on open stores the database and starts change tracking.
 * clearAllTables deletes every row in one transaction, and createInvalidationTracker watches the
 * same eight tables. The DAO getters share this object's lock and volatile fields so that each DAO
 * is built once and then reused. A table renamed or added must be changed in the create, drop,
 * validate, clear and tracker lists together, or one of them falls out of step.
 */
package com.welbeno.android.business.database.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.welbeno.android.business.database.dao.AttributeInfoDaoImpl;
import com.welbeno.android.business.database.dao.BookExtraInfoDaoImpl;
import com.welbeno.android.business.database.dao.BookInfoDao;
import com.welbeno.android.business.database.dao.ChangeListener;
import com.welbeno.android.business.database.dao.ChapterContentDao;
import com.welbeno.android.business.database.dao.ChapterDao;
import com.welbeno.android.business.database.dao.ChapterItemContentDaoImpl;
import com.welbeno.android.business.database.dao.ChapterItemDao;
import com.welbeno.android.business.database.dao.ComicBookInfoDaoImpl;
import com.welbeno.android.business.database.dao.LocalShelfFavorDaoImpl;
import com.welbeno.android.business.database.dao.LocalShelfHistoryDaoImpl;
import com.welbeno.android.business.database.dao.ReadInfoDao;
import com.welbeno.android.business.database.dao.ReadInfoDao2;
import com.welbeno.android.business.database.dao.ReportDao;
import com.welbeno.android.business.database.dao.UserInfoDao;
import com.welbeno.android.business.database.dao.UserInfoDao2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database whose callbacks use mCallbacks, mDatabase and the transaction helpers
 * inherited from DorteriaDataBase and its Room parent.
 */
@SuppressWarnings("unchecked")
public final class DorteriaDataBase_Impl extends DorteriaDataBase {
   /**
    * Cache for the object returned by getChangeListener. It is volatile so that the unlocked first
    * read in the getter sees an object fully built by another thread under the lock.
    */
   private volatile ChangeListener attributeInfoDao;

   /**
    * Cache for getBookInfoDao, filled once under the lock and volatile for the same unlocked read.
    */
   private volatile BookInfoDao bookExtraInfoDao;

   /**
    * Cache for getReportDao, set at most once inside the synchronized block.
    */
   private volatile ReportDao comicBookInfoDao;

   /**
    * Cache for getChapterDao, set at most once inside the synchronized block.
    */
   private volatile ChapterDao comicChapterItemContentDao;

   /**
    * Cache for getReadInfoDao. It stays null until the first call.
    */
   private volatile ReadInfoDao readInfoDao;

   /**
    * Cache for getChapterItemDao, set at most once inside the synchronized block.
    */
   private volatile ChapterItemDao localShelfFavorDao;

   /**
    * Cache for getChapterContentDao, set at most once inside the synchronized block.
    */
   private volatile ChapterContentDao localShelfHistoryDao;

   /**
    * Cache for getUserInfoDao. It stays null until the first call.
    */
   private volatile UserInfoDao userInfoDao;

   @Override
   protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
      // The 13 passed to the delegate is the schema version. RoomOpenHelper compares it with the
      // version stored in the file to decide whether to create the tables, run migrations or just
      // open the file, and it calls the methods below at those points.
      final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(13) {
         @Override
         public void createAllTables(SupportSQLiteDatabase _db) {
            // The composite key allows one reading-progress row per user and book. Columns without
            // NOT NULL, such as reverse_order and last_read_page_index, may hold null, and
            // validation expects exactly that.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `read_info` (`read_chapter_id` TEXT, `read_volume_chapter_id` TEXT, `reverse_order` INTEGER, `reverse_order_update_time` INTEGER NOT NULL, `last_read_time` INTEGER NOT NULL, `last_read_chapter` TEXT, `last_read_volume_chapter` TEXT, `last_read_page_index` INTEGER, `last_read_volume_page_index` INTEGER, `last_reach_pay_chapter_time` INTEGER NOT NULL, `user_id` TEXT NOT NULL, `book_id` TEXT NOT NULL, PRIMARY KEY(`user_id`, `book_id`))");
            // uid is the single-column key, so writing the same uid again targets the same row.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `user_info` (`user_name` TEXT, `avatar` TEXT, `hide_comment` INTEGER, `time_zone` TEXT, `ui_language` TEXT, `is_allow_push` INTEGER NOT NULL, `age_range` INTEGER NOT NULL, `login_status` INTEGER NOT NULL, `uid` TEXT NOT NULL, PRIMARY KEY(`uid`))");
            _db.execSQL("CREATE TABLE IF NOT EXISTS `attribute_info` (`attribute_type` INTEGER NOT NULL, `cold_start_type` INTEGER NOT NULL, `media_source` INTEGER NOT NULL, `schema_url` TEXT, `event_info` TEXT, `bid` TEXT NOT NULL, PRIMARY KEY(`bid`))");
            _db.execSQL("CREATE TABLE IF NOT EXISTS `book_extra_info` (`book_id` TEXT NOT NULL, `need_remind_to_read` INTEGER NOT NULL, `sync_favor_state` INTEGER NOT NULL, `favor_state_to_sync` INTEGER NOT NULL, `favor_state_update_time` INTEGER NOT NULL, `language` TEXT NOT NULL, `update_time` INTEGER NOT NULL, `format_update_time` TEXT, PRIMARY KEY(`book_id`))");
            // book_info and item_list are NOT NULL while volume_item_list may be null. Validation
            // below checks these same flags, so any change here must be made there too.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `comic_book_info` (`book_id` TEXT NOT NULL, `book_info` TEXT NOT NULL, `item_list` TEXT NOT NULL, `volume_item_list` TEXT, `model_version` INTEGER NOT NULL, PRIMARY KEY(`book_id`))");
            // Cached chapter content is keyed by book and chapter together, giving one row per
            // (book_id, chapter_id) pair.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `comic_chapter_item_content` (`book_id` TEXT NOT NULL, `chapter_id` TEXT NOT NULL, `item_content` TEXT NOT NULL, `expire_time` INTEGER NOT NULL, `model_version` INTEGER NOT NULL, PRIMARY KEY(`book_id`, `chapter_id`))");
            // This key lists book_id first and user_id second, the reverse of read_info. The key
            // positions in validation follow that order.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `local_shelf_favor` (`book_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `region` TEXT NOT NULL, `language` TEXT NOT NULL, `book_type` INTEGER NOT NULL, `last_operate_time` INTEGER NOT NULL, `book_source` INTEGER, `book_info` TEXT, PRIMARY KEY(`book_id`, `user_id`))");
            _db.execSQL("CREATE TABLE IF NOT EXISTS `local_shelf_history` (`book_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `region` TEXT NOT NULL, `language` TEXT NOT NULL, `book_info` TEXT, `book_type` INTEGER NOT NULL, PRIMARY KEY(`book_id`, `user_id`))");
            // Room's own bookkeeping table. It is created last, after all app tables exist.
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // The fixed id 42 together with INSERT OR REPLACE keeps this table at one row even if
            // the statement runs again.
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bd6e0ea092d1be4117d4c460ba6e9be2')");
         }

         @Override
         public void dropAllTables(SupportSQLiteDatabase _db) {
            // IF EXISTS lets the drop work on a file where only some of the tables were ever
            // created.
            _db.execSQL("DROP TABLE IF EXISTS `read_info`");
            _db.execSQL("DROP TABLE IF EXISTS `user_info`");
            _db.execSQL("DROP TABLE IF EXISTS `attribute_info`");
            _db.execSQL("DROP TABLE IF EXISTS `book_extra_info`");
            _db.execSQL("DROP TABLE IF EXISTS `comic_book_info`");
            _db.execSQL("DROP TABLE IF EXISTS `comic_chapter_item_content`");
            _db.execSQL("DROP TABLE IF EXISTS `local_shelf_favor`");
            _db.execSQL("DROP TABLE IF EXISTS `local_shelf_history`");
            // mCallbacks is null when no callbacks were registered, so the loop is skipped. Each
            // registered callback hears of the destructive reset after every table is gone.
            if (DorteriaDataBase_Impl.this.mCallbacks != null) {
              for (int _i = 0, _size = DorteriaDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++)			  {
                DorteriaDataBase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
              }
            }
         }

         @Override
         protected void onCreate(SupportSQLiteDatabase _db) {
            // Runs after createAllTables on a new file. It only forwards the event to registered
            // callbacks, in the order they were registered.
            if (DorteriaDataBase_Impl.this.mCallbacks != null) {
              for (int _i = 0, _size = DorteriaDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++)			  {
                DorteriaDataBase_Impl.this.mCallbacks.get(_i).onCreate(_db);
              }
            }
         }

         @Override
         public void onOpen(SupportSQLiteDatabase _db) {
            // The database is stored before the tracker is set up and before callbacks run. Both
            // may query through this object as soon as they are called.
            DorteriaDataBase_Impl.this.mDatabase = _db;
            // Prepares the invalidation tracker on this connection. DAO queries can then report
            // changes to the eight tables listed in createInvalidationTracker.
            DorteriaDataBase_Impl.this.internalInitInvalidationTracker(_db);
            if (DorteriaDataBase_Impl.this.mCallbacks != null) {
              for (int _i = 0, _size = DorteriaDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++)			  {
                DorteriaDataBase_Impl.this.mCallbacks.get(_i).onOpen(_db);
              }
            }
         }

         @Override
         public void onPreMigrate(SupportSQLiteDatabase _db) {
            // Room's helper removes its full-text search sync triggers before migrations run.
            DBUtil.dropFtsSyncTriggers(_db);
         }

         @Override
         protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
            // Each Column takes name, SQL type, not-null flag, key position, default value and
            // origin. A key position of 0 means the column is not in the primary key. Otherwise it
            // is the 1-based place in the key, so user_id gets 1 and book_id gets 2 to match
            // PRIMARY KEY(`user_id`, `book_id`).
            final HashMap<String, TableInfo.Column> _columnsReadInfo = new HashMap<String, TableInfo.Column>(12);
            _columnsReadInfo.put("read_chapter_id", new TableInfo.Column("read_chapter_id", "TEXT", false, 0, null, 1));
            _columnsReadInfo.put("read_volume_chapter_id", new TableInfo.Column("read_volume_chapter_id", "TEXT", false, 0, null, 1));
            _columnsReadInfo.put("reverse_order", new TableInfo.Column("reverse_order", "INTEGER", false, 0, null, 1));
            _columnsReadInfo.put("reverse_order_update_time", new TableInfo.Column("reverse_order_update_time", "INTEGER", true, 0, null, 1));
            _columnsReadInfo.put("last_read_time", new TableInfo.Column("last_read_time", "INTEGER", true, 0, null, 1));
            _columnsReadInfo.put("last_read_chapter", new TableInfo.Column("last_read_chapter", "TEXT", false, 0, null, 1));
            _columnsReadInfo.put("last_read_volume_chapter", new TableInfo.Column("last_read_volume_chapter", "TEXT", false, 0, null, 1));
            _columnsReadInfo.put("last_read_page_index", new TableInfo.Column("last_read_page_index", "INTEGER", false, 0, null, 1));
            _columnsReadInfo.put("last_read_volume_page_index", new TableInfo.Column("last_read_volume_page_index", "INTEGER", false, 0, null, 1));
            _columnsReadInfo.put("last_reach_pay_chapter_time", new TableInfo.Column("last_reach_pay_chapter_time", "INTEGER", true, 0, null, 1));
            _columnsReadInfo.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, 1));
            _columnsReadInfo.put("book_id", new TableInfo.Column("book_id", "TEXT", true, 2, null, 1));
            // read_info declares no foreign keys and no indices. Empty sets are expected, and any
            // index added to the real table would cause a mismatch.
            final HashSet<TableInfo.ForeignKey> _foreignKeysReadInfo = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesReadInfo = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoReadInfo = new TableInfo("read_info", _columnsReadInfo, _foreignKeysReadInfo, _indicesReadInfo);
            // TableInfo.read builds the actual layout from the open database, and equals compares
            // its columns, foreign keys and indices with the expected ones.
            final TableInfo _existingReadInfo = TableInfo.read(_db, "read_info");
            if (!_infoReadInfo.equals(_existingReadInfo)) {
              // Fails on the first differing table and leaves the later tables unchecked. The
              // message is the expected layout followed directly by the found one.
              return new RoomOpenHelper.ValidationResult(false, "" + _infoReadInfo + "" + _existingReadInfo);

            }
            // The user_info check mirrors its CREATE statement. The three NOT NULL integer columns
            // and uid, key position 1, are the only non-null columns.
            final HashMap<String, TableInfo.Column> _columnsUserInfo = new HashMap<String, TableInfo.Column>(9);
            _columnsUserInfo.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, 1));
            _columnsUserInfo.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
            _columnsUserInfo.put("hide_comment", new TableInfo.Column("hide_comment", "INTEGER", false, 0, null, 1));
            _columnsUserInfo.put("time_zone", new TableInfo.Column("time_zone", "TEXT", false, 0, null, 1));
            _columnsUserInfo.put("ui_language", new TableInfo.Column("ui_language", "TEXT", false, 0, null, 1));
            _columnsUserInfo.put("is_allow_push", new TableInfo.Column("is_allow_push", "INTEGER", true, 0, null, 1));
            _columnsUserInfo.put("age_range", new TableInfo.Column("age_range", "INTEGER", true, 0, null, 1));
            _columnsUserInfo.put("login_status", new TableInfo.Column("login_status", "INTEGER", true, 0, null, 1));
            _columnsUserInfo.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysUserInfo = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesUserInfo = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoUserInfo = new TableInfo("user_info", _columnsUserInfo, _foreignKeysUserInfo, _indicesUserInfo);
            final TableInfo _existingUserInfo = TableInfo.read(_db, "user_info");
            if (!_infoUserInfo.equals(_existingUserInfo)) {
              return new RoomOpenHelper.ValidationResult(false, "" + _infoUserInfo + "" + _existingUserInfo);

            }
            // attribute_info uses bid as its single key. schema_url and event_info are its only
            // nullable columns.
            final HashMap<String, TableInfo.Column> _columnsAttributeInfo = new HashMap<String, TableInfo.Column>(6);
            _columnsAttributeInfo.put("attribute_type", new TableInfo.Column("attribute_type", "INTEGER", true, 0, null, 1));
            _columnsAttributeInfo.put("cold_start_type", new TableInfo.Column("cold_start_type", "INTEGER", true, 0, null, 1));
            _columnsAttributeInfo.put("media_source", new TableInfo.Column("media_source", "INTEGER", true, 0, null, 1));
            _columnsAttributeInfo.put("schema_url", new TableInfo.Column("schema_url", "TEXT", false, 0, null, 1));
            _columnsAttributeInfo.put("event_info", new TableInfo.Column("event_info", "TEXT", false, 0, null, 1));
            _columnsAttributeInfo.put("bid", new TableInfo.Column("bid", "TEXT", true, 1, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysAttributeInfo = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesAttributeInfo = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoAttributeInfo = new TableInfo("attribute_info", _columnsAttributeInfo, _foreignKeysAttributeInfo, _indicesAttributeInfo);
            final TableInfo _existingAttributeInfo = TableInfo.read(_db, "attribute_info");
            if (!_infoAttributeInfo.equals(_existingAttributeInfo)) {
              return new RoomOpenHelper.ValidationResult(false, "" + _infoAttributeInfo + "" + _existingAttributeInfo);

            }
            // book_extra_info requires every column except format_update_time to be non-null,
            // which matches its CREATE statement.
            final HashMap<String, TableInfo.Column> _columnsBookExtraInfo = new HashMap<String, TableInfo.Column>(8);
            _columnsBookExtraInfo.put("book_id", new TableInfo.Column("book_id", "TEXT", true, 1, null, 1));
            _columnsBookExtraInfo.put("need_remind_to_read", new TableInfo.Column("need_remind_to_read", "INTEGER", true, 0, null, 1));
            _columnsBookExtraInfo.put("sync_favor_state", new TableInfo.Column("sync_favor_state", "INTEGER", true, 0, null, 1));
            _columnsBookExtraInfo.put("favor_state_to_sync", new TableInfo.Column("favor_state_to_sync", "INTEGER", true, 0, null, 1));
            _columnsBookExtraInfo.put("favor_state_update_time", new TableInfo.Column("favor_state_update_time", "INTEGER", true, 0, null, 1));
            _columnsBookExtraInfo.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, 1));
            _columnsBookExtraInfo.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
            _columnsBookExtraInfo.put("format_update_time", new TableInfo.Column("format_update_time", "TEXT", false, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysBookExtraInfo = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesBookExtraInfo = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoBookExtraInfo = new TableInfo("book_extra_info", _columnsBookExtraInfo, _foreignKeysBookExtraInfo, _indicesBookExtraInfo);
            final TableInfo _existingBookExtraInfo = TableInfo.read(_db, "book_extra_info");
            if (!_infoBookExtraInfo.equals(_existingBookExtraInfo)) {
              return new RoomOpenHelper.ValidationResult(false, "" + _infoBookExtraInfo + "" + _existingBookExtraInfo);

            }
            // The comic_book_info check fails if volume_item_list ever becomes NOT NULL, or
            // book_info becomes nullable, in the real table.
            final HashMap<String, TableInfo.Column> _columnsComicBookInfo = new HashMap<String, TableInfo.Column>(5);
            _columnsComicBookInfo.put("book_id", new TableInfo.Column("book_id", "TEXT", true, 1, null, 1));
            _columnsComicBookInfo.put("book_info", new TableInfo.Column("book_info", "TEXT", true, 0, null, 1));
            _columnsComicBookInfo.put("item_list", new TableInfo.Column("item_list", "TEXT", true, 0, null, 1));
            _columnsComicBookInfo.put("volume_item_list", new TableInfo.Column("volume_item_list", "TEXT", false, 0, null, 1));
            _columnsComicBookInfo.put("model_version", new TableInfo.Column("model_version", "INTEGER", true, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysComicBookInfo = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesComicBookInfo = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoComicBookInfo = new TableInfo("comic_book_info", _columnsComicBookInfo, _foreignKeysComicBookInfo, _indicesComicBookInfo);
            final TableInfo _existingComicBookInfo = TableInfo.read(_db, "comic_book_info");
            if (!_infoComicBookInfo.equals(_existingComicBookInfo)) {
              return new RoomOpenHelper.ValidationResult(false, "" + _infoComicBookInfo + "" + _existingComicBookInfo);

            }
            // The key is book_id at position 1 and chapter_id at position 2, the same order as
            // PRIMARY KEY(`book_id`, `chapter_id`).
            final HashMap<String, TableInfo.Column> _columnsComicChapterItemContent = new HashMap<String, TableInfo.Column>(5);
            _columnsComicChapterItemContent.put("book_id", new TableInfo.Column("book_id", "TEXT", true, 1, null, 1));
            _columnsComicChapterItemContent.put("chapter_id", new TableInfo.Column("chapter_id", "TEXT", true, 2, null, 1));
            _columnsComicChapterItemContent.put("item_content", new TableInfo.Column("item_content", "TEXT", true, 0, null, 1));
            _columnsComicChapterItemContent.put("expire_time", new TableInfo.Column("expire_time", "INTEGER", true, 0, null, 1));
            _columnsComicChapterItemContent.put("model_version", new TableInfo.Column("model_version", "INTEGER", true, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysComicChapterItemContent = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesComicChapterItemContent = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoComicChapterItemContent = new TableInfo("comic_chapter_item_content", _columnsComicChapterItemContent, _foreignKeysComicChapterItemContent, _indicesComicChapterItemContent);
            final TableInfo _existingComicChapterItemContent = TableInfo.read(_db, "comic_chapter_item_content");
            if (!_infoComicChapterItemContent.equals(_existingComicChapterItemContent)) {
              return new RoomOpenHelper.ValidationResult(false, "" + _infoComicChapterItemContent + "" + _existingComicChapterItemContent);

            }
            // Key positions here are book_id 1 and user_id 2, following this table's own key order
            // rather than read_info's.
            final HashMap<String, TableInfo.Column> _columnsLocalShelfFavor = new HashMap<String, TableInfo.Column>(8);
            _columnsLocalShelfFavor.put("book_id", new TableInfo.Column("book_id", "TEXT", true, 1, null, 1));
            _columnsLocalShelfFavor.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 2, null, 1));
            _columnsLocalShelfFavor.put("region", new TableInfo.Column("region", "TEXT", true, 0, null, 1));
            _columnsLocalShelfFavor.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, 1));
            _columnsLocalShelfFavor.put("book_type", new TableInfo.Column("book_type", "INTEGER", true, 0, null, 1));
            _columnsLocalShelfFavor.put("last_operate_time", new TableInfo.Column("last_operate_time", "INTEGER", true, 0, null, 1));
            _columnsLocalShelfFavor.put("book_source", new TableInfo.Column("book_source", "INTEGER", false, 0, null, 1));
            _columnsLocalShelfFavor.put("book_info", new TableInfo.Column("book_info", "TEXT", false, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysLocalShelfFavor = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesLocalShelfFavor = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoLocalShelfFavor = new TableInfo("local_shelf_favor", _columnsLocalShelfFavor, _foreignKeysLocalShelfFavor, _indicesLocalShelfFavor);
            final TableInfo _existingLocalShelfFavor = TableInfo.read(_db, "local_shelf_favor");
            if (!_infoLocalShelfFavor.equals(_existingLocalShelfFavor)) {
              return new RoomOpenHelper.ValidationResult(false, "" + _infoLocalShelfFavor + "" + _existingLocalShelfFavor);

            }
            // The map holds six columns, and book_info is the only nullable one. Entries go into a
            // HashMap, so the order of the put calls does not affect the comparison.
            final HashMap<String, TableInfo.Column> _columnsLocalShelfHistory = new HashMap<String, TableInfo.Column>(6);
            _columnsLocalShelfHistory.put("book_id", new TableInfo.Column("book_id", "TEXT", true, 1, null, 1));
            _columnsLocalShelfHistory.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 2, null, 1));
            _columnsLocalShelfHistory.put("region", new TableInfo.Column("region", "TEXT", true, 0, null, 1));
            _columnsLocalShelfHistory.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, 1));
            _columnsLocalShelfHistory.put("book_info", new TableInfo.Column("book_info", "TEXT", false, 0, null, 1));
            _columnsLocalShelfHistory.put("book_type", new TableInfo.Column("book_type", "INTEGER", true, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysLocalShelfHistory = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesLocalShelfHistory = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoLocalShelfHistory = new TableInfo("local_shelf_history", _columnsLocalShelfHistory, _foreignKeysLocalShelfHistory, _indicesLocalShelfHistory);
            final TableInfo _existingLocalShelfHistory = TableInfo.read(_db, "local_shelf_history");
            if (!_infoLocalShelfHistory.equals(_existingLocalShelfHistory)) {
              return new RoomOpenHelper.ValidationResult(false, "" + _infoLocalShelfHistory + "" + _existingLocalShelfHistory);

            }
            // Reached only when all eight tables matched. The message is null because there is
            // nothing to report.
            return new RoomOpenHelper.ValidationResult(true, null);
         }

         @Override
         public void onPostMigrate(SupportSQLiteDatabase db) {

         }
       }, "", "");
    // Passes the Room configuration's context and file name to the SQLite helper, with the
    // RoomOpenHelper above as its callback. This is how the delegate methods get called.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the Room configuration, so the SQLite implementation is chosen by
    // whoever built the configuration.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, unless the database was built to allow main-thread
    // queries.
    super.assertNotMainThread();
    // Opening the writable database here may trigger creation, migration or validation through the
    // delegate before any delete runs.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All eight deletes share one transaction. If any statement throws, setTransactionSuccessful
      // is skipped and endTransaction in the finally block rolls every delete back.
      super.beginTransaction();
      // DELETE removes rows but keeps the tables, so the schema and the bookkeeping row survive.
      _db.execSQL("DELETE FROM `read_info`");
      _db.execSQL("DELETE FROM `user_info`");
      _db.execSQL("DELETE FROM `attribute_info`");
      _db.execSQL("DELETE FROM `book_extra_info`");
      _db.execSQL("DELETE FROM `comic_book_info`");
      _db.execSQL("DELETE FROM `comic_chapter_item_content`");
      _db.execSQL("DELETE FROM `local_shelf_favor`");
      _db.execSQL("DELETE FROM `local_shelf_history`");
      // Marks the transaction for commit. The commit itself happens in endTransaction.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction in the finally block closes the transaction on every path, committing or
      // rolling back depending on whether it was marked successful.
      super.endTransaction();
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty because no full-text search tables with shadow tables are declared.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because no views are declared, so no view needs to be linked to underlying tables.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tracker watches exactly these eight names. A table left out here would not notify
    // observers when its rows change.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "read_info","user_info","attribute_info","book_extra_info","comic_book_info","comic_chapter_item_content","local_shelf_favor","local_shelf_history");
  }

  @Override
  public ReadInfoDao getReadInfoDao() {
    // Double-checked locking. Once the DAO exists, callers take the fast path with no lock.
    if (readInfoDao != null) {
      return readInfoDao;
    } else {
      // Every getter locks on this database object. First calls to different getters on different
      // threads therefore wait for one another, but only until each DAO exists.
      synchronized(this) {
        // Checked again inside the lock because another thread may have built the DAO between the
        // first check and acquiring the lock. Without this, two instances could be created.
        if(readInfoDao == null) {
          // The DAO is given this database, so its queries run through the open helper and
          // transactions set up above.
          readInfoDao = new ReadInfoDao2(this);
        }
        return readInfoDao;
      }
    }
  }

  @Override
  public UserInfoDao getUserInfoDao() {
    // Same pattern as getReadInfoDao. One UserInfoDao2 instance is built on first use and returned
    // to every later caller.
    if (userInfoDao != null) {
      return userInfoDao;
    } else {
      synchronized(this) {
        if(userInfoDao == null) {
          userInfoDao = new UserInfoDao2(this);
        }
        return userInfoDao;
      }
    }
  }

  @Override
  public ChangeListener getChangeListener() {
    // Builds and caches one AttributeInfoDaoImpl, returned as a ChangeListener, using the same two
    // null checks around the shared lock.
    if (attributeInfoDao != null) {
      return attributeInfoDao;
    } else {
      synchronized(this) {
        if(attributeInfoDao == null) {
          attributeInfoDao = new AttributeInfoDaoImpl(this);
        }
        return attributeInfoDao;
      }
    }
  }

  @Override
  public BookInfoDao getBookInfoDao() {
    // Builds and caches one BookExtraInfoDaoImpl, returned as a BookInfoDao. Later calls skip the
    // lock.
    if (bookExtraInfoDao != null) {
      return bookExtraInfoDao;
    } else {
      synchronized(this) {
        if(bookExtraInfoDao == null) {
          bookExtraInfoDao = new BookExtraInfoDaoImpl(this);
        }
        return bookExtraInfoDao;
      }
    }
  }

  @Override
  public ReportDao getReportDao() {
	  // Builds and caches one ComicBookInfoDaoImpl, returned as a ReportDao. The check inside the
	  // lock ensures a single instance.
	  if (comicBookInfoDao != null) {
		  return comicBookInfoDao;
	  } else {
		  synchronized (this) {
			  if (comicBookInfoDao == null) {
				  comicBookInfoDao = new ComicBookInfoDaoImpl(this);
			  }
			  return comicBookInfoDao;
		  }
	  }
  }

  @Override
  public ChapterDao getChapterDao() {
	  // Builds a LocalShelfFavorDaoImpl, stores it in comicChapterItemContentDao and returns it as
	  // a ChapterDao. The same instance is reused on every later call.
	  if (comicChapterItemContentDao != null) {
		  return comicChapterItemContentDao;
	  } else {
		  synchronized (this) {
			  if (comicChapterItemContentDao == null) {
				  comicChapterItemContentDao = new LocalShelfFavorDaoImpl(this);
			  }
			  return comicChapterItemContentDao;
		  }
	  }
  }

  @Override
  public ChapterItemDao getChapterItemDao() {
	  // Builds a LocalShelfHistoryDaoImpl, stores it in localShelfFavorDao and returns it as a
	  // ChapterItemDao, once per database object.
	  if (localShelfFavorDao != null) {
		  return localShelfFavorDao;
	  } else {
		  synchronized (this) {
			  if (localShelfFavorDao == null) {
				  localShelfFavorDao = new LocalShelfHistoryDaoImpl(this);
			  }
			  return localShelfFavorDao;
		  }
	  }
  }

  @Override
  public ChapterContentDao getChapterContentDao() {
	  // Builds a ChapterItemContentDaoImpl, stores it in localShelfHistoryDao and returns it as a
	  // ChapterContentDao. Later calls reuse the cached instance without locking.
	  if (localShelfHistoryDao != null) {
		  return localShelfHistoryDao;
	  } else {
		  synchronized (this) {
			  if (localShelfHistoryDao == null) {
				  localShelfHistoryDao = new ChapterItemContentDaoImpl(this);
			  }
			  return localShelfHistoryDao;
		  }
	  }
  }
}
