// Stand-in for the pen SDK's image decoder (native on a device): plain Android decoding.
package com.samsung.android.sdk.pen.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class SpenScreenCodecDecoder {
    public static Drawable getDrawable(Resources resources, int id) {
        return resources.getDrawable(id, null);
    }

    public static Bitmap decodeStream(InputStream stream) {
        return BitmapFactory.decodeStream(stream);
    }
}
