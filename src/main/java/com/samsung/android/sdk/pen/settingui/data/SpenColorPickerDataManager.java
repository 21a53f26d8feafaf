package com.samsung.android.sdk.pen.settingui.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * The colour picker's recently used colours, newest first, at most RECENT_COLOR_MAX, kept in the
 * application's preferences as HSV triples ("h,s,v;h,s,v").
 */
public class SpenColorPickerDataManager {
    private static final String PREFERENCES_NAME = "spen_color_picker";
    private static final String KEY_RECENT_COLORS = "recent_colors";
    private static final int RECENT_COLOR_MAX = 6;

    private SharedPreferences mPreferences;
    private final ArrayList<SpenHSVColor> mRecentColors = new ArrayList<>();

    public SpenColorPickerDataManager(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String stored = mPreferences.getString(KEY_RECENT_COLORS, "");
        for (String triple : stored.split(";")) {
            String[] hsv = triple.split(",");
            if (hsv.length == 3) {
                mRecentColors.add(new SpenHSVColor(new float[] {Float.parseFloat(hsv[0]),
                        Float.parseFloat(hsv[1]), Float.parseFloat(hsv[2])}));
            }
        }
    }

    /**
     * False, with hsvColor unchanged, when there is no recent colour at index.
     */
    public boolean getRecentColor(int index, float[] hsvColor) {
        return index >= 0 && index < mRecentColors.size() && mRecentColors.get(index).getHSV(hsvColor);
    }

    /**
     * The recent colours as opaque RGB values.
     */
    public ArrayList<Integer> loadRecentColors() {
        ArrayList<Integer> colors = new ArrayList<>();
        for (SpenHSVColor color : mRecentColors) {
            colors.add(color.getRGB());
        }
        return colors;
    }

    /**
     * Appends the recent colours to hsvList as flat HSV triples.
     */
    public void getRecentColors(ArrayList<Float> hsvList) {
        for (SpenHSVColor color : mRecentColors) {
            for (float value : color.mHsvColor) {
                hsvList.add(value);
            }
        }
    }

    /**
     * Puts the colour first; an equal colour already in the list moves there instead of repeating.
     */
    public void saveRecentColors(float[] hsvColor) {
        for (int i = 0; i < mRecentColors.size(); i++) {
            if (mRecentColors.get(i).isSameColor(hsvColor)) {
                mRecentColors.remove(i);
                break;
            }
        }
        mRecentColors.add(0, new SpenHSVColor(hsvColor));
        while (mRecentColors.size() > RECENT_COLOR_MAX) {
            mRecentColors.remove(RECENT_COLOR_MAX);
        }
        StringBuilder stored = new StringBuilder();
        for (SpenHSVColor color : mRecentColors) {
            float[] hsv = color.mHsvColor;
            stored.append(hsv[0]).append(',').append(hsv[1]).append(',').append(hsv[2]).append(';');
        }
        if (mPreferences != null) {
            mPreferences.edit().putString(KEY_RECENT_COLORS, stored.toString()).apply();
        }
    }

    public void close() {
        mPreferences = null;
    }
}
