/*
 * Stand-in for SQLCipher's SQLite error type (see SQLiteDatabase in this folder).
 */
package net.sqlcipher.database;

import net.sqlcipher.SQLException;

public class SQLiteException extends SQLException {
    public SQLiteException(String message) {
        super(message);
    }
}
