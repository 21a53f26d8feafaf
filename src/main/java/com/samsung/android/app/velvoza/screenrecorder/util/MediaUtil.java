/*
 * Helper for recorded video files. It picks an encoder's video capabilities for a MIME type and
 * uses them to fit a requested capture size to what that encoder accepts. Once a file is saved, it
 * registers the file with the media store, reads a preview frame for a completion notification and
 * maps a path back to a content Uri. An instance holds the context, the capabilities found at
 * construction, and a NotificationManager fetched lazily and shared by sendCompletionNotification
 * and cancelNotification. Notification state is written to SharePreference, and static helpers
 * cover media scanning, the notification channel and dp-to-pixel conversion.
 */
package com.samsung.android.app.velvoza.screenrecorder.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.SemStatusBarManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.util.TypedValue;

import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.screenrecorder.activity.NotificationActivity;
import com.samsung.android.app.velvoza.screenrecorder.common.Constant;
import com.samsung.android.app.velvoza.screenrecorder.common.Feature;
import com.samsung.android.app.velvoza.screenrecorder.receiver.Receiver;
import com.samsung.android.app.velvoza.utils.Log;

import java.io.File;
import java.io.IOException;

public class MediaUtil {
    private static final String TAG = MediaUtil.class.getSimpleName();

    /**
     * Used for system services, resources, the content resolver and PendingIntents; the context
     * parameter of sendCompletionNotification is used only for the channel, the builder, action
     * strings and the colour.
     */
    private Context mContext;

    /**
     * Fetched on first use by sendCompletionNotification or cancelNotification and reused
     * afterwards.
     */
    private NotificationManager mNotifyManager;
    /**
     * Replaced by a new builder on every sendCompletionNotification call.
     */
    private NotificationCompat.Builder mNotificationBuilder;

    /**
     * Capabilities of the first encoder matching the MIME type. It is null when the one-argument
     * constructor was used or no encoder matches, and null makes getSupportedWidthHeight return
     * sizes unchanged.
     */
    private MediaCodecInfo.VideoCapabilities mVideoCapability;

    /**
     * Width and height pair returned by getSupportedWidthHeight; the constructor is
     * package-private, so only code in this package creates one.
     */
    public static class ScreenInfo {
        int width;
        int height;

        ScreenInfo(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public MediaUtil(Context ctx) {
        mContext = ctx;
    }

    public MediaUtil(Context ctx, String mimeType) {
        mContext = ctx;

        // The codec list is scanned once here, so each instance keeps a fixed capability snapshot
        // for mimeType.
        mVideoCapability = getVideoCapability(mimeType);
    }

    /**
     * Asks the media scanner to index one file. Passing null MIME types lets the scanner infer the
     * type from the file extension, and the completion callback only logs, ignoring the returned
     * Uri.
     */
    public static void updateGallery(Context context, String path) {
        MediaScannerConnection.scanFile(context,
                new String[] { path }, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i(TAG, "onScanCompleted(), system media library had been updated");
                    }
                });
    }

    /**
     * Walks MediaCodecList in index order, skips decoders and takes the first encoder listing
     * mimeType, compared case-insensitively. That encoder's video capabilities are returned even
     * when they are null, as for a non-video type, so later encoders are not tried; null also
     * comes back when no encoder matches.
     */
    private MediaCodecInfo.VideoCapabilities getVideoCapability(String mimeType) {
        MediaCodecInfo.CodecCapabilities cap;
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

            if (!codecInfo.isEncoder()) {
                continue;
            }

            String[] types = codecInfo.getSupportedTypes();
            for (String type : types) {
                if (type.equalsIgnoreCase(mimeType)) {
                    cap = codecInfo.getCapabilitiesForType(type);
                    MediaCodecInfo.VideoCapabilities videoCap = cap.getVideoCapabilities();
                    if (videoCap != null) {
                        Log.v(TAG, "BitrateRange = " + videoCap.getBitrateRange());
                        Log.v(TAG, "FrameRate = " + videoCap.getSupportedFrameRates());
                        Log.v(TAG, "SupportedHeights = " + videoCap.getSupportedHeights());
                        Log.v(TAG, "SupportedWidths = " + videoCap.getSupportedWidths());
                    }

                    return videoCap;
                }
            }
        }

        return null;
    }

    // align to "Alignment restrictions"
    private int getAligned(int actual, int alignment) {
        int multi = actual / alignment;
        return alignment * multi;
    }

    /**
     * Aligns each side down, then clamps each side on its own into a range built from the
     * encoder's width and height limits. The short side gets the range from the smaller lower
     * bound to the smaller upper bound, and the long side gets the range from the larger lower
     * bound to the larger upper bound, so the same codec limits serve both orientations.
     */
    public ScreenInfo getSupportedWidthHeight(int width, int height) {
        int strideWidth = width;
        int strideHeight = height;

        if (mVideoCapability != null) {
            strideWidth = getAligned(width, mVideoCapability.getWidthAlignment());
            strideHeight = getAligned(height, mVideoCapability.getHeightAlignment());

            // Smaller of the two upper limits; with widths up to 1920 and heights up to 1088 this
            // is 1088.
            int videoMaximum = mVideoCapability.getSupportedWidths().getUpper() <
                    mVideoCapability.getSupportedHeights().getUpper() ?
                    mVideoCapability.getSupportedWidths().getUpper() :
                    mVideoCapability.getSupportedHeights().getUpper();
            int videoMinimum = mVideoCapability.getSupportedWidths().getLower() <
                    mVideoCapability.getSupportedHeights().getLower() ?
                    mVideoCapability.getSupportedWidths().getLower() :
                    mVideoCapability.getSupportedHeights().getLower();

            // Larger of the two upper limits, 1920 in the same example.
            int pivotMaximum = mVideoCapability.getSupportedHeights().getUpper() >
                    mVideoCapability.getSupportedWidths().getUpper() ?
                    mVideoCapability.getSupportedHeights().getUpper() :
                    mVideoCapability.getSupportedWidths().getUpper();
            int pivotMinimum = mVideoCapability.getSupportedHeights().getLower() >
                    mVideoCapability.getSupportedWidths().getLower() ?
                    mVideoCapability.getSupportedHeights().getLower() :
                    mVideoCapability.getSupportedWidths().getLower();

            // Portrait: the width is the short side, so it takes the smaller-limit range and the
            // height takes the larger-limit range; equal sides fall to the landscape branch.
            if (width < height) { // portrait
                if (strideWidth > videoMaximum) {
                    Log.i(TAG, "force set width as: " + videoMaximum + "(supported maximum width)");
                    strideWidth = videoMaximum;
                } else if (strideWidth < videoMinimum) {
                    Log.i(TAG, "force set width as: " + videoMinimum + "(supported minimum width)");
                    strideWidth = videoMinimum;
                }
                if (strideHeight > pivotMaximum) {
                    Log.i(TAG, "force set height as: " + pivotMaximum + "(supported maximum height)");
                    strideHeight = pivotMaximum;
                } else if (strideHeight < pivotMinimum) {
                    Log.i(TAG, "force set height as: " + pivotMinimum + "(supported minimum height)");
                    strideHeight = pivotMinimum;
                }
            } else { // landscape
                // Trace for 2400x1080 against widths up to 1920, heights up to 1088 and alignment
                // 16: alignment gives 2400x1072, the width exceeds pivotMaximum 1920 and becomes
                // 1920, and the height fits under 1088, giving 1920x1072.
                if (strideWidth > pivotMaximum) {
                    Log.i(TAG, "force set width as: " + pivotMaximum + "(supported maximum width)");
                    strideWidth = pivotMaximum;
                } else if (strideWidth < pivotMinimum) {
                    Log.i(TAG, "force set width as: " + pivotMinimum + "(supported minimum width)");
                    strideWidth = pivotMinimum;
                }
                if (strideHeight > videoMaximum) {
                    Log.i(TAG, "force set height as: " + videoMaximum + "(supported maximum height)");
                    strideHeight = videoMaximum;
                } else if (strideHeight < videoMinimum) {
                    Log.i(TAG, "force set height as: " + videoMinimum + "(supported minimum height)");
                    strideHeight = videoMinimum;
                }
            }
        }

        return new ScreenInfo(strideWidth, strideHeight);
    }

    /**
     * Reads a representative frame from the video at path. It returns null when setDataSource
     * rejects the path with IllegalArgumentException or no frame can be produced, and the
     * retriever is released in every case.
     */
    public Bitmap createBitmap(String path) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            releaseRetriever(retriever);
        }

        return bitmap;
    }

    /**
     * release() throws IOException from API 29; a failed release is only logged.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Builds the notification preview from the video's frame, editing that bitmap in place. It is
     * redrawn onto itself at 25% saturation, then dimmed with a translucent black fill whose alpha
     * byte is 0x4C; null is returned, after logging, when no frame could be read.
     */
    private Bitmap getAshmemBitmap(String filePath) {
        Bitmap ashmemBitmap = createBitmap(filePath);
        if(ashmemBitmap == null) {
            Log.e(TAG, "notification preview bitmap is null!!");
        } else {
            Paint alphaPaint = new Paint();
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0.25f);
            Canvas canvas = new Canvas(ashmemBitmap);
            alphaPaint.setAlpha(255);
            alphaPaint.setColorFilter(new ColorMatrixColorFilter(matrix));
            canvas.drawBitmap(ashmemBitmap, 0, 0, alphaPaint);
            canvas.drawColor(0x4C000000);
            // Detaches the canvas from the bitmap that goes into the notification.
            canvas.setBitmap(null);
        }

        return ashmemBitmap;
    }

    /**
     * Registers a low-importance channel under a fixed id and returns that id. It runs before each
     * completion notification, and registering an id that already exists does not add a second
     * channel.
     */
    public static String createNotificationChannelAndGetChannelId(Context context) {
        CharSequence name = context.getString(R.string.record_screen);
        String CHANNEL_ID = "CHANNEL_ID_RECORDING_SCREEN";
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);

        return CHANNEL_ID;
    }

    /**
     * Resolves colorId with no theme and passes the colour to a new StatusBarImpl, which looks up
     * the status bar service on each call.
     */
    public void setStatusBarColor(Context context, int colorId) {
        StatusBar mStatusBar = new StatusBarImpl(context);
        mStatusBar.setIndicatorBgColor(context.getResources().getColor(colorId, null));
    }

    /**
     * Posts the completion notification for savedPath, replacing the earlier one.
     * Nothing is posted when no preview frame can be read, but the old notification is still
     * cancelled.
     */
    public void sendCompletionNotification(Context context, String savedPath) {
        if (mNotifyManager == null) {
            mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        mNotifyManager.cancel(Constant.NOTIFICATION_FINISH);

        Intent viewVideoIntent = new Intent(mContext, NotificationActivity.class)
                .setAction(Constant.INTENT_ACTION_VIEW).putExtra(Constant.EXTRA_PATH, savedPath);
        // The dismiss intent is a broadcast to Receiver with ACTION_NOTIFICATION_CANCELLED, and
        // FLAG_ONE_SHOT lets that PendingIntent fire only once.
        Intent mNotificationDismissedIntent = new Intent(mContext, Receiver.class);
        mNotificationDismissedIntent.setAction(Constant.ACTION_NOTIFICATION_CANCELLED);
        String NOTIFICATION_CHANNEL_ID = createNotificationChannelAndGetChannelId(context);
        // Tapping the body opens NotificationActivity with the view action for savedPath, and
        // auto-cancel removes the notification on tap.
        mNotificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setContentTitle(mContext.getResources().getString(R.string.notification_recording_done_title))
                .setContentText(mContext.getResources().getString(R.string.notification_recording_done_content))
                .setSmallIcon(R.drawable.notify_record_screen_done)
                .setAutoCancel(true)
                .setColor(context.getColor(R.color.colorPrimary))
                .setContentIntent(PendingIntent.getActivity(mContext, 0, viewVideoIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setDeleteIntent(PendingIntent.getBroadcast(mContext, 0, mNotificationDismissedIntent, PendingIntent.FLAG_ONE_SHOT));

        Bitmap ashmemBitmap = getAshmemBitmap(savedPath);
        if (ashmemBitmap != null) {
            NotificationCompat.BigPictureStyle notificationStyle = new NotificationCompat.BigPictureStyle()
                    .bigPicture(ashmemBitmap);
            mNotificationBuilder.setStyle(notificationStyle);

            // The share, edit and delete PendingIntents use the same request code 0 and target
            // activity, and intent equality ignores extras, so only their action strings keep them
            // distinct. FLAG_UPDATE_CURRENT then replaces the path extra of a matching existing
            // one with savedPath.
            Intent shareIntent = new Intent(mContext, NotificationActivity.class)
                    .setAction(Constant.INTENT_ACTION_SHARE).putExtra(Constant.EXTRA_PATH, savedPath);
            PendingIntent shareAction = PendingIntent.getActivity(mContext, 0, shareIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mNotificationBuilder.addAction(0, context.getString(R.string.notification_share_btn_text), shareAction);

            // Edit sits between share and delete only when Feature.SUPPORT_VIDEO_EDITOR is set,
            // which PackageUtil.init decides from the installed packages.
            if (Feature.SUPPORT_VIDEO_EDITOR) {
                Intent editIntent = new Intent(mContext, NotificationActivity.class)
                        .setAction(Constant.INTENT_ACTION_EDIT).putExtra(Constant.EXTRA_PATH, savedPath);
                PendingIntent editAction = PendingIntent.getActivity(mContext, 0, editIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                mNotificationBuilder.addAction(0, context.getString(R.string.edit), editAction);
            }

            Intent deleteIntent = new Intent(mContext, NotificationActivity.class)
                    .setAction(Constant.INTENT_ACTION_DELETE).putExtra(Constant.EXTRA_PATH, savedPath);
            PendingIntent deleteAction = PendingIntent.getActivity(mContext, 0, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mNotificationBuilder.addAction(0, context.getString(R.string.notification_delete_btn_text), deleteAction);

            // Posting and the preference write happen only in this branch;
            // IS_NOTIFICATION_CANCELLED is reset to false for the notification just posted.
            mNotifyManager.notify(Constant.NOTIFICATION_FINISH, mNotificationBuilder.build());
            SharePreference storePreset = SharePreference.getInstance();
            storePreset.saveBooleanState(mContext, Constant.IS_NOTIFICATION_CANCELLED, false);
        }
    }

    /**
     * Status bar operations wrapped around SemStatusBarManager.
     */
    private interface StatusBar {
        void setIndicatorBgColor(int colorInt);
        void collapsePanels();
    }

    private static class StatusBarImpl implements StatusBar {
        private final SemStatusBarManager mStatusBarManager;

        StatusBarImpl(Context context) {
            // Fetched once per instance by service name and cast to SemStatusBarManager.
            mStatusBarManager = (SemStatusBarManager) context.getSystemService("sem_statusbar");
        }

        @Override
        public void setIndicatorBgColor(int colorInt) {
        }

        @Override
        public void collapsePanels() {
            mStatusBarManager.collapsePanels();
        }
    }

    /**
     * Clears both notification ids. last_video_file is set to the text "null", not
     * to a null reference, so readers must compare against that string.
     */
    public void cancelNotification() {
        Log.i(TAG, "cancelNotification");

        // Same lazy fetch as in sendCompletionNotification, so either method may run first.
        if (mNotifyManager == null) {
            mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        mNotifyManager.cancel(Constant.NOTIFICATION_FINISH);
        mNotifyManager.cancel(Constant.NOTIFICATION_RECORDING);

        SharePreference store = SharePreference.getInstance();
        store.saveStringState(mContext, Constant.LAST_VIDEO_FILE, Constant.NULL);
    }

    /**
     * Looks up the MediaStore video row whose DATA column equals path and returns its content Uri.
     * When no row matches, the cursor is null or the query throws, it falls back to a file Uri for
     * path.
     */
    public Uri getVideoContentUri(String path) {
        int id;
        Uri contentUri;
        try (Cursor cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Video.Media._ID }, MediaStore.Video.Media.DATA + " = ? ",
                new String[] { path }, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                cursor.close();
                // The row id becomes the last path segment; id 42 gives the external video content
                // Uri followed by /42.
                contentUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id);
            } else {
                Log.w(TAG, "[Warning] This should NOT happen! Can not get content uri successfully");
                contentUri = Uri.fromFile(new File(path));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            contentUri = Uri.fromFile(new File(path));
        }
        return contentUri;
    }

    /**
     * The codec columns are fixed text and are not read from the file. Duration is taken from the
     * container when the extracted value is present and not "0". The caller's duration is used when
     * the value is missing or "0", or when setDataSource rejects the path.
     */
    public void insertToDB(String title, long dateTaken, String path, int width, int height,
                           boolean hasAudio, long duration) {
        Log.i(TAG, "going to insert to DB: [" + path + ", " + width + "x" + height
                + ", " + (hasAudio ? "has sound" : "mute") + ", " + duration + "s");

        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, title);
        // The display name always gets .mp4 appended to title to match the fixed video/mp4 MIME
        // type, whatever extension path has.
        values.put(MediaStore.Video.Media.DISPLAY_NAME, title + ".mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATA, path);
        values.put("recordingtype", -1);
        // File.length gives 0 when the file does not exist, so a missing file is recorded with
        // size 0.
        values.put(MediaStore.Video.Media.SIZE, new File(path).length());
        values.put(MediaStore.Video.Media.RESOLUTION, width + "x" + height);
        values.put(MediaStore.Video.Media.WIDTH, width);
        values.put(MediaStore.Video.Media.HEIGHT, height);
        values.put("video_codec_info", "H.264");
        if (hasAudio) {
            values.put("audio_codec_info", "AAC");
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            Log.i(TAG, "insert DB start");
            retriever.setDataSource(path);
            String extractedDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (extractedDuration != null && !extractedDuration.equals("0")) {
                values.put(MediaStore.Video.Media.DURATION, extractedDuration);
            } else {
                Log.w(TAG, "extracted duration is missing or zero!");
                values.put(MediaStore.Video.Media.DURATION, duration);
            }
        } catch (IllegalArgumentException e) {
            Log.i(TAG, e.getMessage());
            values.put(MediaStore.Video.Media.DURATION, duration);
        } finally {
            releaseRetriever(retriever);
        }

        // The row is inserted even when the duration fell back to the caller's value; the Uri
        // returned by insert is not used.
        mContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Measures free space on external storage. Free bytes are blockSize times available blocks,
     * then divided by 1024 twice with truncation: 4096-byte blocks with 12,800 free give exactly
     * 50 MB and false, while 12,799 free give 49 MB and true.
     */
    public boolean checkMemoryOverFlow() {
        File pathDirectory = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(pathDirectory.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlockSize = stat.getAvailableBlocksLong();
        long fileSize = (blockSize * availableBlockSize) / 1024 / 1024;
        Log.i(TAG, "free size: " + fileSize + "MB");

        // less than 50 MB free counts as overflow
        return fileSize < 50L;
    }

    /**
     * Converts dp to pixels using the display density and truncates toward zero: 10 dp at density
     * 2.625 is 26.25, returned as 26.
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpVal,
                context.getResources().getDisplayMetrics());
    }
}
