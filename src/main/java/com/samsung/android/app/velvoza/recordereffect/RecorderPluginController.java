/*
 * Routes screen-recorder plugin actions to an on-screen overlay. Each call to onAction first calls
 * removeView on the single AnnotationView. Then, for the three effect actions, it builds a new
 * particle view, stores it in mCurrentEffect and passes it to initView. The hide action and any
 * unknown action add nothing after that, and every action ends with a short toast naming it.
 */
package com.samsung.android.app.velvoza.recordereffect;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import com.samsung.android.app.velvoza.recordereffect.view.SparkPortalEffectView;
import com.samsung.android.app.velvoza.recordereffect.view.TestView;
import com.samsung.android.app.velvoza.utils.Log;
import com.samsung.android.app.velvoza.view.AnnotationView;
import com.samsung.android.sdk.screenrecorder.plugin.PluginController;

public class RecorderPluginController extends PluginController {

    private static final String TAG = RecorderPluginController.class.getSimpleName();

    /**
     * Created once in the constructor and reused by every action; each action clears it and may
     * give it a new effect view.
     */
    private AnnotationView mAnnotationView;

    private ViewGroup mCurrentEffect;

    public RecorderPluginController(Context context) {
        super(context);
        mAnnotationView = new AnnotationView(getContext());
    }

    @Override
    public void onAction(String actionType, Bundle data) {
        Log.i(TAG, "onAction: " + actionType);

        // Runs for every action before the switch, so each branch starts from a cleared overlay.
        mAnnotationView.removeView();

        switch (actionType) {
            case "com.samsung.android.app.velvoza.ACTION_HIDE_ANNOTATION_VIEW":
                mAnnotationView.removeView();
                break;
            case "action_button_1":
                // The int is TestView's hue centre: 190 gives a hue band of 180..200, and 300
                // gives 290..310.
                mCurrentEffect = new TestView(getContext(), 190);
                mAnnotationView.initView(mCurrentEffect);
                break;
            case "action_button_2":
                mCurrentEffect = new TestView(getContext(), 300);
                mAnnotationView.initView(mCurrentEffect);
                break;
            case "show_spark_portal_effect":
                mCurrentEffect = new SparkPortalEffectView(getContext());
                mAnnotationView.initView(mCurrentEffect);
                break;
            default:
                break;
        }
        // Shown for every action, recognised or not.
        Toast.makeText(getContext(),"Action = " + actionType, Toast.LENGTH_SHORT).show();
    }
}
