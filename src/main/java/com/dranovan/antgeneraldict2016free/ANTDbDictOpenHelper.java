/*
 * Looks up words and definitions in a dictionary database whose entries are split across tables
 * named all_ plus a character code: the int value of the entry's first character, as getDefinition
 * computes it. One writable handle is opened through the private DatabaseHelper at construction
 * and shared by all queries until close. setTableQuery must run before unfiltered or prefix
 * searches, because those read the table it names. getMatchingStates turns a search string into
 * one of four query shapes and returns an _id/word cursor, while getDefinition reads a definition
 * from the single table picked by the word's first character.
 */
package com.dranovan.antgeneraldict2016free;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

public class ANTDbDictOpenHelper {
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;
    private final Activity mActivity;
    /**
     * Set by setTableQuery and concatenated straight into the plain and prefix queries, so it must
     * hold a bare table name such as all_97.
     */
    private String tablename;


    public ANTDbDictOpenHelper(Activity activity) {
        this.mActivity = activity;
        mDbHelper = new DatabaseHelper(mActivity);
        // Opened once here; every later query reuses this handle until close.
        mDb = mDbHelper.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
    }

    public void close() {
        mDbHelper.close();
    }

    public void setTableQuery(String table_query) {
        tablename = table_query;
    }

    /**
     * Picks the SQL from the constraint and binds the whole constraint as the only LIKE argument,
     * so callers supply their own % wildcards. A constraint that is neither a definition search
     * nor a prefix search, e.g. "%app%", goes to a union over all letter tables; the English or
     * Khmer set is chosen by isKhmer after % is stripped. On a match the result is a cursor on its
     * first row; otherwise it may be a one-row placeholder, or null, which is also what any SQL
     * error gives.
     */
    public Cursor getMatchingStates(String constraint) throws SQLException {
        Cursor mCursor = null;
        String sqlString = "SELECT _id,word FROM " + tablename;

        if (constraint != null) {
            constraint = constraint.trim();

            // "_&" suffix searches the english definitions
            if (constraint.endsWith("_&")) {
                // replace removes every "_&", not only the suffix; e.g. "run%_&" becomes "run%",
                // which is then matched against definition.
                constraint = constraint.replace("_&", "");
                // Unions all columns of the tables all_97 to all_122, so the cursor carries
                // definition alongside _id and word; UNION also drops duplicate rows.
                sqlString = "Select * From (Select * From all_97 union " +
                        "Select * From all_98 union " +
                        "Select * From all_99 union " +
                        "Select * From all_100 union " +
                        "Select * From all_101 union " +
                        "Select * From all_102 union " +
                        "Select * From all_103 union " +
                        "Select * From all_104 union " +
                        "Select * From all_105 union " +
                        "Select * From all_106 union " +
                        "Select * From all_107 union " +
                        "Select * From all_108 union " +
                        "Select * From all_109 union " +
                        "Select * From all_110 union " +
                        "Select * From all_111 union " +
                        "Select * From all_112 union " +
                        "Select * From all_113 union " +
                        "Select * From all_114 union " +
                        "Select * From all_115 union " +
                        "Select * From all_116 union " +
                        "Select * From all_117 union " +
                        "Select * From all_118 union " +
                        "Select * From all_119 union " +
                        "Select * From all_120 union " +
                        "Select * From all_121 union " +
                        "Select * From all_122) as a Where a.definition like ?";
            }
            else
            //  starts with
            if (constraint.endsWith("%")&&!constraint.startsWith("%")) {
                // A trailing % without a leading one, e.g. "app%", is a prefix search and runs
                // only against the table set by setTableQuery.
                sqlString += "  WHERE word LIKE ?";
            } else {
                // constraint is english word
                if (!Utilities.isKhmer(constraint.replace("%", ""))) {
                    // default english index into english word cataloge

                    sqlString = "Select _id, word From (" +
                            "Select _id, word From all_97 union " +
                            "Select _id, word From all_98 union " +
                            "Select _id, word From all_99 union " +
                            "Select _id, word From all_100 union " +
                            "Select _id, word From all_101 union " +
                            "Select _id, word From all_102 union " +
                            "Select _id, word From all_103 union " +
                            "Select _id, word From all_104 union " +
                            "Select _id, word From all_105 union " +
                            "Select _id, word From all_106 union " +
                            "Select _id, word From all_107 union " +
                            "Select _id, word From all_108 union " +
                            "Select _id, word From all_109 union " +
                            "Select _id, word From all_110 union " +
                            "Select _id, word From all_111 union " +
                            "Select _id, word From all_112 union " +
                            "Select _id, word From all_113 union " +
                            "Select _id, word From all_114 union " +
                            "Select _id, word From all_115 union " +
                            "Select _id, word From all_116 union " +
                            "Select _id, word From all_117 union " +
                            "Select _id, word From all_118 union " +
                            "Select _id, word From all_119 union " +
                            "Select _id, word From all_120 union " +
                            "Select _id, word From all_121 union " +
                            "Select _id, word From all_122" +
                            ") as a Where a.word like ?";
                } else {
                    // Only the tables listed here are searched, and UNION merges them and removes
                    // duplicate _id/word pairs.
                    sqlString = "Select _id, word From ( " +
                            "Select _id, word From all_6016 Union " +
                            "Select _id, word From all_6017 Union " +
                            "Select _id, word From all_6018 Union " +
                            "Select _id, word From all_6019 Union " +
                            "Select _id, word From all_6020 Union " +
                            "Select _id, word From all_6021 Union " +
                            "Select _id, word From all_6022 Union " +
                            "Select _id, word From all_6023 Union " +
                            "Select _id, word From all_6024 Union " +
                            "Select _id, word From all_6025 Union " +
                            "Select _id, word From all_6026 Union " +
                            "Select _id, word From all_6027 Union " +
                            "Select _id, word From all_6028 Union " +
                            "Select _id, word From all_6029 Union " +
                            "Select _id, word From all_6030 Union " +
                            "Select _id, word From all_6031 Union" +
                            " Select _id, word From all_6032 Union " +
                            "Select _id, word From all_6033 Union " +
                            "Select _id, word From all_6034 Union " +
                            "Select _id, word From all_6035 Union " +
                            "Select _id, word From all_6036 Union " +
                            "Select _id, word From all_6037 Union " +
                            "Select _id, word From all_6038 Union " +
                            "Select _id, word From all_6039 Union " +
                            "Select _id, word From all_6040 Union " +
                            "Select _id, word From all_6041 Union " +
                            "Select _id, word From all_6042 Union " +
                            "Select _id, word From all_6043 Union " +
                            "Select _id, word From all_6044 Union " +
                            "Select _id, word From all_6047 Union " +
                            "Select _id, word From all_6048 Union " +
                            "Select _id, word From all_6049 Union " +
                            "Select _id, word From all_6050 Union " +
                            "Select _id, word From all_6053 Union " +
                            "Select _id, word From all_6054 Union " +
                            "Select _id, word From all_6055 Union " +
                            "Select _id, word From all_6058 Union " +
                            "Select _id, word From all_6059 Union " +
                            "Select _id, word From all_6060 Union " +
                            "Select _id, word From all_6061 Union " +
                            "Select _id, word From all_6062 Union " +
                            "Select _id, word From all_6063 Union " +
                            "Select _id, word From all_6064 Union " +
                            "Select _id, word From all_6065 Union " +
                            "Select _id, word From all_6066 Union " +
                            "Select _id, word From all_6067 Union " +
                            "Select _id, word From all_6100 Union " +
                            "Select _id, word From all_6113 Union " +
                            "Select _id, word From all_6115" +
                            ") as a Where a.word like ?";
                }
            }
        }

        // The trimmed, possibly rewritten constraint is what gets bound to the ?, so surrounding
        // whitespace never reaches the LIKE pattern.
        String[] arg = {constraint};

        // A null constraint passes no arguments, matching the unfiltered query that has no ?
        // placeholder.
        String[] filter = constraint == null ? null : arg;

        try {
            mCursor = mDb.rawQuery(sqlString, filter);
            // getCount forces the query to run, so an empty result is told apart from a match
            // before anything is returned.
            if (mCursor.getCount() >0)
            {

                mCursor.moveToFirst();
                return mCursor;

            }
            else{
                mCursor.close();
                // A non-Khmer miss while isNetworkAvailable is true yields the one-row cursor
                // below instead of null; a Khmer miss, a miss with no network, or an unfiltered
                // query with no rows falls through to null.
                if (constraint != null&&!Utilities.isKhmer(constraint.trim())&&Utilities.isNetworkAvailable(mActivity))
                {
                    String[] columns = new String[] {"_id", "word"}; //Creating the columns

                    MatrixCursor matrix = new MatrixCursor(columns); //creating the matrix

                    // The row has _id 1 and a fixed message ending in "online", in the same
                    // _id/word shape as a real result.
                    matrix.newRow().add(1).add("\u1785\u17bb\u1785\u1791\u17b8\u1793\u17c1\u17c7\u178a\u17be\u1798\u17d2\u1794\u17b8\u1791\u17b6\u1789\u1791\u17b7\u1793\u17d2\u1793\u1793\u17d0\u1799\u1796\u17b8 online");

                    // Moved to its only row, matching the real cursors, which are always returned
                    // already on their first row.
                    matrix.moveToFirst();

                    return matrix;
                }

            }


        } catch (SQLException e) {

        }

        // Null means no match or a swallowed SQL error, so callers must check before use.
        return null;
    }

    /**
     * Returns a cursor on the definition column of the first matching row, or null when nothing
     * matches or the query fails. The trimmed word is bound to LIKE, and SQLite's LIKE ignores
     * ASCII case, so "Apple" finds "apple".
     */
    public Cursor getDefinition(String constraint) throws SQLException {
        Cursor mCursor = null;
        // The table suffix is the int value of the first character after lower-casing and
        // trimming, e.g. " Apple" becomes "apple", 'a' is 97, and the query reads all_97. An empty
        // or blank string throws StringIndexOutOfBoundsException here.
        String sqlString = "SELECT definition FROM all_" + (int) constraint.toLowerCase().trim().charAt(0);

        if (constraint != null) {
            constraint = constraint.trim();

            sqlString += "  WHERE word LIKE ?";
        }

        String[] arg = {constraint};

        String[] filter = constraint == null ? null : arg;
        try {
            mCursor = mDb.rawQuery(sqlString, filter);
            // Only a non-empty result is returned, already on its first row; an empty cursor leads
            // to a null return.
            if (mCursor.getCount() > 0) {

                mCursor.moveToFirst();
                return mCursor;

            }
            mCursor.close();

        } catch (SQLException e) {

        }

        return null;
    }

    /**
     * Opens spdbsimple.ant at version 1. Its hooks only manage table1, so queries on the all_
     * tables fail, and come back as null, unless those tables are already in the file.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, "spdbsimple.ant", null, 1);
        }


        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                db.execSQL("Create table table1 (_id integer);");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                // Any version change drops table1 and recreates it; the all_ tables are left
                // untouched.
                db.execSQL("drop table if exists table1;");
                onCreate(db);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
    }


}
