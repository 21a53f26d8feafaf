/*
 * Stand-in for the nexus graphics engine's depth map holder (the device maker's library, not served): the
 * depth image, and whether it is stored inverted.
 */
package com.samsung.android.nexus.egl.object.depth;

import android.graphics.Bitmap;

public class DepthMap {
    private final Bitmap mBitmap;
    private final boolean mInverted;

    public DepthMap(Bitmap bitmap, boolean inverted) {
        mBitmap = bitmap;
        mInverted = inverted;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public boolean isInverted() {
        return mInverted;
    }
}
