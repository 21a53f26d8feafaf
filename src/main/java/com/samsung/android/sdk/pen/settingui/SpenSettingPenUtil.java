package com.samsung.android.sdk.pen.settingui;

import android.content.Context;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.settingui.data.SpenPenSizePolicy;
import com.samsung.android.sdk.pen.settingui.data.SpenSettingPenDataManager;
import com.samsung.android.sdk.pen.util.SpenUtilTypedArray;

import java.util.ArrayList;

/**  
 *	Common class with convenience methods	
 */
public class SpenSettingPenUtil {

	/**
	 *	Check the input color value is predefined color or not.
	 *
	 * @param context The context
	 * @param color The color
	 * @return true if color value is matched with predefined color
	 */
	public static boolean isDefinedColor(Context context, int color) {
		// Only the first 9 entries of the table are compared, by exact int value including alpha.
		boolean result = false;
		SpenUtilTypedArray typedArray = new SpenUtilTypedArray(context);
		int colorCount = 9;
		int[] predefinedColor = new int[colorCount];

		typedArray.setColorArray(predefinedColor, "spen_setting_handwriting_color_table_1");

		for (int index = 0; index < colorCount; index++) {
			if (predefinedColor[index] == color) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Get the pen size level from size value
	 *
	 * @param context The context
	 * @param settingInfo The pen setting information. {@link com.samsung.android.sdk.pen.SpenSettingPenInfo}
	 * @return The pen size level
	 */
	public static int getIndexByPenSize(Context context, SpenSettingPenInfo settingInfo) {
		// A temporary data manager is used and closed before returning. setPenSize may update
		// settingInfo's size fields in place.
		SpenSettingPenDataManager penDataManager = new SpenSettingPenDataManager(context, false);
		int canvasSize = penDataManager.calculateCanvasSize(context);	
		penDataManager.loadPenPlugin(settingInfo.name);
		penDataManager.setPenSize(settingInfo, canvasSize);
		penDataManager.close();
		// The policy index is 0-based; callers get a 1-based level.
		return SpenPenSizePolicy.getLevelIndex(settingInfo.name, settingInfo.sizeLevel) + 1;
	}
	
	/**
	 * Get a recent color from the list of recent HSV values
	 * @param recentColorValues The recent color values
	 * @param index The index
	 * @param hsvColor The colors HSV value {@link android.graphics.Color#colorToHSV}
	 * @return true, if successful
	 */
	public static boolean getRecentColor(ArrayList<Float> recentColorValues, int index, float[] hsvColor) {
		// recentColorValues holds flat HSV triples; a trailing partial triple is ignored.
		if (recentColorValues == null || hsvColor.length < 3) {
			return false;
		}
		int colorNum = recentColorValues.size() / 3;
		// For example, 7 values give 2 colors, and index 1 reads entries 3..5. When index is out
		// of range, hsvColor is left unchanged and false is returned.
		if (colorNum > index) {
			hsvColor[0] = recentColorValues.get(index * 3);
			hsvColor[1] = recentColorValues.get(index * 3 + 1);
			hsvColor[2] = recentColorValues.get(index * 3 + 2);
			return true;
		}
		return false;
	}
}
