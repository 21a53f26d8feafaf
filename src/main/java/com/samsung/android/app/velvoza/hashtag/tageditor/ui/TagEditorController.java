/*
 * Mediates between the tag editor view and the tag data: it seeds the editor with autocomplete
 * candidates and an initial tag set. It then applies each user action to the TagEditorManager and
 * redraws the editor from the manager's full list. Callers must set the listener, call initView,
 * then call setAppInfo, because setAppInfo and every view callback use the editor and the done
 * callback uses the listener. For tag board callers, tags come from the content's stored tags; for
 * other callers they come from the app name, the page address and an extractor.
 */
package com.samsung.android.app.velvoza.hashtag.tageditor.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.app.velvoza.hashtag.engine.tagextractor.TagExtractorManager;
import com.samsung.android.app.velvoza.hashtag.engine.tagextractor.TagExtractorResultCallback;
import com.samsung.android.app.velvoza.hashtag.engine.tagmanager.ContentData;
import com.samsung.android.app.velvoza.hashtag.engine.tagmanager.TagData;
import com.samsung.android.app.velvoza.hashtag.engine.tagmanager.TagManager;
import com.samsung.android.app.velvoza.hashtag.tageditor.Tag;
import com.samsung.android.app.velvoza.hashtag.tageditor.Utils;
import com.samsung.android.app.velvoza.hashtag.tageditor.listener.TagEditorListener;
import com.samsung.android.app.velvoza.hashtag.tageditor.listener.TagEditorViewListener;
import com.samsung.android.app.velvoza.hashtag.tageditor.manager.TagEditorManager;
import com.samsung.android.app.velvoza.settings.ui.Constants;
import com.samsung.android.app.velvoza.utils.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class TagEditorController {

    private static final String TAG = TagEditorController.class.getSimpleName();

    private Context mContext;
    private TagEditorManager mTagEditorManager;
    private TagManager mTagManager;
    private TagExtractorManager mTagExtractorManager;
    private TagEditorListener mTagEditorListener;

    private TagEditor mTagEditor;
    private ArrayList<Tag> mSavedTagList;

    /**
     * Extractor results are added as unselected suggestion tags of mining type and the editor is
     * redrawn; a failure leaves the current list as it is.
     */
    private TagExtractorResultCallback mTagExtractCallback = new TagExtractorResultCallback() {
        @Override
        public void onResponse(int method, List<String> tagList) {
            ArrayList<Tag> suggestTagList = new ArrayList<>();
            for (String n : tagList) {
                suggestTagList.add(new Tag(n, Constants.TagEditorTagType.TAG_TYPE_MINING, false));
            }
            mTagEditorManager.addTagList(suggestTagList);
            mTagEditor.updateTagList(mTagEditorManager.getAllTagList());
        }

        @Override
        public void onFailure(int error) {
        }
    };

    /**
     * Each handler follows the same pattern: change the manager, then pass its complete list back
     * to the editor, so the view is always redrawn from the manager's full state.
     */
    private TagEditorViewListener mTagEditorViewListener = new TagEditorViewListener() {
        @Override
        public void onDone() {
            Log.i(TAG, "onDone()");
            // Type 0 is the value the activity treats as a save-and-close request.
            mTagEditorListener.onRequestClose(0);
        }

        @Override
        public void onCreateTag(String name) {
            Log.i(TAG, "onCreateTag() : tag = " + name);
            // A typed tag is created already selected and marked as user created, which the
            // activity later counts as custom.
            mTagEditorManager.addTag(name, Constants.TagEditorTagType.TAG_TYPE_USER_CREATED, true);
            mTagEditor.updateTagList(mTagEditorManager.getAllTagList());
        }

        @Override
        public void onSelectTag(Tag tag) {
            Log.i(TAG, "onSelectTag() : tag = " + tag.getName());
            mTagEditorManager.updateTag(tag);
            mTagEditor.updateTagList(mTagEditorManager.getAllTagList());
        }

        @Override
        public void onRemoveTag(Tag tag) {
            Log.i(TAG, "onRemoveTag() : tag = " + tag.getName());
            mTagEditorManager.removeTag(tag);
            mTagEditor.updateTagList(mTagEditorManager.getAllTagList());
        }

        @Override
        public void onModifyTag(String updateTag, String tag) {
            Log.i(TAG, "onModifyTag() : tag = " + updateTag + " to " + tag);
            // The log shows the first argument as the old name and the second as the new one.
            mTagEditorManager.updateTag(updateTag, tag);
            mTagEditor.updateTagList(mTagEditorManager.getAllTagList());
        }
    };

    public TagEditorController(Context context, TagEditorManager tagEditorManager, TagManager tagManager) {
        Log.i(TAG, "TagEditorController()");
        mContext = context;
        mTagEditorManager = tagEditorManager;
        mTagManager = tagManager;

        // The extractor is created here but used only from setAppInfo, for callers other than the
        // tag board.
        mTagExtractorManager = new TagExtractorManager(context);
    }

    public void setTagEditorListener(TagEditorListener tagEditorListener) {
        mTagEditorListener = tagEditorListener;
    }

    public void initView(TagEditor tagEditor) {
        Log.i(TAG, "initView()");
        mTagEditor = tagEditor;
        // Existing tag names become autocomplete candidates for the input field, in the alphabetic
        // order requested from the tag manager.
        mTagEditor.showTagEditorAnimation();
        mTagEditor.setTagEditorViewListener(mTagEditorViewListener);

        // Add all the Auto-Complete Tag List
        List<TagData> autoCompleteList = mTagManager.getTagList("", Constants.TagSortType.Alphabetic, 0);
        List<String> list = new ArrayList<>();
        for (TagData tagData : autoCompleteList) {
            list.add(tagData.getTagName());
        }
        mTagEditor.addCandidateTagList(list);
    }

    public void setAppInfo(Intent intent) {
        Log.i(TAG, "setAppInfo()");

        String caller = intent.getStringExtra("calling_package");

        if ("tag_board".equals(caller)) {
            // A fresh list is built on each call; it records the tags the content already has, so
            // the activity can delete them before inserting the final selection.
            mSavedTagList = new ArrayList<>();

            long contentId = intent.getLongExtra("contentId", -1);
            // A missing extra defaults to -1, and any id of 0 or less loads nothing, which leaves
            // an empty saved list.
            if(contentId > 0) {
                List<ContentData> tagList = mTagManager.getTagList(contentId);
                for (ContentData tag : tagList) {
                    mSavedTagList.add(new Tag(tag.getTagName(),
                            Constants.TagEditorTagType.TAG_TYPE_APP_DEFINED, true));
                }
            }

            mTagEditorManager.addTagList(mSavedTagList);

        } else {

            // Suggestions are gathered only when Utils says recommendation is needed; otherwise
            // the editor starts with whatever the manager already holds.
            if (Utils.isTagRecommendNeeded(mContext)) {

                String appName = intent.getStringExtra("app_name");

                Uri uri = intent.getParcelableExtra("image_uri");
                String url = intent.getStringExtra("web_url");
                Bundle vi = intent.getBundleExtra("globalScreenshotParams");
                String packageName = intent.getStringExtra("packageName");

                boolean isStatusBarVisible = false;
                int statusBarHeight = 0;

                if (vi != null) {
                    isStatusBarVisible = vi.getBoolean("statusBarVisible", false);
                    // The status bar height is passed on only when the bar was visible; otherwise
                    // it is 0.
                    statusBarHeight = isStatusBarVisible ? vi.getInt("statusBarHeight", 0) : 0;
                }

                if (appName != null && appName.length() > 0) {
                    // remove whitespace
                    String tag = appName.replaceAll(" ", "");
                    mTagEditorManager.addTag(tag, Constants.TagEditorTagType.TAG_TYPE_APP_DEFINED, true);
                }

                if (url != null && url.length() > 0) {
                    try {
                        URL urlTag = new URL(url);
                        String protocol = urlTag.getProtocol();
                        String domain = urlTag.getHost();
                        mTagEditorManager.addTag(protocol + "://" + domain, Constants.TagEditorTagType.TAG_TYPE_APP_DEFINED, true);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }

                // Results arrive at mTagExtractCallback, which adds them and redraws the editor.
                mTagExtractorManager.getSuggestTagList(uri, packageName, url, statusBarHeight, mTagExtractCallback);
            }
        }

        // Draws the initial list; both branches reach this line.
        mTagEditor.updateTagList(mTagEditorManager.getAllTagList());
    }

    public ArrayList<Tag> getAllTagListWithSelected() {
        return mTagEditorManager.getAllTagListWithSelected();
    }

    public ArrayList<Tag> getSavedTagList() {
        // Null unless setAppInfo took the tag board path.
        return mSavedTagList;
    }

    public boolean onBackPressed() {
        // Always true, so back always closes the activity.
        return true;
    }

    public void closeTagEditor() {
        mTagEditorManager.closeTagManager();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if(mTagEditor != null)
            mTagEditor.onConfigurationChanged(newConfig);
    }
}
