/*
 * Stand-in for the nexus particle engine (the device maker's library, not served): a particle texture from
 * a bitmap that its loader draws on first use.
 */
package com.samsung.android.nexus.particle.emitter.texture;

import android.content.Context;
import android.graphics.Bitmap;

public class BitmapParticleTexture {
    private final BitmapCache.DrawBitmapLoader mLoader;

    public BitmapParticleTexture(Context context, BitmapCache.DrawBitmapLoader loader) {
        mLoader = loader;
    }

    public Bitmap getBitmap() {
        return mLoader.getBitmap();
    }
}
