/*
 * Lists the saved word links of the bmarknotify table in WordFromNotifyActivity's bookmark dialog.
 * Its filter runs ANTNotifyBookmarkLoader.getMatchingStates; tapping a link closes the dialog and
 * loads that page in the screen's viewer, and Delete removes the link.
 */
package com.dranovan.antgeneraldict2016free;

import android.app.Activity;
import android.database.Cursor;

public class ItemNotifyBookmarkAutoTextAdapter extends BookmarkCursorAdapter {
    private ANTNotifyBookmarkLoader mDbHelper;
    private final WordFromNotifyActivity mActivity;

    public ItemNotifyBookmarkAutoTextAdapter(ANTNotifyBookmarkLoader dbHelper, Activity activity) {
        super(activity, "wordurl");
        mDbHelper = dbHelper;
        mActivity = (WordFromNotifyActivity) activity;
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        return mDbHelper.getMatchingStates(constraint == null ? null : constraint.toString());
    }

    @Override
    void open(String wordurl) {
        mActivity.bookmarkDialog.dismiss();
        mActivity.webView.loadUrl(wordurl);
    }

    @Override
    void delete(int id) {
        mDbHelper.Delete(id);
    }
}
