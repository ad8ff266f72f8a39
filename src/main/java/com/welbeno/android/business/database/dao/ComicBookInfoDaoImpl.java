/*
 * Keeps one cached book record per row in comic_book_info: the ApiBookInfo as JSON, the chapter
 * and volume id lists serialized through IdConverter, and a model version. Insert and delete
 * return Completables that do their work inside a transaction once subscribed. The lookup returns
 * a Single that matches both book id and model version, and it signals an EmptyResultSetException
 * instead of emitting when no row matches.
 */
package com.welbeno.android.business.database.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;

import com.welbeno.android.business.model.ComicBookInfo;
import com.welbeno.android.business.database.converter.ApiBookInfoConverter;
import com.welbeno.android.business.database.converter.IdConverter;
import com.welbeno.android.model.ApiBookInfo;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.Callable;

public final class ComicBookInfoDaoImpl implements ReportDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<ComicBookInfo> insertionAdapter;

    /**
     * Instance converter for the book info column; the id lists go through IdConverter's static
     * methods instead.
     */
    private final ApiBookInfoConverter bookInfoConverter = new ApiBookInfoConverter();

    private final SharedSQLiteStatement deleteStatement;

    public ComicBookInfoDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<ComicBookInfo>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, ComicBookInfo value) {
                if (value.getBookId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getBookId());
                }
                // Book info is stored as JSON; a null result from the converter becomes SQL NULL.
                final String _tmp = bookInfoConverter.toJson(value.getBook());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
                // The chapter id list lands in the item_list column and the volume id list in
                // volume_item_list; queryReports reads those two columns back into the same
                // constructor positions.
                final String _tmp_chapter = IdConverter.toJson(value.getChapterIdList());
                if (_tmp_chapter == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp_chapter);
                }
                final String _tmp_volume = IdConverter.toJson(value.getVolumeIdList());
                if (_tmp_volume == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp_volume);
                }
                // Indices 1 to 5 follow the column order of the INSERT below.
                statement.bindLong(5, value.getModelVersion());
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `comic_book_info` (`book_id`,`book_info`,`item_list`,`volume_item_list`,`model_version`) VALUES (?,?,?,?,?)";
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Deletes every row whose version differs from the given one, in either direction.
                // With version 4, rows of versions 3 and 5 both go and rows of version 4 stay.
                final String _query = "DELETE FROM comic_book_info WHERE model_version!=?";
                return _query;
            }
        };
    }

    @Override
    public Completable insertReport(ComicBookInfo reports) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The single record is written inside a transaction; if the insert throws, the
                // transaction ends without being marked successful and is rolled back.
                database.beginTransaction();
                try {
                    insertionAdapter.insert(reports);
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable deleteReportsBefore(final int version) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Acquired before the transaction and released in finally after it ends, so the
                // shared statement is handed back even if the delete fails.
                final SupportSQLiteStatement _stmt = deleteStatement.acquire();
                _stmt.bindLong(1, version);
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                    deleteStatement.release(_stmt);
                }
            }
        });
    }

    @Override
    public Single<ComicBookInfo> queryReports(String bookId, int supportedVersion) {
        final String _sql = "SELECT * FROM comic_book_info WHERE book_id=? AND model_version=?";
        final int _argCount = 2;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        if (bookId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, bookId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, supportedVersion);
        return RxRoom.createSingle(new Callable<ComicBookInfo>() {
            @Override
            public ComicBookInfo call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
                    final int _cursorIndexOfBookInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "book_info");
                    final int _cursorIndexOfChapterIds = CursorUtil.getColumnIndexOrThrow(_cursor, "item_list");
                    final int _cursorIndexOfVolumeIds = CursorUtil.getColumnIndexOrThrow(_cursor, "volume_item_list");
                    final int _cursorIndexOfModelVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "model_version");

                    final ComicBookInfo _result;
                    // Only the first matching row is read; any further rows are ignored.
                    if (_cursor.moveToFirst()) {
                        final String _tmpBookId;
                        _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
                        final ApiBookInfo _tmpBookInfo;
                        final String _tmp = _cursor.getString(_cursorIndexOfBookInfo);
                        _tmpBookInfo = bookInfoConverter.fromJson(_tmp);
                        final List<String> _tmpChapterIds;
                        _tmpChapterIds = IdConverter.fromJson(_cursor.getString(_cursorIndexOfChapterIds));
                        final List<String> _tmpVolumeItemIds;
                        _tmpVolumeItemIds = IdConverter.fromJson(_cursor.getString(_cursorIndexOfVolumeIds));
                        final int _tmpModelVersion;
                        _tmpModelVersion = _cursor.getInt(_cursorIndexOfModelVersion);
                        _result = new ComicBookInfo(_tmpBookId,_tmpBookInfo,_tmpChapterIds,_tmpVolumeItemIds, _tmpModelVersion);
                    } else {
                        _result = null;
                    }
                    // A missing row raises EmptyResultSetException, so the Single ends with an
                    // error rather than a value, and a cache miss reaches subscribers as that
                    // error.
                    if(_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled query is released only when this callable is garbage-collected, keeping
            // its bindings for each subscription of the Single.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
