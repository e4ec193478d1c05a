/*
 * Shows the feedback form over the wallpaper, darkened by a translucent black mask, and hands the
 * submit button and back area to listener objects that receive the fragment. The static getters
 * expose the mail and content fields to code holding the fragment, and both return null until
 * onCreateView has run.
 */
package com.brarofen.sonic.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brarofen.sonic.R;
import com.brarofen.sonic.ui.widget.WallpaperView;

import app.sonic.FeedbackSubmitListener;
import app.sonic.FeedbackBackClickListener;

public class FeedbackFragment extends Fragment {
    public static FeedbackFragment newInstance() {
        return new FeedbackFragment();
    }

    private WallpaperView background;
    private EditText mailEdit;
    private EditText contentEdit;
    private View submitButton;
    private View backArea;

    public static EditText getMailEdit(FeedbackFragment fragment) {
        return fragment.mailEdit;
    }

    public static EditText getContentEdit(FeedbackFragment fragment) {
        return fragment.contentEdit;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a parent, so layout parameters declared on the layout's root are not
        // applied.
        View rootView = inflater.inflate(R.layout.fragment_feedback, null);
        background = (WallpaperView) rootView.findViewById(R.id.background_image);
        background.setMaskColor(getResources().getColor(R.color.pure_black_translucent_50));
        background.loadWallpaper();
        submitButton = rootView.findViewById(R.id.setting_edit_submit);
        submitButton.setOnClickListener(new FeedbackSubmitListener(this));
        backArea = rootView.findViewById(R.id.back_area);
        backArea.setOnClickListener(new FeedbackBackClickListener(this));
        mailEdit = (EditText) rootView.findViewById(R.id.setting_feedback_mail_edit);
        contentEdit = (EditText) rootView.findViewById(R.id.setting_feedback_content_edit);
        return rootView;
    }

}
