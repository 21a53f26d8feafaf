/*
 * Base for motion settings: from the view's context it builds one interpolator and three
 * durations, each through a helper call that is given the context, an attribute id and a literal
 * (300, 150 and 100 for the durations).
 */
package motion;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;

public abstract class  MotionSpec {
    public final TimeInterpolator interpolator;
    public final int shortDuration;
    public final int mediumDuration;
    public final int defaultDuration;

    public final View view;

    public MotionSpec(View view) {
        this.view = view;

        Context context = view.getContext();

        interpolator = b3.d_2.g(context, j2.a_2.D, o0.a_2.a(0.0f, 0.0f, 0.0f, 1.0f));
        defaultDuration = b3.d_2.f(context, j2.a_2.v, 300);
        mediumDuration = b3.d_2.f(context, j2.a_2.y, 150);
        shortDuration = b3.d_2.f(context, j2.a_2.x, 100);
    }
}
