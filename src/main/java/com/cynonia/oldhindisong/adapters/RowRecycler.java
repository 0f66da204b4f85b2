/*
 * The shared base of the name-only lists. Every row is the spinner_row_text layout, and its text
 * comes from the subclass's name(). A tap calls the subclass's onTap with the row's current
 * position and the item at that position. The list is held by reference, and getItemCount reads
 * its size on every call. Changes to that list therefore show up once the RecyclerView rebinds its
 * rows.
 */
package com.cynonia.oldhindisong.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynonia.oldhindisong.R;

import java.util.List;

/**
 * A list of rows that each show one item's name; a tap hands the row's position and item to
 * onTap.
 */
abstract class RowRecycler<T> extends RecyclerView.Adapter<RowRecycler.Holder> {

    /**
     * The caller's list object, not a copy.
     */
    final List<T> list;
    final Context context;

    RowRecycler(List<T> list, Context context) {
        this.list = list;
        this.context = context;
    }

    abstract String name(T item);

    abstract void onTap(int position, T item);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is still
        // passed so the row's layout params are read.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.spinner_row_text, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.name.setText(name(list.get(position)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than taken from bind time,
                // because rows can move between binding and tapping.
                int tapped = holder.getAdapterPosition();
                onTap(tapped, list.get(tapped));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the name TextView once per row view so rebinding does not search the view tree
     * again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.spn_row_Name);
        }
    }
}
