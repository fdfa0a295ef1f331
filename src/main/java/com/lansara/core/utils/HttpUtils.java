/*
 * Fetches a URL's body as text with HttpURLConnection on a new, named thread and reports the
 * result through OnHttpResponse on the main looper, so either callback may touch views. Each call
 * starts its own thread, with no pooling, retry or cancellation.
 */
package com.lansara.core.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {
    private static final String TAG = "HttpUtils";

    private HttpUtils() {
    }

    public interface OnHttpResponse {
        void success(String json);

        void fail();
    }

    /**
     * GETs the url on a worker thread and answers on the main thread: success(body) on a 2xx
     * status, fail() on any other status or error.
     */
    public static void getJson(final String url, final OnHttpResponse response) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null body is what later selects fail(), so every path that does not read a 2xx
                // body must leave it null.
                String body = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // The connect and read limits are 10 s each, so a stalled server ends in
                    // fail() instead of hanging the thread.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // An unreachable host throws here and is caught below, so it also ends in
                    // fail().
                    int code = conn.getResponseCode();
                    if (code >= 200 && code < 300) {
                        try (InputStream in = conn.getInputStream()) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] buf = new byte[4096];
                            for (int n; (n = in.read(buf)) != -1; ) {
                                out.write(buf, 0, n);
                            }
                            // The bytes are decoded as UTF-8 whatever charset the response
                            // declares.
                            body = new String(out.toByteArray(), StandardCharsets.UTF_8);
                        }
                    } else {
                        Log.e(TAG, "getJson " + url + " status " + code);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "getJson " + url + " err:" + e);
                } finally {
                    // Disconnecting in finally frees the connection on success, on a non-2xx
                    // status and on any exception.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // The body is copied into a final local because the anonymous Runnable below can
                // only capture final variables.
                final String result = body;
                Utils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty 2xx body is "" rather than null, so it still counts as success.
                        if (result != null) {
                            response.success(result);
                        } else {
                            response.fail();
                        }
                    }
                });
            }
        }, TAG).start();
    }
}
