/*
 * The rows of a bookmark dialog: each shows the saved text of the given column with a Delete
 * button. Tapping the text opens it; Delete removes its row and refreshes the list through the
 * filter. What opening and removing mean is left to the adapter of each bookmark table.
 */
package com.dranovan.antgeneraldict2016free;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class BookmarkCursorAdapter extends CursorAdapter {
    private final String column;

    BookmarkCursorAdapter(Activity activity, String column) {
        super(activity, null, 0);
        this.column = column;
    }

    abstract void open(String text);

    abstract void delete(int id);

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.bookmark_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final String text = cursor.getString(cursor.getColumnIndexOrThrow(column));
        final int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        TextView txtBookmark = view.findViewById(R.id.txtBookmark);
        txtBookmark.setText(text);
        txtBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(text);
            }
        });
        view.findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(id);
                getFilter().filter("");
            }
        });
    }
}
