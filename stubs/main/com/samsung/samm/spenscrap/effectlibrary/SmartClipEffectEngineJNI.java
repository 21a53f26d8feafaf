/*
 * Stand-in for the scrap library's native effect engine (a device library with no source here). It does the
 * work in plain Java on the bitmaps: a soft coloured shadow around the opaque pixels, and the outline of the
 * pixels above an alpha bound as one contour of (command, x, y) triples (command 0 starts it).
 */
package com.samsung.samm.spenscrap.effectlibrary;

import android.graphics.Bitmap;

class SmartClipEffectEngineJNI {
    /**
     * The model key is not checked or kept: every model is supported here.
     */
    static void setCheckSupportingModel(char[] model, int length) {
    }

    /**
     * The output gets the input's silhouette spread by shadowSize, in the given colour and fading outwards,
     * with the input itself drawn over it at (offsetX, offsetY).
     */
    static void makeImageShadow(Bitmap input, Bitmap output, int shadowSize, int offsetX, int offsetY, int red, int green, int blue) {
        int w = input.getWidth(), h = input.getHeight(), ow = output.getWidth(), oh = output.getHeight();
        int[] in = new int[w * h];
        input.getPixels(in, 0, w, 0, 0, w, h);
        int[] out = new int[ow * oh];
        for (int y = 0; y < oh; y++) {
            for (int x = 0; x < ow; x++) {
                int best = shadowSize + 1;
                for (int dy = -shadowSize; dy <= shadowSize && best > 0; dy++) {
                    int sy = y - offsetY + dy;
                    if (sy < 0 || sy >= h) continue;
                    for (int dx = -shadowSize; dx <= shadowSize; dx++) {
                        int sx = x - offsetX + dx;
                        if (sx >= 0 && sx < w && (in[sy * w + sx] >>> 24) != 0) {
                            best = Math.min(best, Math.max(Math.abs(dx), Math.abs(dy)));
                        }
                    }
                }
                if (best <= shadowSize) {
                    int alpha = 255 * (shadowSize + 1 - best) / (shadowSize + 1);
                    out[y * ow + x] = (alpha << 24) | (red << 16) | (green << 8) | blue;
                }
            }
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int ox = x + offsetX, oy = y + offsetY, p = in[y * w + x];
                if (ox >= 0 && ox < ow && oy >= 0 && oy < oh && (p >>> 24) != 0) {
                    out[oy * ow + ox] = p;
                }
            }
        }
        output.setPixels(out, 0, ow, 0, 0, ow, oh);
    }

    /**
     * The outline of the pixels whose alpha is above alphabound: down the left edge row by row, then up the
     * right edge. Null when no pixel is above the bound.
     */
    static int[] getOutlinePath(Bitmap input, int alphabound) {
        int w = input.getWidth(), h = input.getHeight();
        int[] px = new int[w * h];
        input.getPixels(px, 0, w, 0, 0, w, h);
        int[] left = new int[h], right = new int[h];
        int rows = 0;
        for (int y = 0; y < h; y++) {
            left[y] = -1;
            for (int x = 0; x < w; x++) {
                if ((px[y * w + x] >>> 24) > alphabound) {
                    if (left[y] < 0) left[y] = x;
                    right[y] = x;
                }
            }
            if (left[y] >= 0) rows++;
        }
        if (rows == 0) {
            return null;
        }
        int[] data = new int[rows * 2 * 3];
        int i = 0;
        for (int y = 0; y < h; y++) {
            if (left[y] < 0) continue;
            data[i] = i == 0 ? 0 : 1;
            data[i + 1] = left[y];
            data[i + 2] = y;
            i += 3;
        }
        for (int y = h - 1; y >= 0; y--) {
            if (left[y] < 0) continue;
            data[i] = 1;
            data[i + 1] = right[y] + 1;
            data[i + 2] = y;
            i += 3;
        }
        return data;
    }
}
