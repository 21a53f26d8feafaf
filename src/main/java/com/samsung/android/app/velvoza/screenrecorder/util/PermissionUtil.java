package com.samsung.android.app.velvoza.screenrecorder.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.utils.Log;

/**
 * Runtime permission checks for the screens that read and write the media store. Type 1 is the
 * storage permission, the one the tag board and the tag editor ask for with request code 1.
 */
public class PermissionUtil {
    private static final String TAG = PermissionUtil.class.getSimpleName();

    public static boolean isPermissionGranted(Activity activity, Context context, int type) {
        return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer arrives in the activity's onRequestPermissionsResult with the same request code.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * True only when every requested permission was granted; an empty answer (a cancelled request)
     * counts as denied.
     */
    public static boolean isPermissionGranted(String[] permissions, int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean shouldShowRequestWriteExternalPermissionRationale(Activity activity) {
        return activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * After a denial the system no longer asks about, this popup leads to the app's settings page.
     * Either way the activity finishes when the popup closes. Returns false, showing nothing, when
     * the activity is already finishing.
     */
    public static boolean showPermissionPopup(final Activity activity, final Context context, String[] permissions,
            int[] grantResults) {
        if (activity.isFinishing()) {
            return false;
        }
        Log.i(TAG, "showPermissionPopup()");
        new AlertDialog.Builder(activity)
                .setMessage(R.string.permission_popup_storage)
                .setPositiveButton(R.string.permission_popup_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        activity.finish();
                    }
                })
                .show();
        return true;
    }
}
