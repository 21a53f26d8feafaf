// Stand-in for the pen SDK's native page object: a type, bounds and a runtime handle.
package com.samsung.android.sdk.pen.document;

import android.graphics.RectF;

public abstract class SpenObjectBase {
    public static final int TYPE_STROKE = 1;

    private static int sNextHandle = 1;
    private final int mRuntimeHandle = sNextHandle++;

    public abstract int getType();

    public abstract RectF getRect();

    public int getRuntimeHandle() {
        return mRuntimeHandle;
    }
}
