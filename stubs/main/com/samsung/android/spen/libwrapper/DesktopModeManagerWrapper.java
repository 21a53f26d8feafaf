// Stand-in for the pen SDK's platform wrapper factory: it hands on to libse/SeDesktopModeManager and
// reports any failure as a PlatformException.
package com.samsung.android.spen.libwrapper;

import android.content.Context;

import com.samsung.android.spen.libinterface.DesktopModeManagerInterface;
import com.samsung.android.spen.libse.SeDesktopModeManager;
import com.samsung.android.spen.libwrapper.utils.PlatformException;

public class DesktopModeManagerWrapper {
    private final DesktopModeManagerInterface mInstance;

    private DesktopModeManagerWrapper(DesktopModeManagerInterface instance) {
        mInstance = instance;
    }

    public static DesktopModeManagerWrapper create(Context context) throws PlatformException {
        return new DesktopModeManagerWrapper(new SeDesktopModeManager(context));
    }

    public boolean isDesktopMode() throws PlatformException {
        try {
            return mInstance.isDesktopMode();
        } catch (Exception e) {
            throw new PlatformException(e);
        }
    }
}
