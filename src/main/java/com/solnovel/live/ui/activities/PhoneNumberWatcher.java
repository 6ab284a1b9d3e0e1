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
	private boolean formatEnabled = false;
	
	public PhoneNumberWatcher(EditText text, ImageView image, boolean formatEnabled) {
		this.editText = text;
		this.clearButton = image;
		this.formatEnabled = formatEnabled;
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
		if(!formatEnabled) {
			if (afterLength > beforeLength) {
				if (str.length() == 4 || str.length() == 9) {
					String newStr = new StringBuffer(str).insert(str.length() - 1, " ").toString();
					editText.setText(newStr);
					editText.setSelection(editText.getText().length());
				}
			} else {
				if (str.endsWith(" ")) {
					String tmp = new StringBuffer(str).delete(afterLength - 1, afterLength).toString();
					editText.setText(tmp);
					editText.setSelection(editText.getText().length());
				}
			}
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3) {
		beforeLength = paramCharSequence.length();
	}
	
	@Override
	public void onTextChanged(CharSequence s, int paramInt1, int paramInt2,
			int paramInt3) {
	}
	
}
