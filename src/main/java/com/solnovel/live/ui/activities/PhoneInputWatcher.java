/*
 * Formats a typed phone number into 3-4-4 digit groups separated by spaces, and shows the clear
 * button only while the field has text. beforeTextChanged records the old length so that
 * afterTextChanged can tell typing from deleting; skipFormat turns the formatting off.
 */
package com.solnovel.live.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public class PhoneInputWatcher implements TextWatcher {
    private EditText editText;
    private ImageView clearButton;
    int previousLength = 0;
    int currentLength = 0;
    private boolean skipFormat;

    public PhoneInputWatcher(EditText editText, ImageView clearButton, boolean skipFormat) {
        this.editText = editText;
        this.clearButton = clearButton;
        this.skipFormat = skipFormat;
    }

    public void afterTextChanged(Editable s) {
        String input = editText.getText().toString();
        currentLength = input.length();
        if (currentLength <= 0) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
        if (!skipFormat) {
            if (currentLength > previousLength) {
                if (input.length() == 4 || input.length() == 9) {
                    StringBuffer sb = new StringBuffer(input);
                    // The space goes before the last typed character: the fourth digit of 1381
                    // gives 138 1, and the ninth character of 138 12345 gives 138 1234 5.
                    sb.insert(input.length() - 1, " ");
                    String inputWithSpace = sb.toString();
                    // setText re-enters this watcher, but the new length is then 5 or 10, so the
                    // nested call changes nothing.
                    editText.setText(inputWithSpace);
                    editText.setSelection(editText.getText().length());
                }
            } else {
                // Deleting the digit after a space leaves a trailing space, which is removed too,
                // so 138 1 becomes 138.
                if (input.endsWith(" ")) {
                    StringBuffer sb = new StringBuffer(input);
                    sb.delete(currentLength - 1, currentLength);
                    String inputWithoutSpace = sb.toString();
                    editText.setText(inputWithoutSpace);
                    editText.setSelection(editText.getText().length());
                }
            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousLength = s.length();
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
