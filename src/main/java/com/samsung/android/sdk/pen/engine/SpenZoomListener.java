package com.samsung.android.sdk.pen.engine;

/**
 * Told the pan and the zoom ratio whenever either changes.
 */
public interface SpenZoomListener {
    void onZoom(float panX, float panY, float ratio);
}
