/*
 * Background thread that runs one update check through its UpdateManager and posts one Message to
 * the handler, if there is one. On success the Message carries the parsed Update.
 */
package com.solnovel.live;

import android.os.Handler;
import android.os.Message;

import com.solnovel.live.model.Update;

class UpdateCheckThread extends Thread {

    final UpdateManager owner;
    private final Handler handler;

    UpdateCheckThread(UpdateManager owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    /**
     * On failure msg.what stays 0 and obj stays null, so the handler must treat only what == 1 as
     * a finished check.
     */
    public void run() {
    	Update update = null;
    	// Built before the try so that a failed fetch still sends a message and the waiting side
    	// is told.
    	Message msg = new Message();
        try {
        	update = owner.fetchUpdate();
        	msg.what = 1;
        	msg.obj = update;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(handler != null) {
        	handler.sendMessage(msg);
        }
    }

}
