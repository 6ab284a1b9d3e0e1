/*
 * Cancel listener for the dialog that answers a page's JavaScript prompt; it holds that prompt's
 * JsPromptResult.
 */
package com.solnovel.live.ui.activities;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

class JsPromptOnCancelListener implements DialogInterface.OnCancelListener {

    final WebChromeClientImpl chromeClient;
    private final JsPromptResult result;

    JsPromptOnCancelListener(final WebChromeClientImpl chromeClient, final JsPromptResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    /**
     * Back-press dismissal skips the button listener; without this, the page's prompt() call never
     * returns.
     */
    public void onCancel(DialogInterface dialog) {
        // Cancelling makes the page's prompt() call return null.
        result.cancel();
    }
}
