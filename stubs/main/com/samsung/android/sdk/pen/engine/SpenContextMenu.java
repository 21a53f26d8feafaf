// Stand-in for the pen SDK's context menu of a control: a popup window with no items.
package com.samsung.android.sdk.pen.engine;

import android.view.View;
import android.widget.PopupWindow;

public class SpenContextMenu {
    private final View mAnchor;
    private PopupWindow mPopup;

    public SpenContextMenu(View anchor) {
        mAnchor = anchor;
        mPopup = new PopupWindow(anchor.getContext());
    }

    public void show() {
        mPopup.showAsDropDown(mAnchor);
    }

    public boolean isShowing() {
        return mPopup.isShowing();
    }

    public void hide() {
        mPopup.dismiss();
    }

    public PopupWindow getPopupMenu() {
        return mPopup;
    }

    public void close() {
        mPopup.dismiss();
    }
}
