/*
 * Produces a synthetic touch stroke for a preview from points and pressures that a subclass
 * computes. Call readyToDraw first, then getDrawStartEvent, then getDrawNextEvent until it returns
 * null, then getDrawEndEvent. Events share one down time and are spread evenly over 500 ms.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

abstract class SpenPreview {
    private final String TAG = "SpenPreview";
    private static final int TIMESTAMP = 500;
    private int mPointCount;
    private int mCurrent;
    private long mStartTime;
    private long mCurrentTime;
    private long mInterval;
    private float mStrokeSize = 0;
    /**
     * Stays -1 until setSizeLevel is called; it is only stored and returned.
     */
    private int mSizeLevel = -1;

    public SpenPreview(Context context) {
    }

    public void close() {
    }

    public void setSizeLevel(int level) {
        mSizeLevel = level;
        Log.d(TAG, "seSizeLevel=" + level);
    }

    public float getStrokeSize() {
        return mStrokeSize;
    }

    public int getSizeLevel() {
        return mSizeLevel;
    }

    public MotionEvent getDrawStartEvent() {
        MotionEvent ev = null;
        mPointCount = getPointCount();
        mCurrent = 0;
        // Integer division spreads the points over 500 ms: 6 points give 100 ms, so down is at +0,
        // the moves for indexes 1 to 4 are at +100 to +400, and up is at +500.
        mInterval = TIMESTAMP / (mPointCount - 1);

        if (mPointCount > 0) {
            mStartTime = System.currentTimeMillis();
            ev = getEvent(mCurrent, mStartTime, mStartTime, MotionEvent.ACTION_DOWN);
            mCurrent++;
            mCurrentTime = mStartTime + mInterval;
        }

        return ev;
    }

    public MotionEvent getDrawNextEvent() {
        MotionEvent ev = null;

        // The last point is left for getDrawEndEvent.
        if (mCurrent < (mPointCount - 1)) {
            ev = getEvent(mCurrent, mStartTime, mCurrentTime, MotionEvent.ACTION_MOVE);
            mCurrentTime += mInterval;
            mCurrent++;
        }

        return ev;
    }

    public MotionEvent getDrawEndEvent() {
        // Returns null unless every move has been taken, and the up event always lands at exactly
        // the start time plus 500.
        if (mCurrent == (mPointCount - 1)) {
            return getEvent(mCurrent, mStartTime, mStartTime + TIMESTAMP, MotionEvent.ACTION_UP);
        } else {
            return null;
        }
    }

    protected MotionEvent getEvent(int index, long myDownTime, long myEventTime, int action) {
        PointF p = getPoint(index);
        // The stroke size is passed as the event size. The event comes from MotionEvent.obtain, so
        // the caller owns it.
        MotionEvent ev = MotionEvent.obtain(
                myDownTime, myEventTime, action,
                p.x, p.y,
                getPressure(index),
                mStrokeSize,
                0, 0.f, 0.f, 0, 0);
        return ev;
    }

    public abstract int getPointCount();

    protected abstract PointF getPoint(int index);

    protected abstract float getPressure(int index);

    public int readyToDraw(View view, float strokeSize) {
        // The size is stored before calculatePoints so events built later carry it; the subclass's
        // result is returned unchanged.
        mStrokeSize = strokeSize;
        return calculatePoints(view, strokeSize);
    }

    protected abstract int calculatePoints(View view, float strokeSize);
}
