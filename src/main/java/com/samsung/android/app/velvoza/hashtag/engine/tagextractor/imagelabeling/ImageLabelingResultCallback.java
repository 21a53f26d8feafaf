package com.samsung.android.app.velvoza.hashtag.engine.tagextractor.imagelabeling;

import java.util.List;

/**
 * From ImageLabelingEngine, a null bitmap produces onFailure(1) and never onResponse.
 */
public interface ImageLabelingResultCallback {

    /**
     * Success case callback.
     *
     * @param data  suggest tag list
     */
    public void onResponse(List<String> data);

    /**
     * Failure case callback.
     *
     * @param errorType 1 : has not contained information
     */
    public void onFailure(int errorType);
}
