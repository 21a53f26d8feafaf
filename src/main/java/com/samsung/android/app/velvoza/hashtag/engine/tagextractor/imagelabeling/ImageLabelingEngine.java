/*
 * Runs image labeling off the main thread. recognize starts an AsyncTask whose background step
 * asks the shared Controller for labels; the result then goes to the single registered callback.
 * init must run before recognize, or the controller stays null and the result is an empty list.
 * registerCallback keeps the first callback and ignores later ones until unregisterCallback clears
 * it.
 */
package com.samsung.android.app.velvoza.hashtag.engine.tagextractor.imagelabeling;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.samsung.mlkit.Controller;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImageLabelingEngine implements ImageLabelingEngineInterface {

    private static final String TAG = "ImageLabelingEngine";
    private Context mContext;

    private Controller mHashtagController;
    private ImageLabelingResultCallback mCallback;

    public ImageLabelingEngine(Context context) {
        this.mContext = context;
    }

    public void init() {
        mHashtagController = Controller.getInstance();
    }

    public void release() {

    }

    public void recognize(Bitmap bitmap) {
        // A null bitmap fails at once with code 1 on the calling thread, and no task is started.
        if (bitmap == null) {
            if (mCallback != null) {
                mCallback.onFailure(1);
            }
        } else {
            ImageLabelingAsyncTask imageLabelingAsyncTask = new ImageLabelingAsyncTask(bitmap);
            imageLabelingAsyncTask.execute();
        }
    }

    public void registerCallback(ImageLabelingResultCallback callback) {
        Log.d(TAG, "registerCallback");
        if (mCallback == null) {
            mCallback = callback;
        }
    }

    public void unregisterCallback() {
        Log.d(TAG, "unregisterCallback");
        if (mCallback != null) {
            mCallback = null;
        }
    }

    private class ImageLabelingAsyncTask extends AsyncTask<Void, Void, List<String>> {

        private Bitmap bitmap;

        public ImageLabelingAsyncTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<String> doInBackground(Void... voids) {
            com.samsung.android.app.velvoza.utils.Log.i(TAG, "doInBackground()");
            int language = 4; // 2 for Korean, 4 otherwise
            if ("ko".equals(Locale.getDefault().getLanguage())) {
                language = 2;
            }

            List<String> imageLabel = new ArrayList<>();
            // Without init the controller is null, so the task returns an empty list instead of
            // failing.
            if (mHashtagController != null) {
                imageLabel = mHashtagController.getImageLabel(mContext, bitmap, language);
            }

            return imageLabel;
        }

        @Override
        protected void onPostExecute(List<String> imageLabel) {
            com.samsung.android.app.velvoza.utils.Log.i(TAG, "onPostExecute()");
            com.samsung.android.app.velvoza.utils.Log.d(TAG, "ImageLabel : " + imageLabel.toString());

            // onPostExecute runs on the main thread and reads mCallback only now, so unregistering
            // before the task finishes drops the result.
            if (mCallback != null) {
                mCallback.onResponse(imageLabel);
            }
        }

    }
}
