/*
 * Extracts an 8-bit depth map stored in a trailer near the end of an image and returns it as a
 * rotated grayscale bitmap. The public getDepthMap overloads wrap a bitmap, raw resource, asset or
 * URL string, or Uri in an InputStreamGenerator. The private getDepthMap reopens that source once
 * for each pass: image bounds, then getSefTailInfo, which scans the last 4096 bytes for the SEFH
 * and SEFT markers and parses the entry table between them, then decodeSefData on the full stream.
 * Any failed step yields null.
 */
package com.samsung.android.nexus.egl.object.depth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.samsung.android.nexus.base.utils.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DepthMapUtils {
    private static final String TAG = DepthMapUtils.class.getSimpleName();

    /**
     * Four-byte markers that open and close the trailer.
     */
    protected static byte[] SEFH = { 'S', 'E', 'F', 'H' };
    protected static byte[] SEFT = { 'S', 'E', 'F', 'T' };

    /**
     * Entry type codes compared with SEFDataInfo.type; only SEF_DUAL_SHOT_DEPTHMAP is looked up in
     * this class.
     */
    public static int SEF_DUAL_SHOT_DEPTHMAP = 2737;
    public static int SEF_DUAL_SHOT_EXTRA_INFO = 2739;

    /**
     * Each pass gets a fresh stream because each pass consumes its stream. The bounds pass fills
     * outWidth and outHeight without decoding pixels, and the depth bitmap is a quarter of each
     * dimension.
     */
    private static DepthMap getDepthMap(Context context, InputStreamGenerator inputStreamGenerator) {
        int orientation = BitmapUtils.getImageOrientation(inputStreamGenerator);

        // decode the bounds of the input
        BitmapFactory.Options options = new BitmapFactory.Options();
        try (InputStream in = inputStreamGenerator.createInputStream()) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // decode the samsung tail info from source image
        SEFTailInfo sefTailInfo = null;
        try (InputStream inputStream = inputStreamGenerator.createInputStream()) {
            sefTailInfo = getSefTailInfo(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (sefTailInfo != null) {
            try (InputStream inputStream = inputStreamGenerator.createInputStream()) {
                byte[] depthMapData = decodeSamsungTailInfo(inputStream, sefTailInfo);
                if (depthMapData != null) {
                    // A size mismatch is only logged and decoding continues. Example: a 4032x3024
                    // image gives a 1008x756 bitmap, so 762048 depth bytes are expected.
                    if (depthMapData.length != (options.outWidth / 4) * (options.outHeight / 4)) {
                        Log.e(TAG, "getDepthMap() : invalid size");
                    }
                    Bitmap bitmap = Bitmap.createBitmap(options.outWidth / 4, options.outHeight / 4, Bitmap.Config.ARGB_8888);
                    // Sized to the larger of the two counts so the loop below stays in bounds;
                    // when the data is short, the remaining pixels stay zero. For 762048 pixels
                    // this is 3048192 bytes.
                    byte[] bytePixels = new byte[Math.max(depthMapData.length, bitmap.getWidth() * bitmap.getHeight()) * 4];

                    // since the depth map data is single-channel 8 bits, convert to Bitmap ARGB_8888
                    for (int i = 0; i < depthMapData.length; ++i) {
                        // Each depth byte fills all three colour channels and alpha is opaque, so
                        // brightness equals the depth value.
                        bytePixels[i * 4    ] = depthMapData[i];
                        bytePixels[i * 4 + 1] = depthMapData[i];
                        bytePixels[i * 4 + 2] = depthMapData[i];
                        bytePixels[i * 4 + 3] = (byte) 0xFF;
                    }
                    bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bytePixels));
                    // Rotated by the orientation read at the start so the map lines up with the
                    // displayed image.
                    return new DepthMap(BitmapUtils.rotateBitmap(bitmap, orientation), false);
                }
            } catch (IOException e) {
                Log.e(TAG, "getDepthMap() : " + e);
            }
        }

        return null;
    }

    /**
     * Encodes to JPEG at quality 0 in memory so a bitmap can be read through the same stream path
     * as the other sources.
     */
    private static InputStream convertToInputStream(Bitmap bm) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 0, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return new ByteArrayInputStream(byteArray);
    }

    public static DepthMap getDepthMap(Context context, Bitmap source) {
        // The lambda re-encodes the bitmap on every pass.
        return getDepthMap(context, () -> {
            return convertToInputStream(source);
        });
    }

    public static DepthMap getDepthMap(Context context, int resourceId) {
        return getDepthMap(context, () -> {
            return context.getResources().openRawResource(resourceId);
        });
    }

    public static DepthMap getDepthMap(Context context, String source) {
        return getDepthMap(context, () -> {
            try {
                // Asset URLs are detected by substring, and the leading slash of the Uri path is
                // dropped to form the asset name.
                if (source.contains("file://android_asset")) {
                    return context.getAssets().open(Uri.parse(source).getPath().substring(1));
                } else {
                    // Any other string is opened as a URL, so every pass makes a new connection
                    // and reads the image again.
                    URL url = new URL(source);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.connect();
                    return httpURLConnection.getInputStream();
                }
            } catch (IOException e) {
                // A failed open gives a null stream instead of throwing.
                e.printStackTrace();
                return null;
            }
        });
    }

    public static DepthMap getDepthMap(Context context, Uri uri) {
        // A null Uri returns null without reading anything.
        return uri != null ? getDepthMap(context, () -> {
            try {
                // A Uri without an authority gives a null stream. The android_asset authority maps
                // to an asset path without its leading slash, and any other authority goes through
                // the ContentResolver.
                if (uri.getAuthority() == null) {
                    return null;
                } else if (uri.getAuthority().startsWith("android_asset")) {
                    return context.getAssets().open(uri.getPath().substring(1));
                } else {
                    return context.getContentResolver().openInputStream(uri);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }) : null;
    }

    /**
     * Returns null for a null stream, missing or misordered markers, a header that does not follow
     * SEFH, or a table that does not fit in the window.
     */
    public static SEFTailInfo getSefTailInfo(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }

        SEFTailInfo sefTailInfo = new SEFTailInfo();
        // Rolling window that holds the last 4096 bytes of the stream after the loop. It is
        // zero-filled at the front when the stream is shorter.
        byte[] data = new byte[4096];
        try {
            byte[] chunk = new byte[4096];
            int n;
            while ((n = inputStream.read(chunk)) != -1) {
                // Shifts the kept bytes left by n, then appends the new chunk at the end; a full
                // 4096-byte read replaces the whole window.
                System.arraycopy(data, n, data, 0, 4096 - n);
                System.arraycopy(chunk, 0, data, 4096 - n, n);
            }
        } catch (IOException e) {
            Log.e(TAG, "IOException : " + e.getMessage());
        }

        int indexSEFH = KMPMatch.indexOf(data, SEFH);
        int indexSEFT = KMPMatch.indexOf(data, SEFT);
        // Stored as a distance from the end of the stream. Example: SEFH at window index 1000
        // gives 3096.
        sefTailInfo.indexSEFH = 4096 - indexSEFH;
        sefTailInfo.indexSEFT = 4096 - indexSEFT;

        if (indexSEFT != -1 && indexSEFH != -1 && indexSEFH < indexSEFT) {
            // The int just before SEFT gives the distance back to the header body, which must
            // start 4 bytes after SEFH. Example: SEFH at 1000 and SEFT at 2000 need 996, which
            // gives offset 1004.
            int pos = readInt(data, indexSEFT - 4);
            int offset = indexSEFT - pos;

            if (indexSEFH != offset - 4) {
                Log.w(TAG, "start header mismatched");
                return null;
            }

            if (offset + 8 > data.length) {
                Log.w(TAG, "SEF header truncated offset=" + offset);
                return null;
            }

            sefTailInfo.version = readInt(data, offset);
            sefTailInfo.count = readInt(data, offset + 4);
            Log.v(TAG, "sef version=" + sefTailInfo.version + " count=" + sefTailInfo.count);

            offset = offset + 8;
            // Each entry is 12 bytes, and the long product keeps a huge count from overflowing
            // past this check.
            if (sefTailInfo.count < 0 || (long) sefTailInfo.count * 12 > data.length - offset) {
                Log.w(TAG, "SEF invalid count=" + sefTailInfo.count);
                return null;
            }
            sefTailInfo.sefDataInfos = new ArrayList<>();
            for (int i = 0; i < sefTailInfo.count; i++) {
                // Entry layout: bytes 0-1 skipped, 2-3 type, 4-7 position, 8-11 length, all
                // little-endian.
                int type = readShort(data, offset + 2);
                int position = readInt(data, offset + 4);
                int length = readInt(data, offset + 8);
                sefTailInfo.sefDataInfos.add(new SEFTailInfo.SEFDataInfo(type, position, length));
                Log.v(TAG, "SDR Data Header type=" + type + " position=" + position + " length=" + length);

                offset = offset + 12;
            }
        } else {
            Log.w(TAG, "SEFT not exist indexSEFH=" + indexSEFH + " indexSEFT=" + indexSEFT);
            return null;
        }
        return sefTailInfo;
    }

    /**
     * Uses the first depth-map entry, or returns null if the table has none.
     */
    private static byte[] decodeSamsungTailInfo(InputStream inputStream, SEFTailInfo sefTailInfo) {
        for (SEFTailInfo.SEFDataInfo sefDataInfo : sefTailInfo.sefDataInfos) {
            // this is for depth map data
            if (sefDataInfo.type == SEF_DUAL_SHOT_DEPTHMAP) {
                return decodeSefData(new DataInputStream(inputStream), sefDataInfo, sefTailInfo.indexSEFH);
            }
        }
        return null;
    }

    /**
     * Reads the whole stream into memory and takes the block that starts position bytes before
     * SEFH; indexSEFH is the distance of SEFH from the end of the file.
     */
    public static byte[] decodeSefData(DataInputStream dataInputStream, SEFTailInfo.SEFDataInfo sefDataInfo, int indexSEFH) {
        try {
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = dataInputStream.read(chunk)) != -1) {
                file.write(chunk, 0, n);
            }
            // Example: a 100000-byte file with indexSEFH 3096 and position 5000 gives offset
            // 91904.
            int offset = file.size() - indexSEFH - sefDataInfo.position;
            // Rejects a block that starts before the file, is too short for its 8-byte header, or
            // runs past the end, which is the case when offset plus length exceeds the file size.
            if (offset < 0 || sefDataInfo.length < 8
                    || (long) sefDataInfo.length > (long) indexSEFH + sefDataInfo.position) {
                Log.e(TAG, "invalid SEF data position=" + sefDataInfo.position + " length=" + sefDataInfo.length);
                return null;
            }

            byte[] data = new byte[sefDataInfo.length];
            System.arraycopy(file.toByteArray(), offset, data, 0, data.length);

            // Block header: bytes 2-3 type, 4-7 name size, then the name, then the payload
            // returned below.
            int type = readShort(data, 2);
            int size = readInt(data, 4);
            if (size < 0 || size > sefDataInfo.length - 8) {
                Log.e(TAG, "invalid SEF data name size=" + size + " length=" + sefDataInfo.length);
                return null;
            }
            Log.v(TAG, "pos=" + offset + "(0x" + Integer.toHexString(offset) + ") type=" + type + " name=" + new String(data, 8, size) + "(" + size + ") length=" + sefDataInfo.length);

            // Example: length 1000 with a 20-byte name returns 972 bytes copied from index 28.
            byte[] ret = new byte[sefDataInfo.length - 8 - size];
            System.arraycopy(data,
                    8 + size,
                    ret,
                    0,
                    sefDataInfo.length - 8 - size);

            return ret;
        } catch (IOException e) {
            Log.e(TAG, "IOException : " + e.getMessage());
        }

        return null;
    }

    /**
     * Little-endian, so bytes 01 00 00 00 read as 1; offset+3 must be in range.
     */
    private static int readInt(byte[] data, int offset) {
        return (((data[offset + 3] & 0xFF) << 24)
                | ((data[offset + 2] & 0xFF) << 16)
                | ((data[offset + 1] & 0xFF) << 8)
                | (data[offset] & 0xFF));
    }

    /**
     * Little-endian unsigned, giving 0 to 65535.
     */
    private static int readShort(byte[] data, int offset) {
        return (((data[offset + 1] & 0xFF) << 8)
                | (data[offset] & 0xFF));
    }
}
