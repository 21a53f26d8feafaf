/*
 * Wraps a platform pointer-icon helper so a view can show a custom stylus hover icon: either a
 * given drawable, or one a tooltip draws from a pen name, color and size, or a stock icon type.
 * Setting the drawable, the pen values or the hover point each schedules a 30 ms message on an
 * inner handler. That message only raises an update flag, and the next hover move after it applies
 * the icon once and clears the flag. Hover exit puts back the default icon. If the hovering
 * feature is missing or the helper cannot be created, the helper stays null and the icon-applying
 * methods do nothing.
 */
package com.samsung.android.sdk.pen.engineimpl.pointericon;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.engineimpl.tooltip.SpenToolTip;
import com.samsung.android.spen.libwrapper.PointerIconWrapper;
import com.samsung.android.spen.libwrapper.utils.PlatformException;

/**
 * Extends Handler so that setSpenIconMore can post this object's run() onto the looper of the
 * thread that built it, so that thread needs a looper.
 */
public class SpenHoverPointerIconWrapper extends Handler implements Runnable {
    public static final int HOVERING_SPENICON_CUSTOM = PointerIconWrapper.TYPE_NULL;
    public static final int HOVERING_SPENICON_DEFAULT = PointerIconWrapper.TYPE_STYLUS_DEFAULT;
    public static final int HOVERING_SPENICON_CURSOR = PointerIconWrapper.TYPE_TEXT;
    public static final int HOVERING_SPENICON_MORE = PointerIconWrapper.TYPE_STYLUS_MORE;

    /**
     * This is shared by all instances, starts as the default type in the static block below and
     * follows the last type applied through setHoveringSpenIcon(int).
     */
    private static int mIconType;
    /**
     * Delay in milliseconds from a scheduled update until mIsUpdated becomes true.
     */
    private final int SET_UPDATE_DELAY = 30;
    private View mView;
    private Context mContext;
    private Drawable mHoverDrawable = null;
    private Point mHoverPoint = null;
    private SpenToolTip mToolTip;
    private String mPenName;
    private int mPenColor;
    private float mPenSize;
    /**
     * Wanted state that run() brings the shared icon type in line with.
     */
    private boolean mIsSpenIconMore = false;
    /**
     * Set only by the delayed message; while it is true, the next hover move applies the custom
     * icon again, and that clears the flag.
     */
    private boolean mIsUpdated = false;
    private PointerIconWrapper mPointerIconWrapper = null;

    /**
     * Separate handler whose only message, what 0, marks the icon as needing an update; each
     * scheduling site first removes any pending one, so several changes within 30 ms end in a
     * single update.
     */
    private SetUpdateHandle mSetUpdateHander = new SetUpdateHandle();

    static {
        mIconType = HOVERING_SPENICON_DEFAULT;
    }

    public SpenHoverPointerIconWrapper(Context context, View renderer) {
        mContext = context;
        mView = renderer;

        // The helper is created only when the device reports the hovering UI feature; a
        // PlatformException from create leaves it null, and then icon changes are turned off.
        boolean hasSpenHoveringSdk = false;

        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            if (pm.hasSystemFeature("com.sec.feature.hovering_ui")) {
                hasSpenHoveringSdk = true;
            }
        }

        if (hasSpenHoveringSdk) {
            try {
                mPointerIconWrapper = PointerIconWrapper.create(context);
            } catch (PlatformException e) {
            }
        }
    }

    public void close() {
        mContext = null;
        mView = null;
    }

    /**
     * Stores a ready drawable to use as the custom icon; passing null also drops the tooltip, so
     * no icon can be built later until a tooltip is set again.
     */
    public void setPointerDrawable(Drawable drawable) {
        if (mPointerIconWrapper != null) {
            if(drawable == null) {
                mToolTip = null;
            }
            mHoverDrawable = drawable;
            mSetUpdateHander.removeMessages(0);
            mSetUpdateHander.sendEmptyMessageDelayed(0, SET_UPDATE_DELAY);
        }
    }

    /**
     * Clears any stored drawable so that the icon is built later from the tooltip with these pen
     * values; unlike the drawable overload, this schedules an update even when there is no helper.
     */
    public void setPointerDrawable(SpenToolTip tooltip, String penName, int penColor, float penSize) {
        mHoverDrawable = null;
        mToolTip = tooltip;
        mPenName = penName;
        mPenColor = penColor;
        mPenSize = penSize;

        mSetUpdateHander.removeMessages(0);
        mSetUpdateHander.sendEmptyMessageDelayed(0, SET_UPDATE_DELAY);
    }

    private void createPointDrawable() {
        mHoverDrawable = mToolTip.getDrawablePenImage(mPenName, mPenColor, mPenSize);
    }

    /**
     * Builds the drawable from the tooltip on the first request after it was cleared, and then
     * reuses it until the next setPointerDrawable call.
     */
    public Drawable getPointerDrawable() {
        if(mHoverDrawable == null && mToolTip != null) {
            createPointDrawable();
        }
        return mHoverDrawable;
    }

    /**
     * Applies the stored drawable at mHoverPoint. Because it first cancels the pending message and
     * clears the flag, a hover move triggers it at most once for each scheduled update.
     */
    public void setCustomHoveringSpenIcon() {
        if (mPointerIconWrapper != null) {
            mSetUpdateHander.removeMessages(0);
            mIsUpdated = false;

            // Nothing is applied without a hover point, which only setPenHoverPoint sets, and
            // nothing is applied when there is neither a drawable nor a tooltip to build one from.
            if (mHoverPoint == null) {
                return;
            } else {
                if (mHoverDrawable == null) {
                    if (mToolTip == null) {
                        return;
                    }
                    createPointDrawable();
                }
                try {
                    mPointerIconWrapper.setHoveringSpenIcon(mView, mHoverDrawable, mHoverPoint);
                } catch (PlatformException e) {
                }
            }
        }
    }

    public void setCustomHoveringSpenIcon(Drawable drawable, Point point, int flags) {
        if (mPointerIconWrapper != null) {
            try {
                mPointerIconWrapper.setHoveringSpenIcon(mView, drawable, point, flags);
            } catch (PlatformException e) {
            }
        }
    }
    public void setCustomHoveringSpenIcon(Drawable drawable, Point point) {
        if (mPointerIconWrapper != null) {
            try {
                mPointerIconWrapper.setHoveringSpenIcon(mView, drawable, point);
            } catch (PlatformException e) {
            }
        }
    }

    public void setHoveringSpenIcon(int flags, int flags2) {
        if (mPointerIconWrapper != null) {
            try {
                mPointerIconWrapper.setHoveringSpenIcon(mContext, mView,
                        flags, flags2);
            } catch (PlatformException e) {
            }
        }
    }

    /**
     * The shared type is recorded only after the platform call returns without an exception, so a
     * failed call leaves getIconType unchanged.
     */
    public void setHoveringSpenIcon(int flags) {
        if (mPointerIconWrapper != null) {
            try {
                mPointerIconWrapper.setHoveringSpenIcon(mContext, mView, flags);
                mIconType = flags;
            } catch (PlatformException e) {
            }
        }
    }

    /**
     * Returns false and leaves the icon alone when no custom drawable is stored. Otherwise it
     * cancels any pending update, resets to the default type and removes the custom icon,
     * returning true unless the removal throws.
     */
    public boolean removeHoveringIcon() {
        boolean removed = false;
        if (mPointerIconWrapper != null && mHoverDrawable != null) {
            mSetUpdateHander.removeMessages(0);
            mIsUpdated = false;
            try {
                setHoveringSpenIcon(HOVERING_SPENICON_DEFAULT);
                mPointerIconWrapper.removeHoveringSpenCustomIcon();
                removed = true;
            } catch (PlatformException e) {
            }
        }
        return removed;
    }

    /**
     * Creates the point once and then changes it in place. The update is scheduled before the
     * coordinates are set, and that order is harmless because the message only raises the flag. A
     * null name or the preload eraser class gives (50, 50); any other pen gives (50, 100) above
     * API 23, or (30, 50) otherwise.
     */
    public synchronized void setPenHoverPoint(String penname) {
        if (mHoverPoint == null) {
            mHoverPoint = new Point();
        }
        mSetUpdateHander.removeMessages(0);
        mSetUpdateHander.sendEmptyMessageDelayed(0, SET_UPDATE_DELAY);

        if (penname == null) {
            mHoverPoint.set(50, 50); //Pen
        } else if (penname.compareTo("com.samsung.android.sdk.pen.pen.preload.Eraser") == 0) {
            mHoverPoint.set(50, 50); //Eraser
        } else {
            if (Build.VERSION.SDK_INT > 23) {
                mHoverPoint.set(50, 100); //Pen
            } else {
                mHoverPoint.set(30, 50); //Pen
            }
        }
    }

    public static int getIconType() {
        return mIconType;
    }

    /**
     * Records the wanted state and posts run() instead of switching directly, so the change
     * happens on this handler's looper.
     */
    public void setSpenIconMore(boolean value) {
        if (mPointerIconWrapper != null) {
            mIsSpenIconMore = value;
            this.post(this);
        }
    }

    @Override
    public void run() {
        if (mPointerIconWrapper != null) {
            if(mIsSpenIconMore) {
                // Checking the shared type first avoids a platform call when the icon already
                // matches; for example, turning "more" off restores the default only when the
                // current type is the "more" type.
                if (getIconType() != HOVERING_SPENICON_MORE) {
                    setHoveringSpenIcon(HOVERING_SPENICON_MORE);
                }
            } else {
                if (getIconType() == HOVERING_SPENICON_MORE) {
                    setHoveringSpenIcon(HOVERING_SPENICON_DEFAULT);
                }
            }
        }
    }

    /**
     * Hover enter schedules an update so the icon is applied on a later move, hover exit removes
     * the custom icon, and any other action applies the icon only while the update flag is set.
     */
    public void onHoverEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
            mSetUpdateHander.removeMessages(0);
            mSetUpdateHander.sendEmptyMessageDelayed(0, SET_UPDATE_DELAY);

        } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            removeHoveringIcon();
        } else {
            if(mIsUpdated) {
                setCustomHoveringSpenIcon();
            }
        }
    }

    /**
     * Handles messages on the looper of the thread that built the wrapper, and ignores what the
     * message holds.
     */
    private class SetUpdateHandle extends Handler{
        public void handleMessage(Message msg) {
            mIsUpdated = true;
        }
    }
}
