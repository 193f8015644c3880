package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Fabric SDK entry point (Fabric, with its Builder as c_3), which no registry
 * here serves. It keeps the context, the kits and the debuggable flag it is built with; z(fabric)
 * makes the first instance it is given the process-wide one and returns that. It starts nothing
 * and sends nothing anywhere.
 */
public class c_2 {
    private static c_2 singleton;

    public final Context context;
    public final List<Object> kits;
    public final boolean debuggable;

    c_2(Context context, List<Object> kits, boolean debuggable) {
        this.context = context;
        this.kits = kits;
        this.debuggable = debuggable;
    }

    public static synchronized c_2 z(c_2 fabric) {
        if (singleton == null) {
            singleton = fabric;
        }
        return singleton;
    }

    public static class c_3 {
        private final Context context;
        private List<Object> kits = Collections.emptyList();
        private boolean debuggable;

        public c_3(Context context) {
            this.context = context.getApplicationContext();
        }

        public c_3 c(Object... kits) {
            this.kits = Collections.unmodifiableList(Arrays.asList(kits));
            return this;
        }

        public c_3 b(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public c_2 a() {
            return new c_2(context, kits, debuggable);
        }
    }
}
