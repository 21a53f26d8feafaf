/*
 * Stand-in for the nexus particle engine (the device maker's library, not served): bitmaps drawn once by
 * their loader and kept for every later particle.
 */
package com.samsung.android.nexus.particle.emitter.texture;

import android.graphics.Bitmap;

import java.util.function.Supplier;

public class BitmapCache {
    public static class DrawBitmapLoader {
        private final Supplier<Bitmap> mDrawer;
        private Bitmap mBitmap;

        public DrawBitmapLoader(Supplier<Bitmap> drawer) {
            mDrawer = drawer;
        }

        synchronized Bitmap getBitmap() {
            if (mBitmap == null) {
                mBitmap = mDrawer.get();
            }
            return mBitmap;
        }
    }
}
