// Stand-in for the pen SDK's platform wrapper of per-user system settings: on this host there is
// one user, so it reads Settings.System.
package com.samsung.android.spen.libwrapper;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.samsung.android.spen.libwrapper.utils.PlatformException;

public class SettingsSystemWrapper {
    public static final String PEN_HOVERING = "pen_hovering";
    public static final int USER_OWNER = 0;

    public static SettingsSystemWrapper create(Context context) throws PlatformException {
        return new SettingsSystemWrapper();
    }

    public int getIntForUser(ContentResolver resolver, String name, int defaultValue, int userHandle)
            throws PlatformException {
        return Settings.System.getInt(resolver, name, defaultValue);
    }
}
