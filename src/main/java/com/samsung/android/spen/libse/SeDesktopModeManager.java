/*
 * Reports whether the device is in desktop mode, using a different source depending on the API
 * level.
 */
package com.samsung.android.spen.libse;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.samsung.android.desktopmode.SemDesktopModeManager;
import com.samsung.android.spen.libinterface.DesktopModeManagerInterface;

public class SeDesktopModeManager 
	implements DesktopModeManagerInterface 
{
	Context mContext;
	public SeDesktopModeManager(Context context) 
	{
		this.mContext = context;
	}

	@Override
    public boolean isDesktopMode() throws Exception
{
        // On API 25 and above the answer comes from the current Configuration, and below that from
        // the static SemDesktopModeManager check.
        if (Build.VERSION.SDK_INT >= 25) {
            try {
                Configuration config = mContext.getResources().getConfiguration();
                // The public int field is read by reflection, and only the value 1 counts as
                // enabled; a missing field throws NoSuchFieldException, which is rethrown.
                return config.getClass().getField("semDesktopModeEnabled").getInt(config) == 1;
            } catch (Error | Exception e) {
                throw e;
            }
        } else {
            return SemDesktopModeManager.isDesktopMode();
        }
    }
}
