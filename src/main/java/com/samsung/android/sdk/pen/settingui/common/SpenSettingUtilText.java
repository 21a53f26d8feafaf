package com.samsung.android.sdk.pen.settingui.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import java.io.File;

/**
 * Text helpers of the setting popups. Null views are skipped.
 */
public class SpenSettingUtilText {

    /**
     * Sets the font file at path on the views; nothing changes when the file is missing.
     */
    public static void setTypeFace(Context context, String path, TextView... views) {
        if (!new File(path).isFile()) {
            return;
        }
        Typeface typeface = Typeface.createFromFile(path);
        for (TextView view : views) {
            if (view != null) {
                view.setTypeface(typeface);
            }
        }
    }

    /**
     * Shrinks the text of the views by one factor, when their texts side by side are wider than width,
     * so that they fit in it.
     */
    public static void findMinValue(int width, TextView... views) {
        float total = 0;
        float padding = 0;
        for (TextView view : views) {
            if (view != null) {
                total += view.getPaint().measureText(view.getText().toString());
                padding += view.getPaddingStart() + view.getPaddingEnd();
            }
        }
        if (width <= 0 || width <= padding || total + padding <= width) {
            return;
        }
        float scale = (width - padding) / total;
        for (TextView view : views) {
            if (view != null) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize() * scale);
            }
        }
    }
}
