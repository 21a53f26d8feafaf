package com.samsung.android.sdk.pen.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Looks up layouts, dimensions and integers of the setting UI by resource name.
 */
public class SpenUtilLayout {
    private final Context mContext;

    public SpenUtilLayout(Context context) {
        mContext = context;
    }

    /**
     * Inflates the named layout without a parent, or returns null when there is none.
     */
    public View getLayout(String layoutName) {
        int id = getId(layoutName, "layout");
        return id == 0 ? null : LayoutInflater.from(mContext).inflate(id, null);
    }

    public float getDimension(String name) {
        int id = getId(name, "dimen");
        return id == 0 ? 0 : mContext.getResources().getDimension(id);
    }

    public int getDimensionPixelSize(String name) {
        int id = getId(name, "dimen");
        return id == 0 ? 0 : mContext.getResources().getDimensionPixelSize(id);
    }

    public int getInteger(String name) {
        int id = getId(name, "integer");
        return id == 0 ? 0 : mContext.getResources().getInteger(id);
    }

    private int getId(String name, String type) {
        Resources res = mContext.getResources();
        return res.getIdentifier(name, type, mContext.getPackageName());
    }
}
