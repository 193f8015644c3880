/*
 * Turns a failed network call's Throwable into text for the user. I/O failures, timeouts included,
 * post a PlaceholderEntity on RxBus and return the internet_error string. Anything else is treated
 * as a retrofit HttpException whose error body is read as JSON, and its "errors" entries are
 * capitalized and joined with newlines. A missing response, an empty body or unparseable JSON
 * gives null.
 */
package com.norrelin.util;

import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.norrelin.App;
import com.norrelin.RxBus;
import com.norrelin.PlaceholderEntity;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Iterator;

import net.rxasap.R;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;

public final class ErrorMessageParser {
    public static String parseErrorMessage(Throwable throwable) {
        String errorMessage = null;

        if ((throwable instanceof SocketTimeoutException) || (throwable instanceof IOException)) {
            RxBus.post(new PlaceholderEntity());
            return App.getInstance().getString(R.string.internet_error);
        }

        HttpException exception = (HttpException) throwable;
        Response<?> response = exception.response();
        if (response == null) {
            return null;
        }

        ResponseBody body = response.errorBody();
        if (body == null) {
            return null;
        }

        String responseBody = null;
        try {
            // An OkHttp body can be read only once, so this is the single read of it.
            responseBody = body.string();
        } catch (IOException e) {
            // not much we can do here
            return null;
        }

        if (TextUtils.isEmpty(responseBody)) {
            return null;
        }

        try {
            JSONObject rootErrors = new JSONObject(responseBody);

            JSONArray arrayErrors = rootErrors.optJSONArray("errors");
            StringBuilder messages = new StringBuilder();

            // errors come either as an array or as an object keyed by field
            if (arrayErrors != null) {
                // Example: ["name is taken","email invalid"] becomes two lines, "Name is taken"
                // and "Email invalid"; an empty array gives an empty string, not null.
                for (int i = 0; i < arrayErrors.length(); i++) {
                    messages.append(StringUtils.capitalize(arrayErrors.getString(i)));
                    if (i < arrayErrors.length() - 1) {
                        messages.append("\n");
                    }
                }
            } else {
                // Only the values are used, so {"email":"is invalid"} gives "Is invalid". If
                // "errors" is missing or not an object, this throws JSONException and the method
                // returns null.
                JSONObject errors = rootErrors.getJSONObject("errors");
                Iterator<String> it = errors.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    messages.append(StringUtils.capitalize(errors.optString(key)));
                    if (it.hasNext()) {
                        messages.append("\n");
                    }
                }
            }

            errorMessage = messages.toString();
            // Reached only after a successful parse, and reports a non-fatal exception whose
            // message is the root object as JSON.
            Crashlytics.logException(new Throwable(App.getInstance().gson.toJson(rootErrors)));
        } catch (JSONException e) {
            AppLog.logError("RetrofitErrorParser", "Failed to parse: " + responseBody);
        }

        return errorMessage;
    }
}
