/*
 * Renders one dictionary entry as an HTML page in a WebView. onCreate does all the data work: it
 * reads the entry from the SQLCipher dictionary database, expands the short tags stored in it into
 * HTML, optionally highlights the search text, and wraps the result in a styled template whose
 * font sizes are left as markers. onStart, which runs after onCreateView has inflated the layout,
 * fills in those sizes, loads the page and requests a banner ad. WebDefClient handles taps inside
 * the page: links ending in .mp3 are spoken, and all others are sent out as view intents that
 * replace this screen.
 */
package com.dranovan.antgeneraldict2016free;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import net.sqlcipher.database.SQLiteDatabase;

public class FragmentDefinition extends Fragment{
    /**
     * word is the entry passed in by the adapter. html is built in onCreate and read in onStart,
     * so the page is only loaded once onCreate has filled it.
     */
    String word, html, search;

    ANTSpeak antSpeak;

    ANTDbDictOpenHelper dbHelper;
    ANTRender textRender;
    WebView webView;
    /**
     * Pixel sizes put in place of the fontkh, fonteng and fonth markers in the template when the
     * page is loaded.
     */
    int fontkh = 16;
    int fonteng = 14;
    int fonth = 20;
    boolean isInDefSearch;
    /**
     * The adapter calls this factory. The values go into the arguments Bundle, so a fragment that
     * FragmentStatePagerAdapter recreates gets the same word, flag and search; note that the key
     * "HTML" holds the word.
     */
    public static FragmentDefinition DefinitionFragmentInstance(String word, boolean isInDefSearch, String search)
    {
        FragmentDefinition fragment = new FragmentDefinition();
        Bundle args = new Bundle();
        args.putString("HTML", word);
        args.putString("SEARCH", search);
        args.putBoolean("SEARCHOPT", isInDefSearch);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        // SQLCipher's native libraries must be loaded before the helper opens the database.
        SQLiteDatabase.loadLibs(getActivity());
        textRender = new ANTRender(getActivity());

        dbHelper = new ANTDbDictOpenHelper(getActivity());

        word = getArguments().getString("HTML");
        isInDefSearch = getArguments().getBoolean("SEARCHOPT");
        search = getArguments().getString("SEARCH");

        // A non-null cursor supplies the definition markup from column 0. A null cursor means
        // there is no entry, and a fallback message naming the word is shown instead.
        Cursor cursor = dbHelper.getDefinition(word);
        // Escaping keeps characters such as < or & in the word from breaking the heading, the
        // image path or the speak link; "A&B" becomes "A&amp;B".
        String wordHtml = TextUtils.htmlEncode(word);
        String wordLowerHtml = TextUtils.htmlEncode(word.toLowerCase());

        if (cursor != null)
        {
            html = cursor.getString(0);
            cursor.close();
        }
        else
        {
            html = "សូមអភ័យទោសគ្មាននិយមន័យរបស់ពាក្យ <strong>" + wordHtml + "</strong> នេះទេ";

        }
        dbHelper.close();


        // Stored definitions use short pseudo-tags, and each replace expands every occurrence.
        // <hf> and <hq> open an href with a double or single quote pointing at the antdicsimfree
        // link scheme, so cross-reference taps reach the else branch of WebDefClient.
        html = html.replace("<hf>","href=" + '"' + "antdicsimfree://linksimfree?wordlink=");
        html = html.replace("<hq>","href=" + "'" + "antdicsimfree://linksimfree?wordlink=");
        html = html.replace("<sn>", "<span>noun</span>");
        html = html.replace("<sv>", "<span>verb</span>");
        html = html.replace("<sc>", "<small class='e'>");
        html = html.replace("<st>", "</small>");
        html = html.replace("<se>", "<span class='ex'>");
        html = html.replace("<sk>", "<span class='kx'>");
        html = html.replace("<sm>", "<span>ENGLISH MEANING</span>");
        html = html.replace("<ad>", "<span>adjective</span>");
        html = html.replace("<av>", "<span>adverb</span>");
        html = html.replace("<aa>", "<span>adjective / adverb</span>");
        // <bs> starts a new dashed line with an open span, and <db> closes a dd and opens a dt
        // inside the synonym lists opened by <dl>.
        html = html.replace("<bs>", "<br/>- <span>");
        html = html.replace("<dl>", "<dl class='syn'>");
        html = html.replace("<db>", "</dd><dt>");
        html = html.replace("<de>", "<div class='engtitle'>");
        html = html.replace("<fc>", "<small>");
        html = html.replace("<lc>", "<label class='k'>");
        html = html.replace("<lb>", "</label>");
        html = html.replace("<ls>", "<label>Synonyms</label>");
        html = html.replace("<la>", "<label>Antonyms</label>");
        html = html.replace("<pv>", "<span>phrasal verb</span>");
        html = html.replace("<pr>", "<span>preposition</span>");

        // highlight search term
        if (isInDefSearch) {
            // Each occurrence of the rendered search text is wrapped in a large dark red element.
            // This runs after the tag expansion, so the match is made against the expanded markup.
            html = html.replace(textRender.renderText(search), "<big style='cursor: hand; text-decoration:none; color:darkred; font-size:20px'>" + textRender.renderText(search) + "</big>");
        }

        // fonteng, fontkh and fonth in the CSS are markers that onStart replaces;
        // "font:fontengpx/2.4em" becomes "font:14px/2.4em". The picture is read from
        // assets/img/<lowercase word>.jpg and hides itself if loading fails. The heading icon
        // links to "<word>.mp3", which resolves against the asset base URL and is caught by
        // WebDefClient.
        html = "<html><head><style>@font-face {font-family: 'ANTFont';src: url('AntSystemR.ttf');}" +
                " h2{margin:0 0 10px;color:#000;font-weight:400;font-size:24px}*{margin:0;padding:0} body{margin:0 15px;color:#333;font:fontengpx/2.4em ANTFont}" +
                ".en{font:fontengpx/1.2em ANTFont!important}.kh,.k{font:fontkhpx/2em ANTFont;letter-spacing:0!important}" +
                ".clearfix:after{content:\".\";display:block;clear:both;visibility:hidden;line-height:0;height:0}.clearfix{display:inline-block}html[xmlns] .clearfix{display:block}" +
                "* html .clearfix{height:1%}a:active,a:focus{outline:0}a{text-decoration:none;color:#333}a img{border:0} p{margin:10px 0}ul{margin-left:17px;list-style-type:disc}" +
                ".b{font-weight:700}.fr{float:right}.ac{text-align:center}.click{cursor:pointer;color:#03C}small{color:#390;font-weight:700;font-family:ANTFont}em{color:#000;font-size:smaller;font-style:normal}" +
                "a:hover{color:#0249cb;border-bottom:dashed 1px #0249cb;text-decoration:none}span{font:fontkhpx/2.4em ANTFont;letter-spacing:0;color:#3B5998}" +
                "img{float:right;border:solid 1px #ddd;margin-left:15px;cursor:pointer;padding:1px}.ex,.kx{display:block;color:#000;background-color:#f3f3f3;margin:2px 0 12px;padding:0 10px}" +
                ".ex{font:italic fontengpx/2.2em ANTFont}.kx{font:italic fontkhpx/2.2em ANTFont}.r span{color:#f22;font-family:ANTFont}.r i,.r b{color:#000}" +
                "dt{font:700 fontengpx/2.4em ANTFont;float:left;color:#777;margin-right:5px}dd{margin-left:20px}ul.u1{margin-top:5px}ul.u1 li{float:left;width:280px}" +
                "label{background-color:#EBEFF9;color:#000;display:block;font-weight:700;margin-top:15px;padding:0 0 0 7px}dl{margin:0 0 20px}.no_pos{margin-top:20px}" +
                ".engtitle{background-color:#EBEFF9;margin:40px 0 10px}.engtitle span{font:700 fontkhpx/1em ANTFont;color:#000;background-color:#fff;padding-right:5px}" +
                ".redirect{font-size:fontengpx;font-family:ANTFont;line-height:1.4em;letter-spacing:1px}</style></head></head><body><br /><img src=\"file:///android_asset/img/" + wordLowerHtml + ".jpg\" border=0 onerror=\"this.style.display='none'\"><h2 style=\"color:#2F4F4F;\">[" + wordHtml +
                "]<a href=\"" + wordHtml +
                ".mp3\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABwAAAAcCAQAAADYBBcfAAABN0lEQVR4AZ3UT4vNYRwF8M+dieS3uNtb7r1lKZPNTNlMWY13gDeBrih7L2A2yka2ItlZYWGrjBJF+VdYjEJTFsI1x9qTX/Ptfp716dmc71m2tzfGPvmibAaI+OOmiZLTdgERETtO2dMJPwVwzHVzEbsu64cVOyIAWPNCRJzVa+yjNEGGHoj4bd1/DT2XNgg6WyJeO6Blv0fSE2Tqu4iZxsBtaYPuOQTgkogPlgGATWmDiG1HAZ1vIjZI/wNEvNMBronYXFJz2HnAQ3C8+mM8BUxEbA9EvwEI+OEg2OcX5ksWVA++AozA13rwDmANvK0G37sK2ACPawX4bKUpwMlK5e4aAbjYVG6xktfP6klzVqVD7twXMbdenw5WPRMR5+pjtepG/1jV5vGMkgv/DPItU3XgpSuOaPwFsUTQA47vSZQAAAAASUVORK5CYII=\" height=\"14\"  width=\"14\"></a></h2>"
                + html + "</body></html>";
        // Speech engine used by WebDefClient when a .mp3 link is tapped.
        antSpeak = new ANTSpeak(getActivity());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstance)
    {
        // attachToRoot is false because the ViewPager attaches the returned view itself.
        View view = inflater.inflate(R.layout.definition_fragment_layout, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        final View view = getView();
        // The WebView setup is posted to the main thread's queue, so it runs after onStart returns
        // rather than inline.
        Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                webView = view.findViewById(R.id.definitionView);
                // JavaScript must be on for the image's inline onerror handler, which hides a
                // missing picture.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new WebDefClient());
                webView.loadDataWithBaseURL("file:///android_asset/", html.replace("fonteng", String.valueOf(fonteng)).replace("fontkh", String.valueOf(fontkh)).replace("fonth", String.valueOf(fonth)), "text/html", "UTF-8", null);
            }
        };
        handler.post(r);
        // Load an ad into the AdMob banner view.
        MobileAds.initialize(getContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        // Each page's layout has its own AdView, and it is loaded with a default request every
        // time the fragment starts.
        AdView adView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    class WebDefClient extends WebViewClient {

        @Override

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.endsWith(".mp3")) {

                String spokenWord = Uri.decode(url).split(".mp3")[0];
                spokenWord = spokenWord.replace("file:///android_asset/", "").trim().toLowerCase();
                antSpeak.speakOut(spokenWord);

            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            }
            // Returning true for every URL stops the WebView from loading any tapped link itself.
            return true;
        }


    }
}
