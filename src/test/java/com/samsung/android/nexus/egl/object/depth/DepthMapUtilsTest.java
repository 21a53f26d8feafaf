/*
 * Builds a JPEG followed by a depth-map tail in memory, serves it through a content URI and checks
 * that DepthMapUtils decodes a grey bitmap whose pixel values are the depth bytes; the last test
 * checks EglUtils coordinate conversion and texture unit mapping. withDepthTail appends the data
 * block and a trailing directory in little-endian order, and each depth test registers the bytes
 * with the shadow content resolver before calling getDepthMap. Native graphics mode makes JPEG
 * compression and pixel reads run on real image code.
 */
package com.samsung.android.nexus.egl.object.depth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.opengl.GLES20;

import com.samsung.android.nexus.egl.utils.EglUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DepthMapUtilsTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void readsTheDepthMapFromTheJpegTail() {
        // Random opaque pixels from seed 1 give a JPEG body that is the same on every run.
        Bitmap photo = Bitmap.createBitmap(128, 64, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 128; x++) {
                photo.setPixel(x, y, random.nextInt() | 0xFF000000);
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The 32 by 16 depth bytes hold their own index, so pixel (x, y) reads x + 32 * y: (5, 0)
        // gives 5 and (3, 1) gives 35.
        byte[] depth = new byte[32 * 16];
        for (int i = 0; i < depth.length; i++) {
            depth[i] = (byte) i;
        }
        byte[] file = withDepthTail(jpeg.toByteArray(), depth);

        Uri uri = Uri.parse("content://photos/1");
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(file));
        Bitmap map = DepthMapUtils.getDepthMap(context, uri).getBitmap();
        assertEquals(32, map.getWidth());
        assertEquals(16, map.getHeight());
        assertEquals(Color.rgb(5, 5, 5), map.getPixel(5, 0));
        assertEquals(Color.rgb(35, 35, 35), map.getPixel(3, 1));

        // A plain JPEG has no tail.
        assertNull(DepthMapUtils.getSefTailInfo(new ByteArrayInputStream(jpeg.toByteArray())));
    }

    @Test
    public void readsTheDepthMapFromAStreamThatDoesNotTellItsLength() {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // 16 by 8 bytes all set to 7, so any pixel reads grey 7.
        byte[] depth = new byte[16 * 8];
        Arrays.fill(depth, (byte) 7);
        byte[] file = withDepthTail(jpeg.toByteArray(), depth);

        // Like a pipe from a provider, this stream's available() stays 0.
        Uri uri = Uri.parse("content://photos/2");
        // Only read() is overridden, so available() keeps InputStream's default of 0 and the
        // reader cannot learn the length from it.
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(uri, () -> new InputStream() {
            private int next;

            @Override
            public int read() {
                return next < file.length ? file[next++] & 0xFF : -1;
            }
        });
        Bitmap map = DepthMapUtils.getDepthMap(context, uri).getBitmap();
        assertEquals(16, map.getWidth());
        assertEquals(Color.rgb(7, 7, 7), map.getPixel(3, 2));
    }

    /** The data block (type 2737, name, depth bytes), then SEFH, version, count, one entry, the header size and SEFT. */
    private static byte[] withDepthTail(byte[] jpeg, byte[] depth) {
        byte[] name = "Depth".getBytes();
        // block counts the 8-byte header (two shorts and the name length), the name and the depth
        // bytes; the extra 32 bytes are the directory: marker 4, two ints 8, one entry 12, size
        // int 4 and end marker 4.
        int block = 8 + name.length + depth.length;
        ByteBuffer out = ByteBuffer.allocate(jpeg.length + block + 32).order(ByteOrder.LITTLE_ENDIAN);
        out.put(jpeg);
        // Data block: a zero short, the type short, the name length and name, then the depth
        // bytes.
        out.putShort((short) 0).putShort((short) DepthMapUtils.SEF_DUAL_SHOT_DEPTHMAP).putInt(name.length).put(name).put(depth);
        out.put("SEFH".getBytes()).putInt(106).putInt(1);
        // The entry stores block twice; the data block ends right where SEFH begins, so its start
        // lies exactly block bytes before SEFH.
        out.putShort((short) 0).putShort((short) DepthMapUtils.SEF_DUAL_SHOT_DEPTHMAP).putInt(block).putInt(block);
        // 24 is the length from SEFH through the end of the entry: 4 + 4 + 4 + 12.
        out.putInt(24).put("SEFT".getBytes());
        return out.array();
    }

    @Test
    public void eglCoordinatesTurnAroundTheScreenCentre() {
        // On a 1080 by 1920 screen x becomes x - 540 and y becomes 960 - y, so left 0 turns into
        // -540 and bottom 50 into 910; converting back returns the original rect.
        Rect gl = EglUtils.converTo3dCoordinates(1080, 1920, new Rect(0, 0, 100, 50));
        assertEquals(new Rect(-540, 960, -440, 910), gl);
        assertEquals(new Rect(0, 0, 100, 50), EglUtils.converToScreenCoordinates(1080, 1920, gl));
        // Unit 3 maps to GL_TEXTURE3, while 40, past the last unit, gives GL_TEXTURE31.
        assertEquals(GLES20.GL_TEXTURE3, EglUtils.getGlTextureId(3));
        assertEquals(GLES20.GL_TEXTURE31, EglUtils.getGlTextureId(40));
    }
}
