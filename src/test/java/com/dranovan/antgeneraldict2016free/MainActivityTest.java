/*
 * Robolectric tests of the main screen, driven through its package-visible fields. Each test types
 * into txtSearch, waits with SampleDictionary.idle for the background filter, reads the "word"
 * column of every row back from the adapter, and clicks rows to capture the intents they start.
 * The tests cover prefix, Khmer, wildcard and in-definition searches, the online row offered on a
 * miss, the empty results, the bookmark dialog, word links, and the help and menu buttons.
 */
package com.dranovan.antgeneraldict2016free;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setText fires the TextWatcher, which starts the filter, and idle lets it finish. The online
     * row also has a "word" column, whose value ends with "online".
     */
    private static List<String> search(MainActivity main, String text) {
        main.txtSearch.setText(text);
        SampleDictionary.idle();
        List<String> words = new ArrayList<>();
        for (int i = 0; i < main.adapter.getCount(); i++) {
            Cursor cursor = (Cursor) main.adapter.getItem(i);
            words.add(cursor.getString(cursor.getColumnIndexOrThrow("word")));
        }
        return words;
    }

    private static Intent pick(MainActivity main, int position) {
        ListView wordList = main.findViewById(R.id.wordList);
        // performItemClick with a null view still calls the listener set in onCreate, which starts
        // the next activity.
        wordList.performItemClick(null, position, main.adapter.getItemId(position));
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Clears the info for every type in Utilities.networkTypes, so a miss gives no online row.
     */
    private static void networkOff() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int networkType : Utilities.networkTypes) {
            shadowOf(connectivity).setNetworkInfo(networkType, null);
        }
    }

    @Test
    public void typingAnEnglishPrefixListsItsWordsAndPickingOneOpensItsDefinition() throws Exception {
        MainActivity main = SampleDictionary.startMain();

        // The words come back in the helper's order, so position 2 is "application".
        assertEquals(Arrays.asList("apple", "apply", "application"), search(main, "app"));
        Intent definition = pick(main, 2);
        assertEquals(DefinitionActivity.class.getName(), definition.getComponent().getClassName());
        assertEquals("application", definition.getStringExtra("word"));
        assertEquals("app", definition.getStringExtra("search"));
        assertFalse(definition.getBooleanExtra("isInDefSearch", true));
    }

    @Test
    public void typingAKhmerPrefixListsKhmerWords() throws Exception {
        MainActivity main = SampleDictionary.startMain();

        assertEquals(Arrays.asList("កាហ្វេ", "ការងារ"), search(main, "កា"));
    }

    @Test
    public void aTypedWildcardSearchesEveryTableOfItsLanguage() throws Exception {
        MainActivity main = SampleDictionary.startMain();

        // The text already holds %, so nothing is appended and "%ple" matches inside words as well
        // as at their start.
        assertEquals(Arrays.asList("apple"), search(main, "%ple"));
        assertEquals(Arrays.asList("សៀវភៅ"), search(main, "%ភៅ"));
    }

    @Test
    public void searchInDefinitionsFindsTheWordsThatHoldTheTermAndHighlightsIt() throws Exception {
        MainActivity main = SampleDictionary.startMain();
        main.chkInDef.setChecked(true);

        assertEquals(Arrays.asList("apple"), search(main, "fruit"));
        Intent intent = pick(main, 0);
        assertTrue(intent.getBooleanExtra("isInDefSearch", false));
        DefinitionActivity definition = Robolectric.buildActivity(DefinitionActivity.class, intent).setup().get();
        assertTrue(DefinitionActivityTest.page(definition).contains("color:darkred; font-size:20px'>fruit</big>"));
    }

    @Test
    public void aWordNotFoundWhileOnlineOffersTheOnlineDictionary() throws Exception {
        MainActivity main = SampleDictionary.startMain();

        List<String> words = search(main, "zebra");
        assertEquals(1, words.size());
        // A miss while connected gives one row, which opens OnLineDicActivity with the typed text
        // instead of a definition.
        assertTrue(words.get(0).endsWith("online"));
        Intent online = pick(main, 0);
        assertEquals(OnLineDicActivity.class.getName(), online.getComponent().getClassName());
        assertEquals("zebra", online.getStringExtra("WORD"));
    }

    @Test
    public void aWordNotFoundOfflineOrInKhmerOrWithoutATableOrAnEmptyTextClearsTheList() throws Exception {
        MainActivity main = SampleDictionary.startMain();

        networkOff();
        // Before each miss, "app" must give three rows, so an empty result shows the list really
        // changed. "" takes the empty-text branch, and "zebra" misses with the network off.
        for (String miss : new String[]{"ឃ្លា", "1st", "zebra", ""}) {
            assertEquals(3, search(main, "app").size());
            assertTrue(miss, search(main, miss).isEmpty());
        }
        // With the box ticked, a term that no definition holds also leaves the list empty.
        main.chkInDef.setChecked(true);
        assertEquals(1, search(main, "fruit").size());
        assertTrue(search(main, "nothingsuch").isEmpty());
    }

    @Test
    public void bookmarksAreListedOpenedAndDeleted() throws Exception {
        MainActivity main = SampleDictionary.startMain();
        // Bookmarks "apple" by calling the button handler directly, with no view.
        DefinitionActivity apple = Robolectric.buildActivity(DefinitionActivity.class, pickFirst(main, "apple")).setup().get();
        apple.btnBookMarkClick(null);

        // The dialog's list is filled by the background filter, so it must idle before being read.
        SampleDictionary.click(main.findViewById(android.R.id.content), "Bookmarks");
        SampleDictionary.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView blist = dialog.findViewById(R.id.blist);
        assertEquals(1, blist.getAdapter().getCount());
        View row = blist.getAdapter().getView(0, null, blist);
        // Opening a bookmark dismisses the dialog and starts the definition of its word.
        row.findViewById(R.id.txtBookmark).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("apple", shadowOf(main).getNextStartedActivity().getStringExtra("word"));

        // The row made before dismissal is reused. Its Delete handler removes the bookmark and
        // refilters, so the count drops to 0.
        row.findViewById(R.id.btnDelete).performClick();
        SampleDictionary.idle();
        assertEquals(0, blist.getAdapter().getCount());
    }

    private static Intent pickFirst(MainActivity main, String word) {
        search(main, word);
        return pick(main, 0);
    }

    @Test
    public void aWordLinkOpensThatWordsDefinition() throws Exception {
        SampleDictionary.startApp();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("antdicsimfree://linksimfree?wordlink=fruit"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();

        // onCreate handles the word link at once, so the definition is the first activity started.
        Intent definition = shadowOf(main).getNextStartedActivity();
        assertEquals(DefinitionActivity.class.getName(), definition.getComponent().getClassName());
        assertEquals("fruit", definition.getStringExtra("word"));
    }

    @Test
    public void helpAndTheOptionsMenuOpenTheirScreens() throws Exception {
        MainActivity main = SampleDictionary.startMain();

        SampleDictionary.click(main.findViewById(android.R.id.content), "Help");
        assertEquals(HelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(AboutANT.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
