/*
 * Shows one news article built entirely from the launching intent's extras: name, text, site name,
 * date and an icon URL loaded by Picasso. It fetches nothing itself, so every value must arrive in
 * the intent. The video button is made visible and wired up only when a "videoUrl" extra is
 * present. A tap on it hands that URL to whatever app handles ACTION_VIEW.
 */
package com.cynonia.oldhindisong.activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonia.oldhindisong.R;
import com.cynonia.oldhindisong.abstractClasses.AppData;
import com.squareup.picasso.Picasso;

/**
 * Shows the news article given by the extras; "videoUrl" is optional, and its button shows only
 * when it is given.
 */
public class NewsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setBackgroundColor(Color.parseColor(AppData.setUp.getToolBarColor()));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.bollywood_news);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Every field comes from the extras, so the caller must supply name, news, webname, date
        // and icon.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.newsName)).setText(intent.getStringExtra("name"));
        ((TextView) findViewById(R.id.newsDetail)).setText(intent.getStringExtra("news"));
        ((TextView) findViewById(R.id.newsWebName)).setText(intent.getStringExtra("webname"));
        ((TextView) findViewById(R.id.newsDate)).setText(intent.getStringExtra("date"));
        Picasso.with(this).load(intent.getStringExtra("icon")).into((ImageView) findViewById(R.id.newsIcon));

        final String videoUrl = intent.getStringExtra("videoUrl");
        // Without the extra, the button is left as the layout declares it and gets no click
        // listener.
        if (videoUrl != null) {
            Button videoBtn = findViewById(R.id.newsVideo);
            videoBtn.setVisibility(View.VISIBLE);
            videoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is passed as given; the system chooses the app that opens it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl)));
                }
            });
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
