package com.samsung.android.spen.libinterface;

/**
 * The platform's direct pen input (handwriting into text fields).
 */
public interface DirectPenInputInterface {
    boolean canStartDirectPenInput(boolean isMainWindow) throws Exception;
}
