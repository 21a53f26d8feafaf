// Stand-in for the pen SDK's control view (selection handles over objects of the page): it holds
// the selected objects, draws their frame from the coordinates the view gives it, and reports
// closing to its listener.
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.ArrayList;

public class SpenControlBase extends View {
    /**
     * Where the page frame is on the view, and its pan and zoom.
     */
    public static class CoordinateInfo {
        public RectF frameRect = new RectF();
        public PointF pan;
        public float zoomRatio;
    }

    public interface ActionListener {
        void onClosed(ArrayList<SpenObjectBase> objectList);

        void onRotationChanged(float degree, SpenObjectBase object);

        void onRectChanged(RectF rect, SpenObjectBase object);

        void onObjectChanged(ArrayList<SpenObjectBase> objectList);

        void onMenuSelected(ArrayList<SpenObjectBase> objectList, int itemId);

        void onVisibleUpdated(ArrayList<SpenObjectBase> objectList, boolean visible, boolean drawImmediately);

        void onRequestCoordinateInfo(CoordinateInfo info);

        void onRequestScroll(float x, float y);

        Bitmap onRequestBackground();

        int onRequestPixel(int x, int y);

        Drawable onRequestHoveringImage();
    }

    private final ArrayList<SpenObjectBase> mObjectList;
    private ActionListener mListener;
    private boolean mTouchEnabled = true;
    private final RectF mFrame = new RectF();
    private final Paint mFramePaint = new Paint();

    public SpenControlBase(Context context, ArrayList<SpenObjectBase> objectList) {
        super(context);
        mObjectList = objectList;
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(0xFF1E88E5);
    }

    public void setListener(ActionListener listener) {
        mListener = listener;
    }

    /**
     * Places the frame around the objects, in view coordinates.
     */
    public void fit() {
        CoordinateInfo info = new CoordinateInfo();
        mListener.onRequestCoordinateInfo(info);
        mFrame.setEmpty();
        for (SpenObjectBase object : mObjectList) {
            RectF rect = object.getRect();
            mFrame.union((rect.left - info.pan.x) * info.zoomRatio + info.frameRect.left,
                    (rect.top - info.pan.y) * info.zoomRatio + info.frameRect.top);
            mFrame.union((rect.right - info.pan.x) * info.zoomRatio + info.frameRect.left,
                    (rect.bottom - info.pan.y) * info.zoomRatio + info.frameRect.top);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(mFrame, mFramePaint);
    }

    public void close() {
        if (mListener != null) {
            mListener.onClosed(mObjectList);
        }
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    public void setTouchEnabled(boolean enable) {
        mTouchEnabled = enable;
    }

    public int getStyle() {
        return 0;
    }

    public ArrayList<SpenObjectBase> getObjectList() {
        return mObjectList;
    }

    public SpenObjectBase getObjectBase() {
        return mObjectList.isEmpty() ? null : mObjectList.get(0);
    }

    public void onCanvasHoverEnter() {
    }
}
