// Stand-in for the pen SDK's native pinch and fling detector: it recognises no gestures, so zoom
// and pan change through the view's setZoom and setPan.
package com.samsung.android.sdk.pen.engineimpl.smartGesture;

import android.content.Context;
import android.view.MotionEvent;

public class SpenSmartScaleGestureDetector {
    public interface Listener {
        void onUpdate();

        void onUpdateScreenFrameBuffer();

        void onChangeScale(float x, float y, float scale);

        void onChangePan(float x, float y);

        boolean onFlick(int direction);
    }

    public SpenSmartScaleGestureDetector(Context context, int dpi) {
    }

    public void setListener(Listener listener) {
    }

    public void close() {
    }

    public void onTouchEvent(MotionEvent event) {
    }

    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    }

    public void onZoom(float x, float y, float ratio) {
    }

    public void setLimitHeight(float maxX, float maxY) {
    }
}
