/*
 * An ArrayAdapter that shows each article's name in the spinner_row_text row layout.
 */
package com.cynonia.oldhindisong.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cynonia.oldhindisong.R;
import com.cynonia.oldhindisong.dataStructure.NewsDS;

import java.util.List;

/**
 * Lists news articles by name.
 */
public class NewsAdapter extends ArrayAdapter<NewsDS> {

    public NewsAdapter(List<NewsDS> list, Context context) {
        // ArrayAdapter inflates spinner_row_text and writes into its spn_row_Name TextView.
        super(context, R.layout.spinner_row_text, R.id.spn_row_Name, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base getView fills the text with the item's toString(); the next line replaces it
        // with the article name.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(R.id.spn_row_Name)).setText(getItem(position).getName());
        return view;
    }
}
