package com.samsung.android.sdk.pen.util;

import android.content.Context;

/**
 * Reads strings of the setting UI by resource name.
 */
public class SPenUtilText {
    private final Context mContext;

    public SPenUtilText(Context context) {
        mContext = context;
    }

    /**
     * The named string, or an empty string when there is none.
     */
    public String setString(String name) {
        int id = name == null ? 0 : SpenUtilLayout.getId(mContext, name, "string");
        return id == 0 ? "" : mContext.getResources().getString(id);
    }
}
