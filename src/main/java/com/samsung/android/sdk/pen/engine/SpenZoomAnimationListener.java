package com.samsung.android.sdk.pen.engine;

/**
 * Told when a zoom animation ends.
 */
public interface SpenZoomAnimationListener {
    void onZoomAnimationCompleted();
}
