package db;

import dbconfig.SupportConfiguration;

/**
 * Creates an open helper for the given database configuration.
 */
public interface SqliteOpenHelperFactory {
    SqliteOpenHelper createOpenHelper(SupportConfiguration configuration);
}
