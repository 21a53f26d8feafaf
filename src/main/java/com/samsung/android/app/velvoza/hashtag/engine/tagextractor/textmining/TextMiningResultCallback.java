/*
 * Receives extracted tag strings on success, or an integer code on failure.
 */
package com.samsung.android.app.velvoza.hashtag.engine.tagextractor.textmining;

import java.util.List;

public interface TextMiningResultCallback {
    void onResponse(List<String> textMiningDataList);
    void onFailure(int failureCode);
}
