package com.appsflyer;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK's background request task, which no registry here serves:
 * execute(url) posts the map c as a JSON object to url off the main thread and gives the HTTP
 * status (-1 when the request fails). It is built with a context as the SDK's task is; the post
 * needs none.
 */
public class f_2 extends AsyncTask<String, Void, Integer> {
    public Map<String, String> c;

    public f_2(Context context) {
    }

    @Override
    protected Integer doInBackground(String... urls) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new JSONObject(c).toString().getBytes("UTF-8"));
            }
            int status = connection.getResponseCode();
            connection.disconnect();
            return status;
        } catch (IOException e) {
            return -1;
        }
    }
}
