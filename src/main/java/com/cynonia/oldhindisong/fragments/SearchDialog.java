/*
 * A dialog in which the user types a search term; a non-empty term opens SearchResultActivity with
 * it under the "search" extra and closes the dialog. onCreateView drops the title bar, makes the
 * window background transparent and colours the button with the toolbar colour from AppData.setUp.
 * onStart then widens the window to full width with height fitted to the content.
 */
package com.cynonia.oldhindisong.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cynonia.oldhindisong.R;
import com.cynonia.oldhindisong.abstractClasses.AppData;
import com.cynonia.oldhindisong.activities.SearchResultActivity;

import java.util.Objects;

public class SearchDialog extends DialogFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_search, container, false);

        // Requested in onCreateView, before the dialog shows its content, since the Window API
        // only accepts feature requests at that stage.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btn = view.findViewById(R.id.search);
        final EditText searchEt = view.findViewById(R.id.stexxt);

        // Color.parseColor throws IllegalArgumentException if the configured toolbar colour is not
        // in a format it accepts.
        btn.setBackgroundColor(Color.parseColor(AppData.setUp.getToolBarColor()));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty term only shows a toast, and the dialog stays open for another try.
                if(!searchEt.getText().toString().equals("")){

                    Intent intent = new Intent(getActivity(),SearchResultActivity.class);
                    intent.putExtra("search",searchEt.getText().toString());
                    startActivity(intent);
                    dismiss();
                }else{
                    Toast.makeText(getActivity(), "Enter Text to Search", Toast.LENGTH_SHORT).show();
                }


            }
        });


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog d = getDialog();
        if (d!=null){
            // Done in onStart, once the dialog's window is being shown, so the full-width layout
            // overrides the default dialog size.
            d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
