// Stand-in for the pen SDK's platform wrapper factory: it hands on to libsdl/SdlSystemProperties and
// reports any failure as a PlatformException.
package com.samsung.android.spen.libwrapper;

import android.content.Context;

import com.samsung.android.spen.libinterface.SystemPropertiesInterface;
import com.samsung.android.spen.libsdl.SdlSystemProperties;
import com.samsung.android.spen.libwrapper.utils.PlatformException;

public class SystemPropertiesWrapper {
    private final SystemPropertiesInterface mInstance;

    private SystemPropertiesWrapper(SystemPropertiesInterface instance) {
        mInstance = instance;
    }

    public static SystemPropertiesWrapper create(Context context) throws PlatformException {
        try {
            return new SystemPropertiesWrapper(new SdlSystemProperties(context));
        } catch (Exception e) {
            throw new PlatformException(e);
        }
    }

    public String get(String key) throws PlatformException {
        try {
            return mInstance.get(key);
        } catch (Exception e) {
            throw new PlatformException(e);
        }
    }
}
