/*
 * A RowRecycler of panels that shows each panel's name and passes taps to whoever registered a
 * listener.
 */
package com.cynonia.oldhindisong.adapters;

import android.content.Context;

import com.cynonia.oldhindisong.dataStructure.PenalDS;

import java.util.List;

/**
 * Lists panels by name.
 */
public class AppsRecycler extends RowRecycler<PenalDS> {

    /**
     * Stays null until setOnListItemClickedListener is called.
     */
    private OnListItemClickedListener listener;

    public interface OnListItemClickedListener {
        void OnReply(int position, PenalDS obj);
    }

    public AppsRecycler(List<PenalDS> list, Context context) {
        super(list, context);
    }

    public void setOnListItemClickedListener(OnListItemClickedListener listener) {
        this.listener = listener;
    }

    @Override
    String name(PenalDS item) {
        return item.getName();
    }

    @Override
    void onTap(int position, PenalDS item) {
        // The listener is called without a null check, so it must be set before the first tap.
        listener.OnReply(position, item);
    }
}
