/*
 * Drives the tag board's start screen: up to five recent thumbnails, a grid of suggested contents
 * for the most-used tags, a more button and an empty-state panel. bind must run first, since it
 * looks up every view and stores the managers and controller the other methods use. show and
 * updateContentUi start InitDataAsyncTask, which fills the shared contents and tags fields in the
 * background and then decides which sections are visible. Tapping a grid item or the more button
 * switches the controller to result mode with this screen as the return mode, and tapping a
 * thumbnail opens an image viewer.
 */
package com.samsung.android.app.velvoza.hashtag.tagboard.ui;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.hashtag.engine.taggedcontentManager.TaggedContent;
import com.samsung.android.app.velvoza.hashtag.engine.taggedcontentManager.TaggedContentManager;
import com.samsung.android.app.velvoza.hashtag.engine.tagmanager.TagData;
import com.samsung.android.app.velvoza.hashtag.engine.tagmanager.TagManager;
import com.samsung.android.app.velvoza.hashtag.tagboard.adapter.InitContentsAdapter;
import com.samsung.android.app.velvoza.hashtag.tagboard.adapter.imageloader.ImageLoader;
import com.samsung.android.app.velvoza.hashtag.tagboard.view.SquareImageView;
import com.samsung.android.app.velvoza.settings.ui.Constants;
import com.samsung.android.app.velvoza.utils.DeviceMethods;
import com.samsung.android.app.velvoza.utils.Log;
import com.samsung.android.app.velvoza.utils.SAUtils;

import java.util.ArrayList;
import java.util.List;

public class InitUi implements UiInterface, View.OnClickListener {
    String TAG = InitUi.class.getSimpleName();
    Context context;

    UiController controller;
    LinearLayout noItemUi, contentUi, tagUi, initUi;
    RecyclerView tagContentUi;
    TextView contentMoreButton;
    LinearLayout moreButtonArea;
    ProgressBar progressBar;
    /**
     * Fifth thumbnail, hidden in favour of the more button when there are more than five tagged
     * contents.
     */
    SquareImageView lastItem;

    /**
     * Most recent data load, kept so that a newer load can cancel it.
     */
    InitDataAsyncTask task;

    TagManager tagManager;
    TaggedContentManager taggedContentManager;

    /**
     * Written by the background load; grid item positions are used as indexes into this list.
     */
    List<TagData> tags = new ArrayList<>();
    /**
     * Recent contents; index i belongs to thumbnail i+1 in contentViews and in onClick.
     */
    List<TaggedContent> contents;
    List<SquareImageView> contentViews = new ArrayList<>();

    InitContentsAdapter adapter;

    ImageLoader mImageLoader;

    public InitUi() {
        contents = new ArrayList<>();
    }

    @Override
    public void bind(View tagBoardView, TagManager manager, TaggedContentManager taggedContentManager,
            UiController controller) {
        context = tagBoardView.getContext();
        initUi = (LinearLayout) tagBoardView.findViewById(R.id.init_ui);
        tagContentUi = (RecyclerView) tagBoardView.findViewById(R.id.init_grid_view);
        tagUi = (LinearLayout) tagBoardView.findViewById(R.id.init_tag_ui);
        contentUi = (LinearLayout) tagBoardView.findViewById(R.id.init_content_ui);
        moreButtonArea = (LinearLayout) tagBoardView.findViewById(R.id.moreButtonArea);
        contentMoreButton = (TextView) tagBoardView.findViewById(R.id.tagContentsCount);
        noItemUi = (LinearLayout) tagBoardView.findViewById(R.id.no_item_ui);
        progressBar = ((ProgressBar) tagBoardView.findViewById(R.id.init_progress));

        lastItem = (SquareImageView) tagBoardView.findViewById(R.id.thumbnail5);

        LinearLayout recentContentsLayout = (LinearLayout) tagBoardView
                .findViewById(R.id.tag_board_recent_contents_layout);
        LinearLayout tagsLayout = (LinearLayout) tagBoardView.findViewById(R.id.tag_board_tags_layout);
        // The rounded corners are the device's own View methods; elsewhere they are skipped.
        DeviceMethods.setRoundedCorners(TAG, context, recentContentsLayout, tagsLayout);

        this.tagManager = manager;
        this.taggedContentManager = taggedContentManager;
        this.controller = controller;
        this.mImageLoader = new ImageLoader(context);
        this.adapter = new InitContentsAdapter(context, controller);
        // Three columns.
        this.tagContentUi.setLayoutManager(
                new GridLayoutManager(context, 3));
        DeviceMethods.invoke(TAG, this.tagContentUi, "seslSetOutlineStrokeEnabled", false);
        this.tagContentUi.setAdapter(adapter);
        initContentView();
        // Puts the controller in result mode with INIT as the mode to return to before searching,
        // then requests results for the tag at the clicked position, so grid positions are
        // expected to follow the order of tags.
        adapter.setOnItemClickListener(new InitContentsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                controller.setMode(MODE.RESULT);
                controller.setReturnMode(MODE.INIT);
                controller.search(tags.get(position).getTagName());
                controller.requestResult(tags.get(position));
            }
        });

        // Opens results for all tagged contents rather than for one tag.
        moreButtonArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.setMode(MODE.RESULT);
                controller.setReturnMode(MODE.INIT);
                controller.requestAllResult();
            }
        });
    }

    @Override
    public void show() {
        // Only a change from hidden to visible reloads data and sends the logs, so repeated show
        // calls do nothing.
        if (initUi.getVisibility() != View.VISIBLE) {
            initUi.setVisibility(View.VISIBLE);
            updateContentUi();
            SAUtils.sendScreenLog("251");
            SAUtils.sendEventLog("2502", "1");
        }
    }

    @Override
    public void hide() {
        if (initUi.getVisibility() == View.VISIBLE) {
            initUi.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateContentUi() {
        // Cancels the previous load before starting a new one; AsyncTask calls onCancelled instead
        // of onPostExecute for a cancelled task, so normally only the newest load updates the
        // screen.
        synchronized (this) {
            if (task != null) {
                task.cancel(true);
            }
            task = new InitDataAsyncTask();
            task.execute();
        }
    }

    @Override
    public void backPressed() {

    }

    /**
     * Fills contentViews in thumbnail order; setContentView and onClick rely on index i matching
     * thumbnail i+1 and on there being five entries.
     */
    private void initContentView() {
        SquareImageView thumbnail1 = (SquareImageView) initUi.findViewById(R.id.thumbnail1);
        SquareImageView thumbnail2 = (SquareImageView) initUi.findViewById(R.id.thumbnail2);
        SquareImageView thumbnail3 = (SquareImageView) initUi.findViewById(R.id.thumbnail3);
        SquareImageView thumbnail4 = (SquareImageView) initUi.findViewById(R.id.thumbnail4);
        SquareImageView thumbnail5 = (SquareImageView) initUi.findViewById(R.id.thumbnail5);

        contentViews.add(thumbnail1);
        contentViews.add(thumbnail2);
        contentViews.add(thumbnail3);
        contentViews.add(thumbnail4);
        contentViews.add(thumbnail5);
    }

    private void setContentView() {

        // For each of the five slots, shows and loads the thumbnail when a content exists at that
        // index, and otherwise clears, unhooks and hides it; with three contents, thumbnails 1 to
        // 3 show and 4 and 5 are gone.
        for (int i = 0; i < 5; i++) {
            ImageView iv = contentViews.get(i);

            if (contents.size() > i && contents.get(i) != null) {
                iv.setVisibility(View.VISIBLE);
                mImageLoader.loadImage(iv, contents.get(i).getThumbnailUri());
                iv.setOnClickListener(this);
            } else {
                iv.setImageBitmap(null);
                iv.setOnClickListener(null);
                iv.setVisibility(View.GONE);
            }
        }
    }

    private class InitDataAsyncTask extends AsyncTask<Void, Void, List<TaggedContent>> {

        /**
         * Runs on the main thread and hides every section behind the progress bar until
         * onPostExecute decides what to show.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.i(TAG, "onPreExecute()");
            tagUi.setVisibility(View.GONE);
            contentUi.setVisibility(View.GONE);
            noItemUi.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<TaggedContent> doInBackground(Void... params) {
            Log.i(TAG, "doInBackground()");
            contents = taggedContentManager.getRecentTaggingContent(5);

            tags = tagManager.getTagList("", Constants.TagSortType.Count, 6);
            return taggedContentManager.getSuggestContents(tags);
        }

        @Override
        protected void onPostExecute(List<TaggedContent> contents) {
            Log.i(TAG, "onPostExecute()");
            if (InitUi.this.contents.size() > 0) {
                contentUi.setVisibility(View.VISIBLE);
                setContentView();
            } else {
                contentUi.setVisibility(View.GONE);
            }

            if (tags.size() > 0) {
                tagUi.setVisibility(View.VISIBLE);
                adapter.setTagList(contents);

                // With more than five tagged contents, the fifth thumbnail gives way to the more
                // button, labelled with the total minus the four thumbnails still shown, e.g. 12
                // contents gives 8+. Otherwise the fifth thumbnail shows only if a fifth recent
                // content exists. This runs only when tags exist.
                if (taggedContentManager.getTaggedContentCount() > 5) {
                    lastItem.setVisibility(View.GONE);
                    moreButtonArea.setVisibility(View.VISIBLE);
                    String contentCount = String.valueOf(taggedContentManager.getTaggedContentCount() - 4) + "+";
                    contentMoreButton.setText(contentCount);

                } else {
                    lastItem.setVisibility(InitUi.this.contents.size() > 4 && InitUi.this.contents.get(4) != null
                            ? View.VISIBLE : View.GONE);
                    moreButtonArea.setVisibility(View.GONE);
                }
            } else {
                tagUi.setVisibility(View.GONE);
            }

            // The empty panel appears only when both the thumbnail and tag sections ended up
            // hidden.
            if (tagUi.getVisibility() == View.GONE && contentUi.getVisibility() == View.GONE) {
                noItemUi.setVisibility(View.VISIBLE);
            } else {
                noItemUi.setVisibility(View.GONE);
            }

            progressBar.setVisibility(View.GONE);

        }
    }

    @Override
    public void onClick(View view) {
        // Stays 0 if the clicked view is not one of the five thumbnails.
        long contentId = 0;
        switch (view.getId()) {
            case R.id.thumbnail1:
                contentId = contents.get(0).getContentId();
                break;
            case R.id.thumbnail2:
                contentId = contents.get(1).getContentId();
                break;
            case R.id.thumbnail3:
                contentId = contents.get(2).getContentId();
                break;
            case R.id.thumbnail4:
                contentId = contents.get(3).getContentId();
                break;
            case R.id.thumbnail5:
                contentId = contents.get(4).getContentId();
                break;
        }
        // NO_HISTORY keeps the viewer out of the back stack once it is left, and
        // GRANT_READ_URI_PERMISSION lets it read the MediaStore URI.
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Restricts the intent to one fixed gallery package.
        viewIntent.setPackage("com.sec.android.gallery3d");
        Uri mediaItemUri = ContentUris
                .withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentId);
        viewIntent.setDataAndType(mediaItemUri, "image/*");
        List<TaggedContent> list = new ArrayList<>();
        // Up to 100 recent contents become the list the viewer can move through; with one or none,
        // only the clicked URI is sent.
        list.addAll(taggedContentManager.getRecentTaggingContent(100));
        if (list.size() > 1) {
            ArrayList<Uri> uriList = new ArrayList<>();
            for (TaggedContent content : list) {
                uriList.add(ContentUris
                        .withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content.getContentId()));
            }
            viewIntent.putExtra("useUriList", true);
            viewIntent.putParcelableArrayListExtra("uriListData", uriList);
            // Position of the clicked item within that list, or -1 if it is not among them.
            viewIntent.putExtra("KEY_ITEM_POSITION", uriList.indexOf(mediaItemUri));
        }
        context.startActivity(viewIntent);
        SAUtils.sendEventLog("2502", "5");
    }

}
