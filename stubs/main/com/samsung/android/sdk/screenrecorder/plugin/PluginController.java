/*
 * Stand-in for the screen recorder host's plug-in SDK (the device maker's, not served): the host program
 * creates a plug-in's controller with its context and sends it the actions of its buttons and effects.
 */
package com.samsung.android.sdk.screenrecorder.plugin;

import android.content.Context;
import android.os.Bundle;

public abstract class PluginController {
    private final Context mContext;

    public PluginController(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract void onAction(String actionType, Bundle data);
}
