/*
 * Lists the bookmarked words of the bmark table in the main screen's bookmark dialog. Its filter
 * runs ANTBookmarkLoader.getMatchingStates; tapping a word closes the dialog and opens its
 * definition, and Delete removes the bookmark.
 */
package com.dranovan.antgeneraldict2016free;

import android.app.Activity;
import android.database.Cursor;

public class ItemBookmarkAutoTextAdapter extends BookmarkCursorAdapter {
    private ANTBookmarkLoader mDbHelper;
    private final MainActivity mActivity;

    public ItemBookmarkAutoTextAdapter(ANTBookmarkLoader dbHelper, Activity activity) {
        super(activity, "word");
        mDbHelper = dbHelper;
        mActivity = (MainActivity) activity;
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        return mDbHelper.getMatchingStates(constraint == null ? null : constraint.toString());
    }

    @Override
    void open(String word) {
        mActivity.bookmarkDialog.dismiss();
        mActivity.openDefinition(word, word, false);
    }

    @Override
    void delete(int id) {
        mDbHelper.Delete(id);
    }
}
