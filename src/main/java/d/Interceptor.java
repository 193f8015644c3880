/*
 * Declares an interceptor over okhttp3 types: intercept gets a Chain that exposes the request, the
 * connection and the timeouts, and proceed yields the response.
 */
package d;

import java.io.IOException;

import okhttp3.Connection;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Implementations receive a chain and may throw IOException.
 */
public interface Interceptor {

    interface Chain {
        Request request();

        Response proceed(Request request) throws IOException;

        Connection connection();

        int connectTimeoutMillis();

        int readTimeoutMillis();

        int writeTimeoutMillis();
    }

    Response intercept(Chain chain) throws IOException;
}
