/*
 * Contract for a tag extractor: init, then recognize titles, with results sent to a registered
 * callback.
 */
package com.samsung.android.app.velvoza.hashtag.engine.tagextractor.textmining;

public interface TextMiningEngineInterface {
    void init();
    void release();
    void recognize(String title, String packageName, String webUrl);
    void registerCallback(TextMiningResultCallback callback);
    void unregisterCallback();
}
