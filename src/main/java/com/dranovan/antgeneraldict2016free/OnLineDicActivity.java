/*
 * Looks up an English word online and shows its dictionary entries inside the app. A hidden
 * WebView (web) loads a search results page. When that page finishes, WebAccessClient injects
 * script that passes one container's inner HTML to JavaAccessToWebSourceCode.loadcode through the
 * "ant" bridge. loadcode pulls out each dictionary entry, adds a speaker link after the headword,
 * strips scripting with withoutScripts and posts the result into the visible WebView
 * (viewOnlineDef). ViewOnlineClient then handles every tap in that view: ".mp3" links are spoken
 * through ANTSpeak, and define links start a new lookup in the hidden view.
 */
package com.dranovan.antgeneraldict2016free;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.Locale;

public class OnLineDicActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener
{

    /**
     * Typeface for the drawer menu titles; it must be loaded before setFontFaceDrawerItem runs in
     * onCreate.
     */
    Typeface fontface = null;
    Typeface fontenc;
    ANTRender textRender;
    Toolbar toolbar;
    public DrawerLayout drawer;
    NavigationView navigationView;
    EditText editSearch;
    ANTSpeak antSpeak;
    /**
     * Visible result view. It only ever shows generated HTML, because ViewOnlineClient turns every
     * tapped link into speech or a new hidden lookup.
     */
    WebView viewOnlineDef;
    /**
     * Off-screen WebView that is never added to the layout; it is used only to fetch result pages
     * and run the scraping script.
     */
    WebView web;
    /**
     * Setup order matters here: fonts load before the drawer titles use them, and the hidden view
     * is configured before any deferred lookup runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_dict);
        fontface = Typeface.createFromAsset(getAssets(),
                "KhmerOS_freehand.ttf");
        fontenc = Typeface.createFromAsset(getAssets(),
                "AntSystemR.ttf");
        textRender = new ANTRender(this);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's home button to the drawer; syncState sets the indicator to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        setFontFaceDrawerItem(navigationView);
        editSearch = findViewById(R.id.editSearch);

        // Focus is requested so the search field is ready for typing as soon as the screen opens.
        editSearch.setFocusableInTouchMode(true);
        editSearch.requestFocus();


        editSearch.setOnKeyListener(new View.OnKeyListener() {
            // Only the key-down of Enter starts a search, so one press does not trigger two
            // lookups from its down and up events.
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
                {
                    // Posted to this thread's Handler so it runs after the key event is handled.
                    // It shows the waiting message, then loads a define query for the trimmed text
                    // into the hidden view; the result arrives later through WebAccessClient and
                    // loadcode.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run()
                        {
                            WaitingAccessOnline();
                            web.loadUrl("https://www.google.com/?ion=1&espv=2#q=define%20"
                                    + editSearch.getText().toString().trim());
                        }
                    });

                    // Returning true consumes Enter so the field does not process it further;
                    // other keys fall through to normal editing.
                    return true;
                }
                return false;
            }
        });

        antSpeak = new ANTSpeak(this);

        viewOnlineDef = findViewById(R.id.onlineDefWeb);
        // Created here and set up by setUpWebView before any lookup can use it; the posted lookups
        // below run only after onCreate returns.
        web = new WebView(this);
        setUpWebView();
        // The visible view gets JavaScript and DOM storage, and ViewOnlineClient intercepts every
        // navigation it would make.
        viewOnlineDef.getSettings().setPluginState(WebSettings.PluginState.ON);
        viewOnlineDef.getSettings().setJavaScriptEnabled(true);
        viewOnlineDef.getSettings().setDomStorageEnabled(true);
        viewOnlineDef.setWebViewClient(new ViewOnlineClient());

        LinearLayout adsLayout = findViewById(R.id.antAdvertise);
        // The antAdvertise container is hidden, while the AdView below is still requested.
        adsLayout.setVisibility(View.GONE);

        // A caller may pass the word to look up in the "WORD" extra. The automatic search below
        // runs only when its trimmed text is non-empty.
        editSearch.setText(getIntent().getStringExtra("WORD"));

        if(editSearch.getText().toString().trim().length() > 0)
        {
            new Handler().post(new Runnable() {
                @Override
                public void run()
                {
                    WaitingAccessOnline();
                    web.loadUrl("https://www.google.com/?ion=1&espv=2#q=define%20"
                            + editSearch.getText().toString().trim());
                }
            });
        }

        // Google Ads
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
    /**
     * Enables JavaScript on the hidden view and exposes jsInterface to page script as window.ant,
     * which the script injected by WebAccessClient calls.
     */
    private void setUpWebView() {

        JavaAccessToWebSourceCode jsInterface = new JavaAccessToWebSourceCode();
        WebAccessClient pageclient = new WebAccessClient();

        web.setWebViewClient(pageclient);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDomStorageEnabled(true);

        web.addJavascriptInterface(jsInterface, "ant");
    }

    /**
     * Closes this screen and returns to the activity that started it.
     */
    public void btnOnlineClick(View view)
    {
        finish();
    }

    /**
     * Turns fetched HTML into body markup with scripting removed. It parses the string into a full
     * document and deletes whole elements that embed scripts, frames, plugins, forms or
     * document-level links. It then drops any attribute whose name starts with "on", or whose
     * trimmed value starts with a javascript: or vbscript: scheme, ignoring case. For example, <a
     * href=" JavaScript:x()" onclick="y">run</a> becomes <a>run</a>. Only the body's inner HTML is
     * returned.
     */
    private String withoutScripts(String html)
    {
        Document doc = Jsoup.parse(html);
        doc.select("script, iframe, frame, frameset, object, embed, applet, form, meta, link, base").remove();
        for (Element el : doc.getAllElements())
        {
            for (Attribute attr : el.attributes().asList())
            {
                String key = attr.getKey().toLowerCase(Locale.ROOT);
                String value = attr.getValue().trim().toLowerCase(Locale.ROOT);
                if (key.startsWith("on") || value.startsWith("javascript:") || value.startsWith("vbscript:"))
                {
                    el.removeAttr(attr.getKey());
                }
            }
        }
        return doc.body().html();
    }

    /**
     * Replaces each top-level menu title with a SpannableString that carries a CustomTypefaceSpan
     * using fontface over its whole length. Items inside submenus are not visited.
     */
    private void setFontFaceDrawerItem(NavigationView navigationView)
    {
        Menu m = navigationView.getMenu();
        for (int i=0;i<m.size();i++)
        {
            MenuItem mi = m.getItem(i);
            SpannableString mNewTitle = new SpannableString(mi.getTitle());
            mNewTitle.setSpan(new CustomTypefaceSpan("", fontface), 0 , mNewTitle.length(),  Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mi.setTitle(mNewTitle);
        }
    }


    @Override
    public boolean onCreateOptionsMenu (Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings action opens AboutANT.
            Intent intent = new Intent(this, AboutANT.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each known drawer item opens its matching course page in an external viewer through
     * LinktoCourse. Unlisted ids fall through and only close the drawer. The method always returns
     * true, so the tapped item is shown as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // Handle navigation view item clicks here.
        int id = item.getItemId();



        switch (id)
        {
            case R.id.ant_comfund:
                LinktoCourse("computer_fundamental");
                break;
            case R.id.ant_html:
                LinktoCourse("html");
                break;
            case R.id.ant_css:
                LinktoCourse("website_design_with_css");
                break;
            case R.id.ant_javascript:
                LinktoCourse("javascript");
                break;
            case R.id.ant_csharpbeg:
                LinktoCourse("csharp_for_beginner");
                break;
            case R.id.ant_javabeg:
                LinktoCourse("java_beginning");
                break;
            case R.id.ant_asp:
                LinktoCourse("aspnet_web_development");
                break;
            case R.id.ant_php:
                LinktoCourse("php_and_mysql");
                break;
            case R.id.ant_phpoop:
                LinktoCourse("php_oop");
                break;
            case R.id.ant_network:
                LinktoCourse("computer_network");
                break;
            case R.id.ant_cpp:
                LinktoCourse("c_cpp");
                break;
            case R.id.ant_androidbeg:
                LinktoCourse("mobile_applications_google_level_i");
                break;
            case R.id.ant_androiddb:
                LinktoCourse("android_database_programming");
                break;
            case R.id.ant_photoshop:
                LinktoCourse("adobe_photoshop");
                break;
            case R.id.ant_illustrator:
                LinktoCourse("adobe_illustrator");
                break;
            case R.id.ant_ant_csharpdb:
                LinktoCourse("csharp_database");
                break;
        }

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    public void ANTClick(View view)
    {
        LinktoWeb("http://vendor.example");
    }
    /**
     * Builds the course address by appending the slug and ".aspx" to a fixed base, so "html" maps
     * to the page html.aspx. It then opens that address with an ACTION_VIEW intent handled by
     * whichever app claims the link.
     */
    private void LinktoCourse(String coursename)
    {
        Intent viewIntent =
                new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://training.vendor.example/"+coursename+ ".aspx"));
        startActivity(viewIntent);
    }
    /**
     * Opens any given address with ACTION_VIEW; startActivity throws ActivityNotFoundException if
     * no installed app handles it.
     */
    private void LinktoWeb(String url)
    {
        Intent viewIntent =
                new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
        startActivity(viewIntent);
    }
    public void btnHelpMainClick(View view)
    {
        startActivity(new Intent(this, HelpActivity.class));
    }

    /**
     * Each tap scales the result view by 0.9, so two taps leave it at 0.81 of the starting scale.
     * Zoom-in below uses 1.1 the same way.
     */
    public void btnZoomOutClick(View view)
    {
        viewOnlineDef.zoomBy(0.9f);
    }

    public void btnZoomInClick(View view)
    {
        viewOnlineDef.zoomBy(1.1f);
    }

    /**
     * Shows a fixed placeholder message in the result view while a lookup runs. It posts to the
     * view instead of loading directly, so loadcode can call it from the JavaScript bridge thread
     * as well as from the main thread.
     */
    private void WaitingAccessOnline()
    {
        viewOnlineDef.post(new Runnable() {
            @Override
            public void run()
            {
                viewOnlineDef.loadData("\u179f\u17bc\u1798\u179a\u1784\u17cb\u1785\u17b6\u17c6\u1791\u17b7\u1793\u17d2\u1793\u1793\u17d0\u1799\u1780\u17c6\u1796\u17bb\u1784\u1791\u17b6\u1789\u1799\u1780...\u1787\u17b6\u1791\u17bd\u1791\u17c5\u179c\u17b6\u1798\u17b7\u1793\u179b\u17be\u179f\u1796\u17b8\u17e2\u17e0 \u1791\u17c5 \u17e6\u17e0\u179c\u17b7\u1793\u17b6\u1791\u17b8\u1793\u17c4\u17c7\u1791\u17c1 \u17a2\u17b6\u179f\u17d2\u179a\u17d0\u1799\u178a\u17c4\u1799\u179b\u17d2\u1794\u17bf\u1793 internet \u179a\u1794\u179f\u17cb\u179b\u17c4\u1780\u17a2\u17d2\u1793\u1780\u17d4 \u1780\u17d2\u1793\u17bb\u1784\u1780\u179a\u178e\u17b8\u178a\u17c2\u179b\u1780\u17b6\u179a\u179a\u1784\u17cb\u1785\u17b6\u17c6\u1798\u17b6\u1793\u179a\u1799\u17c8\u1796\u17c1\u179b\u1799\u17bc\u179a\u1787\u17b6\u1784\u1793\u17c1\u17c7 \u179b\u17c4\u1780\u17a2\u17d2\u1793\u1780\u17a2\u17b6\u1785\u179f\u17d2\u179c\u17c2\u1784\u179a\u1780\u1796\u17b6\u1780\u17d2\u1799\u1790\u17d2\u1798\u17b8\u1791\u17c0\u178f\u1794\u17b6\u1793\u17d4", "text/html; charset=utf-8", "UTF-8");
            }
        });
    }
    /**
     * Object exposed to page script in the hidden view as window.ant. The WebView calls its
     * methods on a background thread, not the main thread, which is why every view update here
     * goes through post.
     */
    public class JavaAccessToWebSourceCode {
        /**
         * Receives the inner HTML of the results container and rebuilds it as a list of dictionary
         * entries. Each div.lr_dct_ent is one entry, and its headword is the text of the span with
         * data-dobid="hdw". Any failure, including no entries at all or one entry without that
         * span, discards the whole result and shows the fallback from the catch block.
         */
        @JavascriptInterface
        public void loadcode(final String code) {
            try
            {
                // The waiting message is posted first, so it is drawn before the result or
                // fallback that is posted later on the same queue replaces it.
                WaitingAccessOnline();

                Document allmeanings = Jsoup.parse(code);
                String allmeans = "";
                // With more than one entry, every entry is processed in turn. Otherwise the
                // single-entry branch runs; with zero entries its html() is empty, so the split
                // index there throws and the fallback appears.
                if(allmeanings.select("div.lr_dct_ent").size() > 1)
                {
                    for (int i = 0; i < allmeanings.select("div.lr_dct_ent").size(); i++)
                    {
                        String This_means = allmeanings.select("div.lr_dct_ent").eq(i).html();
                        // Takes the text between the headword span's opening tag and the next
                        // closing span, so <span data-dobid="hdw">run</span> gives "run". If the
                        // opening tag is absent, the split yields one piece and index 1 throws.
                        String word = This_means.split("<span data-dobid=\"hdw\">")[1].split("</span>")[0];
                        // Put a speaker icon linking to "<word>.mp3" after the headword and drop Google's own audio button
                        String meaning = This_means.replace("<span data-dobid=\"hdw\">" + word + "</span>", word + "&nbsp;&nbsp;" + "<a href=\"" + word + ".mp3\">" + "<img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABwAAAAcCAQAAADYBBcfAAABN0lEQVR4AZ3UT4vNYRwF8M+dieS3uNtb7r1lKZPNTNlMWY13gDeBrih7L2A2yka2ItlZYWGrjBJF+VdYjEJTFsI1x9qTX/Ptfp716dmc71m2tzfGPvmibAaI+OOmiZLTdgERETtO2dMJPwVwzHVzEbsu64cVOyIAWPNCRJzVa+yjNEGGHoj4bd1/DT2XNgg6WyJeO6Blv0fSE2Tqu4iZxsBtaYPuOQTgkogPlgGATWmDiG1HAZ1vIjZI/wNEvNMBronYXFJz2HnAQ3C8+mM8BUxEbA9EvwEI+OEg2OcX5ksWVA++AozA13rwDmANvK0G37sK2ACPawX4bKUpwMlK5e4aAbjYVG6xktfP6klzVqVD7twXMbdenw5WPRMR5+pjtepG/1jV5vGMkgv/DPItU3XgpSuOaPwFsUTQA47vSZQAAAAASUVORK5CYII=" + "\" height=\"14\"  width=\"14\"></a>").replace("<span class=\"lr_dct_ph\"><span>", "/").replace("<input src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABwAAAAcCAQAAADYBBcfAAABN0lEQVR4AZ3UT4vNYRwF8M+dieS3uNtb7r1lKZPNTNlMWY13gDeBrih7L2A2yka2ItlZYWGrjBJF+VdYjEJTFsI1x9qTX/Ptfp716dmc71m2tzfGPvmibAaI+OOmiZLTdgERETtO2dMJPwVwzHVzEbsu64cVOyIAWPNCRJzVa+yjNEGGHoj4bd1/DT2XNgg6WyJeO6Blv0fSE2Tqu4iZxsBtaYPuOQTgkogPlgGATWmDiG1HAZ1vIjZI/wNEvNMBronYXFJz2HnAQ3C8+mM8BUxEbA9EvwEI+OEg2OcX5ksWVA++AozA13rwDmANvK0G37sK2ACPawX4bKUpwMlK5e4aAbjYVG6xktfP6klzVqVD7twXMbdenw5WPRMR5+pjtepG/1jV5vGMkgv/DPItU3XgpSuOaPwFsUTQA47vSZQAAAAASUVORK5CYII=" + "\" height=\"14\" type=\"image\" width=\"14\">", "");

                        // Entries are joined by a line break, a horizontal rule and another line
                        // break, so the last entry is followed by one as well.
                        allmeans += meaning + "<br />" + "<hr>" + "<br />";
                    }

                }
                else
                {
                    // Applies the same rewriting as the loop body to the only entry.
                    String This_means = allmeanings.select("div.lr_dct_ent").html();
                    String word = This_means.split("<span data-dobid=\"hdw\">")[1].split("</span>")[0];
                    String meaning = This_means.replace("<span data-dobid=\"hdw\">" + word + "</span>", word + "&nbsp;&nbsp;" + "<a href=\"" + word + ".mp3\">" + "<img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABwAAAAcCAQAAADYBBcfAAABN0lEQVR4AZ3UT4vNYRwF8M+dieS3uNtb7r1lKZPNTNlMWY13gDeBrih7L2A2yka2ItlZYWGrjBJF+VdYjEJTFsI1x9qTX/Ptfp716dmc71m2tzfGPvmibAaI+OOmiZLTdgERETtO2dMJPwVwzHVzEbsu64cVOyIAWPNCRJzVa+yjNEGGHoj4bd1/DT2XNgg6WyJeO6Blv0fSE2Tqu4iZxsBtaYPuOQTgkogPlgGATWmDiG1HAZ1vIjZI/wNEvNMBronYXFJz2HnAQ3C8+mM8BUxEbA9EvwEI+OEg2OcX5ksWVA++AozA13rwDmANvK0G37sK2ACPawX4bKUpwMlK5e4aAbjYVG6xktfP6klzVqVD7twXMbdenw5WPRMR5+pjtepG/1jV5vGMkgv/DPItU3XgpSuOaPwFsUTQA47vSZQAAAAASUVORK5CYII=" + "\" height=\"14\"  width=\"14\"></a>").replace("<span class=\"lr_dct_ph\"><span>", "/").replace("<input src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABwAAAAcCAQAAADYBBcfAAABN0lEQVR4AZ3UT4vNYRwF8M+dieS3uNtb7r1lKZPNTNlMWY13gDeBrih7L2A2yka2ItlZYWGrjBJF+VdYjEJTFsI1x9qTX/Ptfp716dmc71m2tzfGPvmibAaI+OOmiZLTdgERETtO2dMJPwVwzHVzEbsu64cVOyIAWPNCRJzVa+yjNEGGHoj4bd1/DT2XNgg6WyJeO6Blv0fSE2Tqu4iZxsBtaYPuOQTgkogPlgGATWmDiG1HAZ1vIjZI/wNEvNMBronYXFJz2HnAQ3C8+mM8BUxEbA9EvwEI+OEg2OcX5ksWVA++AozA13rwDmANvK0G37sK2ACPawX4bKUpwMlK5e4aAbjYVG6xktfP6klzVqVD7twXMbdenw5WPRMR5+pjtepG/1jV5vGMkgv/DPItU3XgpSuOaPwFsUTQA47vSZQAAAAASUVORK5CYII=" + "\" height=\"14\" type=\"image\" width=\"14\">", "");

                    allmeans += meaning + "<br />" + "<hr>" + "<br />";
                }

                // Scripting is stripped from the assembled markup before it reaches the visible
                // view.
                final String final_allmeans = withoutScripts(allmeans);
                viewOnlineDef.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        // The base URL makes each relative speaker link such as "run.mp3" resolve
                        // to an absolute address under that origin; ViewOnlineClient strips that
                        // prefix off again to recover the word.
                        viewOnlineDef.loadDataWithBaseURL("https://www.google.com/", "<html><body>"
                                + final_allmeans + "</body></htm>", "text/html; charset=utf-8", "UTF-8", null);
                    }
                });
            }
            catch(Exception ex)
            {
                // Any exception while parsing or rewriting replaces the view content with a fixed
                // fallback message.
                viewOnlineDef.post(new Runnable() {
                    @Override
                    public void run() {

                        viewOnlineDef.loadDataWithBaseURL("https://www.google.com/", "<html><body>" + "\u1796\u17b6\u1780\u17d2\u1799\u178a\u17c2\u179b\u1780\u17c6\u1796\u17bb\u1784\u179f\u17d2\u179c\u17c2\u1784\u179a\u1780\u1796\u17bb\u17c6\u1783\u17be\u1789\u1798\u17b6\u1793\u1791\u17c1\u17d4 \u179f\u17bc\u1798\u1796\u17d2\u1799\u17b6\u1799\u17b6\u1798\u1796\u17b6\u1780\u17d2\u179f\u1795\u17d2\u179f\u17c1\u1784\u1796\u17b8\u1793\u17c1\u17c7" + "</body></htm>", "text/html; charset=utf-8", "UTF-8", null);
                    }
                });
            }
        }
    }
    /**
     * Intercepts every link tapped in the result view. Speaker links are spoken aloud, and other
     * links are treated as new define queries and loaded in the hidden view.
     */
    class ViewOnlineClient extends  WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String urlload) {
            if (urlload.endsWith(".mp3"))
            {
                // Recovers the word from a resolved speaker link. For the base address followed by
                // "run.mp3", the part before ".mp3" minus the base prefix leaves "run". That text
                // is trimmed, lower-cased and cleared of the %c2%b7 and %20 escapes before it is
                // spoken.
                String engwords = urlload.split(".mp3")[0].replace("https://www.google.com/","").trim().toLowerCase().replace("%c2%b7","").replace("%20","");

                antSpeak.speakOut(engwords);
            }
            else
            {
                try
                {
                    // Takes the term after the "q=define" parameter up to the next "&", with every
                    // "+" removed, so a link containing "q=define+run&hl=en" yields "run". A link
                    // without that parameter throws here, and the fallback message is shown
                    // instead of navigating.
                    String new_words = urlload.split("q=define+")[1].replace("+","").split("&")[0];

                    // The search field is updated to the new term, so a later Enter repeats this
                    // lookup.
                    editSearch.setText(new_words);
                    // The hidden view loads the tapped link itself, not a rebuilt query, and its
                    // result again arrives through WebAccessClient and loadcode.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run()
                        {
                            WaitingAccessOnline();
                            web.loadUrl(urlload);
                        }
                    });
                }
                catch(Exception ex)
                {
                    viewOnlineDef.post(new Runnable() {
                        @Override
                        public void run() {

                            viewOnlineDef.loadDataWithBaseURL("https://www.google.com/", "<html><body>" + "\u1796\u17b6\u1780\u17d2\u1799\u178a\u17c2\u179b\u1780\u17c6\u1796\u17bb\u1784\u179f\u17d2\u179c\u17c2\u1784\u179a\u1780\u1796\u17bb\u17c6\u1783\u17be\u1789\u1798\u17b6\u1793\u1791\u17c1\u17d4 \u179f\u17bc\u1798\u1796\u17d2\u1799\u17b6\u1799\u17b6\u1798\u1796\u17b6\u1780\u17d2\u179f\u1795\u17d2\u179f\u17c1\u1784\u1796\u17b8\u1793\u17c1\u17c7" + "</body></htm>", "text/html; charset=utf-8", "UTF-8", null);
                        }
                    });
                }
            }
            // Always true, so the result view never navigates to a tapped link on its own.
            return true;
        }
    }
    /**
     * Attached only to the hidden view. After each page load finishes, it injects script that
     * passes the inner HTML of the first element with both classes lr_container and mod to
     * window.ant.loadcode. If no such element exists, the script fails before making the call,
     * loadcode never runs, and the waiting message stays.
     */
    class WebAccessClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);

            web.loadUrl("javascript:window.ant.loadcode(document.getElementsByClassName('lr_container mod')[0].innerHTML);");
        }
    }
}
