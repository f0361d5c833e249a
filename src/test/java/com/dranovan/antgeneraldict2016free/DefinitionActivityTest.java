/*
 * Robolectric tests of the definition screen, opened the way MainActivity opens it through
 * openDefinition. They cover the generated page HTML, paging through the words opened in this run,
 * speech, page links, zoom, bookmarking and the toolbar. TempDefinitionList is static and collects
 * every opened word, so it is cleared before each test. page and current are package-visible
 * because MainActivityTest also reads the rendered page.
 */
package com.dranovan.antgeneraldict2016free;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWebView;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DefinitionActivityTest {
    private MainActivity main;

    @Before
    public void startApp() throws Exception {
        // Without this, words opened by earlier tests would add pages and change the counts and
        // positions checked below.
        TempDefinitionList.definitionList.clear();
        main = SampleDictionary.startMain();
    }

    /** The page that the current fragment loaded into definitionView. */
    static String page(DefinitionActivity definition) {
        // The base URL must be the asset folder so the page's relative font and mp3 references
        // resolve there.
        ShadowWebView.LoadDataWithBaseURL load = shadowOf(current(definition).webView).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/", load.baseUrl);
        return load.data;
    }

    static FragmentDefinition current(DefinitionActivity definition) {
        // Runs pending main-thread work so the pager's fragment exists and has loaded its page
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // instantiateItem returns the fragment the adapter already holds for the current position.
        return (FragmentDefinition) definition.adapter.instantiateItem(definition.pager, definition.pager.getCurrentItem());
    }

    private DefinitionActivity open(String word) {
        main.openDefinition(word, word, false);
        return SampleDictionary.next(main, DefinitionActivity.class);
    }

    /** What the screen's own speaker said last. */
    private static String spoken(DefinitionActivity definition) {
        // antSpeak is private, so it is read by reflection.
        ANTSpeak antSpeak = ReflectionHelpers.getField(definition, "antSpeak");
        return shadowOf(antSpeak.talker).getLastSpokenText();
    }

    @Test
    public void thePageHoldsTheDefinitionWithItsTagsExpanded() {
        String page = page(open("apple"));

        // Checks that the asset font is declared, the speaker link follows the headword, the tags
        // are expanded into HTML, and word links use the antdicsimfree scheme.
        assertTrue(page.contains("src: url('AntSystemR.ttf')"));
        assertTrue(page.contains("[apple]<a href=\"apple.mp3\">"));
        assertTrue(page.contains("<span>noun</span> <label class='k'>ផ្លែប៉ោម</label> a round fruit"));
        assertTrue(page.contains("<a href=\"antdicsimfree://linksimfree?wordlink=fruit\">fruit</a>"));
        assertTrue(page.contains("font:14px/2.4em ANTFont"));
    }

    @Test
    public void anUnknownWordShowsTheNoDefinitionText() {
        // A word missing from the dictionary gets the fixed Khmer text with the word inside strong
        // tags.
        assertTrue(page(open("zebra")).contains("សូមអភ័យទោសគ្មាននិយមន័យរបស់ពាក្យ <strong>zebra</strong> នេះទេ"));
    }

    @Test
    public void nextAndPreviousMoveThroughTheWordsOpenedInThisRun() {
        open("apple");
        open("book");
        DefinitionActivity definition = open("fruit");
        // Three opened words give three pages, and the pager stays on the last one, index 2.
        assertEquals(3, definition.adapter.getCount());
        assertEquals(2, definition.pager.getCurrentItem());

        // Previous moves to index 1 ("book"), and Next returns to index 2 ("fruit").
        SampleDictionary.click(definition.findViewById(android.R.id.content), "Previous");
        assertTrue(page(definition).contains("[book]"));
        SampleDictionary.click(definition.findViewById(android.R.id.content), "Next");
        assertTrue(page(definition).contains("[fruit]"));
    }

    @Test
    public void speakSaysTheCurrentWordInUsEnglish() {
        // US English must be registered as available, and onInit must be fired by hand, before the
        // speaker sets its language.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        DefinitionActivity definition = open("Run");
        ANTSpeak antSpeak = ReflectionHelpers.getField(definition, "antSpeak");
        shadowOf(antSpeak.talker).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.US, shadowOf(antSpeak.talker).getCurrentLanguage());

        SampleDictionary.click(definition.findViewById(android.R.id.content), "Speak");
        // The word was opened as "Run" but is spoken lowercased.
        assertEquals("run", spoken(definition));
    }

    /** The highlighted search term is rendered: a pre-base vowel after a sign goes before the consonant. */
    @Test
    public void preBaseVowelsAfterASignAreRenderedBeforeTheirConsonant() {
        // renderText maps Khmer code points to the font's private-use glyph code points, so the
        // expected strings are glyph sequences.
        ANTRender render = new ANTRender(main);
        // KA, MUUSIKATOAN, then the two-part vowel OE or the left vowel E
        assertEquals("\ue069\ue025\uf7c9\ue077", render.renderText("\u1780\u17c9\u17be"));
        assertEquals("\ue069\ue025\uf7c9", render.renderText("\u1780\u17c9\u17c1"));
        // BA, TRIISAP, then the vowel OO: BA also takes its form before that vowel
        assertEquals("\ue069\ue055\uf7ca\ue07c", render.renderText("\u1794\u17ca\u17c4"));
    }

    @Test
    public void linksInThePageSpeakOrOpenTheirWord() {
        DefinitionActivity definition = open("run");
        WebView webView = current(definition).webView;

        // An mp3 link is intercepted and speaks its word instead of loading the file.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "file:///android_asset/run.mp3");
        assertEquals("run", shadowOf(current(definition).antSpeak.talker).getLastSpokenText());

        // A word link finishes this screen and starts an intent that the manifest resolves to
        // MainActivity. Building MainActivity with that intent then opens "fruit".
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "antdicsimfree://linksimfree?wordlink=fruit");
        Intent link = shadowOf(definition).getNextStartedActivity();
        assertTrue(definition.isFinishing());
        assertEquals(MainActivity.class.getName(), definition.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        MainActivity linked = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        assertEquals("fruit", SampleDictionary.next(linked, DefinitionActivity.class).getIntent().getStringExtra("word"));
    }

    @Test
    @Config(shadows = ZoomShadowWebView.class)
    public void zoomScalesTheCurrentPage() {
        DefinitionActivity definition = open("apple");
        View content = definition.findViewById(android.R.id.content);

        SampleDictionary.click(content, "Zoom in");
        // Zoom in multiplies by 1.1, and the following zoom out by 0.9, giving 1.1 × 0.9 = 0.99.
        assertEquals(1.1f, ZoomShadowWebView.zoomOf(current(definition).webView), 0.001f);
        SampleDictionary.click(content, "Zoom out");
        assertEquals(0.99f, ZoomShadowWebView.zoomOf(current(definition).webView), 0.001f);
    }

    @Test
    public void aWordIsBookmarkedOnce() {
        DefinitionActivity definition = open("apple");
        View content = definition.findViewById(android.R.id.content);

        // The second click must add no row, so the table holds one bookmark and the spoken
        // confirmation comes from the screen's own speaker.
        SampleDictionary.click(content, "Bookmark");
        SampleDictionary.click(content, "Bookmark");
        ANTBookmarkLoader bookmarks = new ANTBookmarkLoader(definition);
        assertEquals(1, bookmarks.getCount());
        bookmarks.close();
        assertEquals("apple is bookmarked.", spoken(definition));
    }

    @Test
    public void shareRateHelpAboutAndBackDoTheirPart() {
        DefinitionActivity definition = open("apple");
        View content = definition.findViewById(android.R.id.content);

        SampleDictionary.click(content, "Share");
        Intent share = shadowOf(definition).getNextStartedActivity();
        // Share must go through a chooser that wraps an ACTION_SEND intent.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        SampleDictionary.click(content, "Rate");
        assertEquals("https://play.google.com/store/apps/details?id=com.dranovan.antgeneraldict2016free", shadowOf(definition).getNextStartedActivity().getDataString());
        SampleDictionary.click(content, "Help");
        assertEquals(HelpActivity.class.getName(), shadowOf(definition).getNextStartedActivity().getComponent().getClassName());
        shadowOf(definition).clickMenuItem(R.id.action_settings);
        assertEquals(AboutANT.class.getName(), shadowOf(definition).getNextStartedActivity().getComponent().getClassName());
        // Back finishes the screen rather than starting another.
        SampleDictionary.click(content, "Back");
        assertTrue(definition.isFinishing());
    }
}
