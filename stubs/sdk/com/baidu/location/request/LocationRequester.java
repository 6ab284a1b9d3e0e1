package com.baidu.location.request;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the location SDK's locator. The device is a stand-in too: its fix is the system
 * property live.location ("latitude,longitude"); without one, locating fails. The fix goes to the
 * location server through RequestJob, first as conf (the place of the fix), then as grid (the tile
 * holding it, which is kept). Results reach the listener on the main thread.
 */
public class LocationRequester {

    public interface LocationListener {
        void onReceiveLocation(double latitude, double longitude, String city, String street, String streetNumber);

        void onLocateFailed();
    }

    private final RequestJob job = new RequestJob(this);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LocationListener listener;
    String gridTile;

    public LocationRequester(LocationListener listener) {
        this.listener = listener;
    }

    public void start() {
        final String fix = System.getProperty("live.location");
        new Thread("LocationRequester") {
            public void run() {
                String[] parts = fix == null ? new String[0] : fix.split(",");
                if (parts.length != 2) {
                    onConf(null);
                    return;
                }
                String payload = "{\"lat\":" + parts[0].trim() + ",\"lng\":" + parts[1].trim() + "}";
                job.startRequest(payload, false);
                job.startRequest(payload, true);
            }
        }.start();
    }

    public String getGridTile() {
        return gridTile;
    }

    static void deliverGrid(LocationRequester requester, String response) {
        requester.gridTile = response;
    }

    static void deliverConf(LocationRequester requester, String response) {
        requester.onConf(response);
    }

    private void onConf(String response) {
        JSONObject place = null;
        try {
            place = response == null ? null : new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONObject result = place != null && place.has("city") ? place : null;
        mainHandler.post(new Runnable() {
            public void run() {
                if (result == null) {
                    listener.onLocateFailed();
                } else {
                    listener.onReceiveLocation(result.optDouble("lat"), result.optDouble("lng"),
                            result.optString("city"), result.optString("street"), result.optString("street_number"));
                }
            }
        });
    }
}
