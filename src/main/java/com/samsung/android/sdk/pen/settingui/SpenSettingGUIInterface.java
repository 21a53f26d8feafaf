package com.samsung.android.sdk.pen.settingui;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;

import java.util.List;

/**
 *	Common methods for Pencil, Eraser
 */
interface SpenSettingGUIInterface {

	/**
	 * Save user settings in preferences. <br>
	 */
	public void savePreferences();

	/**
	 * Load the saved user values <br>
	 */
	public void loadPreferences();

	/**
	 * Set the canvas view instance for information
	 * @param view The SpenSettingViewInterface
	 */
	public void setCanvasView(SpenSettingViewInterface view);

	/**
	 * Get the setting information
	 * @return This method returns the current setting information
	 */
	public SpenSettingPenInfo getInfo();

	/**
	 * Set the setting information
	 * @param info The pen setting information. {@link com.samsung.android.sdk.pen.SpenSettingPenInfo}
	 */
	public void setInfo(SpenSettingPenInfo info);

	/**
	 * Set Pen Information List
	 * @param penDatas Array of pen information
	 */
	public void setPenInfoList(List<SpenSettingPenInfo> penDatas);
}
