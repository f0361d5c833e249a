/*
 * Lists the words of the dictionary that match the text typed on the main screen. Its filter runs
 * ANTDbDictOpenHelper.getMatchingStates on a background thread: a word search first points the
 * helper at the table of the text's first character and asks for the text followed by %, unless
 * the text holds its own % wildcard; with the main screen's box ticked it searches the
 * definitions instead.
 */
package com.dranovan.antgeneraldict2016free;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ItemAutoTextAdapter extends CursorAdapter {
    private ANTDbDictOpenHelper mDbHelper;
    private final MainActivity mActivity;

    public ItemAutoTextAdapter(ANTDbDictOpenHelper dbHelper, Activity activity) {
        super(activity, null, 0);
        mDbHelper = dbHelper;
        mActivity = (MainActivity) activity;
    }

    /**
     * An empty text, a miss or a swallowed SQL error gives an empty cursor, because the filter
     * keeps the old list when handed null.
     */
    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        String text = constraint == null ? "" : constraint.toString().trim();
        Cursor cursor = null;
        if (text.length() > 0 && mActivity.chkInDef.isChecked()) {
            cursor = mDbHelper.getMatchingStates("%" + text + "%_&");
        } else if (text.length() > 0) {
            mDbHelper.setTableQuery("all_" + (int) text.toLowerCase().charAt(0));
            cursor = mDbHelper.getMatchingStates(text.contains("%") ? text : text + "%");
        }
        return cursor != null ? cursor : new MatrixCursor(new String[]{"_id", "word"});
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view).setText(cursor.getString(cursor.getColumnIndexOrThrow("word")));
    }
}
