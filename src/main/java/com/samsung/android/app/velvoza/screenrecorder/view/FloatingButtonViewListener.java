/*
 * Callbacks for the floating button's open, erase, pen, colour and close actions.
 */
package com.samsung.android.app.velvoza.screenrecorder.view;

public interface FloatingButtonViewListener {
    void onOpenButtonClick();

    void onEraseButtonClick();

    void onPenButtonClick();

    void onPenColorChanged(int selectedColor);

    void onCloseButtonClick();

}
