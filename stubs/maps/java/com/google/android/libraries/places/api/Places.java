// Stand-in for the Places SDK (com.google.android.libraries.places): not served in a usable version, and its autocomplete needs Google's servers.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private static boolean initialized;

    public static void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
