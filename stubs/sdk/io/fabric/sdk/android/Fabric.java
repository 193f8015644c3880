package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Fabric SDK entry point, with its Builder, which no registry here serves. It
 * keeps the context, the kits and the debuggable flag it is built with; with(fabric) makes the
 * first instance it is given the process-wide one and returns that. It starts nothing and sends
 * nothing anywhere.
 */
public class Fabric {
    private static Fabric singleton;

    public final Context context;
    public final List<Object> kits;
    public final boolean debuggable;

    Fabric(Context context, List<Object> kits, boolean debuggable) {
        this.context = context;
        this.kits = kits;
        this.debuggable = debuggable;
    }

    public static synchronized Fabric with(Fabric fabric) {
        if (singleton == null) {
            singleton = fabric;
        }
        return singleton;
    }

    public static class Builder {
        private final Context context;
        private List<Object> kits = Collections.emptyList();
        private boolean debuggable;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder kits(Object... kits) {
            this.kits = Collections.unmodifiableList(Arrays.asList(kits));
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Fabric build() {
            return new Fabric(context, kits, debuggable);
        }
    }
}
