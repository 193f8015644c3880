package d;

import java.io.IOException;

/**
 * Implementations receive a chain and may throw IOException.
 */
public interface a0 {

    interface a_2 {
        g0 request();

        i0 e(g0 request) throws IOException;

        n a();

        int b();

        int c();

        int d();
    }

    i0 a(a_2 chain) throws IOException;
}
