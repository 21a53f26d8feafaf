/*
 * Checks static helpers in Utils against states set up through Robolectric shadows: installed
 * packages, host meta-data from Host, the default locale, a global setting, display rotation and
 * resource qualifiers. The install helper adds a package with a given version code, and
 * restoreLocale puts back the default locale after each test because one test changes it.
 */
package com.samsung.android.app.velvoza.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.samsung.android.app.velvoza.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Default locale captured when the test object is built, before any test changes it.
     */
    private final Locale mLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(mLocale);
    }

    @Test
    public void starterButtonsFollowTheCaptureHostsMetaDataAndTheLocale() {
        // Before Host.setUp neither starter button is visible.
        assertFalse(Utils.getScreenRecorderVisibility(mContext));
        assertFalse(Utils.getHashTagVisibility(mContext));

        Host.setUp(mContext);
        assertTrue(Utils.getScreenRecorderVisibility(mContext));
        assertTrue(Utils.getHashTagVisibility(mContext));

        // From interface version 10 the exclusion list hides buttons: "2" hides the recorder,
        // "1,3" hides the hashtag button.
        Host.captureStarter(mContext, 10, "2");
        assertFalse(Utils.getScreenRecorderVisibility(mContext));
        assertTrue(Utils.getHashTagVisibility(mContext));
        Host.captureStarter(mContext, 10, "1,3");
        assertTrue(Utils.getScreenRecorderVisibility(mContext));
        assertFalse(Utils.getHashTagVisibility(mContext));
        // A host before interface version 10 has no exclusion list.
        Host.captureStarter(mContext, 9, "2,3");
        assertTrue(Utils.getScreenRecorderVisibility(mContext));
        assertTrue(Utils.getHashTagVisibility(mContext));

        // The hashtag button also depends on the locale: shown for Korea, hidden for France, while
        // the recorder button stays visible.
        Locale.setDefault(Locale.KOREA);
        assertTrue(Utils.getHashTagVisibility(mContext));
        Locale.setDefault(Locale.FRANCE);
        assertFalse(Utils.getHashTagVisibility(mContext));
        assertTrue(Utils.getScreenRecorderVisibility(mContext));

        // The device's own screen recorder app takes the place of this one.
        install("com.sec.app.screenrecorder", 1);
        assertFalse(Utils.getScreenRecorderVisibility(mContext));
    }

    @Test
    public void ocrNeedsAnOcrAppOfItsMinimumVersion() {
        assertFalse(Utils.isSupportedSamsungOcr(mContext));
        // Neither install passes: ocr4 is one version below 410000000, and ocr3 at 410000000 is
        // not accepted; raising ocr4 to 410000000 is.
        install("com.sec.android.app.ocr4", 409999999);
        install("com.sec.android.app.ocr3", 410000000);
        assertFalse(Utils.isSupportedSamsungOcr(mContext));
        install("com.sec.android.app.ocr4", 410000000);
        assertTrue(Utils.isSupportedSamsungOcr(mContext));
    }

    @Test
    public void pathFromAContentUri() {
        Host.setUp(mContext);
        // Host.addTaggedImage returns an id that is appended to the media URI; the resolved path
        // must end in .png, and a null context gives null instead of throwing.
        Uri image = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                String.valueOf(Host.addTaggedImage(mContext, 0xFF1E88E5)));
        assertTrue(Utils.getPathFromUri(mContext, image).endsWith(".png"));
        assertNull(Utils.getPathFromUri(null, image));
    }

    @Test
    public void gestureNavigationAndOrientation() {
        assertFalse(Utils.isGestureNavBarEnabled(mContext));
        // Setting this global value to 1 turns gesture navigation on.
        Settings.Global.putInt(mContext.getContentResolver(), "navigation_bar_gesture_while_hidden", 1);
        assertTrue(Utils.isGestureNavBarEnabled(mContext));

        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The result depends on both the configuration orientation and the rotation, so the
        // qualifiers are switched before the landscape cases and back before the last portrait
        // case.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, Utils.getCurrentOrientation(mContext));
        shadowOf(display).setRotation(Surface.ROTATION_180);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, Utils.getCurrentOrientation(mContext));
        RuntimeEnvironment.setQualifiers("land");
        shadowOf(display).setRotation(Surface.ROTATION_90);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, Utils.getCurrentOrientation(mContext));
        // A device that is landscape at rotation 0 shows portrait at 270.
        shadowOf(display).setRotation(Surface.ROTATION_0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, Utils.getCurrentOrientation(mContext));
        RuntimeEnvironment.setQualifiers("port");
        shadowOf(display).setRotation(Surface.ROTATION_270);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, Utils.getCurrentOrientation(mContext));
    }

    /**
     * Installs through the shadow package manager; installing the same name again replaces its
     * version code, which the OCR test relies on.
     */
    private void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        shadowOf(mContext.getPackageManager()).installPackage(info);
    }
}
