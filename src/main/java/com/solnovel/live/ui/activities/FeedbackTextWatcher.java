/*
 * Keeps the feedback submit view clickable only while the watched field holds text, and swaps its
 * background to match.
 */
package com.solnovel.live.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.solnovel.live.R;

public class FeedbackTextWatcher implements TextWatcher {

    final FeedBackActivity activity;
    private EditText editText;
    private TextView textView;

    public FeedbackTextWatcher(final FeedBackActivity activity, EditText editText, TextView textView) {
        this.activity = activity;
        this.editText = editText;
        this.textView = textView;
    }

    public void afterTextChanged(Editable s) {
        String text = editText.getText().toString();
        // Any character counts as text, including spaces only, and enables the view.
        if (text.length() > 0) {
            textView.setClickable(true);
            textView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_btn_fbs));
        } else {
            textView.setClickable(false);
            // Clicks are turned off as well as the look changing, so an empty submit cannot fire.
            textView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_btn_noclick));
        }
    }

    /**
     * This callback and onTextChanged are required by TextWatcher and do nothing.
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
