/*
 * Builds hover-pointer drawables for drawing tools: a sample stroke for a pen, eraser images and
 * outlines, remover, shape, spoid and selection icons, and rotated or resized resource images.
 * Images come from the Resources of the package named by Spen.getSpenPackageName(), loaded once in
 * the constructor, and the get... methods return null when those are missing. Several getters keep
 * their last result in fields or in the PenIcon, EraserIcon and SelectionIcon holders, keyed by
 * their arguments, so repeat calls reuse one drawable. Pen samples are drawn by creating a pen
 * through SpenPenManager and feeding it synthetic MotionEvents on a shared bitmap. close() drops
 * these caches and the resources handle.
 */
package com.samsung.android.sdk.pen.engineimpl.tooltip;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.SpenError;
import com.samsung.android.sdk.pen.pen.SpenPen;
import com.samsung.android.sdk.pen.pen.SpenPenInfo;
import com.samsung.android.sdk.pen.pen.SpenPenManager;
import com.samsung.android.sdk.pen.util.SpenScreenCodecDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class SpenToolTip {
    private SpenPenManager mPenManager;
    private List<SpenPenInfo> mPenList;
    private Resources mSdkResources = null;
    /**
     * Display density of the caller's context, used to scale icon sizes and to choose between
     * fixed rectangles when it is exactly 1.0.
     */
    private final float mDensity;

    /**
     * Shared 200x200 canvas for pen samples, created on first use and cleared before each redraw.
     * Every pen drawable built from it wraps this same bitmap, so a redraw also changes the pixels
     * of pen drawables returned earlier.
     */
    private Bitmap mPenBitmap = null;
    /**
     * Three stroke points along the bitmap's middle row and their pressures, set in the
     * constructor and used to build the sample stroke.
     */
    private PointF[] mPoints;
    private float[] mPressures;
    private Paint mPenPaint;
    /**
     * Drawables per pen name as stored by setPenTooltipImage, created on first put and cleared by
     * close.
     */
    private HashMap<String, Drawable> mPenImageMap = null;

    private Drawable mRemoverIcon;
    private Drawable mShapeIcon;
    private Drawable mSpoidIcon;

    private EraserIcon mEraserIcon;
    private SelectionIcon mSelectionIcon;
    private PenIcon mPenIcon;

    private boolean mIsEnabled = false;

    private final static int MAX_PEN_SIZE = 100;
    /**
     * 200 is the side of the pen sample bitmap; half of it, 100, is the side of the eraser and
     * spoid bitmaps, and 204 is the side of the outline bitmap.
     */
    private final static int PEN_POINTER_SIZE = MAX_PEN_SIZE * 2;
    private final static int TIMESTAMP_GAP = MAX_PEN_SIZE * 1;

    /**
     * Cache key and result for the last pen sample. Its equals methods overload rather than
     * override Object.equals, so collections do not use them. A holder whose name is still null
     * never matches.
     */
    private class PenIcon {
        String name;
        int color;
        float size;
        Drawable drawable;

        /**
         * A null obj.name makes compareTo throw NullPointerException when this name is set.
         */
        public boolean equals(PenIcon obj) {
            return (name != null)
                && (name.compareTo(obj.name) == 0)
                && (color == obj.color)
                && (size == obj.size);
        }
        /**
         * Used by getDrawablePenImage. Size is compared with ==, so 10.0f and 10.0001f count as
         * different keys and cause a redraw.
         */
        public boolean equals(String name, int color, float size) {
            return (this.name != null)
                && (this.name.compareTo(name) == 0)
                && (this.color == color)
                && (this.size == size);
        }
    }

    /**
     * Remembers the last size passed to getDrawableEraserImage(float), before clamping, with the
     * image drawn for it.
     */
    private class EraserIcon {
        float size;
        Drawable drawable;

        public boolean equals(float size) {
            return (this.size == size);
        }
    }

    /**
     * Remembers the last selection type asked for and its icon.
     */
    private class SelectionIcon {
        int type;
        Drawable drawable;
        public boolean equals(int type) {
            return (this.type == type);
        }
    }

    /**
     * When the package lookup fails the exception is printed and mSdkResources stays null, so the
     * drawable getters return null from then on. Density is taken from the caller's context, not
     * from the package's resources.
     */
    public SpenToolTip(Context context) {
        super();

        PackageManager pkgMgr = null;
        try {
            pkgMgr = context.getPackageManager();
            mSdkResources = pkgMgr.getResourcesForApplication(Spen.getSpenPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Resources refResources = context.getResources();
        DisplayMetrics m = refResources.getDisplayMetrics();
        mDensity = m.density;

        mPenManager = new SpenPenManager(context);

        mPoints = new PointF[3];
        mPressures = new float[3];
        mPenPaint = new Paint();
        mPenPaint.setAntiAlias(true);
        mPenPaint.setFilterBitmap(true);
        mPenPaint.setDither(true);

        // With PEN_POINTER_SIZE 200 the points are (50,100), (100,100) and (150,100): a level
        // stroke across the middle, with pressure falling from 0.8 to 0.4.
        mPoints[0] = new PointF(0.25f * PEN_POINTER_SIZE, 0.5f * PEN_POINTER_SIZE);
        mPoints[1] = new PointF(0.5f * PEN_POINTER_SIZE, 0.5f * PEN_POINTER_SIZE);
        mPoints[2] = new PointF(0.75f * PEN_POINTER_SIZE, 0.5f * PEN_POINTER_SIZE);
        mPressures[0] = 0.8f;
        mPressures[1] = 0.6f;
        mPressures[2] = 0.4f;

        mPenIcon = new PenIcon();
        mEraserIcon = new EraserIcon();
        mSelectionIcon = new SelectionIcon();
    }

    /**
     * Every release step is null-guarded, so a second call does nothing. Pen drawables returned
     * earlier wrap mPenBitmap and must not be drawn after it is recycled here.
     */
    public void close() {
        if (mPenList != null) {
            mPenList.clear();
            mPenList = null;
        }
        if (mPenBitmap != null) {
            mPenBitmap.recycle();
            mPenBitmap = null;
        }
        if (mPenManager != null) {
            mPenManager.close();
            mPenManager = null;
        }
        if (mSdkResources != null) {
            mSdkResources.flushLayoutCache();
            mSdkResources = null;
        }
        if (mPoints != null) {
            mPoints[0] = null;
            mPoints[1] = null;
            mPoints[2] = null;
            mPoints = null;
        }
        mPressures = null;
        mPenPaint = null;

        if (mPenImageMap != null) {
            mPenImageMap.clear();
            mPenImageMap = null;
        }

        mRemoverIcon = null;
        mSpoidIcon = null;
        mShapeIcon = null;
    }

    public void setEnabled(boolean enable) {
        mIsEnabled = enable;
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    /**
     * The pen list is fetched once and kept. The eraser class name is handed to
     * getDrawableEraserImage; any other name is looked up in the list, and its pen draws a sample
     * stroke into mPenBitmap, which is then wrapped and cached under (name, color, size).
     */
    public Drawable getDrawablePenImage(String penName, int color, float size) {
        if (mSdkResources == null) {
            return null;
        }

        if (mPenList == null) {
            mPenList = mPenManager.getPenInfoList();
            if (mPenList == null) {
                return null;
            }
        }

        // Eraser
        if (penName != null && penName.equals("com.samsung.android.sdk.pen.pen.preload.Eraser")) {
            return getDrawableEraserImage(size);
        }

        // Pen
        if (mPenIcon.drawable == null || !mPenIcon.equals(penName, color, size)) {
            mPenIcon.name = penName;
            mPenIcon.color = color;
            mPenIcon.size = size;
            for (int i = 0; i < mPenList.size(); i++) {
                SpenPenInfo penInfo = mPenList.get(i);

                if (penName.compareTo(penInfo.className) == 0) {
                    // Made once and reused for every later sample, so no new bitmap is made per
                    // call.
                    if (mPenBitmap == null) {
                        mPenBitmap = Bitmap.createBitmap(PEN_POINTER_SIZE, PEN_POINTER_SIZE,
                                Bitmap.Config.ARGB_8888);
                    }

                    Rect drawnRect = new Rect();
                    Canvas tempCanvas = new Canvas(mPenBitmap);
                    // Wipes the previous sample so strokes do not pile up across calls.
                    tempCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

                    try {
                        SpenPen pen = mPenManager.createPen(penInfo);

                        //    MagicPen
                        if (penInfo.className.compareTo("com.samsung.android.sdk.pen.pen.preload.MagicPen") == 0) {
                            BitmapDrawable magicStroke = (BitmapDrawable) getDrawable("snote_popup_pensetting_preview_alpha");
                            if (mDensity == 1.0) {
                                drawnRect.set(0, 190, 60, (int) (190.0f + size));
                            } else {
                                drawnRect.set(0, 190, 100, (int) (190.0f + size));
                            }
                            // Alpha is the top byte of the ARGB color: for 0x80FF0000 the signed
                            // shift and mask give 0x80, or 128.
                            mPenPaint.setAlpha((color >> 24) & 0xFF);
                            if (magicStroke != null) {
                                tempCanvas
                                        .drawBitmap(magicStroke.getBitmap(), null, drawnRect, mPenPaint);
                            }
                            // mPenPaint is shared across calls, so its alpha is set back to opaque
                            // for later draws.
                            mPenPaint.setAlpha(0xFF);
                            pen.setBitmap(mPenBitmap);

                        } else {
                            //    Normal Pen
                            pen.setBitmap(mPenBitmap);
                            pen.setColor(color);
                            // Caps the brush at 100; the capped value is also passed as the size
                            // field of each event.
                            if (size > MAX_PEN_SIZE) {
                                size = MAX_PEN_SIZE;
                            }
                            pen.setSize(size);
                            RectF rect = new RectF();
                            long start = System.currentTimeMillis();

                            // Starts the stroke with ACTION_DOWN at the first point and pressure
                            // 0.8. Every event in the stroke carries start as its down time.
                            MotionEvent event = MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN,
                                    mPoints[0].x, mPoints[0].y, mPressures[0],
                                    size, 0, 0f, 0f, 0, 0);
                            pen.draw(event, rect);
                            event.recycle();

                            int GAP = 10;
                            // The span is split into GAP+1 = 11 steps and only 10 moves are sent:
                            // x grows by 100/11, about 9.09, per move, and pressure falls by
                            // 0.4/11, about 0.036. The last move lands near x 140.9, pressure
                            // 0.436, and ACTION_UP closes at (150,100) with 0.4.
                            float gapX = (mPoints[2].x - mPoints[0].x) / (GAP + 1);
                            float gapY = (mPoints[2].y - mPoints[0].y) / (GAP + 1);
                            float gapP = (mPressures[2] - mPressures[0]) / (GAP + 1);
                            // Moves are stamped start+105 through start+150 in steps of 5; the up
                            // event is stamped start+700.
                            long timeStamp = start + 100;

                            for (int seg = 1; seg <= GAP; seg++) {
                                timeStamp += 5;
                                event = MotionEvent.obtain(start, timeStamp, MotionEvent.ACTION_MOVE,
                                        mPoints[0].x + (seg * gapX), mPoints[0].y
                                                + (seg * gapY), mPressures[0] + (seg * gapP),
                                        size, 0, 0f, 0f, 0, 0);
                                pen.draw(event, rect);
                                event.recycle();
                            }
                            timeStamp = start + 100 + 600;
                            event = MotionEvent.obtain(start, timeStamp, MotionEvent.ACTION_UP,
                                    mPoints[2].x, mPoints[2].y, mPressures[2],
                                    size, 0, 0f, 0f, 0, 0);
                            pen.draw(event, rect);
                            event.recycle();
                        }
                        // Detaches the shared bitmap before the pen is destroyed.
                        pen.setBitmap(null);
                        mPenManager.destroyPen(pen);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even when creating or drawing the pen threw, since each exception is
                    // only printed; the drawable then shows whatever was drawn before the throw,
                    // or a cleared bitmap.
                    mPenIcon.drawable = new BitmapDrawable(mSdkResources, mPenBitmap);
                    return mPenIcon.drawable;
                }
            }
        } else {
            return mPenIcon.drawable;
        }
        // Reached when no listed pen has penName as its class name; the previously cached
        // drawable, possibly null, is returned.
        return mPenIcon.drawable;
    }

    /**
     * Built once and kept in mShapeIcon; later calls return it without touching resources.
     */
    public Drawable getDrawableShapeImage() {
        if (mShapeIcon != null) {
            return mShapeIcon;
        }

        if (mSdkResources == null) {
            return null;
        }

        int drawableResId = mSdkResources.getIdentifier(
                "airview_pointer_shape",
                "drawable", Spen.getSpenPackageName());
        if (drawableResId == 0) {
            return null;
        }

        int size = (int) (23 * mDensity); // find out size
        int maxSize = 70;
        if (size > maxSize) {
            size = maxSize;
        }
        // The resource is scaled to 70x70 no matter what size is, then drawn into a size x size
        // box. At density 2.0 size is 46.
        Drawable resizedImg = resizeImage(mSdkResources, drawableResId, maxSize, maxSize);
        if (resizedImg == null) {
            return null;
        }

        int pointerSize = 100;
        Bitmap shapeIcon = Bitmap.createBitmap(pointerSize, pointerSize, Bitmap.Config.ARGB_8888);
        // Shifts the icon by one density unit left and down from the centre. At density 2.0 the
        // translation is (50-23-2, 50-23+2) = (25, 29).
        int diffX = (int) (-1 * mDensity);
        int diffY = (int) (1 * mDensity);

        Canvas canvas = new Canvas(shapeIcon);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.save();
        canvas.translate(((pointerSize / 2) - (size / 2)) + diffX,
                (pointerSize / 2) - (size / 2) + diffY);
        resizedImg.setBounds(0, 0, size, size);
        resizedImg.draw(canvas);
        canvas.restore();

        mShapeIcon = new BitmapDrawable(mSdkResources, shapeIcon);
        return mShapeIcon;
    }

    /**
     * Cached by the requested size. The image is drawn into a 100x100 bitmap at a size clamped to
     * 10..100, so sizes 4 and 150 draw at 10 and 100.
     */
    public Drawable getDrawableEraserImage(float size) {
        if (mSdkResources == null) {
            return null;
        }

        if (mEraserIcon.drawable != null && mEraserIcon.equals(size)) {
            return mEraserIcon.drawable;
        }

        int pointerSize = PEN_POINTER_SIZE / 2;
        // The name suffix is MAX_PEN_SIZE / 2, that is 50.
        Drawable drawable = getDrawable("airview_pointer_eraser_" + (MAX_PEN_SIZE / 2));
        if (drawable == null) {
            return null;   // Invalid ID
        }

        Bitmap bitmap = Bitmap.createBitmap(pointerSize, pointerSize, Bitmap.Config.ARGB_8888);
        Bitmap src = null;
        if (drawable instanceof BitmapDrawable) {
            src = ((BitmapDrawable) drawable).getBitmap();
            if (src == null) {
                return null;  // Invalid ID
            }
        }

        // Stores the unclamped size as the key, so 150 and 200 are cached separately even though
        // both draw at 100.
        mEraserIcon.size = size;
        if (size > MAX_PEN_SIZE) {
            size = MAX_PEN_SIZE;
        } else if (size < (MAX_PEN_SIZE / 10)) {
            size = (MAX_PEN_SIZE / 10);
        }
        int cx = (pointerSize / 2);
        int cy = (pointerSize / 2);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        Rect src_rect = new Rect();

        src_rect.set(0, 0, (int) size, (int) size);

        // A GradientDrawable is centred: size 40 is translated to (30,30) and fills 30..70 on both
        // axes. A bitmap is drawn from the top-left corner, filling 0..40.
        if (drawable instanceof GradientDrawable) {
            canvas.save();
            canvas.translate(cx - (size / 2), cy
                    - (size / 2));
            ((GradientDrawable) drawable).setBounds(src_rect);
            ((GradientDrawable) drawable).draw(canvas);
            canvas.restore();
        } else {
            canvas.drawBitmap(src, null, src_rect, null);
        }
        mEraserIcon.drawable = new BitmapDrawable(mSdkResources, bitmap);
        return mEraserIcon.drawable;
    }

    /**
     * Not cached; each call makes a 204x204 bitmap with a black outline ellipse of stroke width 4
     * around its centre (102,102).
     */
    public Drawable getDrawableEraserImage(float size, float scaleX, float scaleY) {
        BitmapDrawable retDrawable = null;
        if (mSdkResources == null) {
            return retDrawable;
        }

        int viewSize = PEN_POINTER_SIZE + 4;
        Bitmap bitmap = Bitmap.createBitmap(viewSize, viewSize, Bitmap.Config.ARGB_8888);

        int cx = viewSize / 2;
        int cy = viewSize / 2;
        float scalingSize = size;
        // rx and ry are half-axes: size 50 with scales 1.5 and 1 gives bounds (27, 52, 177, 152).
        // The 4-pixel margin leaves room for half the stroke when size is 100 at scale 1, with
        // bounds 2..202.
        float rx = (scalingSize * scaleX);
        float ry = (scalingSize * scaleY);

        RectF bounds = new RectF(cx - rx, cy - ry, cx + rx, cy + ry);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4.0f);
        paint.setColor(Color.BLACK);
        paint.setAlpha(0xFF);
        paint.setAntiAlias(true);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawOval(bounds, paint);

        retDrawable = new BitmapDrawable(mSdkResources, bitmap);
        return retDrawable;
    }

    /**
     * Uses the same sizing, resize to 70x70 and offset steps as getDrawableShapeImage, with its
     * own resource, and keeps the result in mRemoverIcon.
     */
    public Drawable getDrawableRemoverImage() {
        if (mRemoverIcon != null) {
            return mRemoverIcon;
        }

        if (mSdkResources == null) {
            return null;
        }

        int drawableResId = mSdkResources.getIdentifier(
                "airview_pointer_eraser",
                "drawable", Spen.getSpenPackageName());
        if (drawableResId == 0) {
            return null;
        }


        int size = (int) (23 * mDensity); // find out size
        int maxSize = 70;
        if (size > maxSize) {
            size = maxSize;
        }
        Drawable resizedImg = resizeImage(mSdkResources, drawableResId, maxSize, maxSize);
        if (resizedImg == null) {
            return null;
        }

        int pointerSize = 100;
        Bitmap eraserIcon = Bitmap.createBitmap(pointerSize, pointerSize, Bitmap.Config.ARGB_8888);
        int diffX = (int) (-1 * mDensity);
        int diffY = (int) (1 * mDensity);

        Canvas canvas = new Canvas(eraserIcon);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.save();
        canvas.translate(((pointerSize / 2) - (size / 2)) + diffX,
                (pointerSize / 2) - (size / 2) + diffY);
        resizedImg.setBounds(0, 0, size, size);
        resizedImg.draw(canvas);
        canvas.restore();

        mRemoverIcon = new BitmapDrawable(mSdkResources, eraserIcon);
        return mRemoverIcon;
    }

    /**
     * A new 100x100 drawable is built on every call. The resource image is stretched into a fixed
     * square chosen by density.
     */
    public Drawable getDrawableRemoverImage(float size, float scaleX, float scaleY) {
        BitmapDrawable retDrawable = null;
        if (mSdkResources == null) {
            return retDrawable;
        }

        Drawable drawable = getDrawable("airview_pointer_eraser");
        if (drawable == null) {
            return null;  // Invalid ID
        }

        Bitmap back = Bitmap.createBitmap(MAX_PEN_SIZE, MAX_PEN_SIZE, Bitmap.Config.ARGB_8888);
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap == null) {
            return retDrawable;  // Invalid ID
        }

        Canvas canvas = new Canvas(back);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        Rect src_rect = new Rect();
        // At density exactly 1.0 the image fills (0,45)-(35,80), a 35x35 square; at any other
        // density it fills (0,20)-(70,90), a 70x70 square.
        if (mDensity == 1.0) {
            src_rect.set(0, 45, 35, 80);
        } else {
            src_rect.set(0, 20, 70, 90);
        }
        canvas.drawBitmap(bitmap, null, src_rect, null);

        retDrawable = new BitmapDrawable(mSdkResources, back);
        return retDrawable;
    }

    /**
     * Built once and kept in mSpoidIcon.
     */
    public Drawable getDrawableSpoidImage() {
        if (mSdkResources == null) {
            return null;
        }

        if (mSpoidIcon == null) {
            int drawableResId = mSdkResources.getIdentifier(
                    "snote_toolbar_icon_spuit", "drawable", Spen.getSpenPackageName());
            if (drawableResId == 0) {
                return null;
            }

            Drawable resizedImg = resizeImage(mSdkResources, drawableResId, 57, 57);
            if (resizedImg == null) {
                return null;
            }

            Bitmap spoid = Bitmap.createBitmap(PEN_POINTER_SIZE / 2, PEN_POINTER_SIZE / 2, Bitmap.Config.ARGB_8888);
            Bitmap bitmap = ((BitmapDrawable) resizedImg).getBitmap();
            if (bitmap == null) {
                return null;
            }

            Canvas canvas = new Canvas(spoid);
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            Rect src_rect = new Rect();
            // The 57x57 icon sits flush with the top-right corner of the 100x100 bitmap, since 100
            // - 57 = 43.
            src_rect.set(43, 0, 100, 57);
            canvas.drawBitmap(bitmap, null, src_rect, null);

            mSpoidIcon = new BitmapDrawable(mSdkResources, spoid);
        }
        return mSpoidIcon;
    }

    /**
     * Types 0 and 1 map to resources; any other type finds no resource and returns null. The icon
     * is cached by type.
     */
    public Drawable getDrawableSelectionImage(int selectionType) {
        if (mSdkResources == null) {
            return null;
        }

        if (mSelectionIcon.drawable != null && mSelectionIcon.equals(selectionType)) {
            return mSelectionIcon.drawable;
        }
        mSelectionIcon.type = selectionType;

        int drawableResId = 0;
        switch(selectionType) {
        case 0: // lasso
            drawableResId = mSdkResources.getIdentifier(
                    "airview_pointer_lasso", "drawable", Spen.getSpenPackageName());
            break;
        case 1: // rectangle
            drawableResId = mSdkResources.getIdentifier(
                    "airview_pointer_rectangle", "drawable", Spen.getSpenPackageName());
            break;
        }
        if (drawableResId == 0) {
            return null;
        }

        // The cap here is 80, not 70, and the resource is scaled straight to size. At density 3.0
        // size is 69, and the translation is (50-34, 50-34) = (16,16) with no extra offset.
        int size = (int) (23 * mDensity); // find out size
        int maxSize = 80;
        if (size > maxSize) {
            size = maxSize;
        }
        Drawable resizedImg = resizeImage(mSdkResources, drawableResId, size, size);
        if (resizedImg == null) {
            return null;
        }

        int pointerSize = 100;
        Bitmap selectionIcon = Bitmap.createBitmap(pointerSize, pointerSize, Bitmap.Config.ARGB_8888);
        Bitmap bitmap = ((BitmapDrawable) resizedImg).getBitmap();
        if (bitmap == null) {
            return null;
        }

        Canvas canvas = new Canvas(selectionIcon);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.save();
        canvas.translate((pointerSize / 2) - (size / 2), (pointerSize / 2) - (size / 2));
        resizedImg.setBounds(0, 0, size, size);
        resizedImg.draw(canvas);
        canvas.restore();

        mSelectionIcon.drawable = new BitmapDrawable(mSdkResources, selectionIcon);
        return mSelectionIcon.drawable;
    }

    /**
     * getIdentifier gives 0 when the package has no drawable by that name; otherwise the drawable
     * is decoded through SpenScreenCodecDecoder.
     */
    private Drawable getDrawable(String name) {
        if (mSdkResources == null) {
            return null;
        }
        int resID = mSdkResources.getIdentifier(name, "drawable", Spen.getSpenPackageName());
        if (resID == 0) {
            return null;
        }
        return SpenScreenCodecDecoder.getDrawable(mSdkResources, resID);
    }

    /**
     * Checks mSdkResources but reads from res. The stream is closed in finally even when decoding
     * throws.
     */
    private Drawable resizeImage(Resources res, int resource, int newWidth, int newHeight) {
        if (mSdkResources == null) {
            return null;
        }

        InputStream inputStream = res.openRawResource(resource);
        Bitmap BitmapOrg;
        try {
            BitmapOrg = SpenScreenCodecDecoder.decodeStream(inputStream);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BitmapDrawable bmd;
        if (BitmapOrg == null) {
            return null;
        }
        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();

        // Width and height are scaled separately, so the aspect ratio is not kept: a 140x100
        // source asked for at 70x70 is scaled by 0.5 and 0.7.
        float scaleWidth = ((float) newWidth / width);
        float scaleHeight = ((float) newHeight / height);

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width, height, matrix, true);
        bmd = new BitmapDrawable(res, resizedBitmap);
        return bmd;
    }

    /**
     * Width and height are in dp and converted with the SDK resources' metrics, and the bitmap is
     * turned by rotate degrees about its centre before drawing, so corners of the source can be
     * cut off. Any exception inside the try is printed and null is returned; a width or height of
     * 0 fails in createBitmap this way.
     */
    public Drawable resizeImage(String name, int width, int height, float rotate, Point point) {
        BitmapDrawable bmd = null;
        if (mSdkResources == null || name == null || width < 0 || height < 0) {
            // Reports E_INVALID_ARG through SpenError. The return below is reached only if that
            // call comes back.
            SpenError.ThrowUncheckedException(SpenError.E_INVALID_ARG);
            return null;
        }

        try {
            int drawableResId = mSdkResources.getIdentifier(name, "drawable", Spen.getSpenPackageName());
            if (drawableResId == 0) {
                return null;
            }
            Bitmap src = BitmapFactory.decodeResource(mSdkResources, drawableResId);
            if (src == null) {
                return null;
            }
            int w = src.getWidth();
            int h = src.getHeight();
            DisplayMetrics dm = mSdkResources.getDisplayMetrics();
            int newWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, dm);
            int newHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, dm);
            // size repeats the width conversion, so point is set from width alone: width 24 at
            // density 2.0 gives 48 px and point (24,24). A null point throws here inside the try,
            // and the method returns null.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, dm);
            point.set(size / 2, size / 2);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            Bitmap back = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(back);
            canvas.rotate(rotate, newWidth / 2f, newHeight / 2f);
            canvas.drawBitmap(src, new Rect(0, 0, w, h), new Rect(0, 0, newWidth, newHeight), paint);
            bmd = new BitmapDrawable(mSdkResources, back);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bmd;
    }

    /**
     * A null name is ignored. A later call with the same name replaces the stored drawable, and a
     * null drawable is stored as given.
     */
    public void setPenTooltipImage(String penName, Drawable drawable) {
        if (penName == null) {
            return;
        }
        if (mPenImageMap == null) {
            mPenImageMap = new HashMap<String, Drawable>();
        }
        mPenImageMap.put(penName, drawable);
    }
}
