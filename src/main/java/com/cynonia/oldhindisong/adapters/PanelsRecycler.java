/*
 * A RowRecycler of panels in which a tap starts SongsActivity for the tapped panel.
 */
package com.cynonia.oldhindisong.adapters;

import android.content.Context;
import android.content.Intent;

import com.cynonia.oldhindisong.abstractClasses.AppData;
import com.cynonia.oldhindisong.activities.SongsActivity;
import com.cynonia.oldhindisong.dataStructure.PenalDS;

import java.util.List;

/**
 * Lists panels by name; a tap opens the panel's songs, fetched anew.
 */
public class PanelsRecycler extends RowRecycler<PenalDS> {

    public PanelsRecycler(Context context, List<PenalDS> list) {
        super(list, context);
    }

    @Override
    String name(PenalDS item) {
        return item.getName();
    }

    @Override
    void onTap(int position, PenalDS item) {
        // Set before the activity starts, so the songs screen sees the flag telling it to fetch
        // rather than reuse its stored list.
        AppData.firsttimeE = true;
        Intent intent = new Intent(context, SongsActivity.class);
        intent.putExtra("name", item.getName());
        // The panel name serves as both the screen title and the YouTube search keyword.
        intent.putExtra("keyword", item.getName());
        // Started from the context given to the constructor, which ListActivity passes as itself.
        context.startActivity(intent);
    }
}
