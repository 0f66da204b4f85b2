/*
 * Shows the disclaimer layout as a title-less dialog on a transparent window. The OK button is
 * painted in the toolbar color from AppData.setUp, and tapping it dismisses the dialog. onStart
 * then makes the window span the full width and wrap its content in height.
 */
package com.cynonia.oldhindisong.fragments;

import android.app.Dialog;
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

import com.cynonia.oldhindisong.R;
import com.cynonia.oldhindisong.abstractClasses.AppData;

import java.util.Objects;

public class DisclamerDialog extends DialogFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_disclaimer, container, false);
        // Window features have to be requested before the dialog's content is set, which
        // DialogFragment does after onCreateView returns, so this call cannot move to onStart.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button okBtn = view.findViewById(R.id.btnOk);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // AppData.setUp has to hold a color such as "#RRGGBB" before this dialog is shown.
        okBtn.setBackgroundColor(Color.parseColor(AppData.setUp.getToolBarColor()));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Applied in onStart, once the dialog and its window exist: full screen width, height
            // sized to the disclaimer content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }

    }
}
