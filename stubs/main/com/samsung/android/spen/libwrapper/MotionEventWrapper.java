// Stand-in for the pen SDK's wrapper of the device's pen-button touch actions, which lie outside
// the actions of MotionEvent; this host never sends them.
package com.samsung.android.spen.libwrapper;

public class MotionEventWrapper {
    public static final int ACTION_PEN_DOWN = 101;
    public static final int ACTION_PEN_UP = 102;
    public static final int ACTION_PEN_MOVE = 103;
    public static final int ACTION_PEN_CANCEL = 104;
}
