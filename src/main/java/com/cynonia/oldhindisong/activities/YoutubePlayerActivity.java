/*
 * Plays a YouTube video by loading the embed page for the "VIDEO_ID" extra in a WebView that fills
 * the screen. The page is a script-driven player, so JavaScript is turned on.
 */
package com.cynonia.oldhindisong.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Plays the YouTube video whose id is the "VIDEO_ID" extra in YouTube's embedded player.
 */
public class YoutubePlayerActivity extends AppCompatActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A WebChromeClient gives the page's browser-side features, such as its dialogs and
        // progress, a handler.
        webView.setWebChromeClient(new WebChromeClient());
        setContentView(webView);
        // The id is concatenated as given; if the extra is missing, the URL ends in "/embed/null".
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("VIDEO_ID"));
    }
}
