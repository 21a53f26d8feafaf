package com.samsung.android.spen.libinterface;

/**
 * The platform's hover popup of a view.
 */
public interface HoverPopupWindowInterface {
}
