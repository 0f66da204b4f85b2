/*
 * Shows the items of one category as a vertical list of names, with the "name" extra as the
 * toolbar title. It reads the items straight from AppData.PanelDetail, so that list must be filled
 * before this screen starts. Each row is a PanelsRecycler row, and a tap opens the songs for that
 * item.
 */
package com.cynonia.oldhindisong.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.cynonia.oldhindisong.R;
import com.cynonia.oldhindisong.abstractClasses.AppData;
import com.cynonia.oldhindisong.adapters.PanelsRecycler;

/**
 * Lists the items of the category named by the "name" extra, which CategoriesFragment has put in
 * AppData.PanelDetail; a tap opens the item's songs.
 */
public class ListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_songs);
        Toolbar toolbar = findViewById(R.id.toolBar);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // ToolBarColor must be a colour string such as the default "#3F51B5".
        toolbar.setBackgroundColor(Color.parseColor(AppData.setUp.getToolBarColor()));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView listRv = findViewById(R.id.rV);
        listRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter keeps this same list object rather than a copy, so the rows are whatever
        // PanelDetail holds when the screen is built.
        listRv.setAdapter(new PanelsRecycler(this, AppData.PanelDetail));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just finishes this screen and goes back to the one that started it.
        finish();
        return true;
    }
}
