/*
 * Shows dictionary definitions as swipeable pages and runs the toolbar actions around them. Pages
 * come from the static list TempDefinitionList.definitionList. This activity,
 * DefinitionFragmentAdapter and the speak and bookmark handlers all index that list by the pager's
 * current position, so each position maps to one list entry. onCreate must run first: it adds the
 * requested word to the list if absent, attaches the adapter and jumps to the word's page. The
 * button handlers then act on the current page by speaking it, bookmarking it into the bmark table
 * or zooming its WebView, or they open the help, about, share and rating screens.
 */
package com.dranovan.antgeneraldict2016free;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import net.sqlcipher.database.SQLiteDatabase;

public class DefinitionActivity extends AppCompatActivity {

    private String word, search;
    DefinitionFragmentAdapter adapter;
    ViewPager pager;
    AlertDialog.Builder dialog=null;
    EditText txtSpeak = null;
    ANTRender textRender;
    private ANTSpeak antSpeak;
    int fontkh = 16;
    int fonteng = 14;
    int fonth = 20;
    WebView viewDefinition = null;
    Button btnZoomIn,btnZoomOut;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_definition);

        // Initial Zoom Buttons
        btnZoomIn = findViewById(R.id.btnZoomIn);
        btnZoomOut = findViewById(R.id.btnZoomOut);

        // WebView.zoomBy, used by the zoom handlers below, exists only from API 21, so the zoom
        // buttons are removed on KitKat (API 19) and older.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            btnZoomIn.setVisibility(View.GONE);
            btnZoomOut.setVisibility(View.GONE);
        }

        textRender = new ANTRender(DefinitionActivity.this);
        antSpeak = new ANTSpeak(this);

        Intent res = DefinitionActivity.this.getIntent();
        word = res.getStringExtra("word");
        // The intent must carry a "word" extra. It is lowercased before lookup and insertion, so
        // "Dog" and "dog" share one page.
        word = word.toLowerCase();
        search = res.getStringExtra("search");

        // Adding only when absent keeps one page per word. With list [cat, dog], opening "Dog"
        // finds index 1 and reuses it, while opening "ant" appends it as index 2.
        if (TempDefinitionList.definitionList.indexOf(word) == -1)
        {
            TempDefinitionList.definitionList.add(word);
        }

        pager = findViewById(R.id.pager);
        // isInDefSearch defaults to true when the extra is missing, so every page highlights the
        // search text unless the caller passes false.
        adapter = new DefinitionFragmentAdapter(getSupportFragmentManager(), getIntent().getBooleanExtra("isInDefSearch", true), search);
        pager.setAdapter(adapter);
        // After the add above, indexOf cannot return -1 here, so the pager opens on the requested
        // word's page.
        pager.setCurrentItem(TempDefinitionList.definitionList.indexOf(word));

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {

            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The activity's own ad container is hidden; each FragmentDefinition page loads its own
        // banner instead.
        LinearLayout linear = findViewById(R.id.antAdvertise);
        linear.setVisibility(View.GONE);
    }


    /**
     * ViewPager clamps the target to 0..count-1, so Next on the last page and Previous on the
     * first leave the page unchanged.
     */
    public void btnNextClick(View v) {
        pager.setCurrentItem(pager.getCurrentItem() + 1);
    }


    public void btnPreClick(View v) {
        pager.setCurrentItem(pager.getCurrentItem() - 1);
    }

    /**
     * Speaks the current page's raw list entry, lowercased; unlike the bookmark handler it does
     * not cut the entry at "#@".
     */
    public void onClickSpeak(View v)
    {
        antSpeak.speakOut(TempDefinitionList.definitionList.get(pager.getCurrentItem()).toLowerCase());
    }

    public void btnZoomOutClick(View view)
    {
        // For a position it already holds, instantiateItem returns that existing fragment, so the
        // zoom reaches the visible page's WebView. A factor of 0.9 shrinks the page by about 10%
        // per tap.
        FragmentDefinition fragment = (FragmentDefinition) adapter.instantiateItem(pager, pager.getCurrentItem());
        fragment.webView.zoomBy(0.9f);
    }

    public void btnZoomInClick(View view)
    {
        // A factor of 1.1 enlarges by 10% per tap; three taps give 1.1^3, about 1.33 times.
        FragmentDefinition fragment = (FragmentDefinition) adapter.instantiateItem(pager, pager.getCurrentItem());
        fragment.webView.zoomBy(1.1f);
    }

    /**
     * Saves the current page's word to the bookmark database, announces it by speech and a toast,
     * then closes both the database and its helper.
     */
    public void btnBookMarkClick(View view)
    {
        ANTBookMarkOpenHelper antBookMarkOpenHelper = new ANTBookMarkOpenHelper(DefinitionActivity.this);
        SQLiteDatabase bookMarkdb = antBookMarkOpenHelper.getWritableDatabase("");
        String search = TempDefinitionList.definitionList.get(pager.getCurrentItem());
        // Only the part before the first "#@" is stored, so an entry "run#@2" is saved as "run".
        search = search.split("#@")[0];
        search = search.toLowerCase();
        // The NOT EXISTS guard turns a repeat into a no-op, so tapping twice leaves one row. The
        // word is bound twice, once for each placeholder.
        bookMarkdb.execSQL("INSERT INTO bmark (word) Select ? Where not exists (Select word from bmark Where word=?)", new Object[]{search, search});
        antSpeak.speakOut(search + " is bookmarked.");
        Toast.makeText(DefinitionActivity.this, "ពាក្យត្រូវបានកត់ត្រាទុក", Toast.LENGTH_SHORT).show();
        bookMarkdb.close();
        antBookMarkOpenHelper.close();
    }

    public void btnHelpClick(View view) {

        Intent help = new Intent(DefinitionActivity.this, HelpActivity.class);
        startActivity(help);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // The screen is finished and then the speech engine released, both for the system back key
        // and for the on-screen back button that calls this.
        finish();
        antSpeak.destroySpeak();
    }

    public void onClickBack(View view) {
        onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            Intent about = new Intent(DefinitionActivity.this, AboutANT.class);
            startActivity(about);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a plain-text message with a subject and the store link and offers it through the
     * system share chooser.
     */
    public void shareClick(View view)
    {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "លក្ខណៈពិសេស របស់ ANT Dictionary 2016");
        sharingIntent.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=com.dranovan.antgeneraldict2016free"
        + "\nលក្ខណៈពិសេស របស់ ANT Dictionary 2016:"
        + "\n- រូបរាងងាយស្រួលប្រើ។"
        + "\n- មានវចនានុក្រមចំនួន៣ប្រភេទរួមបញ្ចូលគ្នាតែមួយ គឺ អង់គ្លេស ទៅ អង់គ្លេស អង់គ្លេស ទៅ ខ្មែរ និង ខ្មែរ ទៅ អង់គ្លេស។"
        + "\n- អមដោយរូបភាព ចំនួន ៣១៤៤ពាក្យ។"
        + "\n- ចំនួនពាក្យអង់គ្លេស បកប្រែទៅខ្មែរមាន ១៨៨ ៧៩៨ពាក្យ"
        + "\n- ចំនួនពាក្យខ្មែរ បកប្រែទៅអង់គ្លេសមាន ១១០ ២២៦ពាក្យ"
        + "\n- មានពាក្យបច្ចេកទេសច្បាប់ និងសេដ្ឋកិច្ចចំនួន ១៦ ៥១២ពាក្យ"
        + "\n- មានពាក្យវិទ្យាសាស្រ្តសុខាភិបាលចំនួន ១១ ៩៣៩ពាក្យ"
        + "\n- មានពាក្យបច្ចេកទេសទូទៅចំនួន ១៧ ៧៤៦ពាក្យ"
        + "\n- រាល់ពាក្យដែលបានស្វែងរកអាចត្រូវបានកត់ត្រាទុកជា Bookmarks ងាយស្រួលបើកមើលពេលក្រោយយ៉ាងឆាប់រហ័ស។"
        + "\n- រាល់ពាក្យដែលបានស្វែងរកអាចអានជាសំឡេងបាន អាស្រ័យដោយប្រភេទសំឡេងដែលបានដំឡើងជាស្រេចនៅក្នុងឧបករណ៏របស់លោក\u200bអ្នក។"
        + "\n- បង្ហាញបញ្ជីពាក្យយ៉ាងឆាប់រហ័សក្នុងពេលកំពុងស្វែងរក។"
        + "\n- ជាពិសេសអាចស្វែងរកនូវពាក្យណាមួយដែលមានក្នុងនិយមន័យទៀតផង។");
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    public void rateClick(View view)
    {

        // Opens the app's store page in whichever app handles that web address.
        Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dranovan.antgeneraldict2016free"));
        startActivity(goToMarket);
    }
}
