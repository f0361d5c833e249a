/*
 * Shows a splash screen with a banner ad, then opens MainActivity. On first run, when the
 * dictionary database is missing from the app's databases directory, ExtractDB copies it from an
 * expansion file on external storage. If that copy throws and write permission to storage is not
 * granted, the permission is requested, and onRequestPermissionsResult retries the copy once the
 * user grants it. When the database already exists, loadCountDown waits SPLASH_DURATION before
 * moving on. Both paths check mIsBackButtonPressed, which onBackPressed sets, so MainActivity is
 * not opened once the user has backed out.
 */
package com.dranovan.antgeneraldict2016free;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class StartupActivity extends AppCompatActivity {
    /**
     * Set to the app's databases directory in onCreate; ExtractDB writes into it, so onCreate must
     * run first.
     */
    String destination = null;
    File file = null;
    // Set the duration of the splash screen
    private static final int SPLASH_DURATION = 4000;
    static final Integer WRITE_EXST = 0x3;
    static final Integer READ_EXST = 0x4;
    /**
     * Set only in onBackPressed and read just before MainActivity would be started.
     */
    private boolean mIsBackButtonPressed;
    /**
     * Request code that onRequestPermissionsResult matches to tell its own storage request from
     * others.
     */
    final int REQUEST_WRITE_STORAGE = 200;
    TextView lblwait;
    TextView textView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);

        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        lblwait = findViewById(R.id.lblwait);
        // The folder in which ANTDbDictOpenHelper opens spdbsimple.ant; mkdir creates only its
        // last level, below the app's data directory.
        destination = getDatabasePath("spdbsimple.ant").getParent();
        file = new File(destination);
        if (!file.exists()) {
            file.mkdir();
        }

        // On first run the database still has to be copied out of the expansion file
        if(!new File(destination +"/spdbsimple.ant").exists()){
            lblwait.setText("ដោយលោកអ្នកទើបដំណើរការកម្មវិធីនេះជាលើកដំបូង យើងខ្ញុំសូមអភ័យទោសនូវការរងចាំរបស់លោកអ្នក សម្រាប់ទុកពេលឲ្យកម្មវិធីនេះរៀបចំទិន្នន័យ។ លោកអ្នកនឹងបន្តការប្រើប្រាស់ដោយស្វ័យប្រវត្តិនៅពេលផ្ទាំងនេះបិទ សូមអរគុណ។");
            Log.d("DRANOVAN", String.valueOf(file.exists()));
            // Runs synchronously, so the copy finishes before onCreate returns.
            ExtractDB();
        }
        else {
            // Not a first run: the waiting message is hidden and no copy is made.
            lblwait.setVisibility(View.GONE);
            loadCountDown();
        }
    }

    private void loadCountDown() {
        // Keep the splash screen visible for a fixed time before continuing.
        final Handler handler = new Handler();
        // The Handler is created on the main thread, so run() executes there 4000 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over
                finish();
                // If back was pressed during the wait, the activity is already finishing and
                // MainActivity is not started.
                if(!mIsBackButtonPressed) {

                    // Start your app main activity
                    Intent i = new Intent(StartupActivity.this, MainActivity.class);
                    startActivity(i);
                }
            }
        }, SPLASH_DURATION);
    }

    @Override
    public void onBackPressed() {
        mIsBackButtonPressed = true;
        super.onBackPressed();
    }

    public void btnFacebookClick(View v){
        LinkToScial("https://facebook.example/developer/");
    }

    public void btnGPlusClick(View v){
        LinkToScial("https://plus.example/+developer");
    }
    public void btnTwitterClick(View v){
        LinkToScial("https://twitter.example/developer");
    }
    public void btnYoutubeClick(View v){
        LinkToScial("https://youtube.example/channel/developer/videos");
    }
    /**
     * An ACTION_VIEW intent with the URL lets the system pick whichever installed app handles that
     * address.
     */
    private void LinkToScial(String url){
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }
    private  void ExtractDB(){
        try{
            // Reads the whole expansion file from the app's folder under Android/obb on external
            // storage. Both channels are closed however the copy ends.
            File part = new File(destination +"/spdbsimple.ant.part");
            try (FileChannel inChannel = new FileInputStream(Environment.getExternalStorageDirectory() + "/Android/obb/com.dranovan.antgeneraldict2016free/main.9.com.dranovan.antgeneraldict2016free.obb").getChannel();
                 FileChannel outChannel = new FileOutputStream(part).getChannel()) {
                // Copies from position 0 for inChannel.size() bytes into the new database file.
                outChannel.transferFrom(inChannel, 0, inChannel.size());
            }
            // Only a whole copy takes the database's name, so a failed or cut-off copy is made
            // again on the next start.
            part.renameTo(new File(destination +"/spdbsimple.ant"));

            finish();
            if(!mIsBackButtonPressed) {

                // Start your app main activity
                Intent i = new Intent(StartupActivity.this, MainActivity.class);
                startActivity(i);
            }

        }
        catch(Exception e) {

            // Any failure lands here, including a missing expansion file. Permission is requested
            // only when it is not yet granted; if it already is, the error is shown instead.
            int hasWRITE_EXST = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWRITE_EXST != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(StartupActivity.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_WRITE_STORAGE);
            }
            else {
                lblwait.setText("The dictionary data could not be prepared: " + e.getMessage());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are ignored.
        if (requestCode == REQUEST_WRITE_STORAGE)
        {
            // An empty result array, as when the request is cancelled, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // call for re-run Extractdb function
                ExtractDB();
            }
            else
            {
                // Denied: a message tells the user to clear the app's data and allow the
                // permission on the next launch. The app stays on this screen.
                lblwait.setText("កម្មវិធីមិនអាចរក្សាទុកទិន្នន័យបានដោយហេតុផល permission។ ដូច្នេះលោកអ្នកមិនអាចដំណើរការកម្មវិធីនេះបានទេ។\nបើចង់ដំណើរឡើងវិញបានសូមចូលទៅកាន់ Settings->Apps->វចនានុក្រមអាន-ANT 2016 Free->Storage->Clear Data រួចដំណើរការកម្មវិធីវចនានុក្រមឡើងវិញ និងយក Allow ពេលដែលចេញផ្ទាំង Permission");
            }
        }
    }
}
