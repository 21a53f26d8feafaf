/*
 * Keeps one SpenSettingRemoverInfo per remover type in a map keyed by type, and hands out copies
 * so callers never hold the stored objects. The single-type getters and updaters look the type up
 * and expect it to exist. setInfoList replaces the whole map and getInfoList copies it back out.
 * close empties and drops the map, after which no other method can be used.
 */
package com.samsung.android.sdk.pen.settingui;

import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class SpenSettingRemoverDataManager {
    private static final String TAG = "SpenSettingRemoverDataManager";

    /**
     * Keyed by info.type, so each type appears at most once.
     */
    private HashMap<Integer, SpenSettingRemoverInfo> mDataList;

    private static final int REMOVER_TYPE_MAX = 2;

    private static final int REMOVER_DEFAULT_SIZE = 1;

    public SpenSettingRemoverDataManager() {
        // Sized for the two entries seeded below.
        int initialCapacity = REMOVER_TYPE_MAX;
        mDataList = new HashMap<Integer, SpenSettingRemoverInfo>(initialCapacity);

        SpenSettingRemoverInfo info = new SpenSettingRemoverInfo();
        info.type = 0;
        info.size = REMOVER_DEFAULT_SIZE;
        mDataList.put(info.type, info);

        // second entry keeps the default type and size of SpenSettingRemoverInfo
        info = new SpenSettingRemoverInfo();
        mDataList.put(info.type, info);
    }

    public void close() {
        mDataList.clear();
        mDataList = null;
    }

    public SpenSettingRemoverInfo getInfo(int type) {
        // A type with no entry yields null here, and the copy below then fails, so callers must
        // pass a known type.
        SpenSettingRemoverInfo info = mDataList.get(type);

        SpenSettingRemoverInfo rInfo = new SpenSettingRemoverInfo();
        rInfo.type = info.type;
        rInfo.size = info.size;
        return rInfo;
    }

    public void updateInfo(SpenSettingRemoverInfo inputInfo) {
        // Writes into the stored entry rather than replacing it, so the type must already be
        // present.
        SpenSettingRemoverInfo info = mDataList.get(inputInfo.type);
        info.type = inputInfo.type;
        info.size = inputInfo.size;
    }

    public float getSize(int type) {
        // Truncates toward zero before widening back to float; for example, a stored 2.7 returns
        // 2.0.
        return (int)(mDataList.get(type).size);
    }

    public void updateSize(int type, float size) {
        SpenSettingRemoverInfo info = mDataList.get(type);
        info.size = size;
    }

    public int setInfoList(SpenSettingRemoverInfo[] infoList) {
        // Old entries are dropped even when their type is absent from the new list.
        if (!mDataList.isEmpty()) {
            mDataList.clear();
        }

        for (int idx = 0; idx < infoList.length; idx++) {
            SpenSettingRemoverInfo info = new SpenSettingRemoverInfo();
            info.type = infoList[idx].type;
            info.size = infoList[idx].size;

            // A duplicate type overwrites the earlier entry; for example, types 0, 1, 1 leave two
            // entries and return 2.
            mDataList.put(info.type, info);
        }

        return mDataList.size();
    }

    public SpenSettingRemoverInfo[] getInfoList() {
        SpenSettingRemoverInfo[] infoList = new SpenSettingRemoverInfo[mDataList.size()];
        // Order follows the HashMap's iteration, not the order given to setInfoList.
        Iterator<Map.Entry<Integer, SpenSettingRemoverInfo>> iterator = mDataList.entrySet().iterator();
        int idx = 0;
        while (iterator.hasNext()) {
            Map.Entry<Integer, SpenSettingRemoverInfo> entry = iterator.next();
            SpenSettingRemoverInfo info = entry.getValue();
            infoList[idx] = new SpenSettingRemoverInfo();
            infoList[idx].type = info.type;
            infoList[idx].size = info.size;
            idx++;
        }
        return infoList;
    }
}
