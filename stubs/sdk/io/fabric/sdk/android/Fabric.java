package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Fabric SDK entry point, with its Builder, which no registry here serves. The
 * app builds it with the Crashlytics kit and hands it to with(fabric), which keeps the first
 * instance as the process-wide one. It starts nothing and sends nothing anywhere.
 */
public class Fabric {
    private static Fabric singleton;

    public static synchronized Fabric with(Fabric fabric) {
        if (singleton == null) {
            singleton = fabric;
        }
        return singleton;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder kits(Object... kits) {
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            return this;
        }

        public Fabric build() {
            return new Fabric();
        }
    }
}
