/*
 * Click handler that only dismisses the owner's log dialog and leaves all other owner state
 * unchanged.
 */
package com.solnovel.live;

import android.view.View;

class DismissPrimaryDialogListener implements android.view.View.OnClickListener {

    final UpdateManager owner;

    DismissPrimaryDialogListener(UpdateManager owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
    	owner.logDialog.dismiss();
    }

}
