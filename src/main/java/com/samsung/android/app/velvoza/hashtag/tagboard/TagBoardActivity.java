/*
 * A screen for browsing image hashtags that shows one of four panels, INIT, TAGS, RESULT or
 * SEARCH, chosen through a UiController built inside init. Each panel receives the root view, the
 * tag and tagged-content managers and the controller. The panels call back through the controller
 * to switch mode, load results and set the toolbar title and subtitle. While the activity is
 * started, a content observer on the user tag URI refreshes the current panel, and back and home
 * presses go to that panel in every mode except INIT.
 */
package com.samsung.android.app.velvoza.hashtag.tagboard;

import android.Manifest;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.hashtag.engine.taggedcontentManager.TaggedContentManager;
import com.samsung.android.app.velvoza.hashtag.engine.tagmanager.TagData;
import com.samsung.android.app.velvoza.hashtag.engine.tagmanager.TagManager;
import com.samsung.android.app.velvoza.hashtag.tagboard.ui.InitUi;
import com.samsung.android.app.velvoza.hashtag.tagboard.ui.MODE;
import com.samsung.android.app.velvoza.hashtag.tagboard.ui.ResultUi;
import com.samsung.android.app.velvoza.hashtag.tagboard.ui.SearchUi;
import com.samsung.android.app.velvoza.hashtag.tagboard.ui.TagsUi;
import com.samsung.android.app.velvoza.hashtag.tagboard.ui.UiController;
import com.samsung.android.app.velvoza.screenrecorder.util.PermissionUtil;
import com.samsung.android.app.velvoza.utils.DeviceMethods;
import com.samsung.android.app.velvoza.utils.SAUtils;

public class TagBoardActivity extends AppCompatActivity {
    /**
     * Passed along with every subtitle call to DeviceMethods.invoke.
     */
    private final String TAG = TagBoardActivity.class.getSimpleName();

    /**
     * Watched with notifyForDescendants set in onStart, so changes to any URI below this one also
     * trigger a refresh.
     */
    private final static Uri mUserTagUri = Uri.parse("content://media/external/cmh/usertag");
    private UiController mController;
    private InitUi mInitUi;
    private TagsUi mTagsUi;
    private ResultUi mResultUi;
    private SearchUi mSearchUi;

    /**
     * Stays null until init's first setMode(MODE.INIT). It decides which panel receives back
     * presses and refreshes, and what the options menu shows.
     */
    private MODE mCurrentMode = null;
    private Toolbar myToolbar;
    private CollapsingToolbarLayout collapsingToolbarLayout;

    /**
     * The Handler is created while the activity is constructed, so onChange runs on that thread's
     * looper. The null check covers changes reported before init has run.
     */
    ContentObserver mContentObserver = new ContentObserver(new Handler())
    {
        @Override
        public void onChange(final boolean selfChange)
        {
            if (mController != null) {
                mController.updateUi();
            }
            super.onChange(selfChange);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tag_board_activity);
        // init() runs only after permission is granted, here, in onRequestPermissionsResult or in
        // onResume; mController stays null until then
        if (!PermissionUtil.isPermissionGranted(this, this, 1)) {
            // Request code 1 must match the case handled in onRequestPermissionsResult.
            PermissionUtil.requestPermissions(this,
                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        } else {
            init();
            // Logged only when permission was already held at creation, not when it is granted
            // later.
            SAUtils.sendEventLog("2501");
        }
    }

    @Override
    protected void onResume() {
        // The null check stops a second init when onRequestPermissionsResult has already run it;
        // updateUi then refreshes whichever panel is current.
        if (PermissionUtil.isPermissionGranted(this, this, 1)) {
            if (mController == null) {
                init();
            }
            mController.updateUi();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the managers, the four panels and the controller, binds every panel, and only then
     * calls setMode(MODE.INIT), so the first show and hide calls reach bound panels.
     */
    private void init() {
        myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

        View rootView = getWindow().getDecorView();
        final TagManager tagManager = new TagManager(this);
        final TaggedContentManager taggedContentManager = new TaggedContentManager(this);
        mTagsUi = new TagsUi();
        mResultUi = new ResultUi();
        mSearchUi = new SearchUi();
        mInitUi = new InitUi();

        // Shared by all four panels; it reads and writes the activity's mCurrentMode directly.
        mController = new UiController() {
            @Override
            public void setMode(MODE mode) {
                // Asking for the current mode again does nothing, so the title, the up button and
                // the menu are reset only on a real change.
                if (mCurrentMode != mode || mCurrentMode == null) {
                    mCurrentMode = mode;

                    // show, hide Ui for each modes
                    if (mode == MODE.TAGS) {
                        mInitUi.hide();
                        mTagsUi.show();
                        mResultUi.hide();
                        mSearchUi.hide();
                    } else if (mode == MODE.RESULT) {
                        mInitUi.hide();
                        mTagsUi.hide();
                        mResultUi.show();
                        mSearchUi.hide();
                    } else if (mode == MODE.SEARCH) {
                        mInitUi.hide();
                        mTagsUi.hide();
                        mResultUi.hide();
                        mSearchUi.show();
                    } else if (mode == MODE.INIT) {
                        mInitUi.show();
                        mTagsUi.hide();
                        mResultUi.hide();
                        mSearchUi.hide();
                    }

                    ActionBar actionBar = getSupportActionBar();
                    if (actionBar != null) {
                        // Up navigation is on in RESULT and TAGS and off in INIT and SEARCH.
                        if (mCurrentMode == MODE.RESULT) {
                            actionBar.setHomeButtonEnabled(true);
                            actionBar.setDisplayHomeAsUpEnabled(true);
                        } else if (mCurrentMode == MODE.TAGS) {
                            actionBar.setHomeButtonEnabled(true);
                            actionBar.setDisplayHomeAsUpEnabled(true);
                        } else if (mCurrentMode == MODE.INIT) {
                            actionBar.setDisplayHomeAsUpEnabled(false);
                            actionBar.setHomeButtonEnabled(false);
                        } else {
                            actionBar.setDisplayHomeAsUpEnabled(false);
                            actionBar.setHomeButtonEnabled(false);
                        }
                    }

                    // Resets the title with no tag name, so RESULT starts with the generic
                    // tagged-contents text until search passes a name.
                    updateActionBar(null);

                    // SEARCH skips the menu rebuild; the other modes rebuild so that
                    // onPrepareOptionsMenu can set the search item for the new mode.
                    if (mCurrentMode != MODE.SEARCH)
                        invalidateOptionsMenu(); // reset action bar menus
                }
            }

            @Override
            public void setReturnMode(MODE mode) {
                mResultUi.setReturnMode(mode);
            }

            @Override
            public MODE getMode() {
                return mCurrentMode;
            }

            @Override
            public void updateUi() {
                // A null mode also falls through to the INIT panel.
                if (mCurrentMode == MODE.TAGS) {
                    mTagsUi.updateContentUi();
                } else if (mCurrentMode == MODE.RESULT) {
                    mResultUi.updateContentUi();
                } else if (mCurrentMode == MODE.SEARCH) {
                    mSearchUi.updateContentUi();
                } else {
                    mInitUi.updateContentUi();
                }
            }

            @Override
            public void search(String query) {
                // Only the title and subtitle change here. In RESULT the query "cat" shows "#cat",
                // while INIT, SEARCH and TAGS ignore the name.
                updateActionBar(query);
            }

            @Override
            public void requestResult(TagData tag) {
                mResultUi.updateContentUi(tag);
            }

            @Override
            public void requestAllResult() {
                mResultUi.updateAllContentUi();
            }

            @Override
            public void updateActionBar(String tagName) {
                if (mCurrentMode == MODE.INIT) {
                    myToolbar.setTitle(R.string.suggest_title_text);
                    setSubtitle(null);
                } else if (mCurrentMode == MODE.RESULT) {
                    if (tagName == null) {
                        myToolbar.setTitle(getString(R.string.hash_tag_tagged_contents));
                        setSubtitle(getString(R.string.hash_tag_tagged_contents));
                    } else {
                        myToolbar.setTitle("#" + tagName);
                        setSubtitle("#" + tagName);
                    }
                } else if (mCurrentMode == MODE.SEARCH) {
                    myToolbar.setTitle(null);
                    setSubtitle(getString(R.string.tag_board_menu_search));
                } else {
                    // TAGS and any mode not matched above use the tags title.
                    myToolbar.setTitle(R.string.hash_tag_tags);
                    setSubtitle(getString(R.string.hash_tag_tags));
                }
            }

            @Override
            public int getTagCount() {
                // Each call runs a fresh content-provider query on the calling thread.
                return tagManager.getTagCount();
            }
        };

        mTagsUi.bind(rootView, tagManager, taggedContentManager, mController);
        mResultUi.bind(rootView, tagManager, taggedContentManager, mController);
        mSearchUi.bind(rootView, tagManager, taggedContentManager, mController);
        mInitUi.bind(rootView, tagManager, taggedContentManager, mController);

        // set default to ui
        mController.setMode(MODE.INIT);
    }

    /**
     * The subtitle is the device's own CollapsingToolbarLayout method; elsewhere it is skipped.
     */
    private void setSubtitle(CharSequence subtitle) {
        DeviceMethods.invoke(TAG, collapsingToolbarLayout, "setSubtitle", subtitle);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Registered on start and removed on stop, so the panels refresh from provider changes
        // only between these two callbacks.
        getContentResolver().registerContentObserver(mUserTagUri, true, mContentObserver);
    }

    @Override
    protected void onStop()
    {
        getContentResolver().unregisterContentObserver(mContentObserver);
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // A grant builds the UI. A denial with a rationale pending closes the screen;
                // otherwise the permission popup is offered, and the screen closes if it could not
                // be shown.
                if (PermissionUtil.isPermissionGranted(permissions, grantResults)) {
                    init();
                } else if (PermissionUtil.shouldShowRequestWriteExternalPermissionRationale(this)) {
                    finish();
                } else {
                    boolean popupShown = PermissionUtil.showPermissionPopup(this, this, permissions, grantResults);
                    if (!popupShown) {
                        finish();
                    }
                }
                return;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tag_board_appbar_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The search entry is visible only in INIT, the one mode from which the menu enters
        // SEARCH.
        if (mCurrentMode == MODE.INIT) {
            menu.findItem(R.id.tag_board_search).setVisible(true);
        } else {
            menu.findItem(R.id.tag_board_search).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up behaves exactly like back, so it also goes through the current panel.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.tag_board_search:
                mController.setMode(MODE.SEARCH);
                break;
        }

        // Every item counts as handled, including items not matched above.
        return true;
    }

    @Override
    public void onBackPressed() {
        // RESULT, SEARCH and TAGS leave back handling to their panel; INIT or a null mode uses the
        // default, which finishes the activity.
        if (mCurrentMode == MODE.RESULT) {
            mResultUi.backPressed();
        } else if (mCurrentMode == MODE.SEARCH) {
            mSearchUi.backPressed();
        } else if (mCurrentMode == MODE.TAGS) {
            mTagsUi.backPressed();
        } else {
            super.onBackPressed();
        }
    }
}
