package com.samsung.android.sdk.pen.engine;

/**
 * One item of a control's context menu.
 */
public class SpenContextMenuItemInfo {
}
