package com.baidu.location.net;

import com.solnovel.live.util.HttpClient;
import com.solnovel.live.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * Stand-in for the location SDK's request base: it posts the params a subclass builds to the
 * location server on the calling thread, keeps the answer in response and reports through onFinish.
 */
public abstract class RequestTask {

    protected List<NameValuePair> params;
    protected long time;
    protected int type;
    protected String response;

    public abstract void buildParams();

    public abstract void onFinish(boolean success);

    public void executeConf() {
        execute();
    }

    public void executeGrid() {
        execute();
    }

    private void execute() {
        buildParams();
        Map<String, String> form = new HashMap<String, String>();
        for (NameValuePair pair : params) {
            form.put(pair.getName(), pair.getValue());
        }
        response = HttpClient.post(NetConfig.LOCATION_URL, form);
        onFinish(!StringUtils.isBlank(response));
    }
}
