/*
 * Click handler that only dismisses the owner's result dialog and changes no other owner state.
 */
package com.solnovel.live;

import android.view.View;

class DismissSecondaryDialogListener implements android.view.View.OnClickListener {

    final UpdateManager owner;

    DismissSecondaryDialogListener(UpdateManager owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
    	owner.resultDialog.dismiss();
    }
}
