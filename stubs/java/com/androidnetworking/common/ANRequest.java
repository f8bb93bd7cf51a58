/*
 * Stand-in for the com.androidnetworking HTTP client library (see AndroidNetworking): a GET
 * request, built up and then sent. It keeps no cache: a request for a cached answer only fails,
 * and every other request goes to the server.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Builds a GET by keeping headers and query parameters in insertion order; getAsJSONArray then
 * fetches on its own thread through HttpURLConnection, appending the URL-encoded parameters and
 * failing with ANError on status 400 or above.
 */
public class ANRequest {
    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> queryParameters = new LinkedHashMap<>();
    private boolean onlyIfCached;

    public ANRequest(String url) {
        this.url = url;
    }

    public ANRequest addHeaders(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public ANRequest addQueryParameter(String key, String value) {
        queryParameters.put(key, value);
        return this;
    }

    public ANRequest setPriority(Priority priority) {
        return this;
    }

    public ANRequest getResponseOnlyIfCached() {
        onlyIfCached = true;
        return this;
    }

    /**
     * Both arguments are ignored here, whereas the library turns them into a max-age Cache-Control
     * on the request.
     */
    public ANRequest setMaxAgeCacheControl(int maxAge, TimeUnit timeUnit) {
        return this;
    }

    public ANRequest build() {
        return this;
    }

    /**
     * Sends the request on a background thread and hands the parsed array, or the error, to the
     * listener on the main thread.
     */
    public void getAsJSONArray(final JSONArrayRequestListener listener) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                final JSONArray response = new JSONArray(fetch());
                mainThread.post(() -> listener.onResponse(response));
            } catch (Exception e) {
                final ANError error = e instanceof ANError ? (ANError) e : new ANError(e);
                mainThread.post(() -> listener.onError(error));
            }
        }).start();
    }

    private String fetch() throws Exception {
        if (url == null) {
            throw new ANError("No URL");
        }
        if (onlyIfCached) {
            throw new ANError("Not cached: " + url);
        }
        StringBuilder address = new StringBuilder(url);
        for (Map.Entry<String, String> parameter : queryParameters.entrySet()) {
            address.append(address.indexOf("?") < 0 ? '?' : '&')
                    .append(URLEncoder.encode(parameter.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(address.toString()).openConnection();
        try {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new ANError("HTTP " + status + " from " + address);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
