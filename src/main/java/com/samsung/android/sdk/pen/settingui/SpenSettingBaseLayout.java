package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.settingui.common.SpenConsumedListener;
import com.samsung.android.sdk.pen.settingui.data.SpenSettingDataManager;
import com.samsung.android.sdk.pen.settingui.data.SpenSettingViewDataManager;
import com.samsung.android.spen.R;

import java.util.ArrayList;
import java.util.List;

/**
 *	Base layout in PenSettingView
 *	
 *	This layout take care about data and view.
 *	UI control is done by sub classes.
 *	This class declare common method and field.
 */
abstract class SpenSettingBaseLayout extends RelativeLayout implements SpenSettingGUIInterface {

	/**
	 * Used as both canvas width and height for pen-size scaling until calculateCanvasSize replaces
	 * it.
	 */
	private static final String TAG = "SpenSettingBaseLayout";

	private int mCanvasSize = 1440;
	private int mPenNameIndex = 0;
	/**
	 * Cached alpha of the current pen, 0..255; stays 255 for pens without an alpha value.
	 */
	private int mPenAlpha = 255;
	
	private Context mContext;
	private RelativeLayout mCanvasLayout;
	private boolean mIsSuccessSetInfo = true;
	private SpenConsumedListener mConsumedListener = null;

	private SpenColorSpoidLayout mColorSpoid;
	private boolean mIsShowColorSpoid;
	private boolean mSpoidInitComplete = false;
	private boolean mShowSpoidAfterInit = false;
	private int mPreCanvasPenAction;
	private int mPreCanvasFingerAction;
	private int mPreCanvasMouseAction;
	/**
	 * Single listener handed to every spoid created here; close detaches it before the spoid is
	 * released.
	 */
	private final SpenColorSpoidLayout.ActionListener mColorSpoidActionListener = new SpenColorSpoidLayout.ActionListener() {

		@Override
		public void onHandlerTapped() {
			SpenColorSpoidLayout.ActionListener spoidListener = SpenSettingBaseLayout.this.getSpoidActionListener();
			if (spoidListener != null) {
				spoidListener.onHandlerTapped();
			}
		}

		@Override
		public void onSpoidClosed() {
			SpenSettingBaseLayout.this.hideColorSpoid();
			SpenColorSpoidLayout.ActionListener spoidListener = SpenSettingBaseLayout.this.getSpoidActionListener();
			if (spoidListener != null) {
				spoidListener.onSpoidClosed();
			}
		}

	};

	private SpenSettingPenInfo mSettingInfo;
	private SpenSettingDataManager mDataManager;
	private SpenSettingViewDataManager mViewDataManager;

	/**
	 *	Constructor
	 */
	public SpenSettingBaseLayout(Context context) {
		super(context);
		this.mContext = context;
		mDataManager = null;
		mViewDataManager = new SpenSettingViewDataManager(context);
		mSettingInfo = getDefaultPenInfo();
	}

	/**
	 * Set DataManager
	 * @param dataManager The DataManager
	 */
	protected void setDataManager(SpenSettingDataManager dataManager) {
		mDataManager = dataManager;
	}

	/**
	 * Get Canvas Layout
	 * @return The Canvas Layout
	 */
	protected RelativeLayout getCanvasLayout() {
		return mCanvasLayout;
	}

	/**
	 * Initialize view
	 * @param layout The Canvas Layout
	 */
	protected void initView(RelativeLayout layout) {
		mCanvasLayout = layout;
	}

	/**
	 * Close layout
	 */
	protected void close() {
		if (mColorSpoid != null) {
			mColorSpoid.setSpoidListener(null);
			mColorSpoid.close();
			mColorSpoid = null;
		}
		if (mConsumedListener != null) {
			mConsumedListener.close();
			mConsumedListener = null;
		}
		mSettingInfo = null;
		mViewDataManager = null;
		mCanvasLayout = null;
		mContext = null;
	}

	/**
	 *	Check init complete and make DataManager using information about canvas view.
	 */
	@Override
	public void setCanvasView(SpenSettingViewInterface view) {
		Log.d(TAG, "setCanvasView()");
		int result = mViewDataManager.setCanvasView(view);

		// -1: invalid view, 0: view init complete, 1: info init complete
		if (result == -1) {
			return;
		} else if (result == 0) {
			mCanvasSize = calculateCanvasSize();
		} else if (result == 1) {
			if (mSettingInfo != null) {
				updateViewPenSettingInfo();
			}
		}

		// Load preference
		if (mDataManager.isUserDataSet() == false) {
			loadPreferences();
		}
	}

	/**
	 * {@link com.samsung.android.sdk.pen.settingui.SpenSettingGUIInterface#getInfo()}
	 */
	@Override
	public SpenSettingPenInfo getInfo() {
		// Returns a copy, so callers cannot change the live setting info through it.
		SpenSettingPenInfo penInfo = new SpenSettingPenInfo(mSettingInfo);
		return penInfo;
	}

	/**
	 * Set the setting information
	 * @param info the setting information {@link com.samsung.android.sdk.pen.settingui.SpenSettingGUIInterface#setInfo(SpenSettingPenInfo)}
	 */
	@Override
	public void setInfo(SpenSettingPenInfo info) {
		// Starts as false so any early return below leaves isSuccessSetInfo() reporting failure.
		mIsSuccessSetInfo = false;

		int index = mDataManager.getPenIndex(info.name);
		Log.d(TAG, "setInfo() name=" + info.name + " index =" + index);
		if (index < 0 || mSettingInfo == null ||  mDataManager == null) {
			return;
		}

		mSettingInfo.color = info.color;
		// An all-zero HSV is treated as unset and derived from the color instead of being copied.
		if (info.hsvColor[0] == 0 && info.hsvColor[1] == 0 && info.hsvColor[2] == 0) {
			Log.d(TAG, "1. change hsv.");
			Color.colorToHSV(mSettingInfo.color, mSettingInfo.hsvColor);
		} else {
			Log.d(TAG, "2. hsv copy [" + info.hsvColor[0] + ", " + info.hsvColor[1] + ", " + info.hsvColor[2] + "]");
			mSettingInfo.setHSVColor(info.hsvColor);
		}
		mSettingInfo.isCurvable = info.isCurvable;
		mSettingInfo.name = info.name;
		mSettingInfo.advancedSetting = info.advancedSetting;
		mSettingInfo.isEraserEnabled = info.isEraserEnabled;

		Log.d(TAG, "setInfo: name:" + mSettingInfo.name + " color:" + mSettingInfo.color + "[" + info.hsvColor[0] + ", " + info.hsvColor[1] + ", " + info.hsvColor[2] + "]"
				+ " size:" + mSettingInfo.size + ", sizeLevel= " + mSettingInfo.sizeLevel + " isEraserMode:"
				+ mSettingInfo.isEraserEnabled);

		mPenNameIndex = index;

		if (mDataManager.loadPenPlugin(mPenNameIndex, info.name)) {
			// setPenSize fills in size and sizeLevel on info for this canvas size; they are copied
			// back afterwards.
			mDataManager.setPenSize(info, mCanvasSize);
			mSettingInfo.size = info.size;
			mSettingInfo.sizeLevel = info.sizeLevel;
			// The cached alpha follows the new color only when the data manager accepted the
			// update.
			if (mDataManager.updateInfo(mPenNameIndex, mSettingInfo, mCanvasSize, mCanvasSize))
				mPenAlpha = getAlphaValue(mPenNameIndex, mSettingInfo.color);
			mIsSuccessSetInfo = true;
		}
	}

	/**
	 * Set Pen Information List
	 * @param penDataList Array of pen information<br>
	 *                    {@link com.samsung.android.sdk.pen.settingui.SpenSettingGUIInterface#setPenInfoList(List)}
	 */
	@Override
	public void setPenInfoList(List<SpenSettingPenInfo> penDataList) {

		// A null list is ignored and the existing pen list is kept.
		if (penDataList != null) {
			mDataManager.setPenInfoList(penDataList);
			List<SpenSettingPenInfo> pluginInfo = mDataManager.getPenInfoList();

			// Each pen's size is recomputed for the current canvas size after the list is stored.
			for (int i = 0; i < pluginInfo.size(); i++) {
				mDataManager.setPenSize(pluginInfo.get(i), mCanvasSize);
				Log.i(TAG, "setPenInfoList - Pendata --- name: " + pluginInfo.get(i).name + ", color: " + String.format("#%08X", (0xFFFFFFFF & pluginInfo.get(i).color)) +
						"(" + pluginInfo.get(i).color + "), size: " + pluginInfo.get(i).size + " hsvColor[" + pluginInfo.get(i).hsvColor[0] +
						", " + pluginInfo.get(i).hsvColor[1] + ", " + pluginInfo.get(i).hsvColor[2]+ "]");
			}
		}
	}

	/**
	 * Get the setting Pen name list.<br>
	 */
	protected ArrayList<String> getPenList() {
		return mDataManager.getPenNameList();
	}

	/**
	 * Set the setting Pen list.
	 * @param nameList The name list of pen.
	 */
	protected void setPenList(ArrayList<String> nameList) {
		Log.d(TAG, "setPenList() count=" + nameList.size());
		mDataManager.setPenNameList(nameList, true);
		// If the current pen is no longer in the new list, the first name in the list becomes the
		// current pen.
		if (mSettingInfo != null && mDataManager.isUsingPen(mSettingInfo.name) == false){
			penSelection(nameList.get(0));
		}
		else {
			Log.d(TAG, "current info not changed. penName=" + mSettingInfo.name);
		}
	}

	protected boolean removePen(String penName) {
		// At least one pen always stays in the list.
		if (mDataManager.getPenNameListSize() <= 1) {
			Log.d(TAG, "There is no pen to delete any more. penCount=" + mDataManager.getPenNameListSize());
			return false;
		}
		return mDataManager.removePen(penName);
	}

	/**
	 * Get default setting information.
	 * @return This method returns the default setting information.
	 */
	protected SpenSettingPenInfo getDefaultPenInfo() {
		return new SpenSettingPenInfo();
	}

	/**
	 * Get the canvas size which display information of the canvas.
	 * @return This method returns the current canvas size.
	 */
	protected int getCanvasSize() {
		return mCanvasSize;
	}

	/**
	 * Set the canvas size.
	 * @param size canvas size
	 */
	protected void setCanvasSize(int size) {
		mCanvasSize = size;
	}

	/**
	 * Get the Pen information List.<br>
	 * @return the pen information list
	 */
	protected List<SpenSettingPenInfo> getPenInfoList() {
		return mDataManager.getPenInfoList();
	}

	/**
	 * Get the setting Pen information itself.<br>
	 */
	protected SpenSettingPenInfo getCurrentInfo() {
		return mSettingInfo;
	}

	/**
	 * Get the index of selected name in the list.<br>
	 * @return the index of selected name.
	 */
	protected int getCurrentPenNameIndex() {
		return mPenNameIndex;
	}

	/**
	 *  Returns a value associated with the result of SetPenInfo.
	 * @return true if the last setInfo call succeeded
	 */
	protected boolean isSuccessSetInfo() {
		return mIsSuccessSetInfo;
	}

	/**
	 *  Update color
	 * @param color the color
	 * @param isMaintainedAlphaValue boolean flag
	 * @param hsvColor the float array
	 * @return true, if is update current pen color
	 */
	protected boolean updateCurrentPenColor(int color, boolean isMaintainedAlphaValue, float[] hsvColor) {
		Log.d(TAG, "updateCurrentPenColor color=" + color + " isMaintainedAlpha=" + isMaintainedAlphaValue);
		if (isMaintainedAlphaValue) {
			if (mDataManager.hasAlphaValue(mPenNameIndex)) {
				mSettingInfo.color = (0xFFFFFFFF & (((color) & 0x00FFFFFF) | ((mPenAlpha << 24) & 0xFF000000)));
			} else {
				mSettingInfo.color = color;
			}
		} else {
			mSettingInfo.color = color;
		}
		if (hsvColor == null || hsvColor.length < 3) {
			Color.colorToHSV(mSettingInfo.color, mSettingInfo.hsvColor);
		} else {
			mSettingInfo.setHSVColor(hsvColor);
		}
		boolean result = mDataManager.updateColor(mPenNameIndex, mSettingInfo.color, mSettingInfo.hsvColor);
		if (result) {
			mPenAlpha = getAlphaValue(mPenNameIndex, mSettingInfo.color);
		}
		return result;
	}

	/**
	 *  Returns a value associated with the result of getAlphaValue.
	 * @param penIndex Pen index
	 * @param penColor Pen color
	 * @return the alpha value
	 */
	protected int getAlphaValue(int penIndex, int penColor) {
		Boolean hasAlpha = mDataManager.hasAlphaValue(penIndex);
		int alpha = 255;
		if (hasAlpha == true) {
			alpha = (penColor >> 24) & 0xFF;
		}
		return alpha;
	}

	/**
	 * Get the class of SpenSettingViewInterface which is for view-data management.
	 */
	protected SpenSettingViewDataManager getViewDataManager() {
		return mViewDataManager;
	}

	/**
	 * Returns whether view data manager is initialized or not.
	 */
	protected boolean isInitCompleteViewDataManager() {
		return mViewDataManager != null && mViewDataManager.isInitComplete();
	}

	/**
	 * Get the class of SpenSettingPenInfo which is for view-data.
	 */
	protected SpenSettingPenInfo getViewPenSettingInfo() {
		return mViewDataManager.getViewPenSettingInfo();
	}

	protected void updateViewPenSettingInfo() {
		Log.d(TAG, "updateViewPenSettingInfo() - 1 name=" + mSettingInfo.name + " size=" + mSettingInfo.size + " color=" + mSettingInfo.color +
				" Hsv[" + mSettingInfo.hsvColor[0] + ", " + mSettingInfo.hsvColor[1] + ", " + mSettingInfo.hsvColor[2] +"]");
		SpenSettingPenInfo penInfo = new SpenSettingPenInfo(mSettingInfo);
		mViewDataManager.setViewPenSettingInfo(penInfo);
	}

	protected void updateViewPenSettingInfo(SpenSettingPenInfo info) {
		Log.d(TAG, "updateViewPenSettingInfo() - 2 name=" + info.name + " size=" + info.size + " color=" + info.color +
				" Hsv[" + info.hsvColor[0] + ", " + info.hsvColor[1] + ", " + info.hsvColor[2] +"]");
		mViewDataManager.setViewPenSettingInfo(info);
	}
	
	/**
	 * Init ColorSpoid after canvas view size know
	 * call this method before show ColorSpoid
	 */
	private boolean initColorSpoid(boolean rebuild) {
		boolean spoidUpdated = true;
		if (rebuild && mColorSpoid != null && mIsShowColorSpoid) {
			int xPos = 0, yPos = 0;
			if (mColorSpoid != null) {
				xPos = mColorSpoid.getPositionX();
				yPos = mColorSpoid.getPositionY();
				mColorSpoid.close();
				mColorSpoid = null;
			}
			initColorSpoid(xPos, yPos);
		} else if (mColorSpoid == null) {
			// A width of 0 means the canvas layout is not measured yet, so a centered position
			// cannot be computed.
			if (mCanvasLayout.getWidth() > 0) {
				initDefaultColorSpoid(mCanvasLayout);
			} else {
				// Defer creation until the canvas layout has been measured
				mSpoidInitComplete = false;
				spoidUpdated = false;
				mCanvasLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {

					@Override
					public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
						// Removed first so the spoid is created only once, on the first layout
						// pass.
						v.removeOnLayoutChangeListener(this);
						if (mCanvasLayout == null || mColorSpoid != null) {
							return;
						}
						initDefaultColorSpoid(mCanvasLayout);
						// Completes a show request that arrived before the canvas was measured.
						if (mShowSpoidAfterInit) {
							mShowSpoidAfterInit = false;
							setColorInColorSpoid(getCurrentInfo().color | 0xFF000000);
							showColorSpoid(false);
						}
					}
				});
			}
		}
		return spoidUpdated;
	}

	/**
	 * initialize with default values
	 * @param layout the Canvas View Layout
	 */
	private void initDefaultColorSpoid(RelativeLayout layout) {
		int defColorSpoidWidth = mContext.getResources().getDimensionPixelSize(R.dimen.color_spoid_width);
		// Centers the spoid horizontally. For example, width 1080 and spoid width 200 give x =
		// 440.
		int centerX = (layout.getWidth() - defColorSpoidWidth) / 2;
		int topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.color_spoid_default_top_margin);
		initColorSpoid(centerX, topMargin);
	}

	private void initColorSpoid(int xPos, int yPos) {
		mColorSpoid = new SpenColorSpoidLayout(mContext, mCanvasLayout, xPos, yPos);
		mColorSpoid.setSpoidListener(mColorSpoidActionListener);
		mSpoidInitComplete = true;
	}

	/**
	 * Show the ColorSpoid layout in the center of canvas.
	 * This method will be called from user to get the color from canvas you are editting.
	 * @param rebuild the rebuild
	 */
	protected void showColorSpoid(boolean rebuild) {
		if (initColorSpoid(rebuild)) {
			// The preview color is forced fully opaque whatever the pen's alpha.
			mColorSpoid.setColorSpoidColor(getCurrentInfo().color | 0xFF000000);
		}

		// Only records the request; the deferred layout listener shows the spoid once it is
		// created.
		if (!mSpoidInitComplete) {
			mShowSpoidAfterInit = true;
			Log.d(TAG, "showColorSpoid() can be shown after init");
			return;
		}
		if (mColorSpoid != null) {

			// Remember the pen (2), finger (1) and mouse (3) actions to restore them on hide
			mPreCanvasPenAction = mViewDataManager.getToolTypeAction(2);
			mPreCanvasFingerAction = mViewDataManager.getToolTypeAction(1);
			mPreCanvasMouseAction = mViewDataManager.getToolTypeAction(3);

			mColorSpoid.show();
			mIsShowColorSpoid = true;
			mViewDataManager.setToolTypeAction(5, 5, 5);
			ChangedColorSpoidVisibility(View.VISIBLE);
		}
	}

	/**
	 * Close the ColorSpoid layout.<br>
	 */
	public void hideColorSpoid() {
		if (mColorSpoid != null && mColorSpoid.getColorSpoidSettingVisible() == View.VISIBLE) {

			// Tool actions and the view color are restored only when a non-zero current color
			// exists; the spoid is hidden either way.
			if (mSettingInfo != null && mSettingInfo.color != 0) {
				mViewDataManager.setToolTypeAction(mPreCanvasPenAction, mPreCanvasFingerAction, mPreCanvasMouseAction);

				SpenSettingPenInfo viewInfo = mViewDataManager.getViewPenSettingInfo();

				if (viewInfo != null) {
					// Hands the current color back to the view side on close.
					viewInfo.color = mSettingInfo.color;
					mViewDataManager.setViewPenSettingInfo(viewInfo);
				}
			}

			mColorSpoid.hide();
			mIsShowColorSpoid = false;
			ChangedColorSpoidVisibility(View.GONE);
		}
	}

	/**
	 * Returns whether color spoid is visible or not.<br>
	 * This method returns whether color spoid is visible.
	 * @return true, if is color spoid visible
	 */
	public boolean isColorSpoidVisible(){
		return mIsShowColorSpoid;
	}

	/**
	 * Set a color in the ColorSpoid layout by user .<br>
	 * In the SettingView, ColorSpoid layout will display this color.<br>
	 * @param color The color.
	 * @return true if A color is composed. false if the layout does not exist.
	 */
	protected boolean setColorInColorSpoid(int color) {
		boolean result = false;
		if (mColorSpoid != null) {
			mColorSpoid.setColorSpoidColor(color);
			result = true;
		}
		return result;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		// The spoid is adjusted before the superclass handles the new configuration.
		if (mColorSpoid != null) {
			mColorSpoid.setRotation();
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Sets the position of the spoid
	 * @param x the X-coordinate
	 * @param y the Y-coordinate
	 */
	protected void setColorSpoidPosition(int x, int y) {
		if (mColorSpoid != null) {
			mColorSpoid.movePosition(x, y);
		}
	}

	/**
	 * Set the consumed listener.
	 * @param view View
	 */
	protected void setConsumedListener(View view) {
		// One listener is reused; later calls only rebind it to the given view.
		if (mConsumedListener == null) {
			mConsumedListener = new SpenConsumedListener();
		}
		mConsumedListener.setConsumedListener(this, view);
	}

	/**
	 * Pen Selection
	 */
	protected boolean penSelection(String penName) {
		boolean result = false;
		// Fills mSettingInfo in place from the stored data for penName; -1 means the name is
		// unknown.
		int index = mDataManager.getInfo(penName, mSettingInfo);
		Log.d(TAG, "penSeletion index=" + index + " name=" + penName);
		Log.d(TAG, "penSeletion() name=" + mSettingInfo.name);
		Log.d(TAG, "penSeletion() size=" + mSettingInfo.size + " level=" + mSettingInfo.sizeLevel + " color=" + mSettingInfo.color);
		if (index != -1) {
			// The index and size change only for a known pen, and the cached alpha only when the
			// update is accepted.
			mPenNameIndex = index;
			mDataManager.setPenSize(mSettingInfo, mCanvasSize);
			if (mDataManager.updateInfo(mPenNameIndex, mSettingInfo, mCanvasSize, mCanvasSize)) {
				mPenAlpha = getAlphaValue(mPenNameIndex, mSettingInfo.color);
			}
			result = true;
		}
		return result;
	}

	/**
	 * Subclasses override this to receive spoid events; the default returns null, which stops
	 * forwarding.
	 */
	protected SpenColorSpoidLayout.ActionListener getSpoidActionListener() {
		return null;
	}

	protected void ChangedColorSpoidVisibility(int visibility) {}
	
	protected int calculateCanvasSize() {
		// Without a data manager or context, the current size is kept.
		if (mDataManager != null && mContext != null) {
			return mDataManager.calculateCanvasSize(mContext);
		}

		return mCanvasSize;
	}
}
