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

import com.welbeno.android.business.model.ComicChapterItemContent;
import com.welbeno.android.business.database.converter.ItemContentConverter;
import com.welbeno.android.model.ItemContent;

import io.reactivex.b_2;
import io.reactivex.u;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for cached chapter content. A row is returned only while its model_version equals
 * the requested version and its expire_time is later than now. The delete removes exactly the rows
 * that fail either test.
 */
public final class ChapterItemContentDaoImpl implements ChapterContentDao {
    private final k database;

    private final d<ComicChapterItemContent> insertionAdapter;

    private final ItemContentConverter itemContentConverter = new ItemContentConverter();

    private final r deleteStatement;

    public ChapterItemContentDaoImpl(k database) {
        this.database = database;
        // expire_time is written as a long and compared with the now argument of both the query
        // and the delete. All three must use the same clock and unit.
        this.insertionAdapter = new d<ComicChapterItemContent>(database) {
            @Override
            public void a(f statement, ComicChapterItemContent value) {
                if (value.getBookId() == null) {
                    statement.a(1);
                } else {
                    statement.a(1, value.getBookId());
                }
                if (value.getChapterId() == null) {
                    statement.a(2);
                } else {
                    statement.a(2, value.getChapterId());
                }
                final String _tmp = itemContentConverter.toJson(value.getItemContent());
                if (_tmp == null) {
                    statement.a(3);
                } else {
                    statement.a(3, _tmp);
                }
                statement.a(4, value.getExpireTime());
                statement.a(5, value.getModelVersion());
            }

            @Override
            public String a() {
                // OR REPLACE lets newly fetched content, with its new expire_time, overwrite the
                // stored row instead of failing on a key clash.
                return "INSERT OR REPLACE INTO `comic_chapter_item_content` (`book_id`,`chapter_id`,`item_content`,`expire_time`,`model_version`) VALUES (?,?,?,?,?)";
            }
        };
        this.deleteStatement = new r(database) {
            @Override
            public String a() {
                // This filter is the exact negation of the query's filter, model_version=? AND
                // expire_time>?. A row whose expire_time equals now is deleted here and is also
                // left out of queries.
                final String _query = "DELETE FROM comic_chapter_item_content WHERE model_version!=? OR expire_time<=?";
                return _query;
            }
        };
    }

    @Override
    public b_2 insertChapterContents(List<ComicChapterItemContent> contents) {
        return b_2.b(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.g();
                try {
                    insertionAdapter.a(contents);
                    database.j();
                    return null;
                } finally {
                    database.h();
                }
            }
        });
    }

    @Override
    public b_2 deleteExpiredContents(final int version, final long now) {
        return b_2.b(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final f _stmt = deleteStatement.c();
                _stmt.a(1, version);
                _stmt.a(2, now);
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
    public u<List<ComicChapterItemContent>> queryChapterContents(String bookId, List<String> chapterIds, int version, long now) {
        final StringBuilder _stringBuilder = androidx.room.b.f.a();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        _stringBuilder.append(" FROM comic_chapter_item_content WHERE book_id=");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND chapter_id IN (");
        // chapterIds must not be null, since its size sets the placeholder count.
        final int _inputSize = chapterIds.size();
        androidx.room.b.f.a(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        _stringBuilder.append(" AND model_version=");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND expire_time>");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
            // book_id, version and now add three arguments to the chapter ids. Example: two
            // chapter ids give five arguments, with book_id at 1, the ids at 2 and 3, version at 4
            // and now at 5.
            final int _argCount = 3 + _inputSize;
            final n _statement = n.a(_sql, _argCount);
            int _argIndex = 1;
            if (bookId == null) {
                _statement.a(_argIndex);
            } else {
                _statement.a(_argIndex, bookId);
            }
            _argIndex = 2;
            for (String _item : chapterIds) {
                if (_item == null) {
                    _statement.a(_argIndex);
                } else {
                    _statement.a(_argIndex, _item);
                }
                _argIndex ++;
            }
            _argIndex = 2 + _inputSize;
            _statement.a(_argIndex, version);
            _argIndex = 3 + _inputSize;
            _statement.a(_argIndex, now);
            // All arguments are set before this point, so changes to chapterIds after the call do
            // not reach the query.
            return o.a(new Callable<List<ComicChapterItemContent>>() {
                @Override
                public List<ComicChapterItemContent> call() throws Exception {
                    final Cursor _cursor = c.a(database, _statement, false, null);
                    try {
                        final int _cursorIndexOfBookId = b.a(_cursor, "book_id");
                        final int _cursorIndexOfChapterId = b.a(_cursor, "chapter_id");
                        final int _cursorIndexOfItemContent = b.a(_cursor, "item_content");
                        final int _cursorIndexOfExpireTime = b.a(_cursor, "expire_time");
                        final int _cursorIndexOfModelVersion = b.a(_cursor, "model_version");

                        final List<ComicChapterItemContent> _result;
                        // Presized to the row count. When nothing matches, the result is an empty
                        // list rather than null.
                        _result = new ArrayList<ComicChapterItemContent>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final ComicChapterItemContent _item_1;
                            final String _tmpBookId;
                            _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
                            final String _tmpChapterId;
                            _tmpChapterId = _cursor.getString(_cursorIndexOfChapterId);
                            final ItemContent _tmpItemContent;
                            final String _tmp;
                            _tmp = _cursor.getString(_cursorIndexOfItemContent);
                            _tmpItemContent = itemContentConverter.fromJson(_tmp);
                            final long _tmpExpireTime;
                            _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
                            final int _tmpModelVersion;
                            _tmpModelVersion = _cursor.getInt(_cursorIndexOfModelVersion);
                            _item_1 = new ComicChapterItemContent(_tmpBookId,_tmpChapterId,_tmpItemContent,_tmpExpireTime,_tmpModelVersion);
                            _result.add(_item_1);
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
