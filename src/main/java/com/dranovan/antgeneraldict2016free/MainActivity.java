/*
 * The main screen. As the user types, wordList shows the matching words of the dictionary through
 * ItemAutoTextAdapter; with chkInDef ticked the words whose definitions hold the text. Picking a
 * word opens DefinitionActivity; picking the helper's one "online" row, which it gives when
 * nothing matches while the network is on, opens OnLineDicActivity for the typed text. A word
 * link from a definition (antdicsimfree://linksimfree?wordlink=WORD) starts this screen, which
 * opens that word. The dictionary is opened once here and closed in onDestroy.
 */
package com.dranovan.antgeneraldict2016free;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Owns the dictionary helper for the screen's whole life. The fields are package-visible because
 * ItemAutoTextAdapter reads chkInDef and ItemBookmarkAutoTextAdapter dismisses bookmarkDialog, and
 * the tests drive txtSearch and adapter directly.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Built in onCreate and closed in onDestroy. It is shared with the word adapter, which changes
     * its table with setTableQuery from the filter's background thread before each prefix search.
     */
    ANTDbDictOpenHelper dbHelper;
    ItemAutoTextAdapter adapter;
    EditText txtSearch;
    CheckBox chkInDef;
    /**
     * Stays null until the bookmark button is first pressed. Each press replaces it with the
     * dialog just shown, so the bookmark adapter always dismisses the latest one.
     */
    AlertDialog bookmarkDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // SQLCipher's native libraries must be loaded before the helper is built or any of its
        // databases is used.
        SQLiteDatabase.loadLibs(this);
        dbHelper = new ANTDbDictOpenHelper(this);

        txtSearch = findViewById(R.id.txtSearch);
        chkInDef = findViewById(R.id.chkInDef);
        ListView wordList = findViewById(R.id.wordList);
        // The adapter starts with no cursor, so the list stays empty until the first filter run.
        adapter = new ItemAutoTextAdapter(dbHelper, this);
        wordList.setAdapter(adapter);

        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reruns the query on the filter's worker thread. Android's Filter
                // drops a pending request when a newer one arrives, so fast typing ends with the
                // last text only.
                adapter.getFilter().filter(s);
            }
        });
        chkInDef.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reruns the same text, so ticking or clearing the box switches between word
                // search and definition search without retyping.
                adapter.getFilter().filter(txtSearch.getText());
            }
        });
        wordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter returns its own cursor moved to this row, so it must be read before
                // the list changes.
                Cursor cursor = (Cursor) adapter.getItem(position);
                // The trimmed typed text goes to the definition screen as the search term, which
                // that screen highlights when the box is ticked.
                String search = txtSearch.getText().toString().trim();
                // Only the helper's "online" row comes as a MatrixCursor
                if (cursor instanceof MatrixCursor) {
                    Intent online = new Intent(MainActivity.this, OnLineDicActivity.class);
                    online.putExtra("WORD", search);
                    startActivity(online);
                } else {
                    // Typing "app" and picking row 2 passes word "application", search "app" and
                    // isInDefSearch false.
                    openDefinition(cursor.getString(cursor.getColumnIndexOrThrow("word")), search, chkInDef.isChecked());
                }
            }
        });

        // A word link supplies a data URI. A plain launch has none, so this block is skipped.
        Uri link = getIntent().getData();
        if (link != null) {
            String word = link.getQueryParameter("wordlink");
            openDefinition(word, word, false);
        }
    }

    /**
     * Called from row clicks, word links and the bookmark adapter. The three extra names must
     * match what DefinitionActivity reads.
     */
    void openDefinition(String word, String search, boolean isInDefSearch) {
        Intent definition = new Intent(this, DefinitionActivity.class);
        definition.putExtra("word", word);
        definition.putExtra("search", search);
        definition.putExtra("isInDefSearch", isInDefSearch);
        startActivity(definition);
    }

    public void btnShowBookMarkClick(View v) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.cust_dialog);
        // Inflated with no parent because the dialog supplies the container.
        View bookmarkLayout = getLayoutInflater().inflate(R.layout.bmarklayout, null);
        dialog.setView(bookmarkLayout);
        dialog.setCancelable(true);

        // A new loader and adapter are made on each press. Both are held only by this dialog's
        // list.
        ItemBookmarkAutoTextAdapter adapterbook = new ItemBookmarkAutoTextAdapter(new ANTBookmarkLoader(this), this);

        TextView title = new TextView(this);
        // setHeight is in pixels and setTextSize defaults to sp.
        title.setHeight(130);
        title.setTextSize(20);
        title.setTextColor(ContextCompat.getColor(this, R.color.dialogTitle));
        title.setGravity(Gravity.CENTER);
        title.setText("បញ្ជីពាក្យដែលលោកអ្នកបានកត់ត្រាទុក");
        dialog.setCustomTitle(title);

        ((ListView) bookmarkLayout.findViewById(R.id.blist)).setAdapter(adapterbook);
        // Runs the first query with empty text to fill the list. Delete later reruns it the same
        // way.
        adapterbook.getFilter().filter("");
        // show() returns the dialog, which is kept so that opening a bookmark can dismiss it.
        bookmarkDialog = dialog.show();
    }

    public void btnHelpClick(View v) {
        startActivity(new Intent(this, HelpActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            // The action_settings item opens the About screen.
            startActivity(new Intent(this, AboutANT.class));
            return true;
        }
        // Any other item gets the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Closes the dictionary opened in onCreate before the activity is torn down.
        dbHelper.close();
        super.onDestroy();
    }
}
