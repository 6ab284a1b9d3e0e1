/*
 * Click handler that dismisses the owner's progress dialog and then sets the owner's cancelled
 * flag to true.
 */
package com.solnovel.live;

import android.view.View;

class DismissAndSetFlagListener implements android.view.View.OnClickListener {

    final UpdateManager owner;

    DismissAndSetFlagListener(UpdateManager owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
    	owner.progressDialog.dismiss();
    	owner.cancelled = true;
    }
}
