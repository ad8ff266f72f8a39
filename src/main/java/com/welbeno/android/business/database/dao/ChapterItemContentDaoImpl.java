/*
 * Caches per-chapter content of a book in the comic_chapter_item_content table, storing each
 * ItemContent as JSON text next to its expire time and model version. Insert and delete are
 * wrapped in Completables, so no SQL runs until a subscriber arrives, and each runs inside its own
 * transaction. The query builds and binds its SQL when called but reads the cursor only when the
 * returned Single is subscribed. One ItemContentConverter instance serializes content on insert
 * and parses it back on query, so both directions must agree on the JSON form.
 */
package com.welbeno.android.business.database.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;

import com.welbeno.android.business.model.ComicChapterItemContent;
import com.welbeno.android.business.database.converter.ItemContentConverter;
import com.welbeno.android.model.ItemContent;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ChapterItemContentDaoImpl implements ChapterContentDao {
    private final RoomDatabase database;

    /**
     * Binds one entity per execution to the INSERT OR REPLACE statement below, so a row that
     * conflicts under the table's constraints is replaced instead of failing the insert.
     */
    private final EntityInsertionAdapter<ComicChapterItemContent> insertionAdapter;

    /**
     * Shared by the insert binder (toJson) and the query reader (fromJson), so stored text is
     * produced and parsed by the same converter.
     */
    private final ItemContentConverter itemContentConverter = new ItemContentConverter();

    /**
     * Reusable compiled delete; each call acquires it, binds both values afresh and releases it.
     */
    private final SharedSQLiteStatement deleteStatement;

    public ChapterItemContentDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<ComicChapterItemContent>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, ComicChapterItemContent value) {
                // bindString is given only non-null values; a missing id is bound as SQL NULL
                // instead.
                if (value.getBookId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getBookId());
                }
                if (value.getChapterId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getChapterId());
                }
                // Content is stored as JSON text; when the converter yields null, the column is
                // set to NULL.
                final String _tmp = itemContentConverter.toJson(value.getItemContent());
                if (_tmp == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp);
                }
                // Indices 1 to 5 follow the column order in createQuery, so adding or moving a
                // column means renumbering these binds.
                statement.bindLong(4, value.getExpireTime());
                statement.bindLong(5, value.getModelVersion());
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `comic_chapter_item_content` (`book_id`,`chapter_id`,`item_content`,`expire_time`,`model_version`) VALUES (?,?,?,?,?)";
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes rows of any other model version, newer or older, and rows whose expire
                // time is at or before the given moment. With version 3 and now 1000, a version 2
                // row goes, a version 3 row expiring at 1000 goes, and one expiring at 1001 stays.
                final String _query = "DELETE FROM comic_chapter_item_content WHERE model_version!=? OR expire_time<=?";
                return _query;
            }
        };
    }

    @Override
    public Completable insertChapterContents(List<ComicChapterItemContent> contents) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The whole list goes in one transaction; if any insert throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back the batch.
                database.beginTransaction();
                try {
                    insertionAdapter.insert(contents);
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable deleteExpiredContents(final int version, final long now) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Acquired before the transaction and released in finally after it ends, so the
                // shared statement is handed back even when the delete throws.
                final SupportSQLiteStatement _stmt = deleteStatement.acquire();
                _stmt.bindLong(1, version);
                _stmt.bindLong(2, now);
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
    public Single<List<ComicChapterItemContent>> queryChapterContents(String bookId, List<String> chapterIds, int version, long now) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        _stringBuilder.append(" FROM comic_chapter_item_content WHERE book_id=");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND chapter_id IN (");
        // One placeholder per chapter id. For three ids the clause becomes IN (?,?,?), and the
        // query takes six arguments.
        final int _inputSize = chapterIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        _stringBuilder.append(" AND model_version=");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND expire_time>");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
            final int _argCount = 3 + _inputSize;
            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
            int _argIndex = 1;
            if (bookId == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, bookId);
            }
            // Chapter ids fill indices 2 through 1 + n. With three ids they take 2, 3 and 4, the
            // version goes to 5 and now to 6, as the two assignments below compute.
            _argIndex = 2;
            for (String _item : chapterIds) {
                if (_item == null) {
                    _statement.bindNull(_argIndex);
                } else {
                    _statement.bindString(_argIndex, _item);
                }
                _argIndex ++;
            }
            _argIndex = 2 + _inputSize;
            _statement.bindLong(_argIndex, version);
            _argIndex = 3 + _inputSize;
            _statement.bindLong(_argIndex, now);
            // Arguments were bound at call time; the cursor is read only when the Single is
            // subscribed, and each subscription reruns the same bound query.
            return RxRoom.createSingle(new Callable<List<ComicChapterItemContent>>() {
                @Override
                public List<ComicChapterItemContent> call() throws Exception {
                    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                    try {
                        // Columns are looked up by name once, before the loop; a missing column
                        // throws rather than reading a wrong index.
                        final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
                        final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
                        final int _cursorIndexOfItemContent = CursorUtil.getColumnIndexOrThrow(_cursor, "item_content");
                        final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expire_time");
                        final int _cursorIndexOfModelVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "model_version");

                        final List<ComicChapterItemContent> _result;
                        // Sized to the row count; no matching rows gives an empty list, not an
                        // error.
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
                            // The JSON text is turned back into ItemContent by the same converter
                            // that wrote it.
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

                // The pooled query is released only when this callable is garbage-collected, which
                // keeps it bound for repeated subscriptions of the returned Single.
                @Override
                protected void finalize() {
                    _statement.release();
                }
            });

    }
}
