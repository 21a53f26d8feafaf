// Stand-in for the pen SDK's hover popup helper: the device's hover popups do not exist on this
// host, so there is no offset to set.
package com.samsung.android.sdk.pen.util;

import android.view.View;

public class SpenUtilHover {
    public static void setPopupPosOffset(View view, int x, int y) {
    }
}
