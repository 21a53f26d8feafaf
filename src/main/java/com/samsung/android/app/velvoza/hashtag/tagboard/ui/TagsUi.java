/*
 * Shows tagged-content suggestions for the tags, loaded off the main thread, and opens a result
 * when one is tapped. updateContentUi cancels any running load and starts a new TagsDataAsyncTask.
 * That task shows the progress bar, fetches the tags sorted by count and their suggested contents
 * in the background, then shows either the list or the empty-state text. A tap sets RESULT mode
 * with TAGS as the return mode and requests a result for the tapped title.
 */
package com.samsung.android.app.velvoza.hashtag.tagboard.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.hashtag.engine.taggedcontentManager.TaggedContent;
import com.samsung.android.app.velvoza.hashtag.engine.taggedcontentManager.TaggedContentManager;
import com.samsung.android.app.velvoza.hashtag.engine.tagmanager.TagData;
import com.samsung.android.app.velvoza.hashtag.engine.tagmanager.TagManager;
import com.samsung.android.app.velvoza.hashtag.tagboard.adapter.TagsListAdapter;
import com.samsung.android.app.velvoza.settings.ui.Constants;
import com.samsung.android.app.velvoza.utils.DeviceMethods;
import com.samsung.android.app.velvoza.utils.Log;
import com.samsung.android.app.velvoza.utils.SAUtils;

import java.util.ArrayList;
import java.util.List;

public class TagsUi implements UiInterface {
    String TAG = TagsUi.class.getSimpleName();

    Context context;
    LinearLayout tagsUi;
    RecyclerView tagsListUi;
    TextView noTagsUi;
    ProgressBar progressBarUi;
    UiController controller;
    TagsListAdapter adapter;
    /**
     * Both hold the last non-empty load result; click positions index searchTags.
     */
    List<TaggedContent> allTags = new ArrayList<>();
    List<TaggedContent> searchTags = new ArrayList<>();
    TagManager tagManager;
    TaggedContentManager taggedContentManager;
    TagsDataAsyncTask task;
    /**
     * Written in doInBackground and read in onPostExecute, so the counts match the contents passed
     * to the adapter.
     */
    List<TagData> tags = new ArrayList<>();

    @Override
    public void bind(View parent, TagManager tagManager, TaggedContentManager taggedContentManager, final UiController controller) {
        context = parent.getContext();
        tagsUi = (LinearLayout) parent.findViewById(R.id.tags_ui);
        tagsListUi = (RecyclerView) parent.findViewById(R.id.tags_list);
        progressBarUi = (ProgressBar) parent.findViewById(R.id.tags_progress);
        noTagsUi = (TextView) parent.findViewById(R.id.tags_no_tags);

        DeviceMethods.setRoundedCorners(TAG, context, tagsListUi);


        this.tagManager = tagManager;
        this.taggedContentManager = taggedContentManager;
        this.controller = controller;

        adapter = new TagsListAdapter(context);
        tagsListUi.setLayoutManager(new LinearLayoutManager(context));
        tagsListUi.setAdapter(adapter);

        adapter.setOnItemClickListener( new TagsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                controller.setMode(MODE.RESULT);
                // TAGS as the return mode means leaving the result screen should come back to this
                // list.
                controller.setReturnMode(MODE.TAGS);
                controller.search(searchTags.get(position).getTitle());
                // The result request takes a TagData, so one is built from the title with 0 and an
                // empty list.
                TagData tag = new TagData(searchTags.get(position).getTitle(), 0, new ArrayList<>());
                controller.requestResult(tag);
            }
        });
    }

    @Override
    public void show() {
        // Reloading only when the panel is hidden avoids restarting the load on repeated show
        // calls.
        if (tagsUi.getVisibility() != View.VISIBLE) {
            updateContentUi();

            tagsUi.setVisibility(View.VISIBLE);
            SAUtils.sendScreenLog("252");
            SAUtils.sendEventLog("2502", "2");
        }
    }

    @Override
    public void hide() {
        if (tagsUi.getVisibility() == View.VISIBLE)
            tagsUi.setVisibility(View.GONE);
    }

    @Override
    public void updateContentUi() {
        // Cancel and replace happen under one lock, so two calls cannot leave two tasks running; a
        // cancelled AsyncTask does not run onPostExecute, so only the newest load updates the
        // views.
        synchronized (this) {
            if (task != null)
                task.cancel(true);
            task = new TagsDataAsyncTask();
            task.execute();
        }
    }

    @Override
    public void backPressed() {
        // Stops a pending load so its onPostExecute does not update the views after leaving.
        if (task != null)
            task.cancel(true);
        controller.setMode(MODE.INIT);
    }

    private class TagsDataAsyncTask extends AsyncTask<Void, List<TaggedContent>, List<TaggedContent>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.i(TAG,"onPreExecute()");
            // The list and the empty text are hidden while the progress bar shows, so only one of
            // the three is visible.
            tagsListUi.setVisibility(View.GONE);
            noTagsUi.setVisibility(View.GONE);
            progressBarUi.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<TaggedContent> doInBackground(Void... params) {
            Log.i(TAG,"doInBackground()");
            // Runs on a worker thread; the tags are sorted by count.
            tags = tagManager.getTagList("", Constants.TagSortType.Count, 0);
            List<TaggedContent> taggedContents = taggedContentManager.getSuggestContents(tags);
            return taggedContents;
        }

        @Override
        protected void onPostExecute(List<TaggedContent> result) {
            Log.i(TAG,"onPostExecute()");

            progressBarUi.setVisibility(View.GONE);
            // On an empty result the adapter, allTags and searchTags keep their previous contents,
            // and only the empty text is shown.
            if (result.size() > 0) {
                tagsListUi.setVisibility(View.VISIBLE);
                noTagsUi.setVisibility(View.GONE);

                adapter.setTagCount(tags);
                adapter.setTagList(result);

               allTags = result;
                searchTags = result;
            }
            else {
                tagsListUi.setVisibility(View.GONE);
                noTagsUi.setVisibility(View.VISIBLE);
            }
            // The result size is logged as the event value, including zero.
            SAUtils.sendEventLog("2507", null, Long.valueOf(result.size()));
        }
    }
}
