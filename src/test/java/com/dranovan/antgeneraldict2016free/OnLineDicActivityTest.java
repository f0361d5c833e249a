/*
 * Robolectric tests of the online dictionary screen. The hidden view web loads a define query for
 * the trimmed word. The results HTML reaches the screen through its "ant" JavaScript bridge, which
 * the tests call directly, and the rebuilt page in viewOnlineDef is read back. The tests also
 * cover links inside that page, the drawer's course items and the toolbar buttons.
 */
package com.dranovan.antgeneraldict2016free;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnLineDicActivityTest {
    /**
     * The trimmed word is appended after the encoded space, so " run " loads DEFINE + "run".
     */
    private static final String DEFINE = "https://www.google.com/?ion=1&espv=2#q=define%20";
    // The start of the code's fallback text, as the code writes it
    private static final String FALLBACK = "<html><body>\u1796\u17b6\u1780\u17d2\u1799\u178a\u17c2\u179b";

    /**
     * Builds one result block in the markup the screen looks for: a headword span, a phonetic
     * span, a meaning with a define link, plus a script and an onclick handler that must not
     * survive.
     */
    private static String entry(String word, String meaning) {
        return "<div class=\"lr_dct_ent\"><div><span data-dobid=\"hdw\">" + word + "</span>"
                + "<span class=\"lr_dct_ph\"><span>" + word + "</span></span></div>"
                + "<div onclick=\"track()\">" + meaning + " <a href=\"/search?q=define+" + word + "&amp;hl=en\">more</a></div>"
                + "<script>steal()</script></div>";
    }

    private static OnLineDicActivity start(String word) {
        Intent intent = new Intent().putExtra("WORD", word);
        OnLineDicActivity online = Robolectric.buildActivity(OnLineDicActivity.class, intent).setup().get();
        // Lets the load posted by onCreate run before the URL is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return online;
    }

    /** Plays the remote page's part: its script hands the results' HTML to the "ant" bridge. */
    private static String bridge(OnLineDicActivity online, String html) {
        ((OnLineDicActivity.JavaAccessToWebSourceCode) shadowOf(online.web).getJavascriptInterface("ant")).loadcode(html);
        // The bridge may hand its work to the main thread, so the looper is idled before the last
        // loaded page is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(online.viewOnlineDef).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void theWordExtraOrEnterLoadsTheDefineQuery() {
        OnLineDicActivity online = start(" run ");
        assertEquals(DEFINE + "run", shadowOf(online.web).getLastLoadedUrl());

        online.editSearch.setText("walk ");
        // Enter reruns the lookup with the box's trimmed text.
        online.editSearch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DEFINE + "walk", shadowOf(online.web).getLastLoadedUrl());
    }

    @Test
    public void eachEntryOfThePageIsShownWithASpeakerLinkAndNoScript() {
        OnLineDicActivity online = start("run");

        // Each of the two entries must get its headword, two non-breaking spaces and a speaker
        // link named after the word.
        String two = bridge(online, entry("run", "move fast on foot") + entry("runs", "more than one run"));
        assertTrue(two.contains("run&nbsp;&nbsp;<a href=\"run.mp3\"><img"));
        assertTrue(two.contains("runs&nbsp;&nbsp;<a href=\"runs.mp3\"><img"));
        assertTrue(two.contains("move fast on foot"));
        // Scripts and inline handlers from the remote markup are dropped.
        assertFalse(two.contains("script") || two.contains("onclick"));

        String one = bridge(online, entry("walk", "move at a normal speed"));
        assertTrue(one.contains("walk&nbsp;&nbsp;<a href=\"walk.mp3\"><img"));
        assertFalse(one.contains("script"));
    }

    @Test
    public void aPageWithoutEntriesShowsTheFallback() {
        OnLineDicActivity online = start("run");

        // HTML with no entry block gives the fixed fallback page.
        assertTrue(bridge(online, "<div>No results</div>").startsWith(FALLBACK));
    }

    @Test
    public void speakerLinksSpeakAndDefineLinksStartANewLookup() {
        OnLineDicActivity online = start("run");

        // The spoken text is the mp3 name with "%20" removed and lowercased, so "Run%20up.mp3"
        // gives "runup".
        shadowOf(online.viewOnlineDef).getWebViewClient().shouldOverrideUrlLoading(online.viewOnlineDef, "https://www.google.com/Run%20up.mp3");
        assertEquals("runup", shadowOf(online.antSpeak.talker).getLastSpokenText());

        String define = "https://www.google.com/search?q=define+walk&hl=en";
        // A define link puts its word in the search box and loads that same URL in the hidden
        // view.
        shadowOf(online.viewOnlineDef).getWebViewClient().shouldOverrideUrlLoading(online.viewOnlineDef, define);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("walk", online.editSearch.getText().toString());
        assertEquals(define, shadowOf(online.web).getLastLoadedUrl());

        // Any other link shows the fallback page instead of loading.
        shadowOf(online.viewOnlineDef).getWebViewClient().shouldOverrideUrlLoading(online.viewOnlineDef, "https://www.google.com/about");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(online.viewOnlineDef).getLastLoadDataWithBaseURL().data.startsWith(FALLBACK));
    }

    @Test
    public void drawerItemsOpenTheirCoursesInTheDrawerFont() {
        OnLineDicActivity online = start("");
        Menu menu = ((NavigationView) online.findViewById(R.id.nav_view)).getMenu();
        int[] ids = {R.id.ant_comfund, R.id.ant_html, R.id.ant_css, R.id.ant_javascript, R.id.ant_csharpbeg,
                R.id.ant_javabeg, R.id.ant_asp, R.id.ant_php, R.id.ant_phpoop, R.id.ant_network, R.id.ant_cpp,
                R.id.ant_androidbeg, R.id.ant_androiddb, R.id.ant_photoshop, R.id.ant_illustrator, R.id.ant_ant_csharpdb};
        String[] courses = {"computer_fundamental", "html", "website_design_with_css", "javascript", "csharp_for_beginner",
                "java_beginning", "aspnet_web_development", "php_and_mysql", "php_oop", "computer_network", "c_cpp",
                "mobile_applications_google_level_i", "android_database_programming", "adobe_photoshop", "adobe_illustrator", "csharp_database"};

        // The drawer must hold exactly these 16 items. Each title carries one CustomTypefaceSpan,
        // and each item opens its course page.
        assertEquals(ids.length, menu.size());
        for (int i = 0; i < ids.length; i++) {
            Spanned title = (Spanned) menu.findItem(ids[i]).getTitle();
            assertEquals(1, title.getSpans(0, title.length(), CustomTypefaceSpan.class).length);
            menu.performIdentifierAction(ids[i], 0);
            // Each course address is the course name between a fixed prefix and ".aspx".
            assertEquals("http://training.vendor.example/" + courses[i] + ".aspx", shadowOf(online).getNextStartedActivity().getDataString());
        }
    }

    @Test
    @Config(shadows = ZoomShadowWebView.class)
    public void vendorZoomHelpAboutAndCloseDoTheirPart() {
        OnLineDicActivity online = start("");
        View content = online.findViewById(android.R.id.content);

        SampleDictionary.click(content, "ANT");
        assertEquals("http://vendor.example", shadowOf(online).getNextStartedActivity().getDataString());
        SampleDictionary.click(content, "Zoom in");
        SampleDictionary.click(content, "Zoom out");
        // Zoom in then zoom out gives 1.1 × 0.9 = 0.99, the same as on the definition screen.
        assertEquals(0.99f, ZoomShadowWebView.zoomOf(online.viewOnlineDef), 0.001f);
        SampleDictionary.click(content, "Help");
        assertEquals(HelpActivity.class.getName(), shadowOf(online).getNextStartedActivity().getComponent().getClassName());
        shadowOf(online).clickMenuItem(R.id.action_settings);
        assertEquals(AboutANT.class.getName(), shadowOf(online).getNextStartedActivity().getComponent().getClassName());
        // Close finishes the screen.
        SampleDictionary.click(content, "Close");
        assertTrue(online.isFinishing());
    }
}
