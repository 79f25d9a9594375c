/*
 * Runs one form-encoded HTTP request. doInBackground builds the body, opens the connection and
 * reads the reply, and onPostExecute hands that text to the delegate. For POST the body is written
 * to the connection; for any other method it is appended to the URL as a query string.
 */
package com.xl.utils;

import android.os.AsyncTask;

import com.xl.util.Func;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request off the main thread; the reply text, or "" when the request fails, reaches the
 * delegate on the main thread. Params go form-encoded, null values left out.
 */
public class ReqTask extends AsyncTask<Void, Void, String> {
    public interface Delegate {
        void execute(String s);
    }

    private final Delegate delegate;
    private final HashMap<String, String> params;
    private final String url;
    private final String method;

    public ReqTask(Delegate delegate, HashMap<String, String> params, String url, String method) {
        this.delegate = delegate;
        this.params = params;
        this.url = url;
        this.method = method;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    // The ampersand is added only once body is non-empty, so the first kept pair
                    // has no separator. For example, {a=1, b=null, c="x y"} gives "a=1&c=x+y",
                    // though HashMap order may differ.
                    body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
            boolean post = "POST".equals(method);
            // For non-POST methods the "?" is appended even when body is empty, so the URL can end
            // in "?".
            HttpURLConnection connection = (HttpURLConnection) new URL(post ? url : url + "?" + body).openConnection();
            connection.setRequestMethod(method);
            // Both timeouts are ten seconds; running past either throws an IOException, which ends
            // in "".
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes("UTF-8"));
                }
            }
            // getInputStream throws for an error status, so a 4xx or 5xx reply also yields "".
            return StarUtils.loadTextFile(connection.getInputStream());
        } catch (IOException e) {
            Func.log("ReqTask", url + ":" + e);
            return "";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        delegate.execute(s);
    }
}
