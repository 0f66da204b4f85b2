/*
 * A RowRecycler of YouTube search results that shows each video's title and passes taps to whoever
 * registered a listener.
 */
package com.cynonia.oldhindisong.adapters;

import android.content.Context;

import com.cynonia.oldhindisong.dataStructure.youtubeApiDs;

import java.util.List;

/**
 * Lists videos by title.
 */
public class SongsRecycler extends RowRecycler<youtubeApiDs> {

    /**
     * Stays null until setOnListItemClickedListener is called.
     */
    private OnListItemClickedListener listener;

    public interface OnListItemClickedListener {
        void OnReply(int position, youtubeApiDs clickedItemdata);
    }

    public SongsRecycler(List<youtubeApiDs> list, Context context) {
        super(list, context);
    }

    public void setOnListItemClickedListener(OnListItemClickedListener listener) {
        this.listener = listener;
    }

    @Override
    String name(youtubeApiDs item) {
        // Expects every item to have a snippet; the title comes from it.
        return item.getSnippet().getTitle();
    }

    @Override
    void onTap(int position, youtubeApiDs item) {
        // The listener is called without a null check, so it must be set before the first tap.
        listener.OnReply(position, item);
    }
}
