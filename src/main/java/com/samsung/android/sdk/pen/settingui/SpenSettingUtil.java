/*
 * Static helpers for the setting UI: one copies a touch event into a single-pointer event with a
 * given orientation and tilt, one tests the device model name, and one tests whether a color is
 * pale and bright.
 */
package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

/**
 *
 * Util class for settingUI
 */

class SpenSettingUtil {

    @SuppressLint("Recycle")
	public static MotionEvent createEvent(MotionEvent event, float orientation, float tilt) {
		long downTime = event.getDownTime();
		long eventTime = event.getEventTime();
		int metaState = event.getMetaState();
		int buttonState = event.getButtonState();
		float xPrecision = event.getXPrecision();
		float yPrecision = event.getYPrecision();
		int deviceId = event.getDeviceId();
		int edgeFlags = event.getEdgeFlags();
		int source = event.getSource();
		int flags = event.getFlags();
		int toolType = event.getToolType(0);

		PointerProperties[] pointerProperties = new PointerProperties[1];
		pointerProperties[0] = new PointerProperties();
		pointerProperties[0].toolType = toolType;

		PointerCoords[] pointerCoords = new PointerCoords[1];
		pointerCoords[0] = new PointerCoords();
		pointerCoords[0].setAxisValue(MotionEvent.AXIS_ORIENTATION, orientation);
		pointerCoords[0].setAxisValue(MotionEvent.AXIS_TILT, tilt);
		pointerCoords[0].x = event.getX();
		pointerCoords[0].y = event.getY();
		pointerCoords[0].pressure = event.getPressure();

		return MotionEvent.obtain(
				downTime, eventTime, event.getAction(), 1,
				pointerProperties, pointerCoords,
				metaState, buttonState, xPrecision, yPrecision,
				deviceId, edgeFlags, source, flags);
	}
    
    public static boolean isTablet(Context context) {
      // True when the model string contains either substring anywhere in it.
      return Build.MODEL.contains("SM-P") || Build.MODEL.contains("SM-T");
    }

	/**
	 * Converts the color to HSV and accepts saturation below 0.3 with value at least 0.88. For
	 * example, white (s 0, v 1) returns true, light grey with value 0.8 returns false, and pure
	 * red (s 1) returns false.
	 */
	public static boolean isAdaptiveColor(int color) {
		final float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		if (hsv[1] < 0.3f && hsv[2] >= 0.88f) {
			return true;
		}
		return false;
	}

}
