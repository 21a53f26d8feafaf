package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;

/**
 * Told when the stroke remover settings of a view change.
 */
public interface SpenRemoverChangeListener {
    void onChanged(SpenSettingRemoverInfo info);
}
