package com.samsung.android.app.velvoza;

import android.content.Context;

/**
 * What a device gives the app and Robolectric does not: the host stand-ins that the start and the tests
 * register (each part adds its own here).
 */
public final class Host {
    private Host() {
    }

    public static void setUp(Context context) {
    }
}
