/*
 * Click handler that first dismisses the owner's log dialog and then has the owner show its
 * progress dialog.
 */
package com.solnovel.live;

import android.view.View;

class DismissAndRunListener implements android.view.View.OnClickListener {

    final UpdateManager owner;

    DismissAndRunListener(UpdateManager owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
    	owner.logDialog.dismiss();
    	owner.showProgressDialog();
    }
}
