/*
 * Stand-in for the device maker's GTS SDK helper (com.samsung.android.gtscell, not served by a registry): the two
 * calls the settings screen makes. GTS counts as available where an installed app handles its launch action.
 */
package com.samsung.android.gtscell.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class GtsCellUtils {
    public static final String ACTION_LAUNCH_GTS = "com.samsung.android.gtscell.action.LAUNCH_GTS";

    private GtsCellUtils() {
    }

    public static boolean isGtsAvailable(Context context) {
        return context.getPackageManager().resolveActivity(new Intent(ACTION_LAUNCH_GTS), 0) != null;
    }

    public static void launchGtsFromApp(Activity activity) {
        activity.startActivity(new Intent(ACTION_LAUNCH_GTS).putExtra(Intent.EXTRA_PACKAGE_NAME, activity.getPackageName()));
    }
}
