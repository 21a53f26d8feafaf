/*
 * Reads a float resource and, on devices it classes as tablets, swaps in a fixed value picked by
 * width band. The bands are small (589 to 959 dp wide and more than 411 dp tall), medium (960 to
 * 1919 dp) and large (1920 dp and up). getFloatForScreen uses 0.9, 0.75 and 0.5 for these, and
 * getDimFactor uses 0.05, 0.125 and 0.25. A tablet that fits no band keeps the resource value.
 */
package settings;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;

public abstract class ScreenSizeUtils {

    /**
     * Passing true resolves resource references; TypedValue.getFloat only gives a meaningful
     * result for float-typed values.
     */
    public static float getFloatResource(Context context, int resId) {
        TypedValue typedValue = new TypedValue();
        context.getResources().getValue(resId, typedValue, true);

        return typedValue.getFloat();
    }

    /**
     * Example: a screen 1280 by 800 dp is a tablet because its width is at least 960. It is too
     * wide for the small band and falls in the medium band, so this returns 0.75 and getDimFactor
     * returns 0.125.
     */
    public static float getFloatForScreen(Context context, int resId) {
        float resource = getFloatResource(context, resId);
        Configuration configuration = context.getResources().getConfiguration();
        int widthDp = configuration.screenWidthDp;
        int heightDp = configuration.screenHeightDp;

        if (isTablet(context)) {
            if (isSmallTablet(widthDp, heightDp)) {
                resource = 0.9f;
            } else if (isMediumWidth(widthDp)) {
                resource = 0.75f;
            } else if (isLargeWidth(widthDp)) {
                resource = 0.5f;
            }
        }

        return resource;
    }

    public static float getDimFactor(Context context, int resId) {
        float resource = getFloatResource(context, resId);
        Configuration configuration = context.getResources().getConfiguration();
        final int widthDp = configuration.screenWidthDp;
        final int heightDp = configuration.screenHeightDp;

        if (isTablet(context)) {
            if (isSmallTablet(widthDp, heightDp)) {
                resource = 0.05f;
            } else if (isMediumWidth(widthDp)) {
                resource = 0.125f;
            } else if (isLargeWidth(widthDp)) {
                resource = 0.25f;
            }
        }

        return resource;
    }

    /**
     * Tablet means smallest width above 411 dp with height at least 411 dp, or a width of 960 dp
     * or more.
     */
    public static boolean isTablet(Context context) {
        Configuration configuration = context.getResources().getConfiguration();

        return ((configuration.smallestScreenWidthDp > 411) && (configuration.screenHeightDp >= 411))
                || (configuration.screenWidthDp >= 960);
    }

    public static boolean isSmallTablet(int widthDp, int heightDp) {
        return (widthDp >= 589) && (widthDp <= 959) &&
                (heightDp > 411);
    }

    public static boolean isMediumWidth(int widthDp) {
        return (widthDp >= 960 && widthDp <= 1919);
    }

    public static boolean isLargeWidth(int widthDp) {
        return (widthDp >= 1920);
    }

}
