/*
 * Shows a grid of tagged contents, either for one tag or for all tags, and opens a tapped item in
 * an image viewer. updateContentUi(TagData) and updateAllContentUi record the mode in state (1 for
 * one tag, otherwise all) and restart ResultDataAsyncTask, which reads state and tagData in the
 * background; the no-argument updateContentUi repeats the last mode. An empty result sends the
 * controller back to INIT. hide cancels the load and empties the grid, and backPressed goes to
 * whatever mode setReturnMode last stored.
 */
package com.samsung.android.app.velvoza.hashtag.tagboard.ui;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.hashtag.engine.taggedcontentManager.TaggedContent;
import com.samsung.android.app.velvoza.hashtag.engine.taggedcontentManager.TaggedContentManager;
import com.samsung.android.app.velvoza.hashtag.engine.tagmanager.TagData;
import com.samsung.android.app.velvoza.hashtag.engine.tagmanager.TagManager;
import com.samsung.android.app.velvoza.hashtag.tagboard.adapter.ResultContentsAdapter;
import com.samsung.android.app.velvoza.utils.Log;
import com.samsung.android.app.velvoza.utils.SAUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ResultUi implements UiInterface {
    String TAG = ResultUi.class.getSimpleName();

    Context context;
    UiController controller;
    RelativeLayout resultUi;
    RecyclerView contentUi;
    ResultContentsAdapter adapter;

    TagManager tagManager;
    TaggedContentManager taggedContentManager;

    /**
     * Last list shown; onPostExecute compares new results with it to skip needless adapter
     * updates, and onPreExecute uses its emptiness to pick the spinner delay.
     */
    List<TaggedContent> contents = new ArrayList<>();

    ProgressBar progressBar;

    TagData tagData = null;
    /**
     * 1 means results for tagData only; any other value means all tagged contents.
     */
    int state = 0;

    MODE returnMode = MODE.INIT;

    ResultDataAsyncTask task = null;

    public ResultUi() {
    }

    @Override
    public void bind(View tagBoardView, TagManager manager, TaggedContentManager taggedContentManager,
            UiController controller) {
        context = tagBoardView.getContext();
        resultUi = (RelativeLayout) tagBoardView.findViewById(R.id.result_ui);
        contentUi = (RecyclerView) tagBoardView.findViewById(R.id.result_grid_view);
        progressBar = (ProgressBar) tagBoardView.findViewById(R.id.result_progress);
        this.controller = controller;
        this.tagManager = manager;
        this.taggedContentManager = taggedContentManager;
        this.adapter = new ResultContentsAdapter(context);
        this.contentUi.setLayoutManager(new GridLayoutManager(context, 3));
        this.contentUi.setAdapter(adapter);
        // Starts the grid empty.
        adapter.setTagList(new ArrayList<>());

        adapter.setOnItemClickListener(new ResultContentsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(long contentId, List<TaggedContent> contentList) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                viewIntent.setPackage("com.sec.android.gallery3d");
                Uri mediaItemUri = ContentUris
                        .withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentId);
                viewIntent.setDataAndType(mediaItemUri, "image/*");
                // The full list is attached only for 2 to 500 items; with one item, or with 600,
                // the viewer gets just the tapped URI.
                if (contentList != null && contentList.size() > 1 && contentList.size() <= 500) {
                    ArrayList<Uri> uriList = new ArrayList<>();
                    for (TaggedContent content : contentList) {
                        uriList.add(ContentUris
                                .withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        content.getContentId()));
                    }
                    viewIntent.putExtra("useUriList", true);
                    viewIntent.putParcelableArrayListExtra("uriListData", uriList);
                    viewIntent.putExtra("KEY_ITEM_POSITION", uriList.indexOf(mediaItemUri));
                }
                context.startActivity(viewIntent);
                SAUtils.sendEventLog("2502", "1");
            }
        });

    }

    @Override
    public void show() {
        // Logs only on a change from hidden to visible.
        if (resultUi.getVisibility() != View.VISIBLE) {
            resultUi.setVisibility(View.VISIBLE);
            SAUtils.sendScreenLog("253");
            SAUtils.sendEventLog("2502", "3");
        }
    }

    @Override
    public void hide() {
        if (resultUi.getVisibility() == View.VISIBLE) {
            resultUi.setVisibility(View.GONE);
            // Cancelling and clearing on hide keeps a late result or old items from showing the
            // next time the screen opens.
            if (task != null) {
                task.cancel(true);
            }
            adapter.setTagList(new ArrayList<>());
        }
    }

    @Override
    public void updateContentUi() {
        // Reruns the last mode; in tag mode with no tag recorded, nothing is loaded.
        if (state == 1) {
            if (tagData != null) {
                updateContentUi(tagData);
            }
        } else {
            updateAllContentUi();
        }
    }

    @Override
    public void backPressed() {
        controller.setMode(returnMode);
    }

    private class ResultDataAsyncTask extends AsyncTask<Void, Void, List<TaggedContent>> {
        /**
         * Read by the delayed runnable; together with mIsCanceled it keeps the spinner from
         * appearing after the load has ended.
         */
        AtomicBoolean mIsFinished = new AtomicBoolean(false);
        boolean mIsCanceled = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.i(TAG, "onPreExecute()");
            boolean immediately = false;
            // With nothing on screen the spinner is posted at once; otherwise it waits 100 ms, so
            // a quick reload over existing items does not flash it. The Handler is created here on
            // the main thread, so the runnable runs there too.
            if (contents == null || contents.size() == 0) {
                immediately = true;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mIsFinished.get() && !mIsCanceled) {
                        contentUi.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }, immediately ? 0 : 100);
        }

        @Override
        protected List<TaggedContent> doInBackground(Void... params) {
            Log.i(TAG, "doInBackground()");
            List<TaggedContent> tagContents = new ArrayList<>();
            if (state == 1) {
                // Tag mode without a tag yields an empty list, which onPostExecute treats as no
                // results.
                if (tagData == null) {
                    return tagContents;
                }
                tagContents = taggedContentManager.getTaggedContent(tagData.getTagName());
            } else {
                tagContents = taggedContentManager.getAllTaggedContents();
            }
            return tagContents;
        }

        @Override
        protected void onPostExecute(List<TaggedContent> tagContents) {
            Log.i(TAG, "onPostExecute()");
            mIsFinished.set(true);
            if (!mIsCanceled) {
                // Non-empty results replace the adapter's list only when they differ from the
                // cached one; an empty result clears the grid and returns the controller to INIT.
                if (tagContents.size() > 0) {
                    if (!ResultUi.this.contents.equals(tagContents)) {
                        adapter.setTagList(tagContents);
                        contents = tagContents;
                    }
                } else {
                    adapter.setTagList(new ArrayList<>());
                    controller.setMode(MODE.INIT);
                }
                SAUtils.sendEventLog("2508", null, (long) tagContents.size());
                progressBar.setVisibility(View.GONE);
                contentUi.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onCancelled() {
            // AsyncTask calls this instead of onPostExecute after cancel; the flag stops the
            // pending runnable from showing the progress bar.
            mIsCanceled = true;
            super.onCancelled();
        }
    }

    public void updateContentUi(TagData tagData) {
        // state and tagData are set before the new task starts because its doInBackground reads
        // them.
        this.state = 1;
        this.tagData = tagData;
        // Cancels the previous load so that only the newest task normally delivers results.
        synchronized (this) {
            if (task != null) {
                task.cancel(true);
            }
            task = new ResultDataAsyncTask();
            task.execute();
        }
    }

    public void updateAllContentUi() {
        // Switches to all-contents mode before the load restarts, since the new task reads state.
        this.state = 0;
        synchronized (this) {
            if (task != null) {
                task.cancel(true);
            }
            task = new ResultDataAsyncTask();
            task.execute();
        }
    }

    public void setReturnMode(MODE mode) {
        this.returnMode = mode;
    }
}
