/*
 * Checks that the image effects depend on the device manufacturer. With a generic brand and
 * manufacturer, the shadow call returns false and the outline is null. Once the manufacturer is
 * switched, Robolectric's native graphics mode lets the shadow of a red square be drawn into a
 * larger bitmap and read back pixel by pixel, and the square's outline is measured.
 */
package com.samsung.samm.spenscrap.effectlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmartClipEffectEngineTest {

    @Test
    public void shadowAndOutlineOnlyOnTheMakersDevices() {
        Bitmap input = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // An opaque red 4x4 square at x and y 3 through 6; every other pixel stays fully
        // transparent, and the shadow and outline checks rely on that.
        for (int y = 3; y <= 6; y++) {
            for (int x = 3; x <= 6; x++) {
                input.setPixel(x, y, Color.RED);
            }
        }
        Bitmap output = Bitmap.createBitmap(14, 14, Bitmap.Config.ARGB_8888);
        ShadowBuild.setBrand("generic");
        ShadowBuild.setManufacturer("generic");
        assertFalse(SmartClipEffectEngine.makeImageShadow(input, output, 2, 2, 2, 0, 0, 255));
        assertNull(SmartClipEffectEngine.getOutlinePath(input, 0));

        ShadowBuild.setManufacturer("samsung");
        // The last three arguments are colour components, as the blue result below shows; 256 lies
        // outside 0..255 and makes the call return false.
        assertFalse(SmartClipEffectEngine.makeImageShadow(input, output, 2, 2, 2, 256, 0, 0));
        assertTrue(SmartClipEffectEngine.makeImageShadow(input, output, 2, 2, 2, 0, 0, 255));
        assertEquals(Color.RED, output.getPixel(5, 5));
        // ORing in 0xFF000000 forces full alpha so that only the RGB part is compared, since the
        // shadow is partly transparent.
        assertEquals(Color.BLUE, output.getPixel(4, 5) | 0xFF000000);
        // Shadow alpha falls off away from the shape, so (4,5) is more opaque than (3,5).
        assertTrue(Color.alpha(output.getPixel(4, 5)) > Color.alpha(output.getPixel(3, 5)));
        assertEquals(0, output.getPixel(0, 0));

        RectF bounds = new RectF();
        SmartClipEffectEngine.getOutlinePath(input, 0).computeBounds(bounds, true);
        assertEquals(new RectF(3, 3, 7, 6), bounds);
        assertEquals(1, SmartClipEffectEngine.getOutlinePaths(input, 0).size());
        // A new bitmap has no opaque pixels, so there is no outline and the result is null.
        assertNull(SmartClipEffectEngine.getOutlinePath(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), 0));
    }
}
