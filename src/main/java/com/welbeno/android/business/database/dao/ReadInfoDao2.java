/*
 * Stores ComicReadInfo records in the read_info table and loads them back, either one per user and
 * book or all rows for one user. Inserts go through an EntityInsertionAdapter whose bind step
 * fills twelve placeholders by position. The two id lists are saved as JSON text through
 * IdConverter, and the nullable completed flag is saved as 1, 0 or NULL. Reads take a pooled
 * RoomSQLiteQuery, bind the arguments and find each column by name. Each object is then built from
 * user_id and book_id and completed with setters. Every write runs in a transaction, and every
 * read closes its cursor and releases its query in a finally block.
 */
package com.welbeno.android.business.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welbeno.android.business.model.ComicReadInfo;
import com.welbeno.android.business.database.converter.IdConverter;

import java.util.ArrayList;
import java.util.List;

public final class ReadInfoDao2 implements ReadInfoDao {
  private final RoomDatabase database;

  /**
   * Compiles its INSERT OR REPLACE once for this database and reuses it for each insert. Under
   * SQLite OR REPLACE semantics, a row that clashes on a key constraint is deleted and replaced
   * instead of making the insert fail.
   */
  private final EntityInsertionAdapter<ComicReadInfo> insertAdapter;

  private final SharedSQLiteStatement updateStatement;

  public ReadInfoDao2(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<ComicReadInfo>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, ComicReadInfo value) {
        // IdConverter turns the list into JSON text; a null result is stored as SQL NULL so that
        // reading back gives fromJson(null).
        String _tmp = IdConverter.toJson(value.getReadChapterIds());
        if (_tmp == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, _tmp);
        }
        String _tmp_1 = IdConverter.toJson(value.getReadPageIds());
        if (_tmp_1 == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp_1);
        }
        // Maps the three-state Boolean to an integer column: true is 1, false is 0 and null is
        // NULL. The read methods undo this, and any nonzero value reads back as true.
        final Integer _tmp_2;
        if (value.getCompleted() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getCompleted()?1:0;
        }
        if (_tmp_2 == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp_2);
        }
        // Start time, end time and read duration are bound with no null branch, unlike the other
        // scalar fields.
        statement.bindLong(4, value.getStartTime());
        statement.bindLong(5, value.getEndTime());
        if (value.getChapterId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getChapterId());
        }
        if (value.getPageId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getPageId());
        }
        if (value.getChapterCount() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, value.getChapterCount());
        }
        if (value.getPageCount() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, value.getPageCount());
        }
        statement.bindLong(10, value.getReadDuration());
        if (value.getUserId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getUserId());
        }
        if (value.getBookId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getBookId());
        }
      }

      @Override
      public String createQuery() {
        // The placeholder order must match the bind indices above. For example, index 3
        // (completed) lands in reverse_order and index 10 (read duration) lands in
        // last_reach_pay_chapter_time, so adding or reordering a column means changing both places
        // and the column lookups in the read methods.
        return "INSERT OR REPLACE INTO `read_info` (`read_chapter_id`,`read_volume_chapter_id`,`reverse_order`,`reverse_order_update_time`,`last_read_time`,`last_read_chapter`,`last_read_volume_chapter`,`last_read_page_index`,`last_read_volume_page_index`,`last_reach_pay_chapter_time`,`user_id`,`book_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.updateStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE read_info SET reverse_order = ? WHERE user_id = ? AND book_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertReadInfo(ComicReadInfo person) {
    // Room check that this blocking call is not made from inside a coroutine-style transaction.
    database.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if the insert did not throw, so endTransaction in
    // finally commits on success and rolls back on failure.
    database.beginTransaction();
    try {
      insertAdapter.insert(person);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insertReadInfos(List<ComicReadInfo> readInfos) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // All items share one transaction. If the second of three items fails, none of the three is
      // saved.
      insertAdapter.insert(readInfos);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public ComicReadInfo getReadInfo(String bookId, String userId) {
    final String _sql = "SELECT * FROM read_info WHERE user_id = ? AND book_id = ?";
    // Takes a pooled query sized for two arguments; the finally block returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // The first placeholder is user_id, so userId is bound first even though bookId comes first in
    // the parameter list.
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    if (bookId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, bookId);
    }
    database.assertNotSuspendingTransaction();
    // The cursor is used as returned, with no in-memory copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Columns are found by name, so the column order that SELECT * returns does not matter; a
      // missing column throws before any row is read.
      final int _cursorIndexOfReadChapterIds = CursorUtil.getColumnIndexOrThrow(_cursor, "read_chapter_id");
      final int _cursorIndexOfReadPageIds = CursorUtil.getColumnIndexOrThrow(_cursor, "read_volume_chapter_id");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "reverse_order");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reverse_order_update_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_time");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_chapter");
      final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_volume_chapter");
      final int _cursorIndexOfChapterCount = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_page_index");
      final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_volume_page_index");
      final int _cursorIndexOfReadDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reach_pay_chapter_time");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final ComicReadInfo _result;
      // Only the first matching row is used; when nothing matches, the method returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpBookId;
        _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        _result = new ComicReadInfo(_tmpUserId,_tmpBookId);
        final List<String> _tmpReadChapterIds;
        // fromJson reverses the toJson call made on insert.
        _tmpReadChapterIds = IdConverter.fromJson(_cursor.getString(_cursorIndexOfReadChapterIds));
        _result.setReadChapterIds(_tmpReadChapterIds);
        final List<String> _tmpReadPageIds;
        _tmpReadPageIds = IdConverter.fromJson(_cursor.getString(_cursorIndexOfReadPageIds));
        _result.setReadPageIds(_tmpReadPageIds);
        final Integer _tmpCompleted;
        // isNull is checked first because getInt alone cannot tell a stored NULL from 0, and the
        // null state has to survive as a null Boolean.
        if (_cursor.isNull(_cursorIndexOfCompleted)) {
          _tmpCompleted = null;
        } else {
          _tmpCompleted = _cursor.getInt(_cursorIndexOfCompleted);
        }
        final Boolean _tmp_1;
        if(_tmpCompleted == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _tmpCompleted != 0;
        }
        _result.setCompleted(_tmp_1);
        _result.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
        _result.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
        _result.setChapterId(_cursor.getString(_cursorIndexOfChapterId));
        _result.setPageId(_cursor.getString(_cursorIndexOfPageId));
        // The two counts keep NULL as null in the same way. A stored 0 comes back as Integer 0,
        // not null.
        final Integer _tmpChapterCount;
        if (_cursor.isNull(_cursorIndexOfChapterCount)) {
          _tmpChapterCount = null;
        } else {
          _tmpChapterCount = _cursor.getInt(_cursorIndexOfChapterCount);
        }
        _result.setChapterCount(_tmpChapterCount);
        final Integer _tmpPageCount;
        if (_cursor.isNull(_cursorIndexOfPageCount)) {
          _tmpPageCount = null;
        } else {
          _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
        }
        _result.setPageCount(_tmpPageCount);
        _result.setReadDuration(_cursor.getLong(_cursorIndexOfReadDuration));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before its query is released for reuse, on both the normal and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ComicReadInfo> getReadInfos(String userId) {
    final String _sql = "SELECT * FROM read_info WHERE user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null userId binds SQL NULL, and "user_id = NULL" matches no row, so the result is an empty
    // list.
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfReadChapterIds = CursorUtil.getColumnIndexOrThrow(_cursor, "read_chapter_id");
      final int _cursorIndexOfReadPageIds = CursorUtil.getColumnIndexOrThrow(_cursor, "read_volume_chapter_id");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "reverse_order");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reverse_order_update_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_time");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_chapter");
      final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_volume_chapter");
      final int _cursorIndexOfChapterCount = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_page_index");
      final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_volume_page_index");
      final int _cursorIndexOfReadDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reach_pay_chapter_time");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      // Capacity is set to the row count. With no rows the method returns an empty list, never
      // null.
      final List<ComicReadInfo> _result = new ArrayList<ComicReadInfo>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row, first one
      // included.
      while(_cursor.moveToNext()) {
        final ComicReadInfo _item;
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpBookId;
        _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        _item = new ComicReadInfo(_tmpUserId,_tmpBookId);
        final List<String> _tmpReadChapterIds;
        _tmpReadChapterIds = IdConverter.fromJson(_cursor.getString(_cursorIndexOfReadChapterIds));
        _item.setReadChapterIds(_tmpReadChapterIds);
        final List<String> _tmpReadPageIds;
        _tmpReadPageIds = IdConverter.fromJson(_cursor.getString(_cursorIndexOfReadPageIds));
        _item.setReadPageIds(_tmpReadPageIds);
        final Integer _tmpCompleted;
        if (_cursor.isNull(_cursorIndexOfCompleted)) {
          _tmpCompleted = null;
        } else {
          _tmpCompleted = _cursor.getInt(_cursorIndexOfCompleted);
        }
        final Boolean _tmp;
        if(_tmpCompleted == null) {
          _tmp = null;
        } else {
          _tmp = _tmpCompleted != 0;
        }
        _item.setCompleted(_tmp);
        _item.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
        _item.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
        _item.setChapterId(_cursor.getString(_cursorIndexOfChapterId));
        _item.setPageId(_cursor.getString(_cursorIndexOfPageId));
        final Integer _tmpChapterCount;
        if (_cursor.isNull(_cursorIndexOfChapterCount)) {
          _tmpChapterCount = null;
        } else {
          _tmpChapterCount = _cursor.getInt(_cursorIndexOfChapterCount);
        }
        _item.setChapterCount(_tmpChapterCount);
        final Integer _tmpPageCount;
        if (_cursor.isNull(_cursorIndexOfPageCount)) {
          _tmpPageCount = null;
        } else {
          _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
        }
        _item.setPageCount(_tmpPageCount);
        _item.setReadDuration(_cursor.getLong(_cursorIndexOfReadDuration));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
