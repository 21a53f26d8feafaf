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
        int id = getId(mContext, layoutName, "layout");
        return id == 0 ? null : LayoutInflater.from(mContext).inflate(id, null);
    }

    public float getDimension(String name) {
        int id = getId(mContext, name, "dimen");
        return id == 0 ? 0 : mContext.getResources().getDimension(id);
    }

    public int getDimensionPixelSize(String name) {
        int id = getId(mContext, name, "dimen");
        return id == 0 ? 0 : mContext.getResources().getDimensionPixelSize(id);
    }

    public int getInteger(String name) {
        int id = getId(mContext, name, "integer");
        return id == 0 ? 0 : mContext.getResources().getInteger(id);
    }

    /**
     * The id of the named resource of that type in the context's package; 0 when there is none.
     */
    public static int getId(Context context, String name, String type) {
        Resources res = context.getResources();
        return res.getIdentifier(name, type, context.getPackageName());
    }
}
