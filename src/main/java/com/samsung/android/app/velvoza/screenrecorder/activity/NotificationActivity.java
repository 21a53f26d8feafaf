/*
 * Handles the recording notification's view, share, edit and delete actions for one video file
 * named by EXTRA_PATH. The path is checked before any action: it must be non-null, must exist and
 * must resolve inside APP_FOLDER. If any check fails, the user sees a toast, the notification is
 * cancelled and the activity finishes. Each action hands off to another app and finishes; delete
 * waits for a confirmation dialog instead.
 */
package com.samsung.android.app.velvoza.screenrecorder.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.screenrecorder.common.Constant;
import com.samsung.android.app.velvoza.screenrecorder.receiver.Receiver;
import com.samsung.android.app.velvoza.screenrecorder.util.MediaScanner;
import com.samsung.android.app.velvoza.screenrecorder.util.MediaUtil;
import com.samsung.android.app.velvoza.screenrecorder.util.PackageUtil;
import com.samsung.android.app.velvoza.utils.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 *  class for notification click, notification delete click and some other actions
 */
public class NotificationActivity extends Activity {
    private static final String TAG = NotificationActivity.class.getSimpleName();

    private String action;
    private String mPath;
    private Uri mUri;
    private MediaUtil mUtil;
    private MediaScanner mScanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PackageUtil.addActivity(this);
        Intent intent = getIntent();
        action = intent.getAction();
        mPath = intent.getStringExtra(Constant.EXTRA_PATH);

        mUtil = new MediaUtil(this);

        // Resolved before the path is validated, and used later only by share.
        mUri = mUtil.getVideoContentUri(mPath);

        mScanner = new MediaScanner(this);
        Log.i(TAG, "onCreate, action = " + action);
        // The null test comes first so that no File is built from a null path.
        if (mPath == null || !new File(mPath).exists() || !isInAppFolder(mPath)) {
            doFinish();
            return;
        }
        // action must be non-null, since a switch on a null String throws NullPointerException;
        // unlisted actions do nothing and leave the activity open.
        switch (action) {
            case Constant.INTENT_ACTION_VIEW: {
                playVideo();
                break;
            }
            case Constant.INTENT_ACTION_SHARE: {
                startChooserActivity();
                break;
            }
            case Constant.INTENT_ACTION_EDIT: {
                editVideo();
                break;
            }
            case Constant.INTENT_ACTION_DELETE: {
                deleteToast();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PackageUtil.removeActivity(this);
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. Appending the separator
     * stops a sibling from matching: with an example base /a/app, the path /a/app2/v.mp4 fails the
     * "/a/app/" prefix. An IOException counts as outside the folder.
     */
    private static boolean isInAppFolder(String path) {
        try {
            String base = new File(Constant.APP_FOLDER).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            return false;
        }
    }

    private void doFinish() {
        Toast.makeText(getBaseContext(), getText(R.string.no_such_item), Toast.LENGTH_SHORT).show();
        mUtil.cancelNotification();
        finish();
    }

    /**
     * Gets the content Uri again rather than using mUri. After starting the viewer, it tells
     * Receiver that the notification was clicked.
     */
    private void playVideo() {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(
                mUtil.getVideoContentUri(mPath), "video/*");
        startActivity(view);
        Intent click = new Intent(this, Receiver.class);
        click.setAction(Constant.ACTION_NOTIFICATION_CLICKED);
        sendBroadcast(click);
        finish();
    }

    private void startChooserActivity() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("video/*");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, mUri);
        // The read grant lets the chosen target app open the content Uri.
        sharingIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooserIntent = Intent.createChooser(sharingIntent,
                getText(R.string.notification_share_btn_text));
        try {
            startActivity(chooserIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        finish();
    }

    private void editVideo() {
        Intent edit = new Intent(Intent.ACTION_EDIT).setClassName(
                Constant.VIDEO_EDITOR_PACKAGE_NAME,
                Constant.VIDEO_EDITOR_CLASS_NAME).setType("*/*");
        // The trim editor gets a single file Uri under "uri" plus a caller tag; any other
        // configured editor gets a one-item EXTRA_STREAM list.
        if (Constant.VIDEO_EDITOR_CLASS_NAME
                .equals(Constant.TRIM_VIDEO_CLASS_NAME)) {
            edit.putExtra("uri", Uri.fromFile(new File(mPath)));
            edit.putExtra("CALLER_APP", "easyshare");
        } else {
            ArrayList <Uri> uris  = new ArrayList<Uri>();
            uris.add(Uri.fromFile(new File(mPath)));
            edit.putParcelableArrayListExtra(Intent.EXTRA_STREAM,uris);
        }
        startActivity(edit);
        finish();
    }

    private void deleteToast() {

        AlertDialog mAlertDialog =
                new AlertDialog
                        .Builder(NotificationActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                        .setTitle(null)
                        .setMessage(getText(R.string.one_item_will_be_deleted))
                        .setPositiveButton(
                                getText(R.string.notification_delete_btn_text),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        File file = new File(mPath);
                                        // The scan and the success toast happen only if the file
                                        // was really deleted; the scan lets the media index drop
                                        // the removed file.
                                        if (file.delete()) {
                                            mScanner.scanFile(mPath);
                                            Log.i(TAG, "deleted! MEDIA_SCANNER_SCAN_FILE");
                                            Toast.makeText(NotificationActivity.this,
                                                    R.string.item_is_deleted,
                                                    Toast.LENGTH_LONG).show();
                                        }
                                        // The notification is cancelled even when the delete
                                        // fails.
                                        mUtil.cancelNotification();
                                        dialog.dismiss();
                                        finish();
                                    }
                                })
                        .setNegativeButton(
                                getText(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                })
                        .create();

        // Whichever way the dialog closes, including cancel, back or a touch outside, the activity
        // finishes with it.
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });

        mAlertDialog.show();
    }

}
