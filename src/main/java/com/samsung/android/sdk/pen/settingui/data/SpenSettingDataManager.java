package com.samsung.android.sdk.pen.settingui.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.pen.SpenPen;
import com.samsung.android.sdk.pen.pen.SpenPenManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The pens of a setting view: their names in order, one SpenSettingPenInfo each, the pen plug-ins that
 * give each pen's size range, and the preferences that keep them. The type selects the preferences:
 * 0 for the pen setting, 2 for the brush setting, -1 for none.
 */
public class SpenSettingDataManager {
    private static final String TAG = "SpenSettingDataManager";
    private static final String KEY_CURRENT_PEN = "current_pen";
    private static final String KEY_PEN_INFO = "pen_info_";
    private static final float SIZE_SETTING_UNITS = 360.0f;

    private Context mContext;
    private SharedPreferences mPreferences;
    private SpenPenManager mPenManager;
    private final ArrayList<String> mPenNameList = new ArrayList<>();
    private final List<SpenSettingPenInfo> mPenInfoList = new ArrayList<>();
    private final ArrayList<SpenPen> mPenPlugins = new ArrayList<>();
    private boolean mIsUserDataSet = false;

    public SpenSettingDataManager(Context context, int type) {
        mContext = context;
        mPenManager = new SpenPenManager(context);
        if (type >= 0) {
            mPreferences = context.getSharedPreferences("spen_setting_" + type, Context.MODE_PRIVATE);
        }
    }

    public void close() {
        for (SpenPen pen : mPenPlugins) {
            if (pen != null) {
                mPenManager.destroyPen(pen);
            }
        }
        mPenPlugins.clear();
        mPenManager.close();
        mPreferences = null;
        mContext = null;
    }

    public boolean isInitialized() {
        return !mPenNameList.isEmpty();
    }

    /**
     * True once the caller has given its own pen infos; the stored preferences then stay unread.
     */
    public boolean isUserDataSet() {
        return mIsUserDataSet;
    }

    public int getPenIndex(String penName) {
        return mPenNameList.indexOf(penName);
    }

    public String getPenName(int index) {
        return index < 0 || index >= mPenNameList.size() ? null : mPenNameList.get(index);
    }

    public ArrayList<String> getPenNameList() {
        return mPenNameList;
    }

    public int getPenNameListSize() {
        return mPenNameList.size();
    }

    public boolean isUsingPen(String penName) {
        return mPenNameList.contains(penName);
    }

    /**
     * Replaces the pens by the names given (less those isUnusedPen drops). Pens already known keep
     * their info; new ones start black at the smallest size.
     */
    public void setPenNameList(ArrayList<String> nameList, boolean isLoadPreferences) {
        List<SpenSettingPenInfo> oldInfoList = new ArrayList<>(mPenInfoList);
        mPenNameList.clear();
        mPenInfoList.clear();
        for (SpenPen pen : mPenPlugins) {
            if (pen != null) {
                mPenManager.destroyPen(pen);
            }
        }
        mPenPlugins.clear();
        for (String name : nameList) {
            if (name == null || isUnusedPen(name) || mPenNameList.contains(name)) {
                continue;
            }
            SpenSettingPenInfo info = null;
            for (SpenSettingPenInfo old : oldInfoList) {
                if (old.name.equals(name)) {
                    info = old;
                }
            }
            if (info == null) {
                info = new SpenSettingPenInfo();
                info.name = name;
                info.sizeLevel = 1;
                Color.colorToHSV(info.color, info.hsvColor);
            }
            mPenNameList.add(name);
            mPenInfoList.add(info);
            mPenPlugins.add(null);
        }
        if (isLoadPreferences) {
            loadPenInfoPreferences(false);
        }
    }

    public boolean removePen(String penName) {
        int index = getPenIndex(penName);
        if (index < 0) {
            return false;
        }
        mPenNameList.remove(index);
        mPenInfoList.remove(index);
        SpenPen pen = mPenPlugins.remove(index);
        if (pen != null) {
            mPenManager.destroyPen(pen);
        }
        return true;
    }

    /**
     * Takes a copy of each given info whose pen is in the list.
     */
    public void setPenInfoList(List<SpenSettingPenInfo> infoList) {
        for (SpenSettingPenInfo info : infoList) {
            int index = getPenIndex(info.name);
            if (index >= 0) {
                mPenInfoList.set(index, new SpenSettingPenInfo(info));
            }
        }
        mIsUserDataSet = true;
    }

    public List<SpenSettingPenInfo> getPenInfoList() {
        return mPenInfoList;
    }

    /**
     * Copies the stored info of the pen into dst; -1, with dst unchanged, for an unknown pen.
     */
    public int getInfo(String penName, SpenSettingPenInfo dst) {
        int index = getPenIndex(penName);
        if (index < 0) {
            return -1;
        }
        dst.set(mPenInfoList.get(index));
        return index;
    }

    /**
     * Stores a copy of info as the pen at index. The canvas size is the one its size was set for.
     */
    public boolean updateInfo(int index, SpenSettingPenInfo info, int canvasWidth, int canvasHeight) {
        if (index < 0 || index >= mPenInfoList.size()) {
            return false;
        }
        mPenInfoList.set(index, new SpenSettingPenInfo(info));
        return true;
    }

    public boolean updateColor(int index, int color, float[] hsvColor) {
        if (index < 0 || index >= mPenInfoList.size()) {
            return false;
        }
        mPenInfoList.get(index).color = color;
        mPenInfoList.get(index).setHSVColor(hsvColor);
        return true;
    }

    public int getColor(int index) {
        return index < 0 || index >= mPenInfoList.size() ? 0 : mPenInfoList.get(index).color;
    }

    /**
     * Pens drawn see-through keep an alpha of their own (see SpenPenColorPolicy).
     */
    public boolean hasAlphaValue(int index) {
        String name = getPenName(index);
        return name != null && (name.contains("Marker") || name.contains("Pencil2"));
    }

    public String getAdvancedSetting(int index) {
        return index < 0 || index >= mPenInfoList.size() ? null : mPenInfoList.get(index).advancedSetting;
    }

    /**
     * Creates the plug-in of the pen at index once; false when the pen is unknown or not installed.
     */
    public boolean loadPenPlugin(int index, String penName) {
        if (index < 0 || index >= mPenNameList.size() || !mPenNameList.get(index).equals(penName)) {
            return false;
        }
        if (mPenPlugins.get(index) == null) {
            mPenPlugins.set(index, mPenManager.createPen(penName));
        }
        return mPenPlugins.get(index) != null;
    }

    public boolean loadPenPlugin(String penName) {
        return loadPenPlugin(getPenIndex(penName), penName);
    }

    public boolean isNotCreatedPenPlugIn(int index) {
        return index < 0 || index >= mPenPlugins.size() || mPenPlugins.get(index) == null;
    }

    /**
     * The pen's smallest size in pixels on a canvas of that width; the plug-in's setting is in 1/360
     * of it. 0 when the plug-in can't be had.
     */
    public int getMinPenSize(int index, int canvasWidth) {
        if (!loadPenPlugin(index, getPenName(index))) {
            return 0;
        }
        return toPenSize(mPenPlugins.get(index).getMinSettingValue(), canvasWidth);
    }

    public int getMaxPenSize(int index, int canvasWidth) {
        if (!loadPenPlugin(index, getPenName(index))) {
            return 0;
        }
        return toPenSize(mPenPlugins.get(index).getMaxSettingValue(), canvasWidth);
    }

    private static int toPenSize(float settingValue, int canvasWidth) {
        return Math.max(1, Math.round(canvasWidth * settingValue / SIZE_SETTING_UNITS));
    }

    /**
     * Keeps the size of info within the pen's range on a canvas of that width.
     */
    public void setPenSize(SpenSettingPenInfo info, int canvasWidth) {
        int index = getPenIndex(info.name);
        if (index >= 0 && loadPenPlugin(index, info.name)) {
            SpenPen pen = mPenPlugins.get(index);
            int minSize = toPenSize(pen.getMinSettingValue(), canvasWidth);
            int maxSize = toPenSize(pen.getMaxSettingValue(), canvasWidth);
            info.size = Math.max(minSize, Math.min(maxSize, info.size));
        }
    }

    public int calculateCanvasSize(Context context) {
        return SpenCanvasUtil.getCanvasSize(context);
    }

    /**
     * The pen's icon, drawable "spen_pen_" + the lower-case simple class name; -1 when there is none.
     */
    public int getDefaultResId(int index) {
        return getResId(index, "spen_pen_", "drawable");
    }

    /**
     * The pen's name for the user, string "pen_string_" + the lower-case simple class name; -1 when
     * there is none.
     */
    public int getDescriptionStrId(int index) {
        return getResId(index, "pen_string_", "string");
    }

    private int getResId(int index, String prefix, String type) {
        String name = getPenName(index);
        if (name == null || mContext == null) {
            return -1;
        }
        String simpleName = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        int id = mContext.getResources().getIdentifier(prefix + simpleName, type, mContext.getPackageName());
        return id == 0 ? -1 : id;
    }

    /**
     * Reads the stored info of each pen in the list; with isClearData the stored infos go afterwards.
     */
    public void loadPenInfoPreferences(boolean isClearData) {
        if (mPreferences == null) {
            return;
        }
        for (int i = 0; i < mPenNameList.size(); i++) {
            String stored = mPreferences.getString(KEY_PEN_INFO + mPenNameList.get(i), null);
            if (stored == null) {
                continue;
            }
            // color, size, sizeLevel, isCurvable, h, s, v, advancedSetting
            String[] values = stored.split(",", 8);
            SpenSettingPenInfo info = mPenInfoList.get(i);
            try {
                info.color = Integer.parseInt(values[0]);
                info.size = Float.parseFloat(values[1]);
                info.sizeLevel = Integer.parseInt(values[2]);
                info.isCurvable = Boolean.parseBoolean(values[3]);
                info.setHSVColor(new float[] {Float.parseFloat(values[4]), Float.parseFloat(values[5]),
                        Float.parseFloat(values[6])});
                info.advancedSetting = values[7];
            } catch (RuntimeException e) {
                Log.e(TAG, "loadPenInfoPreferences - unreadable info of " + info.name);
            }
        }
        if (isClearData) {
            clearCurrentPenInfoInPreferences();
        }
    }

    /**
     * The pen stored as current, or "" when none is; with isClearData it is removed.
     */
    public String getCurrentPenNameInPreferences(boolean isClearData) {
        if (mPreferences == null) {
            return "";
        }
        String name = mPreferences.getString(KEY_CURRENT_PEN, "");
        if (isClearData) {
            clearCurrentPenNameInPreferences();
        }
        return name;
    }

    public void clearCurrentPenNameInPreferences() {
        if (mPreferences != null) {
            mPreferences.edit().remove(KEY_CURRENT_PEN).apply();
        }
    }

    public void clearCurrentPenInfoInPreferences() {
        if (mPreferences == null) {
            return;
        }
        SharedPreferences.Editor editor = mPreferences.edit();
        for (String name : mPenNameList) {
            editor.remove(KEY_PEN_INFO + name);
        }
        editor.apply();
    }

    /**
     * Stores the info of every pen, and currentPenName as the current pen.
     */
    public void savePenInfoPreference(String currentPenName) {
        if (mPreferences == null) {
            return;
        }
        SharedPreferences.Editor editor = mPreferences.edit();
        for (SpenSettingPenInfo info : mPenInfoList) {
            editor.putString(KEY_PEN_INFO + info.name, info.color + "," + info.size + "," + info.sizeLevel + ","
                    + info.isCurvable + "," + info.hsvColor[0] + "," + info.hsvColor[1] + "," + info.hsvColor[2]
                    + "," + (info.advancedSetting == null ? "" : info.advancedSetting));
        }
        editor.putString(KEY_CURRENT_PEN, currentPenName);
        editor.apply();
    }

    /**
     * Pens that the setting view leaves out of its list.
     */
    protected boolean isUnusedPen(String penName) {
        return false;
    }
}
