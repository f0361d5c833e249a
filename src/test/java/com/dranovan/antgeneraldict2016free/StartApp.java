/*
 * Runs the app's launch path once and reports what the first real screen shows, asserting nothing.
 * The test chains the expansion file, StartupActivity and whatever activity that one's intent
 * names. It then walks the opened activity's view tree for visible text and draws its window into
 * a bitmap, so the console lines and the PNG are the only output.
 */
package com.dranovan.antgeneraldict2016free;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (run by name: mvn -B test -Dtest=StartApp): does the launcher's part under Robolectric.
 * It puts the sample expansion file in place, starts StartupActivity, starts the activity that it
 * opens, prints that activity's name and texts, and saves its screen as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        SampleDictionary.install();
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        Intent opened = shadowOf(startup).getNextStartedActivity();
        // The class comes from the intent's component, so the dump follows StartupActivity
        // wherever it sends the user; asSubclass throws ClassCastException if the named class is
        // not an Activity.
        Class<? extends Activity> type = Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, opened).setup().get();

        System.out.println("Activity: " + activity.getClass().getName());
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        // The bitmap takes the decor view's laid-out size from setup(); a zero width or height
        // makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist yet.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/start-screen.png");
    }

    /**
     * Prints each shown TextView, Buttons included, depth first with parents before children;
     * children of a hidden group are still visited but print nothing, since isShown is false when
     * any ancestor is not visible.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint instead; an empty plain TextView stays empty and
            // is skipped below.
            CharSequence shown = text.getText().length() == 0 && text instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.length() > 0) {
                System.out.println("Text: " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
