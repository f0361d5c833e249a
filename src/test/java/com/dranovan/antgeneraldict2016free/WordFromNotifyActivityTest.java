/*
 * Drives WordFromNotifyActivity as a notification would, passing the word's address in the link
 * extra. It checks bookmarking, the saved-list dialog with open and delete, restore, help and
 * back, and the screen with no link. Bookmarks outlive an activity instance here: the second
 * screen's list holds the first screen's bookmark.
 */
package com.dranovan.antgeneraldict2016free;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WordFromNotifyActivityTest {
    private static final String FIRST = "https://words.example/today/serendipity";
    private static final String SECOND = "https://words.example/today/ephemeral";

    /** Starts the screen as the notification would. */
    private static WordFromNotifyActivity notified(String link) {
        Intent intent = new Intent();
        // A null link leaves the extra unset rather than storing null, which gives the no-link
        // test an intent without the key.
        if (link != null) {
            intent.putExtra("link", link);
        }
        return Robolectric.buildActivity(WordFromNotifyActivity.class, intent).setup().get();
    }

    @Test
    public void pushedWordsAreBookmarkedOnceListedOpenedAndDeleted() {
        WordFromNotifyActivity first = notified(FIRST);
        assertEquals(FIRST, shadowOf(first.webView).getLastLoadedUrl());
        SampleDictionary.click(first.findViewById(android.R.id.content), "Bookmark");
        // Bookmark is clicked twice on the first word and once on the second, yet the list below
        // holds two rows, so a repeated address is stored once.
        SampleDictionary.click(first.findViewById(android.R.id.content), "Bookmark");
        WordFromNotifyActivity second = notified(SECOND);
        View content = second.findViewById(android.R.id.content);
        SampleDictionary.click(content, "Bookmark");

        SampleDictionary.click(content, "Saved");
        // Idle runs pending work on every looper so the dialog and its list are in place before
        // they are read.
        SampleDictionary.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView blist = dialog.findViewById(R.id.blist);
        assertEquals(2, blist.getAdapter().getCount());
        // Row 0 is the first bookmark; tapping its word closes the dialog and loads that address
        // into the second screen's WebView.
        View row = blist.getAdapter().getView(0, null, blist);
        row.findViewById(R.id.txtBookmark).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(FIRST, shadowOf(second.webView).getLastLoadedUrl());

        // The row view still works after the dialog has closed; deleting through it and idling
        // leaves one entry.
        row.findViewById(R.id.btnDelete).performClick();
        SampleDictionary.idle();
        assertEquals(1, blist.getAdapter().getCount());

        // Restore brings back the screen's own word after a bookmark was loaded over it.
        SampleDictionary.click(content, "Restore");
        assertEquals(SECOND, shadowOf(second.webView).getLastLoadedUrl());
    }

    @Test
    public void withoutALinkThePlaceholderShowsAndBookmarkingIsOff() {
        WordFromNotifyActivity empty = notified(null);

        // With no link, the WebView gets inline HTML that refers to the placeholder drawable, and
        // the bookmark button is disabled.
        assertTrue(shadowOf(empty.webView).getLastLoadDataWithBaseURL().data.contains("file:///android_res/drawable/ic_next_week_white_48dp.png"));
        assertFalse(empty.findViewById(R.id.btnNotifyBookMark).isEnabled());
    }

    @Test
    public void backAndHelpDoTheirPart() {
        WordFromNotifyActivity notify = notified(FIRST);
        View content = notify.findViewById(android.R.id.content);

        // Help starts HelpActivity; Back finishes this screen.
        SampleDictionary.click(content, "Help");
        assertEquals(HelpActivity.class.getName(), shadowOf(notify).getNextStartedActivity().getComponent().getClassName());
        SampleDictionary.click(content, "Back");
        assertTrue(notify.isFinishing());
    }
}
