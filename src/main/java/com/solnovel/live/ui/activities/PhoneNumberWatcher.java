/*
 * Keeps the clear button visible only while the EditText has text. Unless skipFormat is set, it
 * also spaces the number as 3-4-4 while typing. beforeTextChanged records the old length so
 * afterTextChanged can tell typing from deleting.
 */
package com.solnovel.live.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public class PhoneNumberWatcher implements TextWatcher {
	
	int beforeLength = 0;
	int afterLength = 0;
	private EditText editText;
	private ImageView clearButton;
	private boolean skipFormat = false;
	
	public PhoneNumberWatcher(EditText editText, ImageView clearButton, boolean skipFormat) {
		this.editText = editText;
		this.clearButton = clearButton;
		this.skipFormat = skipFormat;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		String str = editText.getText().toString();
		afterLength = str.length();
		if (afterLength <= 0) {
			clearButton.setVisibility(View.GONE);
		} else {
			clearButton.setVisibility(View.VISIBLE);
		}
		if(!skipFormat) {
			if (afterLength > beforeLength) {
				// Typing the 4th or 9th character puts a space before it: 1381 becomes 138 1, and
				// later 138 12345 becomes 138 1234 5. setText re-enters this method, which then
				// changes nothing.
				if (str.length() == 4 || str.length() == 9) {
					String newStr = new StringBuffer(str).insert(str.length() - 1, " ").toString();
					editText.setText(newStr);
					editText.setSelection(editText.getText().length());
				}
			} else {
				// Deleting back onto a trailing space removes it too, so backspacing 138 1234 5
				// ends as 138 1234.
				if (str.endsWith(" ")) {
					String tmp = new StringBuffer(str).delete(afterLength - 1, afterLength).toString();
					editText.setText(tmp);
					editText.setSelection(editText.getText().length());
				}
			}
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
		beforeLength = s.length();
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
	
}
