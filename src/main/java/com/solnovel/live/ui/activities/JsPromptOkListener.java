/*
 * Sends the text typed into a JavaScript prompt dialog back to the page when the dialog's OK
 * button is pressed.
 */
package com.solnovel.live.ui.activities;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import com.solnovel.live.R;

class JsPromptOkListener implements DialogInterface.OnClickListener {

	
	
	/** 输入框视图 */
	private final View inputView;

	final WebChromeClientImpl chromeClient;
	
	/** js 对象 */
	private final JsPromptResult result;

	JsPromptOkListener(WebChromeClientImpl webChromeClient, View view, JsPromptResult result) {
		this.chromeClient = webChromeClient;
		this.inputView = view;
		this.result = result;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The field is read when OK is clicked, not when the dialog is built, so the page's
		// prompt() call gets whatever the user typed; an empty field gives an empty string.
		EditText edittext = inputView.findViewById(R.id.edittext);
		String text = edittext.getText().toString();
		result.confirm(text);
	}

}
