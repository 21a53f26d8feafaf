package com.samsung.android.sdk.pen.settingui.data;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * The canvas size that pen sizes are scaled to: the shorter side of the screen, in pixels.
 */
public class SpenCanvasUtil {

    /**
     * From the display metrics of the context (the window's share of the screen).
     */
    public static int getCanvasSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    /**
     * From the whole display of the device, bars included.
     */
    public static int getDeviceCanvasSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getRealSize(size);
        return Math.min(size.x, size.y);
    }
}
