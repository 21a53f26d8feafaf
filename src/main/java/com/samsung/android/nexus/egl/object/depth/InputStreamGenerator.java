/*
 * Reopens the image source on each call so it can be read in several passes.
 */
package com.samsung.android.nexus.egl.object.depth;

import java.io.InputStream;

interface InputStreamGenerator {
    InputStream createInputStream();
}
