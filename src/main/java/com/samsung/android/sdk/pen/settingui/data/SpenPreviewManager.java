package com.samsung.android.sdk.pen.settingui.data;

/**
 * What the size previews of one pen share: the pen, its colour and the canvas size its strokes are
 * scaled to.
 */
public class SpenPreviewManager {
    private final String mPenName;
    private final SpenSettingPenDataManager mDataManager;
    private int mColor = 0xFF000000;
    private int mCanvasWidth;
    private int mCanvasHeight;

    public SpenPreviewManager(String penName, SpenSettingPenDataManager dataManager) {
        mPenName = penName;
        mDataManager = dataManager;
    }

    public String getPenName() {
        return mPenName;
    }

    public void setCanvasSize(int width, int height) {
        mCanvasWidth = width;
        mCanvasHeight = height;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public String getAdvancedSetting() {
        return mDataManager.getAdvancedSetting(mDataManager.getPenIndex(mPenName));
    }
}
