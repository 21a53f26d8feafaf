package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

/**
 * Told when the pen settings of a view change.
 */
public interface SpenPenChangeListener {
    void onChanged(SpenSettingPenInfo info);
}
