// Stand-in for the device maker's direct pen input (handwriting into text fields), which this host
// does not have.
package com.samsung.android.directpeninput;

public class SemDirectPenInput {
    public boolean canStartDirectPenInput(boolean isMainWindow) {
        return false;
    }
}
