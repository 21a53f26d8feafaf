package com.samsung.android.app.velvoza;

import android.content.Context;
import android.os.Environment;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * What a device gives the app and Robolectric does not: the host stand-ins that the start and the tests
 * register (each part adds its own here).
 */
public final class Host {
    private Host() {
    }

    public static void setUp(Context context) {
        recorder();
    }

    /**
     * The screen recorder's device: the overlay permission, 512 MB free on external storage (it needs 50 MB),
     * the recorder's folder that an earlier launch made, and a microphone whose reads block for as long as the
     * samples last (44.1 kHz, mono, 16 bit) and give a quiet saw tone.
     */
    static void recorder() {
        ShadowSettings.setCanDrawOverlays(true);
        File storage = Environment.getExternalStorageDirectory();
        ShadowStatFs.registerStats(storage, 262144, 131072, 131072);
        new File(storage, "DCIM/Video screenshots").mkdirs();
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
}
