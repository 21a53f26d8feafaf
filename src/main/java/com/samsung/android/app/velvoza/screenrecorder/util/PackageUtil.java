/*
 * Static helpers that ask the package manager, activity manager and framework resources about the
 * device and installed apps, plus a process-wide stack of activities that callers register and
 * unregister so that all of them can be finished at once. init probes installed packages and
 * rewrites shared values in Feature and Constant, so code reading those values sees its result
 * only after init has run. The other queries keep no state and can be called in any order.
 */
package com.samsung.android.app.velvoza.screenrecorder.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.samsung.android.app.velvoza.screenrecorder.common.Constant;
import com.samsung.android.app.velvoza.screenrecorder.common.Feature;
import com.samsung.android.app.velvoza.utils.Log;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Stack;

public class PackageUtil {
    private static final String TAG = PackageUtil.class.getSimpleName();

    /**
     * Null until the first addActivity. It holds strong references, so an added activity stays
     * reachable until removeActivity or finishAllActivity drops it.
     */
    private static Stack<Activity> mActivityStack;

    /**
     * Sets SUPPORT_VIDEO_EDITOR when either editor package is installed. When the trim package is
     * present, its package and class names replace the video editor ones, so the trim package wins
     * when both exist.
     */
    public static void init(Context context) {
        Feature.SUPPORT_VIDEO_EDITOR = isPackageAvailable(context,
                Constant.VIDEO_EDITOR_PACKAGE_NAME)
                || isPackageAvailable(context, Constant.TRIM_VIDEO_PACKAGE_NAME);
        if (isPackageAvailable(context, Constant.TRIM_VIDEO_PACKAGE_NAME)) {
            Constant.VIDEO_EDITOR_PACKAGE_NAME = Constant.TRIM_VIDEO_PACKAGE_NAME;
            Constant.VIDEO_EDITOR_CLASS_NAME =
                    Constant.TRIM_VIDEO_CLASS_NAME;
        }
    }

    public static boolean isServiceRunning(Context context, String className) {
        // Checks at most 40 running services.
        return isServiceRunning(context, className, 40);
    }

    /**
     * Scans at most quantity entries from getRunningServices and compares className exactly with
     * each service's component class name. A service beyond that limit reads as not running.
     */
    public static boolean isServiceRunning(Context context, String className, int quantity) {
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceInfoList = am.getRunningServices(quantity);
        for (int i = 0; i < serviceInfoList.size(); i++) {
            if (serviceInfoList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }

        Log.i(TAG, "Service is " + (isRunning ? "running" : "not running"));
        return isRunning;
    }

    /**
     * True only when this app's own uid equals Process.SYSTEM_UID; a failed lookup is logged and
     * yields false.
     */
    public static boolean isSystemUid(Context context) {
        boolean isSystemApp = false;
        ApplicationInfo ai;
        try {
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.MATCH_UNINSTALLED_PACKAGES);
            if (ai.uid == Process.SYSTEM_UID) {
                isSystemApp = true;
            } else {
                Log.w(TAG, "uid = " + ai.uid);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }

        return isSystemApp;
    }

    /**
     * Answers from a device feature string and returns false when no package manager is available.
     */
    public static boolean isFolderModel(Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm == null) return false;

        return pm.hasSystemFeature("com.sec.feature.folder_type");
    }

    /**
     * Reads the framework's config_showNavigationBar boolean by name; getIdentifier returns 0 when
     * the resource is absent, which leaves the answer false.
     */
    public static boolean isSupportSoftNavigationBar(Context context) {
        boolean hasSoftNavigationBar = false;
        int resourceId = context.getResources().getIdentifier("config_showNavigationBar",
                "bool", "android");
        if (resourceId > 0) {
            hasSoftNavigationBar = context.getResources().getBoolean(resourceId);
        }

        Log.i(TAG, "support virtual navigation bar: " + hasSoftNavigationBar);
        return hasSoftNavigationBar;
    }

    /**
     * Returns the first process with importance at most foreground, an unknown importance
     * reason and a hidden processState field equal to 2. It returns null when none matches, below
     * Lollipop, or on any reflection or lookup failure.
     */
    public static String getRunningTopProcess(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // The hidden field is looked up before any process is listed, so a missing field
                // goes straight to the catch below.
                Field field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
                ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
                if (runningAppProcesses != null) {
                    for (ActivityManager.RunningAppProcessInfo app : runningAppProcesses) {
                        if (app.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                && app.importanceReasonCode == ActivityManager.RunningAppProcessInfo.REASON_UNKNOWN) {
                            int state = field.getInt(app);
                            if (state == 2) {
                                return app.processName;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }

        return null;
    }

    /**
     * True when getApplicationInfo finds the package and false on NameNotFoundException; the
     * meta-data flag does not change the answer.
     */
    public static boolean isPackageAvailable(Context ctx, String packageName) {
        final PackageManager packageManager = ctx.getPackageManager();

        boolean ret;
        try {
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            ret = true;
        } catch (PackageManager.NameNotFoundException e) {
            ret = false;
        }

        return ret;
    }

    /**
     * Class.forName loads and initialises the class, running its static initialisers; only
     * Exception subclasses are caught and turned into false.
     */
    public static boolean isClassAvailable(String classPath) {
        boolean isAvailable = true;
        try {
            Class.forName(classPath);
        } catch (Exception e) {
            isAvailable = false;
            Log.w(TAG, "class (" + classPath + ") not found!");
        }

        return isAvailable;
    }

    /**
     * Stack.add appends without checking, so adding the same activity twice stores it twice.
     */
    public static void addActivity(Activity activity) {
        if (mActivityStack == null) {
            mActivityStack = new Stack<>();
        }
        mActivityStack.add(activity);
    }

    /**
     * Removes only the first occurrence, and does nothing before any activity has been added.
     */
    public static void removeActivity(Activity activity) {
        if (mActivityStack != null) {
            mActivityStack.remove(activity);
        }
    }

    /**
     * Calls finish on each stored non-null activity in insertion order, then empties the stack;
     * the stack object itself stays for later adds.
     */
    public static void finishAllActivity() {
        if (mActivityStack == null) {
            return;
        }
        for (Activity activity : mActivityStack) {
            if (activity != null) {
                activity.finish();
                Log.i(TAG, activity + " is finished.");
            }
        }
        mActivityStack.clear();
    }
}
