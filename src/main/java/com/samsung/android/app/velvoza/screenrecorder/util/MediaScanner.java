package com.samsung.android.app.velvoza.screenrecorder.util;

import android.content.Context;

/**
 * Asks the media scanner to look at one path again, so the media store adds or drops its entry.
 */
public class MediaScanner {
    private Context mContext;

    public MediaScanner(Context context) {
        mContext = context;
    }

    public void scanFile(String path) {
        MediaUtil.updateGallery(mContext, path);
    }
}
