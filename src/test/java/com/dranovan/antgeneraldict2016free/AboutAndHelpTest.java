/*
 * Robolectric checks of the two static screens. Clicking each labelled view on About must start a
 * view of its address, and Help must show help_text as the first view inside the first child of
 * its content.
 */
package com.dranovan.antgeneraldict2016free;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutAndHelpTest {

    @Test
    public void aboutOpensItsFiveLinks() {
        AboutANT about = Robolectric.buildActivity(AboutANT.class).setup().get();
        View content = about.findViewById(android.R.id.content);
        String[][] links = {
                {"Facebook", "https://www.facebook.com/example.page/"},
                {"Google+", "https://plus.google.com/+ExampleDeveloper"},
                {"Twitter", "https://twitter.com/example_developer"},
                {"YouTube", "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID/videos"},
                {"Website", "http://dictionary.example"}};
        // Each label is clicked in turn. getNextStartedActivity takes the intents in the order
        // they were started, so each click must start exactly one.
        for (String[] link : links) {
            SampleDictionary.click(content, link[0]);
            assertEquals(link[1], shadowOf(about).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void helpTellsHowToUseTheApp() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // This assumes the layout wraps the text in one container that is the content's first
        // child.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);

        assertEquals(help.getString(R.string.help_text), ((TextView) scroll.getChildAt(0)).getText().toString());
    }
}
