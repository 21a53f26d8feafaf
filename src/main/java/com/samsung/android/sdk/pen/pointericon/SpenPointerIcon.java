/*
 * Lets an app show a custom drawable as the S Pen hover pointer over one view, working through a
 * platform pointer icon wrapper. The constructor creates the wrapper once. setPointerIcon with a
 * drawable installs a hover listener that shows the drawable on hover enter and restores the
 * default stylus icon on hover exit. With null, it removes the listener and restores the default
 * icon at once. If the wrapper could not be created, setPointerIcon does nothing.
 */
package com.samsung.android.sdk.pen.pointericon;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.spen.libwrapper.PointerIconWrapper;
import com.samsung.android.spen.libwrapper.utils.PlatformException;

public class SpenPointerIcon {
    private Context mContext = null;
    private View mView = null;
    private Drawable mDrawable = null;
    private PointerIconWrapper mPointerIconWrapper = null;

    /**
     *
     * @param view The view on which hovering is configured.
     */
    public SpenPointerIcon(@NonNull Context context, @NonNull View view){
        if (context == null) {
            throw new IllegalArgumentException("context is null.");
        }
        if (view == null) {
            throw new IllegalArgumentException("view is null.");
        }
        mContext = context;
        mView = view;
        try {
            // On PlatformException the wrapper stays null, so the object is still built but later
            // setPointerIcon calls return without effect.
            mPointerIconWrapper = PointerIconWrapper.create(mContext);
        } catch (PlatformException e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param drawable  You can set the drawable object of the pointer icon when S Pen hovers on the view.
     */
    public void setPointerIcon(Drawable drawable){

        if (mPointerIconWrapper == null){
            return;
        }
        if (mView == null) {
            throw new IllegalArgumentException("view is null.");
        }

        if (drawable == null) {
            mDrawable = null;
            // Clearing the listener stops later hover enters from showing the old drawable.
            // Because no exit event will restore the icon now, the default is set directly below.
            mView.setOnHoverListener(null);

            try {
                mPointerIconWrapper.setHoveringSpenIcon(mContext, mView, PointerIconWrapper.TYPE_STYLUS_DEFAULT);
            } catch (PlatformException e) {
                e.printStackTrace();
            }

        } else {
            // The listener reads this field on each hover enter, so the drawable shown is whatever
            // was stored here.
            mDrawable = drawable;
            mView.setOnHoverListener(new View.OnHoverListener() {
                @Override
                public boolean onHover(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_HOVER_ENTER:
                            try {
                                mPointerIconWrapper.setHoveringSpenIcon(mView, mDrawable, new Point(0,0));
                            } catch (PlatformException e) {
                                e.printStackTrace();
                            }
                            break;
                        case MotionEvent.ACTION_HOVER_EXIT:
                            try {
                                mPointerIconWrapper.setHoveringSpenIcon(mContext, mView, PointerIconWrapper.TYPE_STYLUS_DEFAULT);
                            } catch (PlatformException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the view's own hover
                    // handling still runs.
                    return false;
                }
            });
        }
    }
}
