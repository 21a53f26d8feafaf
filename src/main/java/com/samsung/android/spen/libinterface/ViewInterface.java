/*
 * Groups a view's pen-related platform calls behind one interface; every method declares
 * Exception, so each call site has to catch or rethrow it.
 */
package com.samsung.android.spen.libinterface;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.PointerIcon;

/**
 * The platform's pen features of a view: hover popup, pointer icons and direct pen input.
 */
public interface ViewInterface {
    HoverPopupWindowInterface getHoverPopupWindow() throws Exception;

    void setHoverPopupType(int type) throws Exception;

    void extractSmartClipData() throws Exception;

    /**
     * The three overloads set the pointer icon by shape id with a context, by type with a ready
     * icon, or from a bitmap with its hot spot.
     */
    void setPointerIcon(Context context, int pointerShape) throws Exception;

    void setPointerIcon(int type, PointerIcon icon) throws Exception;

    void setPointerIcon(Resources res, Bitmap bitmap, float hotSpotX, float hotSpotY) throws Exception;

    DirectPenInputInterface getDirectPenInput(boolean isCreate) throws Exception;

    void setDirectPenInputEnabled(boolean enabled) throws Exception;
}
