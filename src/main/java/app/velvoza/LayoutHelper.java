package app.velvoza;

import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class LayoutHelper {

    /**
     * Gives the frame its share of the LinearLayout row it sits in. Frames under another parent keep
     * their layout params.
     */
    public static void adjustContentFrame(ViewGroup frame, float weight) {
        ViewGroup.LayoutParams params = frame.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).weight = weight;
            frame.setLayoutParams(params);
        }
    }
}
