/*
 * Runs an HTTP GET with query parameters on a pool thread and reports the parsed JSON object, or
 * the failure's message, back through a GetApiResult callback on the main thread. dogetResult
 * builds the url and starts the task, and the static fetch reads the whole response body.
 * doInBackground hands its result to onPostExecute as one Object, which is either the JSONObject
 * or the exception that ended the request.
 */
package com.pelbevo.sherwaniphotosuit.util;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.pelbevo.sherwaniphotosuit.interfacesHelper.GetApiResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The HTTP GET helper of every screen: fetches a url off the main thread and hands its JSON body
 * back on the main thread.
 */
public class ApiActivity {

    public void dogetResult(Context context, String url, HashMap<String, String> params, final GetApiResult result) {
        // params must not be null. An empty map leaves the url unchanged, and appendQueryParameter
        // encodes each key and value.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        final String requestUrl = builder.build().toString();
        // The task's result type is Object so that a failure can travel as a value to the main
        // thread instead of being thrown on the pool thread.
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                try {
                    return new JSONObject(fetch(requestUrl));
                } catch (IOException | JSONException e) {
                    // Both a failed or non-200 request and a body that is not a JSON object end up
                    // here, so the caller gets onFailureResult for either.
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object response) {
                try {
                    if (response instanceof JSONObject) {
                        result.onSuccesResult((JSONObject) response);
                    } else {
                        // String.valueOf turns an exception without a message into the text
                        // "null". The second argument is always null here.
                        result.onFailureResult(String.valueOf(((Exception) response).getMessage()), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static String fetch(String url) throws IOException {
        // Connecting and reading each give up after 15 seconds with an IOException, which reaches
        // the caller as a failure.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            // Any status other than 200, a redirect included, becomes an IOException whose message
            // carries the status code and the url.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            // The connection is released on success and on every thrown exception.
            connection.disconnect();
        }
    }
}
