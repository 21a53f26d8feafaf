package com.samsung.android.app.velvoza;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ContentUris;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;
import com.samsung.android.app.smartcapture.CapturePluginProvider;
import com.samsung.android.app.velvoza.hashtag.tageditor.Utils;
import com.samsung.android.app.velvoza.screenrecorder.common.Constant;
import com.samsung.android.app.velvoza.screenrecorder.encoder.RecordingThreadService;
import com.samsung.android.app.velvoza.screenrecorder.util.PackageUtil;
import com.samsung.android.feature.SemFloatingFeature;
import com.sec.android.app.ocrservice.service.OCRRecognitionService;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.plugin.settings.CommunicationManager;

/**
 * What a device gives the app and Robolectric does not: the host stand-ins that the start and the tests
 * register (each part adds its own here).
 */
public final class Host {
    private Host() {
    }

    public static void setUp(Context context) {
        mediaProvider(context);
        smartCapture(context, 495000000L);
        captureStarter(context, 10, "");
        ocrService(context);
        recorder(context);
    }

    /**
     * The media provider with the tagged screenshots. -Dtagged=Cat+Dog,Cat,... adds one image per comma item,
     * tagged with its +-separated tags, and grants the storage permission the tag board asks for.
     */
    public static void mediaProvider(Context context) {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        String tagged = System.getProperty("tagged", "");
        if (tagged.isEmpty()) return;
        Shadows.shadowOf((Application) context.getApplicationContext())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int[] colors = {0xFFE53935, 0xFF43A047, 0xFF1E88E5, 0xFFFDD835, 0xFF8E24AA, 0xFF00ACC1};
        String[] images = tagged.split(",");
        for (int i = 0; i < images.length; i++) addTaggedImage(context, colors[i % colors.length], images[i].split("\\+"));
    }

    /**
     * Writes a PNG of one colour, adds it to the media provider as an image and tags it; returns its media id.
     */
    public static long addTaggedImage(Context context, int color, String... tags) {
        Bitmap bmp = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        long id = ContentUris.parseId(addImage(context, bmp));
        for (String tag : tags) Utils.insertTag(context, id, tag);
        return id;
    }

    /**
     * Writes the bitmap as a PNG to the cache folder and adds it to the media provider as an image; returns its uri.
     */
    public static Uri addImage(Context context, Bitmap bmp) {
        File file = new File(context.getCacheDir(), "image" + System.nanoTime() + ".png");
        try {
            writePng(bmp, file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Writes the bitmap to the file as a PNG, making the file's folder if it is missing.
     */
    public static void writePng(Bitmap bmp, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream o = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    /**
     * The screen-capture host app: its package at the given version, declaring that plug-ins send it their
     * settings, and its plug-in settings provider; a One UI 7 device that supports the screen recorder. The app's
     * cached answer to whether the host takes plug-in settings is dropped, so that it reads this package anew.
     */
    public static void smartCapture(Context context, long versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.samsung.android.app.smartcapture";
        info.versionName = String.valueOf(versionCode);
        info.setLongVersionCode(versionCode);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("pluginCommunicationDirection", "pluginToCapture");
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
        ShadowSystemProperties.override("ro.build.version.oneui", "70000");
        SemFloatingFeature.getInstance().set("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_SCREEN_RECORDER", "true");
        Robolectric.setupContentProvider(CapturePluginProvider.class, CapturePluginProvider.AUTHORITY);
        CommunicationManager.cachedPluginEnabled = null;
    }

    /**
     * The capture host's meta-data that the capture starter reads: its interface version with the app and the
     * features it leaves out, as a comma list (2: screen recorder, 3: hashtags).
     */
    public static void captureStarter(Context context, int interfaceVersion, String excludedFeatures) {
        Bundle metaData = Shadows.shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo("com.samsung.android.app.smartcapture").applicationInfo.metaData;
        metaData.putInt("com.samsung.android.app.velvoza.interface.version", interfaceVersion);
        metaData.putString("com.samsung.android.app.velvoza.exclude.features", excludedFeatures);
    }

    /**
     * The device's OCR service app, whose service the tag editor binds. -Docr=<text> is the text it reads on each
     * image of the media provider.
     */
    public static void ocrService(Context context) {
        PackageInfo ocr = new PackageInfo();
        ocr.packageName = "com.sec.android.app.ocrservice";
        ocr.versionCode = 100000000;
        Shadows.shadowOf(context.getPackageManager()).installPackage(ocr);
        ComponentName service = new ComponentName(ocr.packageName, ocr.packageName + ".service.OCRRecognitionService");
        Shadows.shadowOf((Application) context.getApplicationContext()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(service), service, new OCRRecognitionService().onBind(null));
        String text = System.getProperty("ocr");
        if (text == null) return;
        try (Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
            while (c.moveToNext()) OCRRecognitionService.setText(BitmapFactory.decodeFile(c.getString(0)), text);
        }
    }

    /**
     * The screen recorder's device: the overlay permission, 512 MB free on external storage (it needs 50 MB),
     * the recorder's folder that an earlier launch made, the video editor app (read at the app's start), and a
     * microphone whose reads block for as long as the samples last (44.1 kHz, mono, 16 bit) and give a quiet saw
     * tone.
     */
    static void recorder(Context context) {
        ShadowSettings.setCanDrawOverlays(true);
        PackageInfo editor = new PackageInfo();
        editor.packageName = Constant.VIDEO_EDITOR_PACKAGE_NAME;
        Shadows.shadowOf(context.getPackageManager()).installPackage(editor);
        PackageUtil.init(context);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 131072, 131072);
        new File(Constant.APP_FOLDER).mkdirs();
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                try {
                    Thread.sleep(size * 1000L / 88200);
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (byte) (i % 2 == 0 ? 0 : (i / 2) % 32 - 16);
                }
                return size;
            }
        });
    }

    /**
     * What the mirrored display gives the recorder's video encoder on a device: one frame of bytes, if it is
     * encoding.
     */
    public static void screenFrame(RecordingThreadService service) {
        MediaCodec encoder = ReflectionHelpers.getField(service, "mEncoder");
        if (encoder == null) return;
        try {
            int index = encoder.dequeueInputBuffer(0);
            if (index >= 0) {
                encoder.getInputBuffer(index).put(new byte[64]);
                encoder.queueInputBuffer(index, 0, 64, System.nanoTime() / 1000, 0);
            }
        } catch (IllegalStateException e) {
            // the encoder was stopped meanwhile
        }
    }

    /**
     * Real time with the main looper running (the recorder's timer ticks on its own thread and posts to it): every
     * 100 ms, a screen frame if the service is the recording service, and the main looper idled.
     */
    public static void record(Service service, long millis) throws InterruptedException {
        for (long i = 0; i < millis / 100; i++, Thread.sleep(100)) {
            if (service instanceof RecordingThreadService) screenFrame((RecordingThreadService) service);
            ShadowLooper.idleMainLooper();
        }
    }
}
