package d;

import java.io.IOException;

import okhttp3.Connection;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Implementations receive a chain and may throw IOException.
 */
public interface a0 {

    interface a_2 {
        Request request();

        Response e(Request request) throws IOException;

        Connection a();

        int b();

        int c();

        int d();
    }

    Response a(a_2 chain) throws IOException;
}
