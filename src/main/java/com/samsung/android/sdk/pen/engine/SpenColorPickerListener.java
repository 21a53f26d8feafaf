package com.samsung.android.sdk.pen.engine;

/**
 * Told the colour that the colour picker (spoid) took at a point of the view.
 */
public interface SpenColorPickerListener {
    void onChanged(int color, int x, int y);
}
