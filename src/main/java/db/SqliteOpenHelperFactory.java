/*
 * Creates a SqliteOpenHelper from a SupportSQLiteOpenHelper configuration.
 */
package db;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public interface SqliteOpenHelperFactory {
    SqliteOpenHelper createOpenHelper(SupportSQLiteOpenHelper.Configuration configuration);
}
