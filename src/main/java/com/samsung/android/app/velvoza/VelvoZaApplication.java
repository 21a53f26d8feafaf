package com.samsung.android.app.velvoza;

import android.app.Application;

import com.samsung.android.app.velvoza.screenrecorder.util.PackageUtil;
import com.samsung.android.app.velvoza.utils.SAUtils;

/**
 * The app's start: what must run once before any screen or service reads the features or logs.
 */
public class VelvoZaApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PackageUtil.init(this);
        SAUtils.setConfiguration(this);
    }
}
