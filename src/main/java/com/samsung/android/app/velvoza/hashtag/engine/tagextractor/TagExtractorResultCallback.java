package com.samsung.android.app.velvoza.hashtag.engine.tagextractor;

import java.util.List;

/**
 * One request may produce one onResponse per engine, told apart by type.
 */
public interface TagExtractorResultCallback {

    /**
     * Success case callback.
     *
     * @param type  0 : textMining, 1 : imageLabeling
     * @param data  suggest tag list
     */
    public void onResponse(int type, List<String> data);

    /**
     * Failure case callback.
     *
     * @param errorType 0 : no contained information
     */
    public void onFailure(int errorType);
}
