/*
 * Cancels a JavaScript prompt when its dialog's button is pressed, so the page's prompt call is
 * answered as cancelled instead of with text.
 */
package com.solnovel.live.ui.activities;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

class JsPromptCancelListener implements DialogInterface.OnClickListener {

    final WebChromeClientImpl chromeClient;
    private final JsPromptResult result;

    JsPromptCancelListener(final WebChromeClientImpl chromeClient, final JsPromptResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
