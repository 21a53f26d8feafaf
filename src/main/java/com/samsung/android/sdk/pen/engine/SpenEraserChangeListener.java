package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.SpenSettingEraserInfo;

/**
 * Told when the eraser settings of a view change.
 */
public interface SpenEraserChangeListener {
    void onChanged(SpenSettingEraserInfo info);
}
