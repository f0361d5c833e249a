/*
 * Wraps the platform text-to-speech engine. The constructor creates the engine and registers this
 * object as its init listener; text is then spoken through speakOut, and the engine is released
 * with destroySpeak or onStop.
 */
package com.dranovan.antgeneraldict2016free;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class ANTSpeak implements TextToSpeech.OnInitListener {
    TextToSpeech talker = null;
    Context context;

    public ANTSpeak(Context activity) {
        talker = new TextToSpeech(activity, this);
        this.context = activity;
        talker.setSpeechRate(0.7f);
    }

    @Override
    public void onInit(int status) {
        // US English is applied when the check finds the language, alone or with its country or
        // variant; otherwise the engine keeps its default language.
        if (status == TextToSpeech.SUCCESS) {
            Locale loc = Locale.US;
            if (talker.isLanguageAvailable(loc) >= TextToSpeech.LANG_AVAILABLE) {
                talker.setLanguage(loc);
            }
        }
    }

    public void destroySpeak() {
        try {
            if (talker != null) {
                talker.stop();
                talker.shutdown();
            }
        } catch (Exception e) {
        }
    }

    public void onStop() {
        try {
            if (talker != null) {
                talker.shutdown();
            }
        } catch (Exception e) {
        }
    }

    public void speakOut(String text) {
        try {
            // QUEUE_FLUSH drops any speech still playing or queued, so only the newest text is
            // heard.
            talker.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        } catch (Exception e) {
        }
    }
}
