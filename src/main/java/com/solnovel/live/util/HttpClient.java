/*
 * Blocking HTTP helpers built on HttpURLConnection. get and post both go through openConnection,
 * which applies the live.server redirect and the timeouts, and then through readBody, which
 * returns the body only on status 200 and always disconnects. Parameters are form-encoded as UTF-8
 * by encode. An IOException is logged under the tag HttpClient. Android rejects network calls on
 * the main thread, so these methods must run on a background thread.
 */
package com.solnovel.live.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP calls. The text calls give the body, or "" on any failure.
 */
public class HttpClient {

    /**
     * This value is in milliseconds and is used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 15000;

    public static String get(String url) {
        try {
            return readBody(openConnection(url));
        } catch (IOException e) {
            Log.w("HttpClient", url + ": " + e);
            return "";
        }
    }

    /**
     * The params are appended to the query, after any "?" or "&" the url already ends with.
     */
    public static String get(String url, Map<String, String> params) {
        String query = encode(params);
        // No separator is added for an empty query, or when the url already ends with one: for
        // example, "a?" with {k=v} gives a?k=v.
        if (query.length() == 0 || url.endsWith("?") || url.endsWith("&")) {
            return get(url + query);
        }
        // Otherwise "&" joins an existing query and "?" starts a new one: "a?x=1" with {k=v} gives
        // a?x=1&k=v, and "a" with {k=v} gives a?k=v.
        return get(url + (url.contains("?") ? "&" : "?") + query);
    }

    /**
     * Posts the params as a form.
     */
    public static String post(String url, Map<String, String> params) {
        try {
            HttpURLConnection connection = openConnection(url);
            connection.setRequestMethod("POST");
            // setDoOutput must be called before getOutputStream so the request can carry a body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            // The body is written and the stream closed before readBody asks for the response
            // code, which is the point where the response is read.
            out.write(encode(params).getBytes("UTF-8"));
            out.close();
            return readBody(connection);
        } catch (IOException e) {
            Log.w("HttpClient", url + ": " + e);
            return "";
        }
    }

    /**
     * The system property live.server (e.g. http://127.0.0.1:8080) sends every request to that
     * address instead, keeping the path and query; unset, the url is used as written.
     */
    public static HttpURLConnection openConnection(String url) throws IOException {
        URL target = new URL(url);
        String server = System.getProperty("live.server");
        if (!StringUtils.isBlank(server)) {
            target = new URL(server + target.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    private static String readBody(HttpURLConnection connection) throws IOException {
        try {
            // Any status other than 200, including 204, gives an empty string without reading the
            // stream.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            // All bytes are collected first and decoded once as UTF-8, so a multibyte character
            // split across two reads still decodes whole.
            return body.toString("UTF-8");
        } finally {
            // This runs on every path, including the non-200 return and read errors.
            connection.disconnect();
        }
    }

    private static String encode(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            // Pairs are joined by "&" in the map's iteration order; a null or empty map gives an
            // empty string.
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                // A null value is sent as an empty value: {k=null} gives k=.
                String value = param.getValue() == null ? "" : param.getValue();
                try {
                    query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(value, "UTF-8"));
                } catch (IOException e) {
                    // Only an unsupported charset can throw here, and every Java platform supports
                    // UTF-8.
                    throw new IllegalStateException(e);
                }
            }
        }
        return query.toString();
    }
}
