/*
 * Hosts the video settings fragment under a collapsing toolbar that starts collapsed, and sizes a
 * settings pane, a preview pane and a content frame for the current screen. Layout weights come
 * from screen-dependent resources. They are applied once at creation and again on each
 * configuration change delivered to the activity. The up button finishes the activity.
 */
package com.samsung.android.app.velvoza.settings.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import settings.ScreenSizeUtils;
import settings.VideoSettingsFragment;
import app.velvoza.CaptureLog;
import com.samsung.android.app.velvoza.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class SelfieVideoOptionActivity extends AppCompatActivity {
    public static final String TAG = "SelfieVideoOptionActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfie_video_option);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The action bar, collapsing toolbar and app bar are each null-checked, so a layout
        // variant lacking one still loads.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        if (collapsingToolbarLayout != null) {
            collapsingToolbarLayout.setTitle(getTitle());
        }
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        if (appBarLayout != null) {
            appBarLayout.setExpanded(false);
        }
        VideoSettingsFragment settingsFragment = new VideoSettingsFragment();
        // replace swaps out any fragment already in content_frame, including one the fragment
        // manager restored after the activity was recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, settingsFragment).commit();
        updateLayoutWeights();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutWeights();
    }

    public final void updateLayoutWeights() {
        // contentRatio becomes the content frame's weight and weight is given to both side panes.
        // For example, a weight of 1 and a contentRatio of 2 give the content frame twice the
        // weight of each side pane.
        float contentRatio = ScreenSizeUtils.getFloatForScreen(this, R.dimen.content_frame_ratio);
        float weight = ScreenSizeUtils.getDimFactor(this, R.dimen.side_layout_weight);
        LinearLayout settingsLayout = (LinearLayout) findViewById(R.id.settings_layout);
        LinearLayout previewLayout = (LinearLayout) findViewById(R.id.preview_layout);
        FrameLayout contentFrame = (FrameLayout) findViewById(R.id.content_frame);
        // If any of the three views is missing, nothing is changed, so weights are never applied
        // to only some of them.
        if (settingsLayout != null && previewLayout != null && contentFrame != null) {
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) settingsLayout.getLayoutParams();
            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) previewLayout.getLayoutParams();
            lp1.weight = weight;
            lp2.weight = weight;
            // The params are edited in place, and setting them again makes each view request a new
            // layout with the new weight.
            settingsLayout.setLayoutParams(lp1);
            previewLayout.setLayoutParams(lp2);
            LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) contentFrame.getLayoutParams();
            lp3.weight = contentRatio;
            contentFrame.setLayoutParams(lp3);
            CaptureLog.debug(TAG, "measureContentFrame : " + contentRatio + " : " + weight);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // This is the up arrow enabled in onCreate. Finishing returns to whatever screen lies
        // beneath rather than to a declared parent.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
