/*
 * Loads an image file into an ImageView off the main thread, scales it against the view's current
 * size, and shows it with rounded clipping and center-crop. loadImage clears and tags the view and
 * snapshots its size, and ImageLoadAsyncTask copies that size when it is built. The task decodes
 * and scales the image in the background. Back on the main thread it applies the bitmap only if
 * the view still carries the same URI, with ImageInfo carrying view, URI and bitmap between the
 * steps.
 */
package com.samsung.android.app.velvoza.hashtag.tagboard.adapter.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.samsung.android.app.velvoza.R;

public class ImageLoader {
    private final String TAG = ImageLoader.class.getSimpleName();
    private Context mContext;
    private int mWidth, mHeight;

    public ImageLoader(Context context) {
        mContext = context;
    }

    public void loadImage(ImageView imageView, Uri uri) {
        imageView.setImageBitmap(null);
        // The tag records which URI this view currently wants, so a view reused for another URI
        // makes an older task's result be dropped.
        imageView.setTag(uri);
        ImageInfo imageInfo = new ImageInfo(imageView, uri);
        // Read before the task is created because the task copies these fields when constructed; a
        // view not yet laid out reports 0.
        mWidth = imageView.getWidth();
        mHeight = imageView.getHeight();
        ImageLoadAsyncTask ila = new ImageLoadAsyncTask();
        if (ila != null && imageInfo != null) {
            ila.execute(imageInfo);
        }
    }

    private class ImageLoadAsyncTask extends AsyncTask<ImageInfo, Void, ImageInfo> {
        // Each task keeps the target size read for its own request.
        private final int mWidth = ImageLoader.this.mWidth, mHeight = ImageLoader.this.mHeight;

        @Override
        protected ImageInfo doInBackground(ImageInfo... params) {
            Bitmap original = BitmapFactory.decodeFile(params[0].getUri().toString());
            if (original != null) {
                int width = original.getWidth();
                int height = original.getHeight();
                // Sides smaller than the view are raised to it, so a 200x150 image for a 300x300
                // view becomes 300x300, without keeping aspect ratio.
                if (width < mWidth)
                    width = mWidth;
                if (height < mHeight)
                    height = mHeight;
                // Only when both sides exceed three times the view is the image cut to a third,
                // e.g. 4000x3000 for a 300x300 view becomes 1333x1000.
                if (width > 3 * mWidth && height > 3 * mHeight) {
                    width = width / 3;
                    height = height / 3;
                }
                Bitmap scaled = Bitmap.createScaledBitmap(original, width, height, true);
                // createScaledBitmap can return the same bitmap when the size is unchanged, so the
                // original is recycled only when a new one was made.
                if (scaled != original) {
                    original.recycle();
                    original = scaled;
                }
                params[0].setBitmap(original);
            }
            return params[0];
        }

        @Override
        protected void onPreExecute() {
            // 작업 수행 전!
            super.onPreExecute();
        }

        /**
         * Skips a stale result when the view has since been tagged with another URI; if decoding
         * failed, the bitmap is null and the view stays empty.
         */
        @Override
        protected void onPostExecute(ImageInfo imageInfo) {
            // 작업 수행 후!
            if (imageInfo.uri.equals(imageInfo.view.getTag())) {
                GradientDrawable mDrawable = (GradientDrawable) mContext.getResources()
                        .getDrawable(R.drawable.tag_board_suggest_item_image_rounding, null);
                imageInfo.getImageView().setBackground(mDrawable);
                // Clipping to the outline lets the rounded background's shape trim the bitmap's
                // corners.
                imageInfo.getImageView().setClipToOutline(true);
                imageInfo.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageInfo.getImageView().setImageBitmap(imageInfo.getBitmap());

            }
            super.onPostExecute(imageInfo);
        }

        @Override
        protected void onProgressUpdate(Void... progress) {
            // doInBackground 에서 publichProgress 호출시
            super.onProgressUpdate(progress);
        }
    }

    private class ImageInfo {
        private Bitmap bitmap;
        private ImageView view;
        private Uri uri;

        public ImageInfo(ImageView view, Uri uri) {
            this.view = view;
            this.uri = uri;
        }

        public ImageView getImageView() {
            return view;
        }

        public Uri getUri() {
            return uri;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

}
