// Stand-in for the pen SDK's platform wrapper of a view's pen features: a pointer icon per tool type
// becomes the view's pointer icon.
package com.samsung.android.spen.libwrapper;

import android.content.Context;
import android.view.PointerIcon;
import android.view.View;

import com.samsung.android.spen.libwrapper.utils.PlatformException;

public class ViewWrapper {
    private final View mView;

    private ViewWrapper(View view) {
        mView = view;
    }

    public static ViewWrapper create(Context context, View view) throws PlatformException {
        return new ViewWrapper(view);
    }

    public void setPointerIcon(int toolType, PointerIcon icon) throws PlatformException {
        mView.setPointerIcon(icon);
    }
}
