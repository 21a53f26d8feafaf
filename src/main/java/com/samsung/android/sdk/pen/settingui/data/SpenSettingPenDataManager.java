/*
 * Supplies the pen list and per-pen lookups for pen settings. Construction copies six preloaded
 * pen names into a new list and hands it to setPenNameList, and the inherited name-to-index lookup
 * then drives size bounds, image ids and description ids. The static helpers normalize stored
 * names: checkPenName maps brush and Montblanc variants to the fountain pen, and removeInvalidPen
 * rewrites a whole list in place the same way, also replacing the beautify pen.
 */
package com.samsung.android.sdk.pen.settingui.data;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class SpenSettingPenDataManager extends SpenSettingDataManager {
    private final String TAG = "SpenSettingPenDataManager";
    private final static String OBLIQUE_MONBLANCE_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen";
    private final static String FOUNTAIN_MONTBLANC_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen";
    private final static String BEAUTIFY_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.Beautify";


    private static final String[] mDefaultPenNameList = {
            "com.samsung.android.sdk.pen.pen.preload.FountainPen",
            "com.samsung.android.sdk.pen.pen.preload.ObliquePen",
            "com.samsung.android.sdk.pen.pen.preload.InkPen",
            "com.samsung.android.sdk.pen.pen.preload.Pencil2",
            "com.samsung.android.sdk.pen.pen.preload.BrushPen",
            "com.samsung.android.sdk.pen.pen.preload.Marker"
    };

    /**
     * isCreateSettingSharedPreference picks 0 or -1 for the parent and is also the load flag for
     * setPenNameList; the one-argument form passes 0 and false.
     */
    public SpenSettingPenDataManager(Context context, boolean isCreateSettingSharedPreference) {
        super(context, isCreateSettingSharedPreference ? 0 : -1);
        construct(isCreateSettingSharedPreference);
    }

    public SpenSettingPenDataManager(Context context) {
        super(context, 0);
        construct(false);
    }

    /**
     * Copies the array so the static defaults are not handed out.
     */
    private void construct(boolean isLoadSharedPreference) {
        ArrayList<String> defaultNameList = new ArrayList<>();
        int size = mDefaultPenNameList.length;
        for (int i = 0; i < size; i++) {
            defaultNameList.add(mDefaultPenNameList[i]);
        }
        setPenNameList(defaultNameList, isLoadSharedPreference);
    }

    /**
     * Returns the first matching position, or -1 if no element matches or the list is empty.
     */
    private static int getPenIndex(String penName, ArrayList nameList) {
        int index = -1;
        for (int i = 0; i < nameList.size(); i++) {
            if (nameList.get(i).equals(penName)) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Any other name, including ChineseBrush or the beautify pen, is returned unchanged.
     */
    public static String checkPenName(SpenSettingPenInfo settingInfo) {
        // Brush and Montblanc pens are mapped to the fountain pen.
        if (settingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.Brush")
                || settingInfo.name.equals(FOUNTAIN_MONTBLANC_PEN_NAME)
                || settingInfo.name.equals(OBLIQUE_MONBLANCE_PEN_NAME)) {
            return  "com.samsung.android.sdk.pen.pen.preload.FountainPen";
        }

        return settingInfo.name;
    }

    public static void removeInvalidPen(ArrayList nameList) {
        // The beautify pen is replaced by the Chinese brush, or dropped if that is already present.
        if (nameList.contains(BEAUTIFY_PEN_NAME)) {
            // Only the first beautify entry is affected: it is dropped if ChineseBrush is already
            // listed, and otherwise overwritten in place, which keeps the list's length and order.
            if (nameList.contains("com.samsung.android.sdk.pen.pen.preload.ChineseBrush")) {
                nameList.remove(BEAUTIFY_PEN_NAME);
            } else {
                int index = getPenIndex(BEAUTIFY_PEN_NAME, nameList);
                if (index > -1) {
                    nameList.set(index, "com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
                }
            }
        }
        // Brush and Montblanc pens are removed; the fountain pen takes the first removed position.
        int changePos = -1;
        // index counts positions in the list before removal, since removed entries advance it too;
        // entries before the first removed one stay, so changePos remains a valid insert point.
        // Example: [Brush, InkPen, MontblancFountainPen] gives changePos 0 and ends as
        // [FountainPen, InkPen].
        int index = 0;
        Iterator<String> iterator = nameList.iterator();
        while (iterator.hasNext()) {
            String name = iterator.next();
            if (name.equals("com.samsung.android.sdk.pen.pen.preload.Brush")
                    || name.equals(FOUNTAIN_MONTBLANC_PEN_NAME)
                    || name.equals(OBLIQUE_MONBLANCE_PEN_NAME)) {
                if (changePos == -1) {
                    changePos = index;
                }
                iterator.remove();
            }

            index++;
        }
        // If the fountain pen is already listed, the removed entries are not replaced.
        if (changePos > -1 && !nameList.contains("com.samsung.android.sdk.pen.pen.preload.FountainPen")) {
            nameList.add(changePos, "com.samsung.android.sdk.pen.pen.preload.FountainPen");
        }
    }

    protected boolean isUnusedPen(String name) {
        return name.equals(BEAUTIFY_PEN_NAME);
    }

    @Override
    public void setPenSize(SpenSettingPenInfo settingInfo, int canvasWidth) {
        // The bounds below apply only to names found in the pen list; otherwise settingInfo stays
        // as the parent left it.
        super.setPenSize(settingInfo, canvasWidth);

        int penIndex = getPenIndex(settingInfo.name);
        if (penIndex > -1) {
            int minSize = getMinPenSize(penIndex, canvasWidth);
            int maxSize = getMaxPenSize(penIndex, canvasWidth);
            SpenPenSizePolicy.setPenSize(settingInfo, minSize, maxSize);

            Log.d(TAG, "setPenSize() name=" + settingInfo.name);
            Log.d(TAG, "setPenSize() size=" + settingInfo.size + " sizeLevel=" +  settingInfo.sizeLevel
                    + " minValue=" + minSize + " maxValue=" + maxSize);
        }
    }

    /**
     * Returns -1 for an unknown name, and otherwise the default resource id for its position;
     * getPenContentDescription does the same with a string id.
     */
    public int getLocalImage(String name) {
        int penIndex = getPenIndex(name);
        if (penIndex >= 0 ) {
            return getDefaultResId(penIndex);
        }

        return -1;
    }

    public int getPenContentDescription(String name) {
        int penIndex = getPenIndex(name);
        if (penIndex >= 0) {
            return getDescriptionStrId(penIndex);
        }

        return -1;
    }
}
