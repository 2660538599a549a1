/*
 * Contract for a closeable SQLite helper that yields a writable SupportSQLiteDatabase.
 */
package db;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.Closeable;

public interface SqliteOpenHelper extends Closeable {
    SupportSQLiteDatabase getWritableDatabase();
    void setWriteAheadLoggingEnabled(boolean enabled);
}
