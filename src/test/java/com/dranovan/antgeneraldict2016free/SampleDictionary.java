package com.dranovan.antgeneraldict2016free;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the launcher's part, with the sample expansion file built from stubs/. */
class SampleDictionary {
    static final String OBB = "Android/obb/com.dranovan.antgeneraldict2016free/main.9.com.dranovan.antgeneraldict2016free.obb";

    /** Builds the expansion file from stubs/sample-dictionary.sql where StartupActivity reads it. */
    static File install() throws Exception {
        File obb = new File(Environment.getExternalStorageDirectory(), OBB);
        obb.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(obb, null);
        String sql = new String(Files.readAllBytes(Paths.get("stubs/sample-dictionary.sql")), StandardCharsets.UTF_8);
        for (String statement : sql.split(";\n")) {
            if (statement.trim().length() > 0) {
                db.execSQL(statement);
            }
        }
        db.close();
        return obb;
    }

    /**
     * Puts the expansion file in place and starts StartupActivity, which copies it; returns the
     * intent that it opened MainActivity with.
     */
    static Intent startApp() throws Exception {
        install();
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        return shadowOf(startup).getNextStartedActivity();
    }

    static MainActivity startMain() throws Exception {
        return Robolectric.buildActivity(MainActivity.class, startApp()).setup().get();
    }

    /** Starts the activity that the given one started last, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the adapters' filters finish on their own threads, then delivers their results. */
    static void idle() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the button that shows the given word, as a user would. */
    static void click(View root, String text) {
        Button button = find(root, text);
        if (button == null) {
            throw new AssertionError("no button " + text);
        }
        button.performClick();
    }

    private static Button find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
