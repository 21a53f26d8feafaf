/*
 * Base layout for a settings popup that fades its content in and out and reports its own
 * visibility changes. Making it VISIBLE starts a 150 ms alpha fade-in on the layout the subclass
 * returns from getTotalLayout. The title's close button fades that layout out, sets GONE when the
 * fade ends, and then calls the subclass hook. initTitle wires up the title and its close
 * listener, and close releases the consumed-listener helper and the title.
 */
package com.samsung.android.sdk.pen.settingui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.settingui.common.SpenConsumedListener;
import com.samsung.android.sdk.pen.settingui.common.SpenTitleLayout;

@SuppressLint("ViewConstructor")
abstract class SpenSettingPopupType extends RelativeLayout {
    private static final String TAG = "SpenSettingPopupType";

    /**
     * Created lazily by setConsumedListener and released by close.
     */
    private SpenConsumedListener mConsumedListener = null;
    private SpenTitleLayout mTitleLayout;
    /**
     * The fade-out only starts here, so onClosedByButton runs while the popup is still visible;
     * GONE is set later, when the fade ends.
     */
    private View.OnClickListener mCloseButtonListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            hideAnimation();
            onClosedByButton();
        }
    };
    private ViewListener mVisibilityListener = null;
    private int mViewMode = 0;

    public SpenSettingPopupType(Context context) {
        super(context);
    }

    /**
     * mTitleLayout is used without a null check, so this expects initTitle to have received a
     * SpenTitleLayout, while the consumed-listener helper is optional. The fields are nulled so
     * the popup drops its references.
     */
    public void close() {
        if (mConsumedListener != null) {
            mConsumedListener.close();
            mConsumedListener = null;
        }
        mTitleLayout.setOnCloseClickListener(null);
        mTitleLayout.close();
        mTitleLayout = null;
        mCloseButtonListener = null;
    }

    /* Registers this popup and the given child view with a shared SpenConsumedListener. */
    protected void setConsumedListener(View view) {
        // One helper instance is shared by every view registered through this method.
        if (mConsumedListener == null) {
            mConsumedListener = new SpenConsumedListener();
        }
        mConsumedListener.setConsumedListener(this, view);
    }

    protected void initTitle(View titleLayout, int titleStringId, ContentObserver buttonBgObserver) {
        // Any view that is not a SpenTitleLayout is ignored, which leaves the close button without
        // a listener.
        if (titleLayout == null || !(titleLayout instanceof SpenTitleLayout)) {
            return;
        }

        mTitleLayout = (SpenTitleLayout) titleLayout;
        mTitleLayout.setTitleText(titleStringId);
        mTitleLayout.setCloseBgObserver(buttonBgObserver);
        mTitleLayout.setOnCloseClickListener(mCloseButtonListener);
    }

    protected void showAnimation() {
        showAnimation(0f, 1f, null);
    }

    protected void hideAnimation() {
        // Setting GONE goes through the override below, which only animates for VISIBLE, so hiding
        // does not restart a fade-in.
        showAnimation(1f, 0f, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.GONE);
            }
        });
    }

    /**
     * Alpha is reset to from before animating, so a fade-in starts at 0 even if a hide left the
     * layout partly faded. Passing a null listener replaces any listener on the view's animator,
     * so a fade-in started in the middle of a hide does not later set GONE.
     */
    protected void showAnimation(float from, float to, Animator.AnimatorListener listener) {
        Log.d(TAG, "showAnimation() initValue=" + from + " targetValue=" + to);
        // If the subclass returns no layout, nothing animates and hideAnimation never reaches
        // GONE.
        View totalLayout = getTotalLayout();
        if (totalLayout != null) {
            totalLayout.setAlpha(from);
            totalLayout.animate().alpha(to).setDuration(150).setListener(listener);
        }
    }

    protected abstract void onClosedByButton();

    protected abstract View getTotalLayout();

    public void setVisibilityChangedListener(ViewListener listener) {
        mVisibilityListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        Log.i(TAG, "setVisivility=" + visibility);
        // The fade starts before the view becomes visible, so the first frame is drawn at alpha 0.
        if (visibility == View.VISIBLE) {
            showAnimation();
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Changes reported for child or ancestor views are not forwarded; only this popup's own
        // changes reach the listener.
        if (changedView == this && mVisibilityListener != null) {
            mVisibilityListener.onVisibilityChanged(visibility);
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    /** @deprecated - No longer for use. */
    @Deprecated
    public void setIndicatorPosition(int x) {
    }

    /** @deprecated - No longer for use. */
    @Deprecated
    public void setIndicatorDownPosition(int x) {
    }

    /** @deprecated - No longer for use. */
    @Deprecated
    public void setPosition(int x, int y) {
    }

    /** @deprecated - No longer for use. */
    @Deprecated
    public interface ActionListener {
        public void onMoved();
    }

    /** @deprecated - No longer for use. */
    @Deprecated
    public void setActionListener(ActionListener listener) {
    }

    /** @deprecated - No longer for use. Method disabled. */
    @Deprecated
    public void setMovableSetting(boolean movable) {
    }

    /** @deprecated - No longer for use. */
    @Deprecated
    public int getViewMode() {
        // Only stored and returned; nothing else here reads it.
        return mViewMode;
    }

    /** @deprecated - No longer for use. */
    @Deprecated
    public void setViewMode(int viewMode) {
        mViewMode = viewMode;
    }

    public interface ViewListener {
        void onVisibilityChanged(int visibility);
    }

}
