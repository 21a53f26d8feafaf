package com.samsung.android.sdk.pen.settingui;

import android.content.Context;

/**
 * Normal preview whose additional delete area is 1.5 times the given width, so a width of 10 gives
 * 15.
 */
class SpenWaterColorBrushPreview extends SpenNormalPreview {

    public SpenWaterColorBrushPreview(Context context) {
        super(context);
    }

	@Override
	float getAdditionalDeleteArea(float width) {
		return width * 1.5f;
	}
}
