package com.samsung.android.nexus.egl.utils;

import static android.opengl.GLES20.GL_CLAMP_TO_EDGE;
import static android.opengl.GLES20.GL_LINEAR;
import static android.opengl.GLES20.GL_TEXTURE_2D;
import static android.opengl.GLES20.GL_TEXTURE_MAG_FILTER;
import static android.opengl.GLES20.GL_TEXTURE_MIN_FILTER;
import static android.opengl.GLES20.GL_TEXTURE_WRAP_S;
import static android.opengl.GLES20.GL_TEXTURE_WRAP_T;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glGenTextures;
import static android.opengl.GLES20.glTexParameterf;
import static android.opengl.GLES20.glTexParameteri;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.samsung.android.nexus.base.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * The class Egl utils.
 */
public class EglUtils {

    private static final String TAG = EglUtils.class.getSimpleName();

    /**
     * Create nativeByteBuffer with shortArray.
     *
     * @param vertices the vertices (shortArray)
     * @return finished nativeByteBuffer
     */

    public static ShortBuffer createShortBuffer(short[] vertices) {

        // The buffer is direct and in native byte order so GL can read it. For example, 6 shorts
        // take 12 bytes. The position is reset so reads start at index 0.
        ByteBuffer bb = ByteBuffer.allocateDirect(vertices.length * Short.BYTES);
        bb.order(ByteOrder.nativeOrder());
        ShortBuffer buffer = bb.asShortBuffer();
        buffer.put(vertices);
        buffer.position(0);
        return buffer;
    }

    /**
     * Create nativeByteBuffer with floatArray.
     *
     * @param vertices the vertices (floatArray)
     * @return finished nativeByteBuffer
     */
    public static FloatBuffer createFloatBuffer(float[] vertices) {

        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * Float.BYTES);
        byteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer buffer = byteBuffer.asFloatBuffer();
        buffer.put(vertices);
        buffer.position(0);
        return buffer;
    }

    /**
     * Create native buffer with size.
     *
     * @param size the size (floatArraySize)
     * @return finished nativeByteBuffer
     */
    public static FloatBuffer createFloatBuffer(int size) {

        // This allocates size floats (4 bytes each) and leaves them zero-filled for the caller to
        // fill.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(size * Float.BYTES);
        byteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer buffer = byteBuffer.asFloatBuffer();
        buffer.position(0);
        return buffer;
    }


    /**
     * Load bitmap with rawResourceId.
     *
     * @param context  the context (compoentParent)
     * @param resId    the rawResourceId
     * @return the loaded bitmap
     */
    public static Bitmap loadBitmap(Context context, int resId) {

        // Returns null for a null context or a negative id. It also returns null when decoding
        // fails.
        if (context == null || resId < 0) {
            return null;
        }

        try (InputStream is = context.getResources().openRawResource(resId)) {
            return BitmapFactory.decodeStream(is);

        } catch (IOException e) {
            Log.e(TAG, "Bitmap load error.", e);
        }
        return null;
    }

    /**
     * Create texture with rawResourceId.
     *
     * @param context    the context (compoentParent)
     * @param resourceId the rawResourceId
     * @return the textureHandlerId
     */
    public static int createTexture(Context context, int resourceId) {
        final int textureId[] = new int[1];
        glGenTextures(1, textureId, 0);
        // checkGlError only logs; it never throws.
        checkGlError("glGenTextures handle = " + textureId[0]);

        // The generated id is returned even if loading is skipped, in which case the texture stays
        // empty.
        loadTexture(context, resourceId, textureId[0]);

        return textureId[0];
    }

    /**
     * Create texture with bitmapBuffer
     *
     * @param bitmap the bitmap
     * @return the textureHandlerId
     */
    public static int createTexture(Bitmap bitmap) {

        // Generate Textures, if more needed, alter these numbers.
        int[] texture = new int[1];
        glGenTextures(1, texture, 0);
        checkGlError("glGenTextures = " + texture[0]);

        //Bind the texture to the texture unit
        loadTexture(bitmap, texture[0]);

        return texture[0];
    }

    /**
     * Load bitmap by bitmap object.
     *
     * @param context    the context (compoentParent)
     * @param resourceId the rawResourceId
     * @param textureId  the textureHandlerId
     */
    public static void loadTexture(Context context, int resourceId, int textureId) {
        if (context == null || resourceId < 0 || textureId < 0) {
            return;
        }

        Bitmap bitmap = loadBitmap(context, resourceId);

        loadTexture(bitmap, textureId);

        // Only the bitmap decoded here is recycled. The Bitmap overload leaves the caller's bitmap
        // alone.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Load bitmap into texture.
     *
     * @param bitmap     bitmap
     * @param textureId  textureHandlerId
     */
    public static void loadTexture(Bitmap bitmap, int textureId) {
        // A null or recycled bitmap is ignored silently, and no texture data is uploaded.
        if (textureId < 0 || bitmap == null || bitmap.isRecycled()) {
            return;
        }

        // Bind the texture to the texture unit
        glBindTexture(GL_TEXTURE_2D, textureId);

        checkGlError("glBindTexture handle = " + textureId);

        // Apply the filtering
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        // In GLES 2.0, clamp-to-edge wrapping with a non-mipmap filter keeps non-power-of-two
        // bitmaps sampleable.
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);

        checkGlError("glTexParameteri");

        // Load bitmap into bound texture
        GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);

        checkGlError("texImage2D");

        // Release the texture
        glBindTexture(GL_TEXTURE_2D, 0);

        // The texture unbind leaves nothing bound to GL_TEXTURE_2D on the active unit.
        checkGlError("glBindTexture : release");
    }

    /**
     * Update texture.
     *
     * @param textureId  textureHandlerId
     * @param bitmap     bitmap
     * @param recycle    boolean
     */
    public static void updateTexture(int textureId, Bitmap bitmap, boolean recycle) {
        // No filter or wrap parameters are set here, so the texture keeps whatever loadTexture
        // gave it. The bitmap is recycled only after the upload, and only on request.
        if (bitmap == null || bitmap.isRecycled() || textureId < 0) {
            return;
        }

        //Bind the texture to the texture unit
        glBindTexture(GL_TEXTURE_2D, textureId);

        //Load bitmap into bound texture...
        GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);

        //Release the texture
        glBindTexture(GL_TEXTURE_2D, 0);

        if (recycle) {
            bitmap.recycle();
        }
    }

    /**
     * Convert rect (screen coordinates to opengl coordinates)
     *
     * @param screenWidth the screen
     * @param screenHeight the screen
     * @param screenRect
     * @return Rect
     */
    public static Rect converTo3dCoordinates(int screenWidth, int screenHeight, Rect screenRect) {
        if (screenRect == null) {
            return null;
        }
        // Moves the origin to the screen centre and flips Y upward. For 1080x1920, screen (0,0)
        // becomes (-540, 960). Odd sizes round half down.
        int halfHeight = screenHeight / 2;
        int halfWidth = screenWidth / 2;
        int left = screenRect.left - halfWidth;
        int top = screenHeight - screenRect.top - halfHeight;
        int right = screenRect.right - halfWidth;
        int bottom = screenHeight - screenRect.bottom - halfHeight;
        return new Rect(left, top, right, bottom);
    }

    /**
     * Convert rect.(opengl coordinates to screen coordinates)
     *
     * @param screenWidth the screen
     * @param screenHeight the screen
     * @param glRect
     * @return Rect
     */
    public static Rect converToScreenCoordinates(int screenWidth, int screenHeight, Rect glRect) {
        if (glRect == null) {
            return null;
        }
        int halfHeight = screenHeight / 2;
        int halfWidth = screenWidth / 2;
        int left = glRect.left + halfWidth;
        int top = glRect.top + halfHeight;
        int right = glRect.right + halfWidth;
        int bottom = glRect.bottom + halfHeight;
        // This inverts converTo3dCoordinates. GL top 960 on a 1920 screen becomes 1920 - (960 +
        // 960) = 0.
        return new Rect(left, screenHeight - top, right, screenHeight - bottom);
    }

    /**
     * Logs :: OpenGL Error
     *
     * @param glOperation : OpenGL Error log
     */
    public static void checkGlError(String glOperation) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            String msg = glOperation + ": glError 0x" + Integer.toHexString(error);
            Log.e(TAG, msg);
        }
    }

    // Texture unit for the index, capped at GL_TEXTURE31
    public static int getGlTextureId(int index) {
        // Texture unit enums are contiguous, so index 3 gives GL_TEXTURE0 + 3. There is no lower
        // bound for negative indices.
        return index + GLES20.GL_TEXTURE0 > GLES20.GL_TEXTURE31 ? GLES20.GL_TEXTURE31 : (index + GLES20.GL_TEXTURE0);
    }
}
