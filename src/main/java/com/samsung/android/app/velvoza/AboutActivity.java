/*
 * Shows the About screen: it inflates the layout, reads the installed package's versionName and
 * formats it into the about_version text.
 */
package com.samsung.android.app.velvoza;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.velvoza.CaptureLog;

/**
 * The About screen of the settings menu: the app's name and version.
 */
public class AboutActivity extends AppCompatActivity {
    public static final String TAG = "AboutActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Starts empty, so a failed package lookup still gives the format string a value and the
        // screen opens.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is only logged and does not stop the screen.
            CaptureLog.error(TAG, "getPackageInfo : e=" + e);
        }
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, version));
    }
}
