/*
 * Extracts hashtags from a title on a background thread and reports them to one registered
 * callback. init loads a Korean and an English extraction model from assets and must run before
 * recognize. Each recognize call starts a task that uses the Korean model when the default
 * locale's language is Korean, and the English one otherwise. Package name and web URL become an
 * options map for the extractor. Tags reach onResponse on the main thread, or onFailure(1) when
 * the title is null or empty, and release does nothing.
 */
package com.samsung.android.app.velvoza.hashtag.engine.tagextractor.textmining;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import sec.bdc.nlp.exception.NLPModuleException;
import sec.bdc.tm.hte.common.ds.HashTag;
import sec.bdc.tm.hte.common.intf.HashTagExtractor;
import sec.bdc.tm.hte.eu.HashTagExtractorFactoryEu;
import sec.bdc.tm.hte.ko.factory.HashTagExtractorKoFactory;

public class TextMiningEngineSrib implements TextMiningEngineInterface {
    private static final String TAG = "TextMiningEngineSrib";
    /**
     * Both extractors stay null until init loads them, and they stay null if loading throws.
     */
    private HashTagExtractor mKoreaHashTagExtractor;
    private HashTagExtractor mEnglishHashTagExtractor;
    private Context mContext;
    /**
     * Holds at most one listener; a later registerCallback is ignored until unregisterCallback
     * clears it.
     */
    private TextMiningResultCallback mCallback;

    public TextMiningEngineSrib(Context context) {
        mContext = context;
    }

    @Override
    public void init() {
        // The Korean model loads first, so an exception there, such as a missing asset, is only
        // printed and the English model is never loaded.
        AssetManager assetManager = mContext.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(assetManager.open("tag_kr/tok-crf-model.ser"));
            mKoreaHashTagExtractor = HashTagExtractorKoFactory.getInstance(inputStream);
            inputStream.close();

            inputStream = new BufferedInputStream(assetManager.open("tag_en/ensemble-en.ser"));
            mEnglishHashTagExtractor = HashTagExtractorFactoryEu.getInstance(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void release() {
    }

    @Override
    public void recognize(String title, String packageName, String webUrl) {
        // A null or empty title never reaches the extractor; the callback gets failure code 1
        // instead, synchronously on the caller's thread, and nothing happens if none is
        // registered.
        if (title != null && !title.isEmpty()) {
            TextMiningAsyncTask textMiningAsyncTask = new TextMiningAsyncTask(title, packageName, webUrl);
            textMiningAsyncTask.execute();
        } else {
            if (mCallback != null) {
                mCallback.onFailure(1);
            }
        }
    }

    @Override
    public void registerCallback(TextMiningResultCallback callback) {
        Log.d(TAG, "registerCallback");
        if (mCallback == null) {
            mCallback = callback;
        }
    }

    @Override
    public void unregisterCallback() {
        Log.d(TAG, "unregisterCallback");
        if (mCallback != null) {
            mCallback = null;
        }
    }

    /**
     * Captures one request's inputs so that extraction runs off the main thread and onPostExecute
     * delivers the result on it.
     */
    private class TextMiningAsyncTask extends AsyncTask<Void, Void, List<String>> {
        private String title;
        private String packageName;
        private String webUrl;
        public TextMiningAsyncTask(String title, String packageName, String webUrl) {
            this.title = title;
            this.packageName = packageName;
            this.webUrl = webUrl;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<String> doInBackground(Void... params) {
            Log.d(TAG, "doInBackground()");

            // 2 = Korean extractor, 4 = European (English) extractor
            int applicationLanguage = 4;
            // The language is read from the default locale on every run, not fixed at init: a
            // locale of ko-KR selects 2, while en-US or fr-FR keeps 4.
            if ("ko".equals(Locale.getDefault().getLanguage())) {
                applicationLanguage = 2;
            }

            List<String> hashTagList = new ArrayList<>();
            if (applicationLanguage == 2) {
                List<HashTag> hashTagKoList = null;
                // An NLPModuleException is only printed and leaves the list null, so the caller
                // gets an empty list rather than a failure.
                try {
                    hashTagKoList = mKoreaHashTagExtractor.extract(title, 10, makeExtractOptionData(packageName, webUrl));
                } catch (NLPModuleException e) {
                    e.printStackTrace();
                }

                if (hashTagKoList != null) {
                    for (HashTag hashTag : hashTagKoList) {
                        hashTagList.add(hashTag.getRawText());
                    }
                }
            } else {
                List<HashTag> hashTagEuList = null;
                try {
                    hashTagEuList = mEnglishHashTagExtractor.extract(title, 10, makeExtractOptionData(packageName, webUrl));
                } catch (NLPModuleException e) {
                    e.printStackTrace();
                }

                if (hashTagEuList != null) {
                    for (HashTag hashTag : hashTagEuList) {
                        hashTagList.add(hashTag.getRawText());
                    }
                }
            }

            return hashTagList;
        }

        @Override
        protected void onPostExecute(List<String> list) {
            Log.d(TAG, "onPostExecute()");
            Log.d(TAG, "TextMiningDataList : " + list.toString());

            // The result is delivered only if a callback is still registered when the task
            // finishes, so unregistering while a task runs drops its result.
            if (mCallback != null) {
                mCallback.onResponse(list);
            }
        }
    }

    /**
     * With no package name the map is only APP_TYPE=UNKNOWN, even when a URL is given. Package a.b
     * with no URL gives APP_TYPE=APP and PACKAGE_NAME=a.b. Adding URL u gives APP_TYPE=WEB,
     * WEB_URL=u and PACKAGE_NAME=a.b.
     */
    private Map<String, String> makeExtractOptionData(String packageName, String webUrl) {
        Map<String, String> extracedOptionData = new HashMap<>();

        if (packageName == null || packageName.isEmpty()) {
            extracedOptionData.put("APP_TYPE", "UNKNOWN");
            return extracedOptionData;
        }

        if (webUrl == null || webUrl.isEmpty()) {
            extracedOptionData.put("APP_TYPE", "APP");
        } else {
            extracedOptionData.put("APP_TYPE", "WEB");
            extracedOptionData.put("WEB_URL", webUrl);
        }
        extracedOptionData.put("PACKAGE_NAME", packageName);

        return extracedOptionData;
    }
}
