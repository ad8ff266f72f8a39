/*
 * Persists ComicDisplaySettings objects into the attribute_info table through Room: the
 * constructor prepares an INSERT OR REPLACE adapter and a delete adapter keyed on bid, both bound
 * to the given database, and onChange writes one object inside its own transaction.
 */
package com.welbeno.android.business.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welbeno.android.business.model.ComicDisplaySettings;

public final class AttributeInfoDaoImpl implements ChangeListener {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<ComicDisplaySettings> insertAdapter;

    private final EntityDeletionOrUpdateAdapter<ComicDisplaySettings> deleteAdapter;

    public AttributeInfoDaoImpl(RoomDatabase __db) {
        super();
        this.database = __db;
        this.insertAdapter = new EntityInsertionAdapter<ComicDisplaySettings>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row whose unique or primary key already exists is replaced
                // instead of causing a conflict error.
                return "INSERT OR REPLACE INTO `attribute_info` (`attribute_type`,`cold_start_type`,`media_source`,`schema_url`,`event_info`,`bid`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ComicDisplaySettings value) {
                // Values bind by position in the column list above: font size, line spacing and
                // brightness fill attribute_type, cold_start_type and media_source, and font
                // family, theme and locale fill schema_url, event_info and bid.
                stmt.bindLong(1, value.getFontSize());
                stmt.bindLong(2, value.getLineSpacing());
                stmt.bindLong(3, value.getBrightness());
                if (value.getFontFamily() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getFontFamily());
                }
                if (value.getTheme() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTheme());
                }
                if (value.getLocale() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getLocale());
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ComicDisplaySettings>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `attribute_info` WHERE `bid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ComicDisplaySettings value) {
                // The key comes from getLocale, the same value the insert writes into bid, so this
                // deletes the row that object wrote.
                if (value.getLocale() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getLocale());
                }
            }
        };
    }

    @Override
    public void onChange(ComicDisplaySettings data) {
        database.assertNotSuspendingTransaction();
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
        // rolls the write back.
        database.beginTransaction();
        try {
            insertAdapter.insert(data);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
