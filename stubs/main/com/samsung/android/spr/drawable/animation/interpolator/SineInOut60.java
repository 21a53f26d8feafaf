/*
 * Stand-in for the device maker's "sine in-out 60" animation curve (framework class, device only): a cubic
 * Bezier ease-in-out interpolator.
 */
package com.samsung.android.spr.drawable.animation.interpolator;

import android.view.animation.PathInterpolator;

public class SineInOut60 extends PathInterpolator {
    public SineInOut60() {
        super(0.33f, 0f, 0.4f, 1f);
    }
}
