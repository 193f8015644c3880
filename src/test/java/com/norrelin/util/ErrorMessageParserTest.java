/*
 * Checks ErrorMessageParser.parseErrorMessage on Retrofit HttpExceptions and a timeout. For a 422
 * it joins the "errors" entries with newlines, whether they come as an array or an object, and
 * capitalises each one. An empty array yields "". An HTML body, or "errors" given as a single
 * string, yields null. A SocketTimeoutException maps to the internet_error string.
 */
package com.norrelin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norrelin.App;

import java.net.SocketTimeoutException;

import net.rxasap.R;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ErrorMessageParserTest {

    static HttpException http(int code, String body) {
        // Wraps a JSON body with the given status in an error Response, as Retrofit does for a
        // failed call.
        return new HttpException(Response.error(code, ResponseBody.create(MediaType.parse("application/json"), body)));
    }

    private static String parse(Throwable error) {
        return ErrorMessageParser.parseErrorMessage(error);
    }

    @Test
    public void readsBothErrorShapesCapitalisedAndNothingElse() {
        assertEquals("The cart is empty\nQuantity must be at least 1",
                parse(http(422, "{\"errors\":[\"the cart is empty\",\"quantity must be at least 1\"]}")));
        assertEquals("Please enter a valid e-mail\nBad phone",
                parse(http(422, "{\"errors\":{\"email\":\"please enter a valid e-mail\",\"phoneNumber\":\"bad phone\"}}")));
        assertEquals("", parse(http(422, "{\"errors\":[]}")));
        assertNull(parse(http(502, "<html>Bad gateway</html>")));
        // Here "errors" is a plain string, which neither array nor object reading accepts.
        assertNull(parse(http(404, "{\"result\":\"error\",\"errors\":\"Order not found\"}")));
        assertEquals(App.getInstance().getString(R.string.internet_error), parse(new SocketTimeoutException("timeout")));
    }
}
