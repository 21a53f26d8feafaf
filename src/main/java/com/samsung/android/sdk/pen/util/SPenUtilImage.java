package com.samsung.android.sdk.pen.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Loads the drawables of the setting UI by resource name and sets them on views. The custom image path
 * and the ratio of the constructor are not used: images come from the resources.
 */
public class SPenUtilImage {
    private Context mContext;

    public SPenUtilImage(Context context, String customImagePath, float ratio) {
        mContext = context;
    }

    /**
     * A mutated copy of the named drawable, so that changing it leaves other users alone; null when
     * there is none.
     */
    public Drawable setDrawableImg(String name) {
        int id = getId(name);
        return id == 0 ? null : mContext.getDrawable(id).mutate();
    }

    /**
     * The named drawable drawn into a bitmap of the given size in dp.
     */
    public Drawable setDrawableImg(String name, int width, int height) {
        int id = getId(name);
        float density = mContext.getResources().getDisplayMetrics().density;
        return id == 0 ? null : toBitmap(id, Math.round(width * density), Math.round(height * density));
    }

    public void setSprViewBackground(View view, int resId) {
        view.setBackground(mContext.getDrawable(resId));
    }

    /**
     * The drawable drawn into a bitmap of the given size in pixels.
     */
    public void setSprViewBackground(View view, int resId, int width, int height) {
        view.setBackground(toBitmap(resId, width, height));
    }

    public void setViewBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public void setSprImageViewDrawable(ImageView view, String name) {
        view.setImageDrawable(setDrawableImg(name));
    }

    public ColorStateList getColorStateList(int color) {
        return ColorStateList.valueOf(color);
    }

    /**
     * Detaches the backgrounds and images of the view and its children. A null view is ignored.
     */
    public void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public void close() {
        mContext = null;
    }

    private BitmapDrawable toBitmap(int resId, int width, int height) {
        int w = Math.max(1, width);
        int h = Math.max(1, height);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Drawable drawable = mContext.getDrawable(resId);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return new BitmapDrawable(mContext.getResources(), bitmap);
    }

    private int getId(String name) {
        return name == null ? 0 : SpenUtilLayout.getId(mContext, name, "drawable");
    }
}
