/*
 * Lists, counts and deletes rows of the bmark table. The database is opened writable when the
 * loader is built, and that handle is kept until close is called; callers own the cursors they get
 * back.
 */
package com.dranovan.antgeneraldict2016free;

import android.app.Activity;
import android.database.Cursor;
import android.util.Log;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

public class ANTBookmarkLoader {
    private ANTBookMarkOpenHelper mDbHelper;
    private SQLiteDatabase mDb;
    private final Activity mActivity;

    public ANTBookmarkLoader(Activity mActivity) {
        this.mActivity = mActivity;
        mDbHelper = new ANTBookMarkOpenHelper(this.mActivity);
        mDb = mDbHelper.getWritableDatabase("");
    }

    public void close() {
        mDbHelper.close();
    }

    /**
     * The constraint is ignored, so every bookmark row is returned, already moved to its first
     * row; query failures are logged and rethrown.
     */
    public Cursor getMatchingStates(String constraint) throws SQLException {
        Cursor mCursor = null;
        try {
            String sqlString = "SELECT * FROM bmark";


            mCursor = mDb.rawQuery(sqlString, null);

            if (mCursor != null)
                mCursor.moveToFirst();
            return mCursor;
        } catch (SQLException e) {
            Log.e("ANTDbDictOpenHelper", e.toString());
            throw e;
        }

    }

    public void Delete(int id) {
        mDb.execSQL("Delete from bmark Where _id=" +id);
    }
    /**
     * count always produces exactly one row, so an empty table reads as 0 rather than failing on
     * moveToFirst.
     */
    public int getCount()
    {
        Cursor cursor = mDb.rawQuery("Select count(_id) from bmark",null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }
}
