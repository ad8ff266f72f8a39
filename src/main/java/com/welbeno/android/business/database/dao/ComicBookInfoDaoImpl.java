package com.welbeno.android.business.database.dao;

import android.database.Cursor;

import androidx.f.a.f;
import androidx.room.b.b;
import androidx.room.b.c;
import androidx.room.d;
import androidx.room.k;
import androidx.room.n;
import androidx.room.o;
import androidx.room.r;

import com.welbeno.android.business.model.ComicBookInfo;
import com.welbeno.android.business.database.converter.ApiBookInfoConverter;
import com.welbeno.android.business.database.converter.IdConverter;
import com.welbeno.android.model.ApiBookInfo;

import io.reactivex.b_2;
import io.reactivex.u;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for comic_book_info. Each row carries a model_version. Reads accept only the version
 * asked for, and the delete drops every other version, so rows stored under another version are
 * never returned.
 */
public final class ComicBookInfoDaoImpl implements ReportDao {
    private final k database;

    private final d<ComicBookInfo> insertionAdapter;

    private final ApiBookInfoConverter bookInfoConverter = new ApiBookInfoConverter();

    private final r deleteStatement;

    public ComicBookInfoDaoImpl(k database) {
        this.database = database;
        // Book info is stored as text from ApiBookInfoConverter. The chapter and volume id lists
        // are stored as text from IdConverter. Reads must decode each with the matching fromJson.
        this.insertionAdapter = new d<ComicBookInfo>(database) {
            @Override
            public void a(f statement, ComicBookInfo value) {
                if (value.getBookId() == null) {
                    statement.a(1);
                } else {
                    statement.a(1, value.getBookId());
                }
                final String _tmp = bookInfoConverter.toJson(value.getBookInfo());
                if (_tmp == null) {
                    statement.a(2);
                } else {
                    statement.a(2, _tmp);
                }
                final String _tmp_chapter = IdConverter.toJson(value.getChapterIds());
                if (_tmp_chapter == null) {
                    statement.a(3);
                } else {
                    statement.a(3, _tmp_chapter);
                }
                final String _tmp_volume = IdConverter.toJson(value.getVolumeIds());
                if (_tmp_volume == null) {
                    statement.a(4);
                } else {
                    statement.a(4, _tmp_volume);
                }
                statement.a(5, value.getModelVersion());
            }

            @Override
            public String a() {
                // OR REPLACE lets a fresh copy overwrite the stored row instead of failing on a
                // key clash.
                return "INSERT OR REPLACE INTO `comic_book_info` (`book_id`,`book_info`,`item_list`,`volume_item_list`,`model_version`) VALUES (?,?,?,?,?)";
            }
        };
        this.deleteStatement = new r(database) {
            @Override
            public String a() {
                final String _query = "DELETE FROM comic_book_info WHERE model_version!=?";
                return _query;
            }
        };
    }

    @Override
    public b_2 insert(ComicBookInfo reports) {
        // The write happens inside the Callable, not in this method itself.
        return b_2.b(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.g();
                try {
                    insertionAdapter.a(reports);
                    database.j();
                    return null;
                } finally {
                    database.h();
                }
            }
        });
    }

    @Override
    public b_2 deleteReportsBefore(final int version) {
        return b_2.b(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final f _stmt = deleteStatement.c();
                _stmt.a(1, version);
                database.g();
                try {
                    _stmt.a();
                    database.j();
                    return null;
                } finally {
                    database.h();
                    deleteStatement.a(_stmt);
                }
            }
        });
    }

    @Override
    public u<ComicBookInfo> queryReports(String bookId, int supportedVersion) {
        final String _sql = "SELECT * FROM comic_book_info WHERE book_id=? AND model_version=?";
        final int _argCount = 2;
        final n _statement = n.a(_sql, _argCount);
        int _argIndex = 1;
        if (bookId == null) {
            _statement.a(_argIndex);
        } else {
            _statement.a(_argIndex, bookId);
        }
        _argIndex = 2;
        _statement.a(_argIndex, supportedVersion);
        return o.a(new Callable<ComicBookInfo>() {
            @Override
            public ComicBookInfo call() throws Exception {
                final Cursor _cursor = c.a(database, _statement, false, null);
                try {
                    final int _cursorIndexOfBookId = b.a(_cursor, "book_id");
                    final int _cursorIndexOfBookInfo = b.a(_cursor, "book_info");
                    final int _cursorIndexOfChapterIds = b.a(_cursor, "item_list");
                    final int _cursorIndexOfVolumeIds = b.a(_cursor, "volume_item_list");
                    final int _cursorIndexOfModelVersion = b.a(_cursor, "model_version");

                    final ComicBookInfo _result;
                    // Only the first matching row is read.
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
                    // No matching row, whether the book is absent or stored under another version,
                    // ends in a thrown exception, never a null value.
                    if(_result == null) {
                        throw new androidx.room.b_2("Query returned empty result set: " + _statement.b());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.a();
            }
        });
    }
}
