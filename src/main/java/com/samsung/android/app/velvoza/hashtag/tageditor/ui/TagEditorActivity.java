/*
 * Hosts the tag editor screen: once the write-storage permission is granted, it builds a
 * full-screen frame and wires a TagEditorController to a TagEditor view inside it. It then loads
 * tags for the content described by the launching intent. When the controller reports a done close
 * request, setActivityResult replaces the content's stored tags with the selected ones and closes
 * the screen. Every finish, whether from back, a denied permission or saving, goes through the
 * overridden finish so the close animation plays.
 */
package com.samsung.android.app.velvoza.hashtag.tageditor.ui;

import android.Manifest;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.hashtag.engine.tagmanager.TagManager;
import com.samsung.android.app.velvoza.hashtag.tageditor.Tag;
import com.samsung.android.app.velvoza.hashtag.tageditor.Utils;
import com.samsung.android.app.velvoza.hashtag.tageditor.listener.TagEditorListener;
import com.samsung.android.app.velvoza.hashtag.tageditor.manager.TagEditorManager;
import com.samsung.android.app.velvoza.screenrecorder.util.PermissionUtil;
import com.samsung.android.app.velvoza.settings.ui.Constants;
import com.samsung.android.app.velvoza.utils.Log;
import com.samsung.android.app.velvoza.utils.SAUtils;

import java.util.ArrayList;

public class TagEditorActivity extends AppCompatActivity {

    private final String TAG = TagEditorActivity.class.getSimpleName();

    private TagEditorController mTagEditorController;
    private ViewGroup mDecorView;

    /**
     * Only close request type 0, which the controller sends on done, saves tags; any other type is
     * ignored and the screen stays open.
     */
    private TagEditorListener mTagEditorListener = new TagEditorListener() {
        @Override
        public void onRequestClose(int closeRequestType) {
            switch (closeRequestType) {
                case 0:
                    setActivityResult();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Request code 1 ties this request to the case 1 handler in onRequestPermissionsResult,
        // which calls init once the permission is granted; until then no controller exists.
        if (!PermissionUtil.isPermissionGranted(this, this, 1)) {
            PermissionUtil.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    1);
        } else {
            init();
        }
    }

    private void init() {
        TagEditorManager tagEditorManager = new TagEditorManager(this);
        TagManager tagManager = new TagManager(this);

        if (tagEditorManager == null || tagManager == null) {
            if (tagEditorManager == null) {
                Log.e(TAG, "onCreate() ; tagEditorManager is NULL");
            }
            if (tagManager == null) {
                Log.e(TAG, "onCreate() ; tagListManager is NULL");
            }

            finish();

        } else {

            mTagEditorController = new TagEditorController(this, tagEditorManager, tagManager);

            // The frame fills the window with bottom gravity and becomes the whole content view;
            // TagEditor receives it as its parent.
            mDecorView = new FrameLayout(getApplicationContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    Gravity.BOTTOM);
            mDecorView.setLayoutParams(lp);
            mDecorView.setBackgroundColor(getColor(R.color.colorBackground));
            setContentView(mDecorView);

            TagEditor tagEditor = new TagEditor(this, mDecorView);

            if (tagEditor == null) {
                Log.e(TAG, "onCreate() ; tagEditor is NULL");
                finish();

            } else {

                // Order matters: the listener must be set before any done event, and initView must
                // assign the editor before setAppInfo pushes the first tag list to it.
                mTagEditorController.setTagEditorListener(mTagEditorListener);
                mTagEditorController.initView(tagEditor);
                mTagEditorController.setAppInfo(getIntent());

                SAUtils.sendScreenLog("255");
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The controller is null when the screen closes before permission was granted, because
        // init never ran.
        if (mTagEditorController != null) {
            mTagEditorController.closeTagEditor();
        }

        super.onDestroy();
    }

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            finish();
            return true;
        }
    };

    /**
     * Saves the edited tags when the editor is closed with done
     * */
    private void setActivityResult() {

        // The saved list holds the tags the content had when opened, which is built only on the
        // tag board path; the selected list holds what the user ends with.
        ArrayList<Tag> savedTagList = mTagEditorController.getSavedTagList();
        ArrayList<Tag> selectedTagList = mTagEditorController.getAllTagListWithSelected();

        long id;

        // Tag board callers pass the content id directly; other callers pass an image uri whose
        // last path segment must be a number, e.g. ".../images/42" gives id 42.
        String caller = getIntent().getStringExtra("calling_package");
        if ("tag_board".equals(caller)) {
            id = getIntent().getLongExtra("contentId", -1);
            // The logged value is the net change in tag count, e.g. 3 saved and 5 selected gives
            // 2.
            SAUtils.sendEventLog("2505", null, (long)(selectedTagList.size() - savedTagList.size()));
        } else {
            Uri uri = getIntent().getParcelableExtra("image_uri");
            id = Long.parseLong(uri.getLastPathSegment());

            int suggest = 0;
            int custom = 0;
            // Counts selected tags by origin: user-created ones as custom, every other type as
            // suggested.
            for(Tag tag : selectedTagList) {
                if(tag.getType() == Constants.TagEditorTagType.TAG_TYPE_USER_CREATED) {
                    ++custom;
                } else {
                    ++suggest;
                }
            }
            SAUtils.sendEventLog("2503", null, (long)suggest);
            SAUtils.sendEventLog("2504", null, (long)custom);
        }

        // Every previously saved tag is deleted before each selected tag is inserted, so the
        // content ends with exactly the selected set; a tag kept unchanged is deleted and then
        // inserted again. The null checks cover the non tag board path, where no saved list is
        // built.
        if (savedTagList != null && savedTagList.size() > 0) {
            for (Tag tag : savedTagList) {
                Log.d(TAG, "deleteTag : " + tag);
                Utils.deleteTag(getApplicationContext(), id, tag.getName());
            }
        }
        if (selectedTagList != null && selectedTagList.size() > 0) {
            for (Tag tag : selectedTagList) {
                Log.d(TAG, "insertTag : " + tag);
                Utils.insertTag(getApplicationContext(), id, tag.getName());
            }
        }

        finish();

        Toast.makeText(getApplicationContext(),
                R.string.tags_saved,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed()");
        // The controller always returns true, so back closes the editor without saving; a null
        // controller means init never ran.
        if (mTagEditorController == null || mTagEditorController.onBackPressed())
            finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero gives no enter animation for the screen coming back into view, while the editor
        // leaves with the close animation.
        overridePendingTransition(0, R.anim.close_tag_editor);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Forwarded so the editor can lay itself out again; the controller ignores it until
        // initView has run.
        if(mTagEditorController != null) {
            mTagEditorController.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // If the permission is granted, the editor is built now. If it is denied and a
                // rationale is available, the screen closes. Otherwise the screen stays open only
                // when PermissionUtil reports that its popup was shown.
                if (PermissionUtil.isPermissionGranted(permissions, grantResults)) {
                    init();
                } else {
                    if (PermissionUtil.shouldShowRequestWriteExternalPermissionRationale(this)) {
                        finish();
                    } else {
                        if (PermissionUtil.showPermissionPopup(this, this,
                                permissions, grantResults)) {
                            // popup is shown, keep the activity open
                        } else {
                            finish();
                        }
                    }
                }
                break;
        }
    }
}
