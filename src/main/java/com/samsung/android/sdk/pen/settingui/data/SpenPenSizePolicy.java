package com.samsung.android.sdk.pen.settingui.data;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

/**
 * The five sizes a pen offers, as size levels (1-100) between the pen's smallest and largest size.
 * A level converts to pixels as min + (max - min) * level / 100, as the engine converts it.
 */
public class SpenPenSizePolicy {
    private static final int[] DEFAULT_LEVELS = {1, 10, 25, 50, 80};
    // Markers are for highlighting: their small sizes are left out.
    private static final int[] MARKER_LEVELS = {10, 25, 45, 70, 100};

    private static int[] getLevels(String penName) {
        return penName != null && penName.contains("Marker") ? MARKER_LEVELS : DEFAULT_LEVELS;
    }

    /**
     * The size level of slot 0-4; slots outside the range are clamped.
     */
    public static int getRepresentativeLevel(String penName, int index) {
        int[] levels = getLevels(penName);
        return levels[Math.max(0, Math.min(levels.length - 1, index))];
    }

    public static int getSize(String penName, int index, int minSize, int maxSize) {
        return levelToSize(getRepresentativeLevel(penName, index), minSize, maxSize);
    }

    /**
     * The slot whose level is nearest to sizeLevel; the smaller slot on a tie.
     */
    public static int getLevelIndex(String penName, int sizeLevel) {
        int[] levels = getLevels(penName);
        int index = 0;
        for (int i = 1; i < levels.length; i++) {
            if (Math.abs(levels[i] - sizeLevel) < Math.abs(levels[index] - sizeLevel)) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Snaps info to the nearest of the five sizes: by its size level, or by its size when the level is
     * 0 (unset). Both size and sizeLevel are written.
     */
    public static void setPenSize(SpenSettingPenInfo info, int minSize, int maxSize) {
        int index = 0;
        if (info.sizeLevel > 0) {
            index = getLevelIndex(info.name, info.sizeLevel);
        } else {
            for (int i = 1; i < 5; i++) {
                if (Math.abs(getSize(info.name, i, minSize, maxSize) - info.size)
                        < Math.abs(getSize(info.name, index, minSize, maxSize) - info.size)) {
                    index = i;
                }
            }
        }
        info.sizeLevel = getRepresentativeLevel(info.name, index);
        info.size = getSize(info.name, index, minSize, maxSize);
    }

    private static int levelToSize(int level, int minSize, int maxSize) {
        if (level <= 1) {
            return minSize;
        }
        return Math.round((maxSize - minSize) * level / 100.0f + minSize);
    }
}
