package com.samsung.android.app.velvoza;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.samsung.android.app.smartcapture.CapturePluginProvider;
import com.samsung.android.feature.SemFloatingFeature;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * What a device gives the app and Robolectric does not: the host stand-ins that the start and the tests
 * register (each part adds its own here).
 */
public final class Host {
    private Host() {
    }

    public static void setUp(Context context) {
        smartCapture(context, 495000000L);
    }

    /**
     * The screen-capture host app: its package at the given version, declaring that plug-ins send it their
     * settings, and its plug-in settings provider; a One UI 7 device that supports the screen recorder.
     */
    public static CapturePluginProvider smartCapture(Context context, long versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.samsung.android.app.smartcapture";
        info.versionName = String.valueOf(versionCode);
        info.setLongVersionCode(versionCode);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("pluginCommunicationDirection", "pluginToCapture");
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
        ShadowSystemProperties.override("ro.build.version.oneui", "70000");
        SemFloatingFeature.getInstance().set("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_SCREEN_RECORDER", "true");
        return Robolectric.setupContentProvider(CapturePluginProvider.class, CapturePluginProvider.AUTHORITY);
    }
}
