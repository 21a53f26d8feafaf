/*
 * Presentation for a secondary display that shows the presentation layout with its no_camera_text
 * label blinking; dismissing it only writes a log entry.
 */
package com.samsung.android.app.velvoza.screenrecorder.view;

import android.app.Presentation;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.utils.Log;

/**
 * {@link Presentation} shown on a secondary display.
 */
public class SecureView extends Presentation {
    private static final String TAG = SecureView.class.getSimpleName();

    public SecureView(Context context, Display display) {
        super(context, display);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.presentation);
        AlphaAnimation alphaBlink = new AlphaAnimation(1.0f, 0.5f);
        alphaBlink.setDuration(1000);
        // Each pass fades between full and half opacity over 1000 ms, and REVERSE mode makes the
        // passes alternate direction. The first pass plus 1000 repeats gives about 1001 seconds of
        // blinking.
        alphaBlink.setRepeatCount(1000);
        alphaBlink.setRepeatMode(Animation.REVERSE);
        TextView tv = (TextView) findViewById(R.id.no_camera_text);
        tv.startAnimation(alphaBlink);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.i(TAG, "onDismiss");
            }
        });
    }
}
