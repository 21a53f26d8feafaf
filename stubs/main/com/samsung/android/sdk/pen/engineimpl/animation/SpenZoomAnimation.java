// Stand-in for the pen SDK's double-tap zoom animation: it jumps to the target ratio in one step.
package com.samsung.android.sdk.pen.engineimpl.animation;

public class SpenZoomAnimation {
    public interface Listener {
        void onChangeScale(float x, float y, float scale);

        void onCompleted();
    }

    private final Listener mListener;
    private boolean mDoubleTapEnabled = true;

    public SpenZoomAnimation(Listener listener) {
        mListener = listener;
    }

    public boolean isWorking() {
        return false;
    }

    public void setDoubleTapEnable(boolean enable) {
        mDoubleTapEnabled = enable;
    }

    public void startAnimation(float x, float y, float from, float to) {
        if (mDoubleTapEnabled) {
            mListener.onChangeScale(x, y, to);
            mListener.onCompleted();
        }
    }
}
