/*
 * Shows a word page in a WebView, loaded from the "link" intent extra, under a banner ad. With a
 * URL, the bookmark button is enabled, and btnBookMarkClick stores that URL in the bmarknotify
 * table, skipping duplicates. Without one, an HTML placeholder message is shown and bookmarking is
 * disabled. btnShowBookMarkClick lists saved entries in a dialog backed by ANTNotifyBookmarkLoader
 * and ItemNotifyBookmarkAutoTextAdapter. btnRestorClick reloads the starting URL after the user
 * has navigated away inside the WebView.
 */
package com.dranovan.antgeneraldict2016free;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import net.sqlcipher.database.SQLiteDatabase;

public class WordFromNotifyActivity extends AppCompatActivity {
    /**
     * Null when the intent has no "link" extra. Loading, bookmarking and restoring all read it.
     */
    String url = null;
    WebView webView = null;
    ItemNotifyBookmarkAutoTextAdapter adapterbook = null;
    AlertDialog.Builder dialog = null;
    AlertDialog bookmarkDialog =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_from_notify);
        webView = this.findViewById(R.id.notifyWebViewer);
        Button btnBMark = findViewById(R.id.btnNotifyBookMark);
        url =  getIntent().getStringExtra("link");

        // Fits the page to the screen width and allows pinch zoom without on-screen zoom buttons.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);


        if(url!=null) {
            webView.loadUrl(url);
            // The bookmark button is enabled only when a URL exists, which keeps btnBookMarkClick
            // from storing null.
            btnBMark.setEnabled(true);
        }
        else{
            webView.setBackgroundColor(Color.DKGRAY );
            btnBMark.setEnabled(false);
            // The android_res base URL lets the img tag reference a drawable packaged with the
            // app.
            webView.loadDataWithBaseURL("file:///android_res/","<html><body><font size='12px' color='white'>អ្នកនឹងទទួលបានពាក្យថ្មីៗនាពេលខាងមុខទៀត។<br />អ្នកអាចឆែកមើលពាក្យទទួលបានពីមុនៗ បើសិនជាអ្នកធ្លាប់ទទួលបាន និងធ្វើការកត់ត្រាទុក សូមចុចលើរូប <img src=\"file:///android_res/drawable/ic_next_week_white_48dp.png\" width=\"56px\" height=\"56px\" border=0/></font></body></html>", "text/html","UTF-8",null);

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so a fresh ad request is made each time the screen becomes
        // visible again.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = findViewById(R.id.notifyAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void onClickBack(View v){
        this.finish();
        this.onBackPressed();
    }

    public void btnShowBookMarkClick(View v){

        // A new builder and adapter are made on each click, and they replace the previous dialog
        // and adapter fields.
        dialog = new AlertDialog.Builder(this, R.style.cust_dialog);
        View bookmarkLayout =getLayoutInflater().inflate(R.layout.bmarklayout, null);

        dialog.setView(bookmarkLayout);
        dialog.setCancelable(true); // click back button close

        ANTNotifyBookmarkLoader notifyBookmarkLoader = new ANTNotifyBookmarkLoader(this);
        adapterbook = new ItemNotifyBookmarkAutoTextAdapter(notifyBookmarkLoader,this);

        TextView title = new TextView(this);
        title.setHeight(130);
        title.setTextSize(20);
        title.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.dialogTitle));
        title.setGravity(Gravity.CENTER);
        title.setText("បញ្ជីពាក្យដែលលោកអ្នកបានកត់ត្រាទុក");
        dialog.setCustomTitle(title);

        ListView blist = bookmarkLayout.findViewById(R.id.blist);
        blist.setAdapter(adapterbook);

        // Runs the adapter's filter with an empty constraint before the dialog is shown.
        adapterbook.getFilter().filter("");
        bookmarkDialog = dialog.show();
    }

    public void btnBookMarkClick(View v){
        ANTBookMarkOpenHelper antBookMarkOpenHelper = new ANTBookMarkOpenHelper(this);
        // Opens the bookmark database for writing through the SQLCipher open helper.
        SQLiteDatabase bookMarkdb = antBookMarkOpenHelper.getWritableDatabase("");
        String sql;
        // The URL is bound twice: once as the value to insert and once in the NOT EXISTS check.
        // Tapping twice on the same word therefore leaves a single row, yet the toast appears both
        // times.
        sql = "INSERT INTO bmarknotify (wordurl)";
        sql += " Select ?";
        sql += " Where not exists (Select wordurl from bmarknotify Where wordurl=?)";
        bookMarkdb.execSQL(sql, new Object[]{url, url});
        Toast.makeText(this,"ពាក្យត្រូវបានកត់ត្រាទុក",Toast.LENGTH_SHORT).show();
        bookMarkdb.close();
        // The database and its helper are closed after each insert, so nothing stays open between
        // taps.
        antBookMarkOpenHelper.close();
    }

    public void btnRestorClick(View v){

        // Returns to the page the activity opened with, not to the last page visited.
        webView.loadUrl(url);
    }

    public void btnHelpClick(View v){
        Intent i = new Intent(this,HelpActivity.class);
        startActivity(i);
    }
}
