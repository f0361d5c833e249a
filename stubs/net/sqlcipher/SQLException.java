/*
 * Stand-in for SQLCipher's SQL error type (see net.sqlcipher.database.SQLiteDatabase): the
 * stand-in database throws it, so the callers' catch blocks keep working.
 */
package net.sqlcipher;

public class SQLException extends RuntimeException {
    public SQLException(String message) {
        super(message);
    }
}
