/*
 * Stand-in for SQLCipher's database. SQLCipher's native library is built for Android devices and
 * does not load on the JVM under Robolectric, so this hands every call on to Android's own
 * android.database.sqlite.SQLiteDatabase, which Robolectric runs for real. The key given to
 * SQLiteOpenHelper.getWritableDatabase is passed and not applied: the files are plain SQLite.
 * Android's SQL errors reach the callers as SQLCipher's SQLiteException.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.Cursor;

public class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * SQLCipher loads its native library here; Android's SQLite needs nothing loaded.
     */
    public static void loadLibs(Context context) {
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            return db.rawQuery(sql, selectionArgs);
        } catch (android.database.SQLException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public void execSQL(String sql) {
        try {
            db.execSQL(sql);
        } catch (android.database.SQLException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public void execSQL(String sql, Object[] bindArgs) {
        try {
            db.execSQL(sql, bindArgs);
        } catch (android.database.SQLException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public void close() {
        db.close();
    }
}
