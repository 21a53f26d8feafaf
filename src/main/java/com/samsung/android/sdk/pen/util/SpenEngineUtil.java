package com.samsung.android.sdk.pen.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.samsung.android.sdk.pen.pen.SpenPen;
import com.samsung.android.sdk.pen.pen.SpenPenManager;
import com.samsung.android.spen.libwrapper.DesktopModeManagerWrapper;
import com.samsung.android.spen.libwrapper.MotionEventWrapper;
import com.samsung.android.spen.libwrapper.SettingsSystemWrapper;
import com.samsung.android.spen.libwrapper.SystemPropertiesWrapper;
import com.samsung.android.spen.libwrapper.utils.PlatformException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Utility class for use only in the Pen Engine view framework.
 */
public class SpenEngineUtil {
    // Feedback strings
    public static final String SPEN_FEEDBACK_HAPTIC = "spen_feedback_haptic";
    public static final String SPEN_FEEDBACK_HAPTIC_PEN_GESTURE = "spen_feedback_haptic_pen_gesture";
    // Acquires the SDK version
    public static final int SDK_VERSION = Build.VERSION.SDK_INT;
    // Wrapping field.
    public static final int ACTION_PEN_DOWN = MotionEventWrapper.ACTION_PEN_DOWN;
    public static final int ACTION_PEN_UP = MotionEventWrapper.ACTION_PEN_UP;
    public static final int ACTION_PEN_MOVE = MotionEventWrapper.ACTION_PEN_MOVE;
    public static final int ACTION_PEN_CANCEL = MotionEventWrapper.ACTION_PEN_CANCEL;
    // Wrapping field.
    public static final int VIBE_TEXT_SELECTION = (SDK_VERSION < 23) ? 22 : 50022;
    private static String TAG = "SpenEngineUtil";

    // Hermes service manager class, loaded by reflection.
    private static Class<?> hermesManagerClass = null;
    // Method to get input method window visible height, looked up by reflection.
    private static Method getInputMethodWindowVisibleHeight = null;

    /**
     * Converts relative point to absolute point.
     *
     * @param dstRectF The destination RectF object to store absolute point.
     * @param srcRectF The source RectF object to store relative point.
     * @param dx X offset value for absolute point.
     * @param dy Y offset value for absolute point.
     * @param ratio Multiple number for absolute point.
     */
    public static void absoluteCoordinate(RectF dstRectF, RectF srcRectF, float dx, float dy, float ratio) {
        // Inverse of relativeCoordinate: it scales down by ratio first and then adds the offset.
        // With src.left 200, ratio 2 and dx 10, dst.left becomes 110. A ratio of 0 gives infinite
        // values.
        dstRectF.left = srcRectF.left / ratio + dx;
        dstRectF.right = srcRectF.right / ratio + dx;
        dstRectF.top = srcRectF.top / ratio + dy;
        dstRectF.bottom = srcRectF.bottom / ratio + dy;
    }

    /**
     * Converts relative point to absolute point.
     *
     * @param dst The destination Rect object to store absolute point.
     * @param left Left point of RectF object to store relative point.
     * @param top Top point of RectF object to store relative point.
     * @param right Right point of RectF object to store relative point.
     * @param bottom Bottom point of RectF object to store relative point.
     * @param dx X offset value for absolute point.
     * @param dy Y offset value for absolute point.
     * @param ratio Multiple number for absolute point.
     */
    public static void absoluteCoordinate(Rect dst, float left, float top, float right, float bottom, float dx,
            float dy, float ratio) {
        // The int cast truncates toward zero, so -0.5 becomes 0 and 10.9 becomes 10. Unlike
        // ExtendRectFromRectF, the result can lie inside the exact bounds.
        dst.left = (int) (left / ratio + dx);
        dst.right = (int) (right / ratio + dx);
        dst.top = (int) (top / ratio + dy);
        dst.bottom = (int) (bottom / ratio + dy);
    }

    /**
     * Converts RectF absolute point to relative point.
     *
     * @param dst The destination RectF object to store relative point.
     * @param src The source RectF object to store absolute point.
     * @param dx X offset value for relative point.
     * @param dy Y offset value for relative point.
     * @param ratio Multiple number for relative point.
     */
    public static void relativeCoordinate(RectF dst, RectF src, float dx, float dy, float ratio) {
        // The offset is subtracted before scaling, so (110 - 10) * 2 = 200 undoes
        // absoluteCoordinate exactly.
        dst.left = (src.left - dx) * ratio;
        dst.right = (src.right - dx) * ratio;
        dst.top = (src.top - dy) * ratio;
        dst.bottom = (src.bottom - dy) * ratio;
    }

    /**
     * Allocates a Rect object from the source RectF object.
     *
     * @param src The source RectF object.
     * @return Rect object created from the source RectF object.
     */
    public static Rect MakeNewExtendRect(RectF src) {
        // Floor on left and top and ceil on right and bottom make the Rect cover every pixel the
        // RectF touches: (1.2, 3.7, 5.1, 8.0) becomes (1, 3, 6, 8).
        return new Rect((int) Math.floor(src.left),
                (int) Math.floor(src.top), (int) Math.ceil(src.right), (int) Math.ceil(src.bottom));
    }

    /**
     * Initializes a Rect object from RectF object.
     * After this function is executed, the left and top positions of the Rect are smaller than the RectF, and
     * the right and bottom positions are larger than the RectF.
     *
     * @param dst The destination Rect object.
     * @param src The source RectF object.
     */
    public static void ExtendRectFromRectF(Rect dst, RectF src) {
        dst.left = (int) Math.floor(src.left);
        dst.top = (int) Math.floor(src.top);
        dst.right = (int) Math.ceil(src.right);
        dst.bottom = (int) Math.ceil(src.bottom);
    }

    /**
     * Prints a Rect object.
     *
     * @param tag The String value to identify the condition.
     * @param name The String value for the name of a variable to be printed.
     * @param r The Rect object to be printed.
     */
    public static void printRect(String tag, String name, Rect r) {
        // Unlike the RectF overload, r must not be null here.
        Log.d(tag, name + " (" + r.left + ", " + r.top + ") (" + r.right + ", " + r.bottom + ") w = " + r.width()
                + " h = " + r.height());
    }

    /**
     * Prints a RectF object.
     *
     * @param tag The String value to identify the condition.
     * @param name The String value for the name of a variable to be printed.
     * @param r The RectF object to be printed.
     */
    public static void printRect(String tag, String name, RectF r) {
        if (r == null) {
            Log.d(tag, name + " null");
        } else {
            Log.d(tag, name + " (" + r.left + ", " + r.top + ") (" + r.right + ", " + r.bottom + ") w = " + r.width()
                    + " h = " + r.height());
        }
    }

    /**
     * Joins a RectF object to the destination RectF object.
     *
     * @param dst The destination RectF object to join.
     * @param src The source RectF object.
     */
    public static void joinRect(RectF dst, RectF src) {
        // Null arguments and an empty source (zero or negative width or height) leave dst
        // unchanged.
        if (dst == null || src == null || src.left >= src.right || src.top >= src.bottom) {
            return;
        }

        // An empty destination is overwritten with the source rather than unioned with it, so a
        // zeroed rect does not drag the union out to its corner. With dst (0,0,0,0) and src
        // (10,10,20,20) the result is (10,10,20,20), not (0,0,20,20).
        if (dst.left >= dst.right || dst.top >= dst.bottom) {
            dst.left = src.left;
            dst.right = src.right;
            dst.top = src.top;
            dst.bottom = src.bottom;
        } else {
            if (src.left < dst.left) {
                dst.left = src.left;
            }

            if (src.top < dst.top) {
                dst.top = src.top;
            }

            if (src.right > dst.right) {
                dst.right = src.right;
            }

            if (src.bottom > dst.bottom) {
                dst.bottom = src.bottom;
            }
        }
    }

    /**
     * Checks the status of the camera lock in MDM.
     *
     * @param context The application context.
     * @return {@code false} if the camera lock is enabled and {@code true} if it is not.
     */
    public static boolean checkMDMCameraLock(Context context) {
        // The lock counts as off unless the property reads exactly "camera_lock.enabled"; if the
        // wrapper throws, value stays null and true is returned.
        boolean isEnabled = true;
        String value = null;
        try {
            SystemPropertiesWrapper sp = SystemPropertiesWrapper.create(context);
            value = sp.get(new String("persist.sys.camera_lock"));
        } catch (PlatformException e) {
            e.printStackTrace();
        }

        if ((value != null) && "camera_lock.enabled".equals(value)) {
            isEnabled = false;
        }
        return isEnabled;
    }

    /**
     * Checks the status of the camera.
     *
     * @return {@code true} if the camera is in use and {@code false} if it is not.
     */
    public static boolean isCameraInUse() {
        boolean cameraInUse;
        Camera camera = null;
        try {
            // Any exception from open is read as the camera being held elsewhere. The camera
            // obtained here is always released in finally, so the check itself does not keep the
            // device.
            camera = Camera.open();
            cameraInUse = false;
        } catch (Exception ex) {
            cameraInUse = true;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
        return cameraInUse;
    }

    /**
     * Acquires the screen orientation.
     *
     * @param context The application context.
     * @return The ActivityInfo#screenOrientation value.
     */
    public static int getScreenOrientation(Context context) {
        final int ls = -1;
        // Derives the reverse variants by pairing the configuration orientation with the display
        // rotation: portrait at rotation 0 or 270 and landscape at rotation 0 or 90 count as the
        // normal direction, and any other rotation counts as reversed.
        final int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        final int orientation = context.getResources().getConfiguration().orientation;
        int screenOrientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270) {
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else {
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else {
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }
        } else {
            // Any configuration that is neither portrait nor landscape yields -1, which equals
            // ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED.
            screenOrientation = ls;
        }
        return screenOrientation;
    }

    /**
     * Displays the Hermes (Hover service) which implements the link preview feature.
     *
     * @param context The application context.
     * @param url The URL to be displayed.
     * @param rect The area to anchor the dialer of the Hermes.
     */
    public static void showHermes(Context context, String url, Rect rect) {
        // The class is cached only after a successful lookup; when it is not found the call
        // returns silently and the lookup is retried next time.
        if (hermesManagerClass == null) {
            try {
                hermesManagerClass = Class.forName("com.samsung.android.hermes.HermesServiceManager");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return;
            }
        }

        Object hermesManager;
        try {
            Class[] parameters = {Context.class};
            // A new manager is built on every call and not kept; only the class object is cached.
            Constructor<?> constructor = hermesManagerClass.getConstructor(parameters);
            constructor.setAccessible(true);
            hermesManager = constructor.newInstance(context);

            Class[] paramTypes = {String.class, Rect.class, int.class};
            Method showHermes = hermesManagerClass.getMethod("showHermes", paramTypes);
            Object[] showHermesParameters = {url, rect, 1};
            showHermes.invoke(hermesManager, showHermesParameters);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the <code>Hermes</code> (Hover service) which implements the link preview feature.
     *
     * @param context The application context.
     */
    public static void dismissHermes(Context context) {
        // Same lookup and caching as showHermes. The manager instance is a new one, not the one
        // used to show.
        if (hermesManagerClass == null) {
            try {
                hermesManagerClass = Class.forName("com.samsung.android.hermes.HermesServiceManager");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return;
            }
        }

        Object hermesManager;
        try {
            Class[] parameters = {Context.class};
            Constructor<?> constructor = hermesManagerClass.getConstructor(parameters);
            constructor.setAccessible(true);
            hermesManager = constructor.newInstance(context);
            Method dismissHermes = hermesManagerClass.getMethod("dismissHermes");
            dismissHermes.invoke(hermesManager);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks if the link preview is enabled by the user.
     *
     * @param context   The application context.
     * @param toolType  The tool type; only type 2 is checked against the settings, all others are disabled.
     * @return    {@code true} if the link preview is enabled by the user and {@code false} if it is not.
     */
    public static boolean isLinkPreviewEnabled(Context context, int toolType) {
        boolean ret;
        switch (toolType) {
            case 1:
                ret = false;
                break;
            case 2:
                try {
                    SettingsSystemWrapper ssw = SettingsSystemWrapper.create(context);
                    // Pen hovering is the master switch; a missing setting defaults to 0 and
                    // counts as off.
                    ret = ssw.getIntForUser(context.getContentResolver(), SettingsSystemWrapper.PEN_HOVERING, 0,
                            SettingsSystemWrapper.USER_OWNER) != 0;

                    // Below N the separate link preview setting must also be non-zero; from N on,
                    // hovering alone decides.
                    if (ret && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        if (ssw.getIntForUser(context.getContentResolver(), "pen_hovering_link_preview", 0,
                                -3) == 0) {
                            ret = false;
                        } else {
                            ret = true;
                        }
                    }
                } catch (PlatformException e) {
                    e.printStackTrace();
                    ret = false;
                }

                break;
            case 3:
                ret = false;
                break;
            default:
                ret = false;
        }
        return ret;
    }

    /**
     * Acquires the screen point of a View object.
     *
     * @param view The View object to acquire the screen point.
     * @return The screen point.
     */
    public static Point getScreenPointOfView(View view) {
        Point screenPointOfView = new Point();
        int location[] = new int[2];
        // The coordinates are absolute on the screen, not relative to the window or the parent
        // view.
        view.getLocationOnScreen(location);
        screenPointOfView.x = location[0];
        screenPointOfView.y = location[1];

        return screenPointOfView;
    }

    /**
     * Converts the pen size corresponding to the pen size level (1-100)
     * to an actual value in pixels to draw.
     *
     * @param context The application context.
     * @param name The name of the pen.
     * @param level The pen size level to convert.
     * @return The converted actual value in pixels.
     */
    public static float convertSizeLevelToSize(Context context, String name, int level) {
        float size = 0;
        float max = 0;
        float min = 0;
        // Load resources
        Resources ar = context.getApplicationContext().getResources();
        DisplayMetrics dm = ar.getDisplayMetrics();
        int width = 0;
        // The shorter display side is used, so the result is the same in portrait and landscape.
        if (dm.widthPixels < dm.heightPixels) {
            width = dm.widthPixels;
        } else {
            width = dm.heightPixels;
        }
        Log.i(TAG, "convertSizeLevelToSize - pen name=" + name + ", sizelevel=" + level + ", width=" + width);
        // Load SpenPenManager
        SpenPenManager mSpenPenManager = new SpenPenManager(context);
        if (mSpenPenManager == null) {
            return 0;
        }

        try {
            // Load SpenPen
            SpenPen mSpenPen = mSpenPenManager.createPen(name);
            if (mSpenPen == null) {
                Log.e(TAG, "Fail - loadPlugin");
                return 0;
            }

            // Get information from plugin
            max = mSpenPen.getMaxSettingValue();
            min = mSpenPen.getMinSettingValue();
            float maxSetting = max;
            float minSetting = min;

            // Destroy plugin
            mSpenPenManager.destroyPen(mSpenPen);

            // Convert to size
            max = (float) width * max / 360.0f;
            max = (float) Math.round(max);
            min = (float) width * min / 360.0f;
            min = (float) Math.round(min);
            Log.i(TAG, "convertSizeLevelToSize - min=" + min + "(" + minSetting + "), max=" + max
                    + "(" + maxSetting + ")");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        // Levels at or below 1 clamp to min and levels at or above 100 clamp to max. In between,
        // the level is divided by 100, so with min 8 and max 144, level 50 gives (144 - 8) * 50 /
        // 100 + 8 = 76 px.
        if (level <= 1) {
            size = min;
        } else if (level >= 100) {
            size = max;
        } else {
            size = (float) ((max - min) * level / 100.0f + min);
            size = (float) Math.round(size);
        }

        Log.i(TAG, "convertSizeLevelToSize - size=" + size);
        return size;
    }

    /**
     * Acquires the minimum pen size of the specified pen.
     *
     * @param context The application context.
     * @param name    The name of the pen.
     * @return The minimum pen size in pixels.
     */
    public static float getMinimumPenSize(Context context, String name) {
        float min = 0;
        // Load resources
        Resources ar = context.getApplicationContext().getResources();
        DisplayMetrics dm = ar.getDisplayMetrics();
        int width = 0;
        if (dm.widthPixels < dm.heightPixels) {
            width = dm.widthPixels;
        } else {
            width = dm.heightPixels;
        }
        Log.i(TAG, "convertSizeLevelToSize - pen name=" + name);
        // Load SpenPenManager
        SpenPenManager mSpenPenManager = new SpenPenManager(context);
        if (mSpenPenManager == null) {
            return 0;
        }

        try {
            // Load SpenPen
            SpenPen mSpenPen = mSpenPenManager.createPen(name);
            if (mSpenPen == null) {
                Log.e(TAG, "Fail - loadPlugin");
                return 0;
            }

            // Get information from plugin
            min = mSpenPen.getMinSettingValue();
            float minSetting = min;

            // Destroy plugin
            mSpenPenManager.destroyPen(mSpenPen);

            // Convert to size
            min = (float) width * min / 360.0f;
            min = (float) Math.round(min);
            Log.i(TAG, "convertSizeLevelToSize - min=" + min + "(" + minSetting + ")");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return min;
    }

    /**
     * Acquires the maximum pen size of the specified pen.
     *
     * @param context The application context.
     * @param name    The name of the pen.
     * @return The maximum pen size in pixels.
     */
    public static float getMaximumPenSize(Context context, String name) {
        float max = 0;
        // Load resources
        Resources ar = context.getApplicationContext().getResources();
        DisplayMetrics dm = ar.getDisplayMetrics();
        int width = 0;
        if (dm.widthPixels < dm.heightPixels) {
            width = dm.widthPixels;
        } else {
            width = dm.heightPixels;
        }
        Log.i(TAG, "convertSizeLevelToSize - pen name=" + name);
        // Load SpenPenManager
        SpenPenManager mSpenPenManager = new SpenPenManager(context);
        if (mSpenPenManager == null) {
            return 0;
        }

        try {
            // Load SpenPen
            SpenPen mSpenPen = mSpenPenManager.createPen(name);
            if (mSpenPen == null) {
                Log.e(TAG, "Fail - loadPlugin");
                return 0;
            }

            // Get information from plugin
            max = mSpenPen.getMaxSettingValue();
            float maxSetting = max;

            // Destroy plugin
            mSpenPenManager.destroyPen(mSpenPen);

            // Convert to size
            max = (float) width * max / 360.0f;
            max = (float) Math.round(max);
            Log.i(TAG, "convertSizeLevelToSize - min=" + max + "(" + maxSetting + ")");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return max;
    }

    /**
     * Acquires the height to the top edge of the top row of the input method keyboard.
     *
     * @param context The application context.
     * @return The height to the top edge of the top row of the input method keyboard.
     */
    public static int getInputMethodWindowVisibleHeight(Context context) {
        int result = 0;
        // A null context returns 0 without any lookup.
        if (context != null) {
            // The reflected method is looked up once and then cached in a static field for all
            // later calls.
            if (getInputMethodWindowVisibleHeight == null) {
                initMethod(context);
            }

            try {
                Object obj = context.getSystemService(Context.INPUT_METHOD_SERVICE);
                Integer retVal = (Integer) getInputMethodWindowVisibleHeight.invoke(obj);
                result = retVal;
            } catch (InvocationTargetException e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
            } catch (IllegalAccessException e) {
                Log.e(TAG, e.getMessage());
            } catch (NullPointerException e) {
                Log.e(TAG, e.getMessage());
            }
        }

        return result;
    }

    private static void initMethod(Context context) {
        Log.d(TAG, "initMethod");
        try {
            Object objSIMM = context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The method is resolved on the runtime class of the service object, and getMethod
            // finds public methods only.
            Class<?> clazz = objSIMM.getClass();
            getInputMethodWindowVisibleHeight = clazz.getMethod("getInputMethodWindowVisibleHeight");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Checks the status of the desktop mode.
     *
     * @param context The application context.
     * @return {@code true} if the device is in Desktop Mode and {@code false} if it is not.
     */
    public static boolean isDesktopMode(Context context) {
        boolean isDesktopMode = false;

        try {
            DesktopModeManagerWrapper dmm = DesktopModeManagerWrapper.create(context);
            isDesktopMode = dmm.isDesktopMode();
        } catch (PlatformException e) {
            // do nothing
        }

        // Below N the answer is always false, whatever the wrapper reports.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isDesktopMode) {
            return true;
        } else {
            return false;
        }
    }
}
