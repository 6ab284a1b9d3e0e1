package com.solnovel.live.ui.activities;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

class JsPromptOnCancelListener implements DialogInterface.OnCancelListener {

    final WebChromeClientImpl activity;
    private final JsPromptResult result;

    JsPromptOnCancelListener(final WebChromeClientImpl activity, final JsPromptResult result) {
        this.activity = activity;
        this.result = result;
    }

    /**
     * Back-press dismissal skips the button listener; without this, the page's prompt() call never
     * returns.
     */
    public void onCancel(DialogInterface dialog) {
        result.cancel();
    }
}
