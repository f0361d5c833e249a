/*
 * Creates and versions the bookmark database file, which holds two tables, each with an
 * autoincrement id and one text column: bmark for saved words and bmarknotify for saved word URLs.
 * Both bookmark loaders open this file through this helper.
 */
package com.dranovan.antgeneraldict2016free;

import android.content.Context;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

public class ANTBookMarkOpenHelper extends SQLiteOpenHelper {

    ANTBookMarkOpenHelper(Context context) {
        // The base class calls onUpgrade on the next open when this version number is raised, and
        // onUpgrade discards every saved bookmark.
        super(context, "bookmark.ant", null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        try{
            db.execSQL("Create table bmark (_id integer primary key autoincrement, word nvarchar);");
            db.execSQL("Create table bmarknotify (_id integer primary key autoincrement, wordurl nvarchar);");
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            db.execSQL("drop table if exists bmark;");
            db.execSQL("drop table if exists bmarknotify;");
            onCreate(db);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }
}
