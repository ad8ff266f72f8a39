/*
 * Stores shelf-history entries in the local_shelf_history table and reads, counts and deletes them
 * synchronously on the calling thread, with each write inside its own transaction. Entries are
 * ComicBookDetail objects whose book id, title, cover, author, book info JSON and preload status
 * are written to the book_id, user_id, region, language, book_info and book_type columns in that
 * order. Reads map those columns back to the same fields. Because of that mapping, the user,
 * region and language filters of the count, list and delete methods match against the values held
 * in the title, cover and author fields. Queries take a pooled RoomSQLiteQuery and release it in a
 * finally block after closing the cursor.
 */
package com.welbeno.android.business.database.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;

import com.welbeno.android.business.model.ComicBookDetail;
import com.welbeno.android.business.database.converter.ApiBookInfoConverter;
import com.welbeno.android.model.ApiBookInfo;

import java.util.ArrayList;
import java.util.List;

public final class LocalShelfHistoryDaoImpl implements ChapterItemDao {
    private final RoomDatabase __db;

    /**
     * Binds a ComicBookDetail into the six-column INSERT OR REPLACE below, replacing any row that
     * conflicts under the table's constraints.
     */
    private final EntityInsertionAdapter<ComicBookDetail> __insertionAdapterOfComicBookDetail;

    /**
     * Turns ApiBookInfo into JSON for the book_info column, and turns it back when rows are read.
     */
    private final ApiBookInfoConverter __apiBookInfoConverter = new ApiBookInfoConverter();

    private final SharedSQLiteStatement __preparedStmtOfDeleteItem;

    public LocalShelfHistoryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfComicBookDetail = new EntityInsertionAdapter<ComicBookDetail>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, ComicBookDetail value) {
                if (value.getBookId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getBookId());
                }
                // The title is bound at index 2, which the INSERT maps to the user_id column;
                // cover and author likewise fill region and language.
                if (value.getBookTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getBookTitle());
                }
                if (value.getBookCover() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getBookCover());
                }
                if (value.getBookAuthor() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getBookAuthor());
                }
                // Book info is stored as JSON text; a null result becomes SQL NULL.
                final String _tmp = __apiBookInfoConverter.toJson(value.getBookInfo());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp);
                }
                // Preload status goes to index 6, the book_type column, and is read back from
                // there as an int.
                stmt.bindLong(6, value.getPreloadStatus());
            }

            @Override
            public String createQuery() {
                // The column order here fixes the meaning of each bind index above.
                return "INSERT OR REPLACE INTO `local_shelf_history` (`book_id`,`user_id`,`region`,`language`,`book_info`,`book_type`) VALUES (?,?,?,?,?,?)";
            }
        };
        this.__preparedStmtOfDeleteItem = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from local_shelf_history where book_id=? and user_id =?";
                return _query;
            }
        };
    }

    @Override
    public void insertChapterItem(ComicBookDetail shelf) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfComicBookDetail.insert(shelf);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertChapterItems(List<ComicBookDetail> bookItems) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfComicBookDetail.insert(bookItems);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updateChapterItem(String userId, String region, String language) {
        final String _sql = "select count(*) from local_shelf_history where user_id =? and region =? and language =?";
        final int _argCount = 3;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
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
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // count(*) yields one row even when nothing matches, giving 0; the else branch is a
            // fallback for a cursor without rows.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            // Released after the cursor closes, both on normal return and when reading the cursor
            // throws.
            _statement.release();
        }
    }

    @Override
    public ComicBookDetail getChapterItem(String bookId, String userId) {
        final String _sql = "select * from local_shelf_history where book_id = ? and user_id = ?";
        final int _argCount = 2;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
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
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfBookInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "book_info");
            final int _cursorIndexOfBookType = CursorUtil.getColumnIndexOrThrow(_cursor, "book_type");
            final ComicBookDetail _result;
            if (_cursor.moveToFirst()) {
                _result = new ComicBookDetail();
                final String _tmpBookId;
                _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
                _result.setBookId(_tmpBookId);
                final String _tmpBookTitle;
                // user_id is read into the title, region into the cover and language into the
                // author, mirroring how the insert binds those fields.
                _tmpBookTitle = _cursor.getString(_cursorIndexOfUserId);
                _result.setBookTitle(_tmpBookTitle);
                final String _tmpBookCover;
                _tmpBookCover = _cursor.getString(_cursorIndexOfRegion);
                _result.setBookCover(_tmpBookCover);
                final String _tmpBookAuthor;
                _tmpBookAuthor = _cursor.getString(_cursorIndexOfLanguage);
                _result.setBookAuthor(_tmpBookAuthor);
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfBookInfo);
                final ApiBookInfo _tmpBookInfo;
                _tmpBookInfo = __apiBookInfoConverter.fromJson(_tmp);
                _result.setBookInfo(_tmpBookInfo);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfBookType);
                _result.setPreloadStatus(_tmpStatus);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ComicBookDetail> queryChapterItems(String userId, String region, String language) {
        final String _sql = "select * from local_shelf_history where user_id = ? and region =? and language =?";
        final int _argCount = 3;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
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
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfBookInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "book_info");
            final int _cursorIndexOfBookType = CursorUtil.getColumnIndexOrThrow(_cursor, "book_type");
            // Sized to the row count before iterating, and each row becomes a fresh
            // ComicBookDetail filled through setters.
            final List<ComicBookDetail> _result = new ArrayList<ComicBookDetail>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ComicBookDetail _item;
                _item = new ComicBookDetail();
                final String _tmpBookId;
                _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
                _item.setBookId(_tmpBookId);
                final String _tmpBookTitle;
                _tmpBookTitle = _cursor.getString(_cursorIndexOfUserId);
                _item.setBookTitle(_tmpBookTitle);
                final String _tmpBookCover;
                _tmpBookCover = _cursor.getString(_cursorIndexOfRegion);
                _item.setBookCover(_tmpBookCover);
                final String _tmpBookAuthor;
                _tmpBookAuthor = _cursor.getString(_cursorIndexOfLanguage);
                _item.setBookAuthor(_tmpBookAuthor);
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfBookInfo);
                final ApiBookInfo _tmpBookInfo;
                _tmpBookInfo = __apiBookInfoConverter.fromJson(_tmp);
                _item.setBookInfo(_tmpBookInfo);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfBookType);
                _item.setPreloadStatus(_tmpStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteChapterItems(List<String> bookIds, String userId) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("delete from local_shelf_history where book_id in (");
        final int _inputSize = bookIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        _stringBuilder.append(" and user_id =");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : bookIds) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // The user id follows the n list placeholders, so its index is 1 + n.
        _argIndex = 1 + _inputSize;
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        // The delete runs inside a transaction; if it throws, setTransactionSuccessful is skipped
        // and endTransaction rolls back.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Deletes the rows of this user, region and language whose book id is not in the given list.
    @Override
    public void updateChapterItems(List<String> bookIds, String userId, String region,
            String language) {
        // As in deleteChapterItems, the statement is compiled per call because its placeholder
        // count follows the list. The book ids fill indices 1 to n, and the three filters take the
        // next three indices.
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("delete from local_shelf_history where book_id not in (");
        final int _inputSize = bookIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        _stringBuilder.append(" and user_id =");
        _stringBuilder.append("?");
        _stringBuilder.append(" and region =");
        _stringBuilder.append("?");
        _stringBuilder.append(" and language =");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : bookIds) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        _argIndex = 1 + _inputSize;
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        // With two book ids, the ids bind at 1 and 2, the user at 3, the region at 4 and the
        // language at 5.
        _argIndex = 2 + _inputSize;
        if (region == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, region);
        }
        _argIndex = 3 + _inputSize;
        if (language == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, language);
        }
        // All matching rows are removed in one transaction, which is rolled back if the delete
        // throws.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
