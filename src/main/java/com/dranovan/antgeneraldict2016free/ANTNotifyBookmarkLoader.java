/*
 * Does for the bmarknotify table what the bookmark loader does for bmark, in the same bookmark
 * database. The file is opened writable on construction; the loader then lists all rows, counts
 * them and deletes by id until close releases the helper.
 */
package com.dranovan.antgeneraldict2016free;

import android.app.Activity;
import android.database.Cursor;
import android.util.Log;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

public class ANTNotifyBookmarkLoader {
    private ANTBookMarkOpenHelper mDbHelper;
    private SQLiteDatabase mDb;
    private final Activity mActivity;

    public ANTNotifyBookmarkLoader(Activity mActivity) {
        this.mActivity = mActivity;
        mDbHelper = new ANTBookMarkOpenHelper(this.mActivity);
        mDb = mDbHelper.getWritableDatabase("");
    }

    public void close() {
        mDbHelper.close();
    }

    /**
     * Ignores the constraint and returns every saved URL row, already on its first row. SQL errors
     * are logged under the dictionary helper's tag and then rethrown.
     */
    public Cursor getMatchingStates(String constraint) throws SQLException {
        Cursor mCursor = null;
        try {
            String sqlString = "SELECT * FROM bmarknotify";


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
        mDb.execSQL("Delete from bmarknotify Where _id=" +id);
    }

    /**
     * The aggregate query always yields one row, so an empty table gives 0.
     */
    public int getCount()
    {
        Cursor cursor = mDb.rawQuery("Select count(_id) from bmarknotify",null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }
}
