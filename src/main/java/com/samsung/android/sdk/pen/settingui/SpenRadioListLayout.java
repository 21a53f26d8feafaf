package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

/**
 * A list of radio buttons in a setting popup (in the layout, with its RadioGroup). Each item has a
 * ripple view over its row that checks the item's button when tapped.
 */
public class SpenRadioListLayout extends RelativeLayout {
    private RadioGroup mRadioGroup;

    public SpenRadioListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initLayout(int radioGroupId, RadioGroup.OnCheckedChangeListener listener) {
        mRadioGroup = (RadioGroup) findViewById(radioGroupId);
        mRadioGroup.setOnCheckedChangeListener(listener);
    }

    public void setItem(int buttonId, int rippleId, int stringId, Drawable icon, int padding) {
        final RadioButton button = (RadioButton) findViewById(buttonId);
        button.setText(stringId);
        button.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
        button.setCompoundDrawablePadding(padding);
        findViewById(rippleId).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                button.setChecked(true);
            }
        });
    }

    /**
     * Checks the button, which tells the group's listener when the check changes.
     */
    public void setInfo(int buttonId) {
        mRadioGroup.check(buttonId);
    }

    public void close() {
        if (mRadioGroup != null) {
            mRadioGroup.setOnCheckedChangeListener(null);
            mRadioGroup = null;
        }
    }
}
