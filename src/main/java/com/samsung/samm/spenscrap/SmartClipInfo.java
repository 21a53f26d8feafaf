/*
 * Pairs a Path with an int shape code; both fields are set once by the constructor and never
 * reassigned.
 */
package com.samsung.samm.spenscrap;

import android.graphics.Path;

/**
 * Container of shape and path information
 *
 */

public class SmartClipInfo {
    private Path path;
    private int shape;

    public SmartClipInfo(Path path, int shape) {
        this.path = path;
        this.shape = shape;
    }

    public Path getPath() {
        return path;
    }

    public int getShape() {
        return shape;
    }
}
