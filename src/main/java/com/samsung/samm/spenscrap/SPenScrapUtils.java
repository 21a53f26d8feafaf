package com.samsung.samm.spenscrap;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * Collection of utilities that launch other applications, share images and
 * create clips based on SPen-Clip SAMM lib
 */
public class SPenScrapUtils {

    /**
     * Log tag for this class.
     */
    protected static final String TAG = "SPenScrapUtils";

    /**
     * Move to Internet application to open a URL.
     *
     * @param context
     *            The context to start Activity of Internet app.
     * @param strURL
     *            delivered URL string.
     */
    public static void goInternet(Context context, String strURL) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // If no installed app handles the Uri, startActivity throws ActivityNotFoundException, and
        // it is not caught here.
        intent.setData(Uri.parse(strURL));
        context.startActivity(intent);
    }

    /**
     * Move to Internet application to translate English to Korean.
     *
     * @param context
     *            The context to start Activity of Internet app.
     * @param strWord
     *            word delivered.
     */
    public static void goTranslateEnglishToKorean(Context context, String strWord) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The word is encoded and appended to the end of the lookup URL.
        String strURL = "http://www.bluedic.com/" + Uri.encode(strWord);
        intent.setData(Uri.parse(strURL));
        context.startActivity(intent);
    }

    /**
     * Go home screen.
     *
     * @param context
     *            The context to start Activity of Home app.
     */
    public static void goHomeScreen(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK is needed when the Context is not an Activity, for example a Service or the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Launch application by Clip's intent.
     *
     * @param context
     *            The context to start Activity.
     * @param strAppPackageName
     *            A application package name to be streamed on Clip
     * @param strAppClassName
     *            A application class name to be streamed on Clip
     * @param bCheckLaunchableState
     *            if true, try to check that application is launchable before
     *            application is launched. If fail, return false.
     *
     * @return true if the application is launched.
     */
    public static boolean launchApplication(Context context, String strAppPackageName, String strAppClassName,
            boolean bCheckLaunchableState) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // NEW_TASK allows launching from a non-Activity Context, as in goHomeScreen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // With the check on, a failed lookup returns false before anything starts. With it off,
        // startActivity runs directly and throws if the component does not exist.
        if (bCheckLaunchableState) {
            ClipAppInfo info = new ClipAppInfo();
            info.setAppPackageName(strAppPackageName);
            info.setAppClassName(strAppClassName);
            if (ApplicationContextInfo.updateLaunchableApplicationInfo(context, info, false)) {
                intent.setClassName(strAppPackageName, strAppClassName);
            } else {
                return false;
            }
        } else {
            intent.setClassName(strAppPackageName, strAppClassName);
        }

        context.startActivity(intent);
        return true;
    }

    /**
     * Make a Clip of Recent Executed Application on Home Launcher and encode
     * Clip Application Info(URL, Title, Icon) into Clip
     *
     * @param context
     *            The context to operate the encoder.
     * @param strSavePath
     *            The full path of file to be created by encoder of Clip
     *            library.
     *
     * @return true if success to make clip.
     */
    public static boolean makeClipOfAppInfo(Context context, String strSavePath) throws IOException {
        // A null result means there is no recent app info, and then nothing is encoded and no file
        // is written.
        ClipAppInfo appInfo = ApplicationContextInfo.getRecentApplicationInfo(context, true);

        if (null == appInfo) {
            return false;
        }

        // type 1: home launcher
        if (appInfo.getAppType() == 1) {
            // These toasts are informational only. Encoding below runs whichever branch is taken.
            Toast.makeText(context, "Home Launcher", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, appInfo.getAppTitle(), Toast.LENGTH_LONG).show();
        }

        if (null != appInfo.getAppURL()) {
            Toast.makeText(context, appInfo.getAppURL(), Toast.LENGTH_LONG).show();
        }

        // False is returned only for an encoder failure. IOException from the encoder propagates
        // to the caller.
        if (ClipSAMMLibStatic.encodeApplicationInfo(context, strSavePath, appInfo) == false) {
            Toast.makeText(context, "Encoding data fail", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Share a Image by Intent.ACTION_SEND Intent If the image is Clip created
     * SAMM lib, Clip's URL is also shared by share intent
     *
     * @param context
     *            The context to share image by Intent.
     * @param strPath
     *            The path of image to be shared.
     *
     * @return true if the share chooser is started.
     */
    public static boolean shareClip(Context context, String strPath) {
        File sharedFile = new File(strPath);
        // A file-scheme Uri is built straight from the path. The file is not checked for existence
        // here.
        Uri uri = Uri.fromFile(sharedFile);
        String subject = "Clip";
        String title = "Clip";

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        // Only images recognised as SAMM clips are decoded. If decoding one fails, the whole share
        // is dropped, while a plain image is shared without any text.
        if (ClipSAMMLib.isSAMMClipImage(context, strPath)) {
            ClipAppInfo decodedinfo = ClipSAMMLibStatic.decodeApplicationInfo(context, strPath);
            if (null == decodedinfo) {
                return false;
            }

            if (null != decodedinfo.getAppURL()) {
                intent.putExtra(Intent.EXTRA_TEXT, "[URL] " + decodedinfo.getAppURL());
            }
        }

        // True means the chooser was started, not that the user picked a target.
        context.startActivity(Intent.createChooser(intent, "Share Clip"));

        return true;
    }

    /**
     * Share a image by Intent.ACTION_SEND Intent
     *
     * @param context
     *            The context to share image by Intent.
     * @param strPath
     *            The path of image to be shared.
     * @param strTitle
     *            A title of image to be shared
     * @param strSubject
     *            A subject of image to be shared
     * @param strExtraText
     *            A extra text of image to be shared
     * @param strDialogTitle
     *            A extra dialog title to select application to be shared.
     * @return true if the share chooser is started.
     */
    public static boolean shareImage(Context context, String strPath, String strTitle, String strSubject,
            String strExtraText, String strDialogTitle) {
        File sharedFile = new File(strPath);
        Uri uri = Uri.fromFile(sharedFile);

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_TITLE, strTitle);
        intent.putExtra(Intent.EXTRA_SUBJECT, strSubject);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, strExtraText);

        // Always returns true once the chooser is started. A null dialog title is passed through
        // unchanged.
        context.startActivity(Intent.createChooser(intent, strDialogTitle));

        return true;
    }
}
