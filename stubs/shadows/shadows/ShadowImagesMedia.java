/*
 * Robolectric shadow for MediaStore.Images.Media.getBitmap. Robolectric's own one answers a blank bitmap named
 * after the Uri; this one does what the platform does: opens the Uri through the content resolver and decodes
 * the image, so the tag editor's OCR and image labeling see the screenshot's pixels. Set in robolectric.properties.
 */
package shadows;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        try (InputStream input = cr.openInputStream(url)) {
            return BitmapFactory.decodeStream(input);
        }
    }
}
