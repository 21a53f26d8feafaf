/*
 * Holds three dimension values read from the view's resources, on top of the interpolator and
 * durations that MotionSpec builds from the same view.
 */
package motion;

import android.content.res.Resources;
import android.view.View;

public class  CollapsedMotionSpec extends MotionSpec {
    public final float startOffset;
    public final float endOffset;
    public final float distance;

    public CollapsedMotionSpec(View view) {
        super(view);

        Resources resources = view.getResources();

        startOffset = resources.getDimension(j2.c_2.n);
        endOffset = resources.getDimension(j2.c_2.m);
        distance = resources.getDimension(j2.c_2.o);
    }
}
