// Stand-in for the pen SDK's HWUI handler, which on a device hands the engine's native draw functor
// to the view's hardware canvas. Here a functor is a Java callback registered under a handle, and
// each onDraw calls it with the view's canvas.
package com.samsung.android.sdk.pen.util;

import android.graphics.Canvas;
import android.view.View;

import java.util.HashMap;

public class SpenHwuiHandler {
    /**
     * Draws an engine's frame into a canvas.
     */
    public interface Functor {
        void draw(Canvas canvas);
    }

    private static final HashMap<Long, Functor> sFunctors = new HashMap<>();
    private static long sNextHandle = 1;

    private long mFunctor;

    public static boolean isHWUISupported() {
        return true;
    }

    public static synchronized long registerFunctor(Functor functor) {
        long handle = sNextHandle++;
        sFunctors.put(handle, functor);
        return handle;
    }

    public static synchronized void unregisterFunctor(long handle) {
        sFunctors.remove(handle);
    }

    public void construct(View view, long functor) {
        mFunctor = functor;
    }

    public boolean canInvoke() {
        return mFunctor != 0;
    }

    public void setGLDrawCallback(Canvas canvas) {
        Functor functor;
        synchronized (SpenHwuiHandler.class) {
            functor = sFunctors.get(mFunctor);
        }
        if (functor != null) {
            functor.draw(canvas);
        }
    }
}
