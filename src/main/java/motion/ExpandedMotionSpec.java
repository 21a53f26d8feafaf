/*
 * Adds two dimension values, read from the view's resources, to the interpolator and durations
 * that MotionSpec builds.
 */
package motion;

import android.content.res.Resources;
import android.view.View;

public class  ExpandedMotionSpec extends MotionSpec {
    public final float fromOffset;
    public final float toOffset;

    public ExpandedMotionSpec(View view) {
        super(view);

        Resources resources = view.getResources();

        this.fromOffset = resources.getDimension(j2.c_2.k);
        this.toOffset = resources.getDimension(j2.c_2.l);
    }
}
