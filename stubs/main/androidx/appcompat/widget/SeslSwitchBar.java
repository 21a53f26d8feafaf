/*
 * Stand-in for the device maker's SeslSwitchBar widget (not served by a registry): a bar holding a SwitchCompat
 * that tells its listeners when it is switched.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Clicking the bar toggles its switch; each distinct listener hears once per change, from a copy
 * of the list, so a listener may remove itself while notified.
 */
public class SeslSwitchBar extends LinearLayout {
    public interface OnSwitchChangeListener {
        void onSwitchChanged(SwitchCompat switchCompat, boolean isChecked);
    }

    private final SwitchCompat switchCompat;
    private final List<OnSwitchChangeListener> listeners = new ArrayList<>();

    public SeslSwitchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        switchCompat = new SwitchCompat(context);
        addView(switchCompat, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        switchCompat.setOnCheckedChangeListener((button, isChecked) -> {
            for (OnSwitchChangeListener listener : new ArrayList<>(listeners)) {
                listener.onSwitchChanged(switchCompat, isChecked);
            }
        });
        setOnClickListener(v -> switchCompat.toggle());
    }

    public void addOnSwitchChangeListener(OnSwitchChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnSwitchChangeListener(OnSwitchChangeListener listener) {
        listeners.remove(listener);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void setChecked(boolean checked) {
        switchCompat.setChecked(checked);
    }
}
