/*
 * Reads and writes ComicReadProgress objects in the book_extra_info table through Room. The
 * constructor prepares an INSERT OR ABORT adapter, an UPDATE OR REPLACE adapter keyed on book_id
 * and a shared delete statement; the write methods each run one adapter call inside their own
 * transaction, and the query methods bind their arguments, run a SELECT and copy each row back
 * into a new ComicReadProgress. Fields are stored by position, not by matching names: for example
 * chapterIndex is kept in sync_favor_state and chapterId in language, and every reader undoes that
 * same mapping, so a change to one side must be mirrored in the others.
 */
package com.welbeno.android.business.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welbeno.android.business.model.ComicReadProgress;

import java.util.ArrayList;
import java.util.List;

public final class BookExtraInfoDaoImpl implements BookInfoDao {
    private final RoomDatabase database;

    /**
     * Adds new rows; a clash with an existing key aborts the statement rather than overwriting.
     */
    private final EntityInsertionAdapter<ComicReadProgress> insertAdapter;

    /**
     * Rewrites all eight columns of the row whose book_id equals the object's own book id.
     */
    private final EntityDeletionOrUpdateAdapter<ComicReadProgress> updateAdapter;

    private final SharedSQLiteStatement deleteStatement;

    public BookExtraInfoDaoImpl(RoomDatabase __db) {
        super();
        this.database = __db;
        this.insertAdapter = new EntityInsertionAdapter<ComicReadProgress>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes any constraint conflict throw out of insert, so the enclosing
                // transaction in insertBookInfo ends without being marked successful and the row
                // is not written.
                return "INSERT OR ABORT INTO `book_extra_info` (`book_id`,`need_remind_to_read`,`sync_favor_state`,`favor_state_to_sync`,`favor_state_update_time`,`language`,`update_time`,`format_update_time`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ComicReadProgress value) {
                // book_id and the other string columns get bindNull when the getter returns null,
                // since bindString does not take null.
                if (value.getBookId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getBookId());
                }

                int _tmp;
                // SQLite has no boolean type, so completed is stored as 1 or 0; readers turn it
                // back with != 0.
                _tmp = value.getCompleted() ? 1 : 0;
                stmt.bindLong(2, (long) _tmp);
                // Positions follow the column list: chapterIndex to sync_favor_state, pageIndex to
                // favor_state_to_sync, lastReadTime to favor_state_update_time, chapterId to
                // language, totalReadTime to update_time and lastPosition to format_update_time.
                stmt.bindLong(3, value.getChapterIndex());
                stmt.bindLong(4, value.getPageIndex());
                stmt.bindLong(5, value.getLastReadTime());
                if (value.getChapterId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getChapterId());
                }
                stmt.bindLong(7, value.getTotalReadTime());
                if (value.getLastPosition() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getLastPosition());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ComicReadProgress>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE lets the update go through even if the new values collide with
                // another row's unique key; SQLite deletes the colliding row first. The eight SET
                // values are bound exactly as in the insert, with the WHERE key at index 9.
                return "UPDATE OR REPLACE `book_extra_info` SET `book_id` = ?,`need_remind_to_read` = ?,`sync_favor_state` = ?,`favor_state_to_sync` = ?,`favor_state_update_time` = ?,`language` = ?,`update_time` = ?,`format_update_time` = ? WHERE `book_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ComicReadProgress value) {
                if (value.getBookId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getBookId());
                }

                int _tmp;
                _tmp = value.getCompleted() ? 1 : 0;
                stmt.bindLong(2, (long) _tmp);
                stmt.bindLong(3, value.getChapterIndex());
                stmt.bindLong(4, value.getPageIndex());
                stmt.bindLong(5, value.getLastReadTime());
                if (value.getChapterId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getChapterId());
                }
                stmt.bindLong(7, value.getTotalReadTime());
                if (value.getLastPosition() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getLastPosition());
                }
                // The WHERE key is the object's own book id again, so the row is matched by the id
                // it is being set to; changing bookId on an object therefore cannot move an
                // existing row to a new id through this adapter.
                if (value.getBookId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getBookId());
                }

            }
        };
        this.deleteStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from book_extra_info where book_id=?";
                return _query;
            }
        };
    }

    @Override
    public void insertBookInfo(ComicReadProgress item) {
        // Throws if a Room coroutine transaction is active but this thread is not inside it, which
        // would let this blocking write run outside that transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        // The transaction makes the write all-or-nothing: an exception skips
        // setTransactionSuccessful, and endTransaction in finally then rolls back.
        try {
            insertAdapter.insert(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateBookInfo(ComicReadProgress item) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle runs the UPDATE for this one object; its count of changed rows is dropped, so
            // a missing book_id changes nothing and reports nothing.
            updateAdapter.handle(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertBookInfos(List<ComicReadProgress> items) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Each item goes through the UPDATE adapter, not the insert one, so only items whose
            // book_id already has a row are written and items without a row are left out silently.
            // All updates share one transaction, so one failure rolls back the whole list.
            updateAdapter.handleMultiple(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public ComicReadProgress getBookInfo(String bookId) {
        // Exactly one placeholder, filled from bookId; a null id binds NULL, and since book_id =
        // NULL is never true the result is then null.
        final String _sql = "select * from book_extra_info where book_id=?";
        // acquire takes a pooled query object sized for one argument; release in the finally
        // returns it to the pool, so the statement must not be used after this method returns.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (bookId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, bookId);
        }

        database.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first, and null means there is no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column indices are looked up by name once before reading rows; getColumnIndexOrThrow
            // throws if the table lacks a column, so a schema change fails here rather than
            // returning wrong data.
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
            final int _cursorIndexOfNeedRemindToRead = CursorUtil.getColumnIndexOrThrow(_cursor, "need_remind_to_read");
            final int _cursorIndexOfSyncFavorState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_favor_state");
            final int _cursorIndexOfFavorStateToSync = CursorUtil.getColumnIndexOrThrow(_cursor, "favor_state_to_sync");
            final int _cursorIndexOfFavorStateUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "favor_state_update_time");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfFormatUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "format_update_time");
            final ComicReadProgress _result;

            // Only the first row is read; with no row the method returns null rather than an empty
            // object.
            if (_cursor.moveToFirst()) {
                _result = new ComicReadProgress();
                final String _tmpBookId;
                _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
                _result.setBookId(_tmpBookId);
                final boolean _tmpNeedRemindToRead;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfNeedRemindToRead);
                // Any nonzero value reads as true, e.g. 1 or 2 both give completed = true, and 0
                // gives false.
                _tmpNeedRemindToRead = _tmp != 0;
                _result.setCompleted(_tmpNeedRemindToRead);
                final int _tmpSyncFavorState;
                _tmpSyncFavorState = _cursor.getInt(_cursorIndexOfSyncFavorState);
                // Each column is copied back into the field it was written from, reversing the
                // insert mapping: sync_favor_state to chapterIndex, favor_state_to_sync to
                // pageIndex and so on.
                _result.setChapterIndex(_tmpSyncFavorState);
                final int _tmpFavorStateToSync;
                _tmpFavorStateToSync = _cursor.getInt(_cursorIndexOfFavorStateToSync);
                _result.setPageIndex(_tmpFavorStateToSync);
                final long _tmpFavorStateUpdateTime;
                _tmpFavorStateUpdateTime = _cursor.getLong(_cursorIndexOfFavorStateUpdateTime);
                _result.setLastReadTime(_tmpFavorStateUpdateTime);
                final String _tmpLanguage;
                _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                _result.setChapterId(_tmpLanguage);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _result.setTotalReadTime(_tmpUpdateTime);
                final String _tmpFormatUpdateTime;
                _tmpFormatUpdateTime = _cursor.getString(_cursorIndexOfFormatUpdateTime);
                _result.setLastPosition(_tmpFormatUpdateTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor before releasing the statement frees both even when reading a row
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ComicReadProgress> getBookInfosByIds(List<String> bookIds) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("select ");
        _stringBuilder.append("*");
        // The IN list gets one placeholder per id; for 3 ids the SQL becomes select * from
        // book_extra_info where book_id in (?,?,?).
        _stringBuilder.append(" from book_extra_info where book_id in (");
        // bookIds must not be null, since size() is called on it. An empty list gives in (), which
        // SQLite accepts and which matches no row, so the result is an empty list.
        final int _inputSize = bookIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Ids bind in list order from index 1; a null id binds NULL, which never matches in an IN
        // test, and duplicate ids still return each row once.
        for (String _item : bookIds) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
            final int _cursorIndexOfNeedRemindToRead = CursorUtil.getColumnIndexOrThrow(_cursor, "need_remind_to_read");
            final int _cursorIndexOfSyncFavorState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_favor_state");
            final int _cursorIndexOfFavorStateToSync = CursorUtil.getColumnIndexOrThrow(_cursor, "favor_state_to_sync");
            final int _cursorIndexOfFavorStateUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "favor_state_update_time");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfFormatUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "format_update_time");
            // The list is presized to the row count; rows come back in whatever order SQLite
            // yields, since there is no ORDER BY, not in bookIds order.
            final List<ComicReadProgress> _result = new ArrayList<ComicReadProgress>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ComicReadProgress _item_1;
                _item_1 = new ComicReadProgress();
                final String _tmpBookId;
                _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
                _item_1.setBookId(_tmpBookId);
                final boolean _tmpNeedRemindToRead;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfNeedRemindToRead);
                _tmpNeedRemindToRead = _tmp != 0;
                _item_1.setCompleted(_tmpNeedRemindToRead);
                final int _tmpSyncFavorState;
                _tmpSyncFavorState = _cursor.getInt(_cursorIndexOfSyncFavorState);
                _item_1.setChapterIndex(_tmpSyncFavorState);
                final int _tmpFavorStateToSync;
                _tmpFavorStateToSync = _cursor.getInt(_cursorIndexOfFavorStateToSync);
                _item_1.setPageIndex(_tmpFavorStateToSync);
                final long _tmpFavorStateUpdateTime;
                _tmpFavorStateUpdateTime = _cursor.getLong(_cursorIndexOfFavorStateUpdateTime);
                _item_1.setLastReadTime(_tmpFavorStateUpdateTime);
                final String _tmpLanguage;
                _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                _item_1.setChapterId(_tmpLanguage);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _item_1.setTotalReadTime(_tmpUpdateTime);
                final String _tmpFormatUpdateTime;
                _tmpFormatUpdateTime = _cursor.getString(_cursorIndexOfFormatUpdateTime);
                _item_1.setLastPosition(_tmpFormatUpdateTime);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ComicReadProgress> getAllBookInfos() {
        // Despite its name this returns only rows whose sync_favor_state is 1, that is objects
        // whose chapterIndex was stored as 1, not the whole table.
        final String _sql = "select * from book_extra_info where sync_favor_state=1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
            final int _cursorIndexOfNeedRemindToRead = CursorUtil.getColumnIndexOrThrow(_cursor, "need_remind_to_read");
            final int _cursorIndexOfSyncFavorState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_favor_state");
            final int _cursorIndexOfFavorStateToSync = CursorUtil.getColumnIndexOrThrow(_cursor, "favor_state_to_sync");
            final int _cursorIndexOfFavorStateUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "favor_state_update_time");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfFormatUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "format_update_time");
            final List<ComicReadProgress> _result = new ArrayList<ComicReadProgress>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ComicReadProgress _item;
                _item = new ComicReadProgress();
                final String _tmpBookId;
                _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
                _item.setBookId(_tmpBookId);
                final boolean _tmpNeedRemindToRead;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfNeedRemindToRead);
                _tmpNeedRemindToRead = _tmp != 0;
                _item.setCompleted(_tmpNeedRemindToRead);
                final int _tmpSyncFavorState;
                _tmpSyncFavorState = _cursor.getInt(_cursorIndexOfSyncFavorState);
                _item.setChapterIndex(_tmpSyncFavorState);
                final int _tmpFavorStateToSync;
                _tmpFavorStateToSync = _cursor.getInt(_cursorIndexOfFavorStateToSync);
                _item.setPageIndex(_tmpFavorStateToSync);
                final long _tmpFavorStateUpdateTime;
                _tmpFavorStateUpdateTime = _cursor.getLong(_cursorIndexOfFavorStateUpdateTime);
                _item.setLastReadTime(_tmpFavorStateUpdateTime);
                final String _tmpLanguage;
                _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                _item.setChapterId(_tmpLanguage);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _item.setTotalReadTime(_tmpUpdateTime);
                final String _tmpFormatUpdateTime;
                _tmpFormatUpdateTime = _cursor.getString(_cursorIndexOfFormatUpdateTime);
                _item.setLastPosition(_tmpFormatUpdateTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ComicReadProgress> queryBookInfos(String days, int limit, String language) {
        // The first argument is an SQLite date modifier applied to format_update_time.
        final String _sql = "select * from book_extra_info where format_update_time is not null and (date(format_update_time, (?)) >= date('now')) and language=? and need_remind_to_read=1 order by update_time desc limit ?";
        // The three placeholders are, in order: the date modifier, the language and the row limit.
        // A row passes when shifting its format_update_time by the modifier lands on or after
        // today (UTC, as date('now') is), its language matches and need_remind_to_read is 1. For
        // example, with '+7 days' a row whose format_update_time is five days ago shifts to two
        // days ahead and passes, while with '+3 days' it shifts to two days ago and is dropped.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (days == null) {
            // A null modifier makes date(...) return NULL, so the comparison is never true and no
            // row passes.
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, days);
        }
        _argIndex = 2;
        if (language == null) {
            // language is compared with the language column, which the write adapters fill from
            // chapterId; a null binds NULL and matches nothing.
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, language);
        }
        _argIndex = 3;
        // SQLite treats a negative limit as no limit, so -1 returns every matching row, while 0
        // returns none.
        _statement.bindLong(_argIndex, limit);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
            final int _cursorIndexOfNeedRemindToRead = CursorUtil.getColumnIndexOrThrow(_cursor, "need_remind_to_read");
            final int _cursorIndexOfSyncFavorState = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_favor_state");
            final int _cursorIndexOfFavorStateToSync = CursorUtil.getColumnIndexOrThrow(_cursor, "favor_state_to_sync");
            final int _cursorIndexOfFavorStateUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "favor_state_update_time");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfFormatUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "format_update_time");
            final List<ComicReadProgress> _result = new ArrayList<ComicReadProgress>(_cursor.getCount());
            // Rows arrive newest update_time first, the column written from totalReadTime, and
            // each is mapped back the same way as in getBookInfo.
            while (_cursor.moveToNext()) {
                final ComicReadProgress _item;
                _item = new ComicReadProgress();
                final String _tmpBookId;
                _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
                _item.setBookId(_tmpBookId);
                final boolean _tmpNeedRemindToRead;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfNeedRemindToRead);
                _tmpNeedRemindToRead = _tmp != 0;
                _item.setCompleted(_tmpNeedRemindToRead);
                final int _tmpSyncFavorState;
                _tmpSyncFavorState = _cursor.getInt(_cursorIndexOfSyncFavorState);
                _item.setChapterIndex(_tmpSyncFavorState);
                final int _tmpFavorStateToSync;
                _tmpFavorStateToSync = _cursor.getInt(_cursorIndexOfFavorStateToSync);
                _item.setPageIndex(_tmpFavorStateToSync);
                final long _tmpFavorStateUpdateTime;
                _tmpFavorStateUpdateTime = _cursor.getLong(_cursorIndexOfFavorStateUpdateTime);
                _item.setLastReadTime(_tmpFavorStateUpdateTime);
                final String _tmpLanguage;
                _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                _item.setChapterId(_tmpLanguage);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _item.setTotalReadTime(_tmpUpdateTime);
                final String _tmpFormatUpdateTime;
                _tmpFormatUpdateTime = _cursor.getString(_cursorIndexOfFormatUpdateTime);
                _item.setLastPosition(_tmpFormatUpdateTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
