package com.samsung.android.sdk.pen.util;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Copies array resources of the setting UI, looked up by name, into the caller's arrays. Entries past
 * the shorter of the two are left as they are.
 */
public class SpenUtilTypedArray {
    private final Context mContext;

    public SpenUtilTypedArray(Context context) {
        mContext = context;
    }

    public void setColorArray(int[] colors, String name) {
        int id = SpenUtilLayout.getId(mContext, name, "array");
        if (id == 0) {
            return;
        }
        TypedArray array = mContext.getResources().obtainTypedArray(id);
        for (int i = 0; i < colors.length && i < array.length(); i++) {
            colors[i] = array.getColor(i, 0);
        }
        array.recycle();
    }

    public void setStringArray(String[] strings, String name) {
        int id = SpenUtilLayout.getId(mContext, name, "array");
        if (id == 0) {
            return;
        }
        String[] values = mContext.getResources().getStringArray(id);
        for (int i = 0; i < strings.length && i < values.length; i++) {
            strings[i] = values[i];
        }
    }
}
