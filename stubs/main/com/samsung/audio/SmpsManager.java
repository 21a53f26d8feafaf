// Stand-in for the device's pen sound library: this host has no pen sounds, so isSupport is false
// and the engine never creates a manager.
package com.samsung.audio;

import android.content.Context;
import android.view.MotionEvent;

public class SmpsManager {
    public static boolean isSupport = false;

    public SmpsManager(Context context) {
    }

    public int getPenIndex(int type) {
        return -1;
    }

    public void setActivePen(int index) {
    }

    public void setThickness(float thickness) {
    }

    public void generateSound(MotionEvent event) {
    }

    public void onDestroy() {
    }
}
