/*
 * Stores ComicChapterState objects in the local_shelf_favor table through Room and reads them
 * back. Writes go through an INSERT OR REPLACE adapter or through delete statements keyed on
 * book_id and user_id, each inside its own transaction; reads bind up to three string filters and
 * either count the matching rows or rebuild objects from them. Fields are stored by position
 * rather than by matching names, for example chapterId in user_id and sourceId in language, and
 * bookSource and bookInfo pass through BookSourceMapper and the shared ApiBookInfoConverter in
 * both directions, so writer and readers must change together.
 */
package com.welbeno.android.business.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welbeno.android.business.database.converter.ApiBookInfoConverter;
import com.welbeno.android.business.database.converter.BookSourceMapper;
import com.welbeno.android.business.model.ComicChapterState;

import java.util.ArrayList;
import java.util.List;

public final class LocalShelfFavorDaoImpl implements ChapterDao {
    private final RoomDatabase database;

    /**
     * Writes one or many objects; an object whose key matches an existing row replaces it.
     */
    private final EntityInsertionAdapter<ComicChapterState> insertAdapter;

    /**
     * A reusable compiled DELETE keyed on book_id and user_id, handed out by acquire and returned
     * by release in deleteChapter.
     */
    private final SharedSQLiteStatement deleteStatement;

    /**
     * One converter instance per DAO, used by the insert binding to turn bookInfo into JSON text
     * and by both readers to turn it back.
     */
    private final ApiBookInfoConverter bookInfoConverter = new ApiBookInfoConverter();

    public LocalShelfFavorDaoImpl(RoomDatabase __db) {
        super();
        this.database = __db;
        this.insertAdapter = new EntityInsertionAdapter<ComicChapterState>(__db) {
            @Override
            public String createQuery() {
                // Column order sets the binding: bookId to book_id, chapterId to user_id,
                // chapterTitle to region, sourceId to language, downloadStatus to book_type and
                // updateTime to last_operate_time.
                return "INSERT OR REPLACE INTO `local_shelf_favor` (`book_id`,`user_id`,`region`,`language`,`book_type`,`last_operate_time`,`book_source`,`book_info`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ComicChapterState value) {
                if (value.getBookId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getBookId());
                }
                if (value.getChapterId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getChapterId());
                }
                if (value.getChapterTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getChapterTitle());
                }
                if (value.getSourceId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSourceId());
                }
                stmt.bindLong(5, value.getDownloadStatus());
                stmt.bindLong(6, value.getUpdateTime());
                // book_source holds the integer that BookSourceMapper.toValue gives for the
                // object's book source; getChapter and queryChapters reverse it with fromValue.
                stmt.bindLong(7, BookSourceMapper.toValue(value.getBookSource()));
                String _tmp;
                // bookInfo is stored as JSON text; when the converter returns null the column is
                // set to NULL.
                _tmp = bookInfoConverter.toJson(value.getBookInfo());
                if (_tmp == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, _tmp);
                }
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from local_shelf_favor where book_id=? and user_id =?";
                return _query;
            }
        };
    }

    @Override
    public void insertChapter(ComicChapterState item) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // OR REPLACE means an object with an existing key overwrites that row instead of
            // failing; the transaction rolls the write back if insert throws.
            insertAdapter.insert(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertChapters(List<ComicChapterState> list) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The whole list is written in one transaction, so either every item is stored or, if
            // one throws, none is; an empty list writes nothing.
            insertAdapter.insert(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteChapter(String bookId, String userId) {
        database.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement; it is bound before the transaction
        // starts, and release in the finally gives it back even when the delete throws, so the
        // next call can reuse it.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        int _argIndex = 1;
        // A null bookId or userId binds NULL, and since = NULL is never true such a call deletes
        // nothing.
        if (bookId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, bookId);
        }
        _argIndex = 2;
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteStatement.release(_stmt);
        }
    }

    @Override
    public int updateChapter(String userId, String region, String language) {
        // Only reads: counts rows for this user, region and language and returns the count, e.g. 4
        // when four stored objects match; nothing is changed.
        final String _sql = "select count(*) from local_shelf_favor where user_id =? and region =? and language =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (region == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, region);
        }
        _argIndex = 3;
        if (language == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, language);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            // count(*) always returns one row, so moveToFirst normally succeeds; a null argument
            // binds NULL, matches no row and yields 0.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ComicChapterState getChapter(String bookId, String userId) {
        // Looks up the row for this book and user; with no row the result is null, and only the
        // first row is read if several match.
        final String _sql = "select * from local_shelf_favor where book_id = ? and user_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (bookId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, bookId);
        }
        _argIndex = 2;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Indices are fetched by column name and throw if a column is missing, so a schema
            // change fails here instead of misreading.
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfBookType = CursorUtil.getColumnIndexOrThrow(_cursor, "book_type");
            final int _cursorIndexOfLastOperateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_operate_time");
            final int _cursorIndexOfBookSource = CursorUtil.getColumnIndexOrThrow(_cursor, "book_source");
            final int _cursorIndexOfBookInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "book_info");
            final ComicChapterState _result;
            if (_cursor.moveToFirst()) {
                _result = new ComicChapterState();
                final String _tmpBookId;
                _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
                _result.setBookId(_tmpBookId);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                // Each column is copied back into the field it was written from: user_id to
                // chapterId, region to chapterTitle, language to sourceId, book_type to
                // downloadStatus.
                _result.setChapterId(_tmpUserId);
                final String _tmpRegion;
                _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
                _result.setChapterTitle(_tmpRegion);
                final String _tmpLanguage;
                _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                _result.setSourceId(_tmpLanguage);
                final int _tmpBookType;
                _tmpBookType = _cursor.getInt(_cursorIndexOfBookType);
                _result.setDownloadStatus(_tmpBookType);
                final long _tmpLastOperateTime;
                _tmpLastOperateTime = _cursor.getLong(_cursorIndexOfLastOperateTime);
                _result.setUpdateTime(_tmpLastOperateTime);
                final int _tmpBookSource;
                _tmpBookSource = _cursor.getInt(_cursorIndexOfBookSource);
                _result.setBookSource(BookSourceMapper.fromValue(_tmpBookSource));
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfBookInfo);
                // The JSON text, possibly null, is handed to the same converter that wrote it.
                _result.setBookInfo(bookInfoConverter.fromJson(_tmp));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Cursor and pooled query are freed in finally whether or not a row is built.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ComicChapterState> queryChapters(String userId, String region, String language) {
        // Returns every row for this user, region and language, in whatever order SQLite yields
        // since there is no ORDER BY; no match gives an empty list, not null.
        final String _sql = "select * from local_shelf_favor where user_id = ? and region =? and language =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (region == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, region);
        }
        _argIndex = 3;
        if (language == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, language);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfBookType = CursorUtil.getColumnIndexOrThrow(_cursor, "book_type");
            final int _cursorIndexOfLastOperateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_operate_time");
            final int _cursorIndexOfBookSource = CursorUtil.getColumnIndexOrThrow(_cursor, "book_source");
            final int _cursorIndexOfBookInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "book_info");
            // The list is presized to the cursor's row count and each row is mapped exactly as in
            // getChapter.
            final List<ComicChapterState> _result = new ArrayList<ComicChapterState>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ComicChapterState _item;
                _item = new ComicChapterState();
                final String _tmpBookId;
                _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
                _item.setBookId(_tmpBookId);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _item.setChapterId(_tmpUserId);
                final String _tmpRegion;
                _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
                _item.setChapterTitle(_tmpRegion);
                final String _tmpLanguage;
                _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                _item.setSourceId(_tmpLanguage);
                final int _tmpBookType;
                _tmpBookType = _cursor.getInt(_cursorIndexOfBookType);
                _item.setDownloadStatus(_tmpBookType);
                final long _tmpLastOperateTime;
                _tmpLastOperateTime = _cursor.getLong(_cursorIndexOfLastOperateTime);
                _item.setUpdateTime(_tmpLastOperateTime);
                final int _tmpBookSource;
                _tmpBookSource = _cursor.getInt(_cursorIndexOfBookSource);
                _item.setBookSource(BookSourceMapper.fromValue(_tmpBookSource));
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfBookInfo);
                _item.setBookInfo(bookInfoConverter.fromJson(_tmp));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteChapters(List<String> list, String userId) {
        database.assertNotSuspendingTransaction();
        // The SQL is rebuilt per call because the IN list length varies, so it is compiled with
        // compileStatement instead of a shared statement. With two ids it becomes delete from
        // local_shelf_favor where book_id in (?,?) and user_id =?.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("delete from local_shelf_favor where book_id in (");
        // list must not be null; an empty list gives in (), which SQLite accepts and which matches
        // nothing, so no row is deleted.
        final int _inputSize = list.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") and user_id =");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : list) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // userId takes the slot after the ids, so with two ids it binds at index 3.
        _argIndex = _inputSize + 1;
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        // The delete runs in a transaction so all matching rows for the list go together or, on
        // failure, none do.
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
