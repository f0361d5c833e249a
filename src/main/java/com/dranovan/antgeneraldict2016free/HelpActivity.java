/*
 * Tells how to use the app: search, search in definitions, bookmarks, the online dictionary and
 * pushed words. The text is help_text in strings.xml.
 */
package com.dranovan.antgeneraldict2016free;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
