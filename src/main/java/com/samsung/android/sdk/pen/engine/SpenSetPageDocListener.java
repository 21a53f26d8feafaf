package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.document.SpenPageDoc;

/**
 * Told when the page set on a view has been shown.
 */
public interface SpenSetPageDocListener {
    void onCompleted(SpenPageDoc pageDoc);
}
