/*
 * Stand-in for the device maker's SeslSwitchBar widget (not served by a registry): a bar holding a SwitchCompat
 * that tells its listeners when it is switched. Short names as the callers use them: c_2 the listener, b add,
 * f remove, h show.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SeslSwitchBar extends LinearLayout {
    public interface c_2 {
        void a(SwitchCompat switchCompat, boolean isChecked);
    }

    private final SwitchCompat switchCompat;
    private final List<c_2> listeners = new ArrayList<>();

    public SeslSwitchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        switchCompat = new SwitchCompat(context);
        addView(switchCompat, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        switchCompat.setOnCheckedChangeListener((button, isChecked) -> {
            for (c_2 listener : new ArrayList<>(listeners)) {
                listener.a(switchCompat, isChecked);
            }
        });
        setOnClickListener(v -> switchCompat.toggle());
    }

    public void b(c_2 listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void f(c_2 listener) {
        listeners.remove(listener);
    }

    public void h() {
        setVisibility(View.VISIBLE);
    }

    public void setChecked(boolean checked) {
        switchCompat.setChecked(checked);
    }
}
