/*
 * Stores ComicUserPrefs in the user_info table, can change the login_status of one uid, and loads
 * the single row whose login_status is 1. The adapter binds nine preference properties by position
 * onto user_info columns, and getUserInfo reads them back through the same column pairs. The
 * update goes through a SharedSQLiteStatement that is compiled once and handed out and returned on
 * each call.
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

import com.welbeno.android.business.model.ComicUserPrefs;

public final class UserInfoDao2 implements UserInfoDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<ComicUserPrefs> insertAdapter;

  private final SharedSQLiteStatement updateStatement;

  public UserInfoDao2(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<ComicUserPrefs>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, ComicUserPrefs value) {
        if (value.getReaderFont() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getReaderFont());
        }
        if (value.getReaderTheme() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getReaderTheme());
        }
        // The Short is bound as a long through shortValue and read back with getShort, so its NULL
        // state is kept.
        if (value.getPageSpacing() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, value.getPageSpacing().shortValue());
        }
        if (value.getLanguage() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getLanguage());
        }
        if (value.getFontColor() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getFontColor());
        }
        // Brightness, page turn mode and scroll speed are bound with no null branch.
        statement.bindLong(6, value.getBrightness());
        statement.bindLong(7, value.getPageTurnMode());
        statement.bindLong(8, value.getScrollSpeed());
        if (value.getUserId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getUserId());
        }
      }

      @Override
      public String createQuery() {
        // Placeholders follow the bind indices. Scroll speed goes to index 8, the login_status
        // column, so a row is returned by getUserInfo only when that value is 1. A later
        // updateUserInfo call can overwrite it.
        return "INSERT OR REPLACE INTO `user_info` (`user_name`,`avatar`,`hide_comment`,`time_zone`,`ui_language`,`is_allow_push`,`age_range`,`login_status`,`uid`) VALUES (?,?,?,?,?,?,?,?,?)";
      }
    };
    this.updateStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user_info SET login_status = ? WHERE uid = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertUserInfo(ComicUserPrefs person) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(person);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int updateUserInfo(String userId, int loginStatus) {
    database.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement; it is released in finally so the next call can reuse
    // it.
    final SupportSQLiteStatement _stmt = updateStatement.acquire();
    int _argIndex = 1;
    // The bind order follows the SQL: loginStatus fills the SET placeholder and userId fills the
    // WHERE uid placeholder.
    _stmt.bindLong(_argIndex, loginStatus);
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    database.beginTransaction();
    try {
      // Returns the number of changed rows: 0 when no row has that uid or userId is null,
      // otherwise the number of matching rows.
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      updateStatement.release(_stmt);
    }
  }

  @Override
  public ComicUserPrefs getUserInfo() {
    final String _sql = "SELECT * FROM user_info WHERE login_status = 1";
    // No arguments are bound; the filter on login status is fixed in the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfHideComment = CursorUtil.getColumnIndexOrThrow(_cursor, "hide_comment");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
      final int _cursorIndexOfUiLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "ui_language");
      final int _cursorIndexOfIsAllowPush = CursorUtil.getColumnIndexOrThrow(_cursor, "is_allow_push");
      final int _cursorIndexOfAgeRange = CursorUtil.getColumnIndexOrThrow(_cursor, "age_range");
      final int _cursorIndexOfLoginStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "login_status");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final ComicUserPrefs _result;
      // Only the first row with login_status 1 is used. If several rows match, the one SQLite
      // returns first wins, and with none the result is null.
      if(_cursor.moveToFirst()) {
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _result = new ComicUserPrefs(_tmpUid);
        _result.setReaderFont(_cursor.getString(_cursorIndexOfUserName));
        _result.setReaderTheme(_cursor.getString(_cursorIndexOfAvatar));
        final Short _tmpPageSpacing;
        if (_cursor.isNull(_cursorIndexOfHideComment)) {
          _tmpPageSpacing = null;
        } else {
          _tmpPageSpacing = _cursor.getShort(_cursorIndexOfHideComment);
        }
        _result.setPageSpacing(_tmpPageSpacing);
        _result.setLanguage(_cursor.getString(_cursorIndexOfTimeZone));
        _result.setFontColor(_cursor.getString(_cursorIndexOfUiLanguage));
        // Each plain numeric column is read with no null check, unlike the nullable page spacing
        // above.
        _result.setBrightness(_cursor.getShort(_cursorIndexOfIsAllowPush));
        _result.setPageTurnMode(_cursor.getInt(_cursorIndexOfAgeRange));
        _result.setScrollSpeed(_cursor.getInt(_cursorIndexOfLoginStatus));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
