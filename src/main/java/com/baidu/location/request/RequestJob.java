/*
 * Sends one grid or conf location query at a time and passes its response back to the owning
 * LocationRequester. startRequest records the payload and mode, sets busy, and calls the inherited
 * execute method for that mode; buildParams turns the payload into form pairs; onFinish routes the
 * result and frees the job.
 */
package com.baidu.location.request;

import com.baidu.location.Jni;
import com.baidu.location.net.NetConfig;
import com.baidu.location.net.RequestTask;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

class RequestJob extends RequestTask {

    final LocationRequester outer;
    String payload = null;
    boolean grid = false;
    boolean busy = false;

    public RequestJob(LocationRequester outer) {
        super();
        this.outer = outer;
        params = new ArrayList<>();
    }

    @Override
    public void buildParams() {

        this.time = NetConfig.getTime();
        this.type = 2;
        String encodedPayload = Jni.encode(this.payload);
        // The payload is consumed here, so each request encodes it only once.
        this.payload = null;
        if (this.grid) {
            params.add(new BasicNameValuePair("qt", "grid"));
        } else {
            params.add(new BasicNameValuePair("qt", "conf"));
        }

        params.add(new BasicNameValuePair("req", encodedPayload));
    }

    // Ignored while a previous request is still running
    public void startRequest(String payload, boolean grid) {
        if (busy)
            return;
        busy = true;
        this.payload = payload;
        this.grid = grid;
        if (grid)
            executeGrid();
        else
            executeConf();
    }

    @Override
    public void onFinish(boolean success) {

        if (success && response != null) {
            if (grid) {
                LocationRequester.deliverGrid(outer, response);
            } else {
                LocationRequester.deliverConf(outer, response);
            }
        } else {
            // A failure or a null response is always reported through deliverConf with null, even
            // for a grid request.
            LocationRequester.deliverConf(outer, null);
        }
        // Clearing stops the next buildParams from appending to the old "qt" and "req" pairs.
        if (params != null) {
            params.clear();
        }
        // This is reset last, so a new startRequest is accepted only after delivery.
        busy = false;
    }
}
