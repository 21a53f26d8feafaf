/*
 * Pushes settings values to a capture app's content provider, but only when that app's package
 * metadata declares the communication direction "pluginToCapture". isPluginEnabled caches that
 * check in a static field, which sendValues reuses and syncDefaults refreshes. Each send happens
 * on a new thread through ProviderUpdateTask. syncDefaults builds one batch holding every default
 * key, with values read from the shared preferences.
 */
package app.plugin.settings;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.util.Map;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.settings.PreferenceStore;

public final class CommunicationManager {
    private static final String TAG = "[VelvoZa]_CommunicationManager";
    public static final CommunicationManager INSTANCE = new CommunicationManager();
    /**
     * Null until the first check; after that it holds the last result, shared by every caller.
     */
    public static Boolean cachedPluginEnabled = null;

    public static final class ProviderUpdateTask extends Lambda implements Function0 {
        public final Context context;
        public final ContentValues values;

        public ProviderUpdateTask(ContentValues values, Context context) {
            super(0);
            this.values = values;
            this.context = context;
        }

        @Override
        public Object invoke() {
            sendUpdate();
            return Unit.INSTANCE;
        }

        /**
         * A failed update is logged and swallowed, so the sending thread ends quietly and nothing
         * reaches the caller.
         */
        public final void sendUpdate() {
            try {
                Log.i(CommunicationManager.TAG, "update: " + this.values);
                this.context.getContentResolver().update(Uri.parse("content://com.samsung.android.app.smartcapture.capturepluginprovider"), this.values, null, null);
            } catch (Exception e) {
                Log.e(CommunicationManager.TAG, "Exception during update : " + e);
            }
        }
    }

    public final String readCommunicationDirection(Context context) {
        try {
            // A missing package throws NameNotFoundException, which reads as "None".
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo("com.samsung.android.app.smartcapture", PackageManager.GET_META_DATA);
            // An app that exists but has no metadata bundle is treated the same as a missing app.
            if (applicationInfo.metaData == null) {
                return "None";
            }
            String string = applicationInfo.metaData.getString("pluginCommunicationDirection", "None");
            Log.i(TAG, "pluginCommunicationDirection: " + string);
            return string;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Package not found : " + e);
            return "None";
        } catch (Throwable thrown) {
            // Any other throwable is rethrown unchanged without a checked-exception declaration.
            throw sneakyThrow(thrown);
        }
    }

    public final void sendValues(Context context, ContentValues contentValues) {
        if (!isPluginEnabled(context, false)) {
            return;
        }
        // The provider update runs through ThreadsKt.thread rather than inline on the caller's
        // thread.
        ThreadsKt.thread(true, false, null, null, 0, new ProviderUpdateTask(contentValues, context));
    }

    /**
     * The package is read again only when nothing is cached or when refresh is true. Any direction
     * other than exactly "pluginToCapture", including "None", counts as disabled.
     */
    public final boolean isPluginEnabled(Context context, boolean refresh) {
        if (cachedPluginEnabled == null || refresh) {
            cachedPluginEnabled = Boolean.valueOf(readCommunicationDirection(context).equals("pluginToCapture"));
        }
        Boolean bool = cachedPluginEnabled;
        if (bool != null) {
            return bool.booleanValue();
        }
        return false;
    }

    /**
     * Sends a single-key batch; it is silently dropped when the plugin check is false.
     */
    public final void putBoolean(Context context, String key, boolean value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(key, Boolean.valueOf(value));
        sendValues(context, contentValues);
    }

    public final void putInt(Context context, String key, int value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(key, Integer.valueOf(value));
        sendValues(context, contentValues);
    }

    public final void syncDefaults(Context context) {
        // Passing refresh true rereads the package metadata, so a direction change in the other
        // app takes effect here.
        if (!isPluginEnabled(context, true)) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        SharedPreferences preferences = PreferenceStore.INSTANCE.getPreferences(context);
        for (Map.Entry<String, Object> entry : PluginSettingsDefaults.INSTANCE.getDefaults().entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Each stored preference is read with its default as the fallback. Only Boolean,
            // Integer and String defaults are sent; any other type is logged and left out of the
            // batch.
            if (value instanceof Boolean) {
                contentValues.put(key, Boolean.valueOf(preferences.getBoolean(key, ((Boolean) value).booleanValue())));
            } else if (value instanceof Integer) {
                contentValues.put(key, Integer.valueOf(preferences.getInt(key, ((Number) value).intValue())));
            } else if (value instanceof String) {
                contentValues.put(key, preferences.getString(key, (String) value));
            } else {
                Log.e(TAG, "Wrong type : " + key + ", " + value);
            }
        }
        sendValues(context, contentValues);
    }

    // Rethrows any throwable without declaring it as a checked exception.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
