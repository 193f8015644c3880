/*
 * This test checks which message ApiRequestManager.handleError gives a SearchCallback for each
 * kind of failure. For an HTTP error, the first entry of the body's errors array is shown with a
 * capital first letter. If there is none, the status code and reason are shown. Any other
 * throwable is shown as its toString(). A null callback receives nothing and does not fail the
 * call.
 */
package com.norrelin.api;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonSyntaxException;
import com.norrelin.ui.SearchCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestManagerTest {

    /**
     * Builds a retrofit HttpException with the given status code, reason phrase and JSON body; the
     * request URL only fills a required field.
     */
    private static HttpException http(int code, String reason, String body) {
        okhttp3.Response raw = new okhttp3.Response.Builder().code(code).message(reason).protocol(Protocol.HTTP_1_1)
                .request(new Request.Builder().url("http://127.0.0.1/login").build()).build();
        return new HttpException(Response.error(ResponseBody.create(MediaType.parse("application/json"), body), raw));
    }

    @Test
    public void errorShowsTheBodyElseTheStatusElseTheThrowable() {
        List<String> shown = new ArrayList<>();
        // The callback records each message; the progress methods do nothing.
        SearchCallback screen = new SearchCallback() {
            @Override public void showError(String message) { shown.add(message); }
            @Override public void showProgress() { }
            @Override public void hideProgress() { }
        };
        // "coupon is not valid" is shown as "Coupon is not valid".
        ApiRequestManager.handleError(http(422, "Unprocessable Entity", "{\"errors\":[\"coupon is not valid\"]}"), screen);
        // A body with no errors array falls back to "401 Unauthorized".
        ApiRequestManager.handleError(http(401, "Unauthorized", "{\"result\":\"error\"}"), screen);
        // An empty errors array also falls back to the status line.
        ApiRequestManager.handleError(http(500, "Server Error", "{\"errors\":[]}"), screen);
        ApiRequestManager.handleError(new JsonSyntaxException("Expected BEGIN_OBJECT"), screen);
        // With a null callback, nothing is added to the list and no exception escapes.
        ApiRequestManager.handleError(new IllegalStateException("unseen"), null);
        assertEquals(List.of("Coupon is not valid", "401 Unauthorized", "500 Server Error",
                "com.google.gson.JsonSyntaxException: Expected BEGIN_OBJECT"), shown);
    }
}
