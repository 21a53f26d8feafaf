// Stand-in for the pen SDK's platform wrapper of the pen's hover icons: they become the view's
// pointer icon, a system icon by type or a custom one from a drawable.
package com.samsung.android.spen.libwrapper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.PointerIcon;
import android.view.View;

import com.samsung.android.spen.libwrapper.utils.PlatformException;

public class PointerIconWrapper {
    public static final int TYPE_NULL = PointerIcon.TYPE_NULL;
    public static final int TYPE_STYLUS_DEFAULT = PointerIcon.TYPE_ARROW;
    public static final int TYPE_TEXT = PointerIcon.TYPE_TEXT;
    public static final int TYPE_STYLUS_MORE = PointerIcon.TYPE_HAND;

    private View mCustomView;

    public static PointerIconWrapper create(Context context) throws PlatformException {
        return new PointerIconWrapper();
    }

    public void setHoveringSpenIcon(Context context, View view, int type) throws PlatformException {
        view.setPointerIcon(PointerIcon.getSystemIcon(context, type));
    }

    public void setHoveringSpenIcon(Context context, View view, int type, int flags) throws PlatformException {
        setHoveringSpenIcon(context, view, type);
    }

    public void setHoveringSpenIcon(View view, Drawable drawable, Point hotSpot) throws PlatformException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        view.setPointerIcon(PointerIcon.create(bitmap, hotSpot.x, hotSpot.y));
        mCustomView = view;
    }

    public void setHoveringSpenIcon(View view, Drawable drawable, Point hotSpot, int flags) throws PlatformException {
        setHoveringSpenIcon(view, drawable, hotSpot);
    }

    public void removeHoveringSpenCustomIcon() throws PlatformException {
        if (mCustomView != null) {
            mCustomView.setPointerIcon(null);
            mCustomView = null;
        }
    }
}
