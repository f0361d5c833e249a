/*
 * Checks StartupActivity's startup paths under Robolectric: the first-run copy, the storage
 * request when the expansion file is absent, staying put when denied or still missing, the timed
 * splash on later runs, back during the splash, and the link buttons. Each test builds a fresh
 * activity, with SampleDictionary supplying the file and helpers. The shadow activity records
 * started intents in order, so each getNextStartedActivity call takes the next one, and null means
 * none is left.
 */
package com.dranovan.antgeneraldict2016free;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    @Test
    public void firstRunCopiesTheDictionaryAndOpensMainActivityWhereAWordIsFound() throws Exception {
        SampleDictionary.install();
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();

        // On this path the copy is already in the app's database folder as spdbsimple.ant, and the
        // screen has called finish, both by the end of setup.
        assertTrue(startup.getDatabasePath("spdbsimple.ant").exists());
        assertTrue(startup.isFinishing());
        MainActivity main = SampleDictionary.next(startup, MainActivity.class);
        main.txtSearch.setText("apple");
        // The search text's results are produced on other loopers, so idle must run before
        // counting; one row for apple shows the copied data is readable.
        SampleDictionary.idle();
        assertEquals(1, main.adapter.getCount());
    }

    @Test
    public void withoutTheExpansionFileItAsksForStorageAndCopiesOnceGranted() throws Exception {
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(startup).getLastRequestedPermission();
        assertEquals(startup.REQUEST_WRITE_STORAGE, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The request is recorded twice, as a PermissionsRequest and as a started intent with the
        // request-permissions action; the null that follows shows MainActivity was not opened.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(startup).getNextStartedActivity().getAction());
        assertNull(shadowOf(startup).getNextStartedActivity());

        // The file is installed only now, so the copy must happen in the grant callback; the test
        // calls that callback itself because no permission dialog is answered here.
        SampleDictionary.install();
        startup.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), shadowOf(startup).getNextStartedActivity().getComponent().getClassName());
        assertTrue(startup.getDatabasePath("spdbsimple.ant").exists());
    }

    @Test
    public void aDeniedPermissionShowsTheMessageAndStays() {
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();

        startup.onRequestPermissionsResult(startup.REQUEST_WRITE_STORAGE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(startup.lblwait.getText().toString().contains("permission"));
        // Running the main looper lets the pending layout pass measure the label, so a positive
        // height shows the message is actually on screen, not only set.
        ShadowLooper.idleMainLooper();
        assertTrue(startup.lblwait.getHeight() > 0);
        assertFalse(startup.isFinishing());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(startup).getNextStartedActivity().getAction());
        assertNull(shadowOf(startup).getNextStartedActivity());
    }

    @Test
    public void aMissingExpansionFileWithStorageGrantedShowsWhyItStays() {
        // Granting up front removes the request, which leaves the missing file as the only reason
        // the screen stays; the label must name that file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();

        assertTrue(startup.lblwait.getText().toString().contains("main.9.com.dranovan.antgeneraldict2016free.obb"));
        assertNull(shadowOf(startup).getLastRequestedPermission());
        assertFalse(startup.isFinishing());
    }

    @Test
    public void laterRunsHideTheWaitingTextAndOpenMainActivityAfterTheSplash() throws Exception {
        // startApp runs a first StartupActivity so the copy exists; the instance built next sees a
        // later run.
        SampleDictionary.startApp();
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();

        assertEquals(View.GONE, startup.lblwait.getVisibility());
        // Nothing has started after 3 seconds but MainActivity has after 4 in total, so the splash
        // delay is over 3 and at most 4 seconds.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(shadowOf(startup).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(startup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backDuringTheSplashOpensNothing() throws Exception {
        SampleDictionary.startApp();
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();

        // Back comes before the delay ends; idling 5 seconds, past the 4 that start MainActivity
        // otherwise, shows the pending start was dropped.
        startup.onBackPressed();
        shadowOf(startup.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(startup).getNextStartedActivity());
    }

    @Test
    public void socialButtonsOpenTheirLinks() throws Exception {
        SampleDictionary.startApp();
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        View root = startup.findViewById(android.R.id.content);
        String[][] links = {
                {"Facebook", "https://facebook.example/developer/"},
                {"Google+", "https://plus.example/+developer"},
                {"Twitter", "https://twitter.example/developer"},
                {"YouTube", "https://youtube.example/channel/developer/videos"}};
        // Each click is checked against the next started intent at once, so each label must start
        // its own view intent with the listed address; a click that started none would leave
        // intent null and fail there.
        for (String[] link : links) {
            SampleDictionary.click(root, link[0]);
            Intent intent = shadowOf(startup).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(link[1], intent.getDataString());
        }
    }
}
