/*
 * On agree it saves SHOW_LEGAL_INFO_PAGE as true, starts LauncherActivity and finishes; on
 * disagree it only finishes, leaving the flag unset. LauncherActivity reads that flag, so
 * acceptance is what stops this screen from coming back. The activity adds itself to PackageUtil
 * in onCreate and removes itself in onDestroy.
 */
package com.samsung.android.app.velvoza.screenrecorder.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.screenrecorder.common.Constant;
import com.samsung.android.app.velvoza.screenrecorder.util.PackageUtil;
import com.samsung.android.app.velvoza.screenrecorder.util.SharePreference;
import com.samsung.android.app.velvoza.utils.Log;

/**
 * Shows the legal terms (Terms And Conditions) and records the user's acceptance.
 */

public class DisclaimerActivity extends Activity {
    private static final String TAG = DisclaimerActivity.class.getSimpleName();
    private TextView mAgree;
    private TextView mDisagree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "DisclaimerActivity onCreate");
        PackageUtil.addActivity(this);
        initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initialize() {
        // getActionBar can be null when the theme has no action bar, so the bar is only set up and
        // hidden when one exists.
        if (getActionBar() != null) {
            getActionBar().setDisplayShowHomeEnabled(false);
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().hide();
        }

        setContentView(R.layout.accept_disclaimer);
        // The right button is agree and the left one is disagree.
        mAgree = (TextView) findViewById(R.id.button_right);
        mDisagree = (TextView) findViewById(R.id.button_left);

        mDisagree.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        mAgree.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
              // The flag is saved before LauncherActivity starts, so that launch reads true and
              // goes on to recording instead of sending the user back here.
              SharePreference.getInstance().saveBooleanState(DisclaimerActivity.this,
                       Constant.SHOW_LEGAL_INFO_PAGE, true);
              startActivity(new Intent(DisclaimerActivity.this, LauncherActivity.class));
              finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PackageUtil.removeActivity(this);
    }

}
