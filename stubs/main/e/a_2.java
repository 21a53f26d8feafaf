/*
 * Stand-in for the shortened name e.a_2 of appcompat's ActionBar (androidx.appcompat 1.6.1): a wrapper whose short
 * member hands on to the real action bar.
 */
package e;

import androidx.appcompat.app.ActionBar;

public final class a_2 {
    private final ActionBar actionBar;

    public a_2(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** setDisplayHomeAsUpEnabled. */
    public void s(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
