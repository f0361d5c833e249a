/*
 * Shows the about screen and opens the app's social and web pages. Each public click handler takes
 * a View, as layout onClick handlers must, and passes a fixed link to LinkToScial.
 */
package com.dranovan.antgeneraldict2016free;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class AboutANT extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_ant);


    }

    public void btnFacebookClick(View view) {
        LinkToScial("https://www.facebook.com/example.page/");
    }

    public void btnGPlusClick(View view) {
        LinkToScial("https://plus.google.com/+ExampleDeveloper");
    }

    public void btnTwitterClick(View view) {
        LinkToScial("https://twitter.com/example_developer");
    }

    public void btnYoutubeClick(View view) {
        LinkToScial("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID/videos");
    }

    public void btnANTURLClick(View view) {
        LinkToScial("http://dictionary.example");
    }

    private void LinkToScial(String url) {
        // ACTION_VIEW with the parsed link lets the system hand it to whichever installed app
        // handles that kind of address.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }
}
