package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.pen.SpenPen;
import com.samsung.android.sdk.pen.pen.SpenPenManager;
import com.samsung.android.sdk.pen.settingui.data.SpenSettingPenDataManager;

/**
 * A sample stroke of a pen at one size (in the size row's layout). It replays the stroke of the
 * SpenPreview that suits the pen through the pen's plug-in into a bitmap, and shows the bitmap. The
 * bitmap is kept and drawn again until a setter, a size change or a layout pass (the stroke depends
 * on the measured size and the padding) marks it stale.
 */
public class SpenPenPreview extends View {
    private SpenPenManager mPenManager;
    private String mPenName;
    private int mColor = 0xFF000000;
    private String mAdvancedSetting = "";
    private float mStrokeSize = 1;
    private int mStrokePointNum = 0;
    private Bitmap mBitmap;
    private boolean mIsStale = true;

    public SpenPenPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The data manager of the size row. The preview draws with a plug-in of its own, so it needs none.
     */
    public void setDataManager(SpenSettingPenDataManager dataManager) {
    }

    public void setPenInfo(SpenSettingPenInfo info) {
        mPenName = info.name;
        mColor = info.color;
        mAdvancedSetting = info.advancedSetting;
        mIsStale = true;
    }

    public void setStrokeAdvancedSetting(String advancedSetting) {
        mAdvancedSetting = advancedSetting;
        mIsStale = true;
    }

    public void setStrokeSize(int size) {
        mStrokeSize = size;
        mIsStale = true;
    }

    /**
     * The number of points of the straight sample strokes; 0 leaves it to the stroke.
     */
    public void setStrokePointNum(int num) {
        mStrokePointNum = num;
        mIsStale = true;
    }

    public void close() {
        if (mPenManager != null) {
            mPenManager.close();
            mPenManager = null;
        }
        mBitmap = null;
        mIsStale = true;
    }

    private SpenPreview createPreview() {
        if (mPenName.contains("ObliquePen")) {
            return new SpenObliquePreview(getContext());
        } else if (mPenName.contains("InkPen")) {
            return new SpenInkPenPreview(getContext());
        } else if (mPenName.contains("WaterColorBrush")) {
            return new SpenWaterColorBrushPreview(getContext());
        }
        return new SpenNormalPreview(getContext());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mIsStale = true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mIsStale = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPenName == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        if (mIsStale) {
            mBitmap = render();
            // Without the plug-in nothing is drawn, and the next draw tries again.
            mIsStale = mBitmap == null;
        }
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }

    /**
     * The stroke in a new bitmap of the view's size; null when the pen's plug-in can't be had.
     */
    private Bitmap render() {
        if (mPenManager == null) {
            mPenManager = new SpenPenManager(getContext());
        }
        SpenPen pen = mPenManager.createPen(mPenName);
        if (pen == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        pen.setBitmap(bitmap);
        pen.setColor(mColor);
        pen.setSize(mStrokeSize);
        pen.setAdvancedSetting(mAdvancedSetting);

        SpenPreview preview = createPreview();
        preview.readyToDraw(this, mStrokeSize);
        if (mStrokePointNum > 0 && preview instanceof SpenNormalPreview) {
            ((SpenNormalPreview) preview).checkDeltaValue(this, mStrokePointNum, SpenNormalPreview.PRESSURE_DP);
            ((SpenNormalPreview) preview).decidePosition(this, mStrokeSize);
        }
        RectF dirty = new RectF();
        MotionEvent event = preview.getDrawStartEvent();
        while (event != null) {
            pen.draw(event, dirty);
            event.recycle();
            event = preview.getDrawNextEvent();
        }
        event = preview.getDrawEndEvent();
        if (event != null) {
            pen.draw(event, dirty);
            event.recycle();
        }
        mPenManager.destroyPen(pen);
        preview.close();
        return bitmap;
    }
}
