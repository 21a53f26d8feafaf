package com.samsung.android.app.velvoza;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.samsung.android.app.velvoza.screenrecorder.common.Constant;
import com.samsung.android.app.velvoza.screenrecorder.encoder.RecordingThreadService;
import com.samsung.android.gtscell.GtsCellProvider;
import com.samsung.android.gtscell.data.GtsItemSupplier;
import com.samsung.android.gtscell.data.GtsItemSupplierGroup;
import com.samsung.android.sdk.screenrecorder.plugin.PluginController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The app's start under Robolectric, its Android host here. Not a test of the normal run (surefire's includes
 * skip the name). On demand, as the README shows:
 * mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dcomponent=<class> [-Daction=..]
 * [-Dextras=k=v,...] [-Duri=content://...] [-Dthen=<action> -Dseconds=n] [-Dwhat=n] [-Dgrant=<permission>,...]
 * -Dout=target/screens/<name>.png
 * It sets up what a device would have, starts the named activity (default: the launcher activity), service or
 * provider, prints what is on screen (or the result) and writes a PNG of the screen. A bound service gets
 * message -Dwhat; a screen recorder plug-in's controller gets the -Daction actions, as the recorder sends them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Host.setUp(context);
        // -Dgrant=<permission>,...: the user's answer to the permission dialog, given before the start
        if (System.getProperty("grant") != null) {
            Shadows.shadowOf((Application) context).grantPermissions(System.getProperty("grant").split(","));
        }
        String component = System.getProperty("component");
        if (component == null) component = launcher(context);
        Class<?> cls = Class.forName(component);
        Intent intent = new Intent().setComponent(new ComponentName(context, cls));
        if (System.getProperty("action") != null) intent.setAction(System.getProperty("action"));
        String extras = System.getProperty("extras", "");
        for (String kv : extras.split(",")) {
            int eq = kv.indexOf('=');
            if (eq > 0) putExtra(intent, kv.substring(0, eq), kv.substring(eq + 1));
        }
        if (Activity.class.isAssignableFrom(cls)) {
            ActivityController<? extends Activity> ac = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).create();
            // the rest of setup(), unless the activity finished in onCreate: on a device it then goes on to onDestroy only
            if (!ac.get().isFinishing()) ac.start().postCreate(null).resume().visible().topActivityResumed(true);
            Activity a = ac.get();
            // -Dsettle=<ms>: idle the main looper that long, for screens that fill in from background work
            for (long end = System.currentTimeMillis() + Long.getLong("settle", 0); System.currentTimeMillis() < end; Thread.sleep(50)) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            shoot(a.getWindow().getDecorView());
            Intent next = Shadows.shadowOf(a).getNextStartedActivity();
            System.out.println("started activity: " + next);
            Intent service = Shadows.shadowOf(a).getNextStartedService();
            if (service != null) System.out.println("started service: " + service);
        } else if (Service.class.isAssignableFrom(cls) && System.getProperty("what") != null) {
            bindAndSend(context, cls.asSubclass(Service.class), intent);
        } else if (Service.class.isAssignableFrom(cls)) {
            ServiceController<? extends Service> sc = Robolectric.buildService(cls.asSubclass(Service.class), intent).create().startCommand(0, 1);
            Service s = sc.get();
            System.out.println("service " + s.getClass().getName() + " started with " + intent.getAction());
            if (System.getProperty("then") != null) {
                // -Dthen=<action> [-Dseconds=n]: n seconds later (real time, main looper running, the screen's frames
                // reaching the recorder's encoder), a second start command with that action; then up to 20 s for
                // the service to finish its work and stop itself, and what it left.
                Host.record(s, 1000 * Long.getLong("seconds", 0));
                sc.withIntent(new Intent(intent).setAction(System.getProperty("then"))).startCommand(0, 2);
                for (int i = 0; i < 200 && !Shadows.shadowOf(s).isStoppedBySelf(); i++, Thread.sleep(100)) {
                    ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
                }
                System.out.println("then " + System.getProperty("then") + (Shadows.shadowOf(s).isStoppedBySelf() ? ", stopped itself" : ""));
                if (s instanceof RecordingThreadService) printRecording(context);
            }
            if (ShadowToast.getLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            Intent next = Shadows.shadowOf(s).getNextStartedActivity();
            System.out.println("started activity: " + next);
        } else if (ContentProvider.class.isAssignableFrom(cls)) {
            ContentProvider provider = Robolectric.setupContentProvider(cls.asSubclass(ContentProvider.class));
            if (provider instanceof GtsCellProvider) {
                // As the GTS app reads a cell provider: its item groups with their current values.
                for (GtsItemSupplierGroup g : ((GtsCellProvider) provider).getGtsItemGroups("")) {
                    for (GtsItemSupplier i : g.getSuppliers()) System.out.println(g.getTitle() + ": " + i.getExpression().getTitle() + " = " + i.getItem().getValue());
                }
                return;
            }
            try (Cursor c = context.getContentResolver().query(Uri.parse(System.getProperty("uri")), null, null, null, null)) {
                while (c != null && c.moveToNext()) {
                    StringBuilder row = new StringBuilder();
                    for (int i = 0; i < c.getColumnCount(); i++) row.append(c.getColumnName(i)).append('=').append(c.getString(i)).append(' ');
                    System.out.println(row);
                }
            }
        } else if (PluginController.class.isAssignableFrom(cls)) {
            playPlugin(context, cls.asSubclass(PluginController.class));
        }
    }

    /**
     * Binds the service as its host does and sends it message -Dwhat, with the extras as its data and a reply
     * Messenger that prints the replies; then shoots the window it shows.
     */
    private static void bindAndSend(Context context, Class<? extends Service> cls, Intent intent) throws Exception {
        Service s = Robolectric.buildService(cls, intent).create().get();
        Message msg = Message.obtain(null, Integer.getInteger("what"));
        msg.setData(intent.getExtras() != null ? intent.getExtras() : new Bundle());
        msg.replyTo = new Messenger(new Handler(Looper.getMainLooper(), m -> {
            System.out.println("reply: " + m.what);
            return true;
        }));
        new Messenger(s.onBind(intent)).send(msg);
        ShadowLooper.idleMainLooper();
        View window = window(context);
        if (window != null) shoot(window);
    }

    /**
     * Plays the screen recorder that loads the plug-in: creates its controller, sends it the -Daction actions (a
     * comma list), drags a finger across the window it shows and shoots that.
     */
    private static void playPlugin(Context context, Class<? extends PluginController> cls) throws Exception {
        PluginController plugin = cls.getConstructor(Context.class).newInstance(context);
        for (String action : System.getProperty("action", "").split(",")) {
            plugin.onAction(action, new Bundle());
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        View window = window(context);
        if (window == null) return;
        float w = window.getWidth(), h = window.getHeight();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 4, h / 2, 0));
        MotionEvent move = MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, w / 4, h / 2, 0);
        for (int i = 1; i <= 20; i++) move.addBatch(t + 20 + i, w / 4 + i * w / 40, h / 2, 1, 1, 0);
        window.dispatchTouchEvent(move);
        // a few 16 ms frames, so that the particles fly
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 8; i++, ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)) window.draw(frame);
        shoot(window);
    }

    /**
     * What a recording left: the files in the recorder's folder (once its join thread has deleted the hidden
     * ones), the MediaStore video rows and the posted notifications.
     */
    private static void printRecording(Context context) throws Exception {
        File folder = new File(Constant.APP_FOLDER);
        for (int i = 0; i < 50 && folder.listFiles((dir, name) -> name.startsWith(".")).length > 0; i++) Thread.sleep(100);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (File f : folder.listFiles()) System.out.println("file: " + f + " (" + f.length() + " bytes)");
        try (Cursor c = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.MediaColumns.MIME_TYPE + " = ?", new String[] {"video/mp4"}, null)) {
            while (c.moveToNext()) {
                System.out.println("video row: " + c.getString(c.getColumnIndex(MediaStore.Video.Media.DATA))
                        + ", duration " + c.getString(c.getColumnIndex(MediaStore.Video.Media.DURATION)) + " ms");
            }
        }
        for (Notification n : Shadows.shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            StringBuilder actions = new StringBuilder();
            for (int i = 0; n.actions != null && i < n.actions.length; i++) actions.append(i > 0 ? ", " : "").append(n.actions[i].title);
            System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " [" + actions + "]");
        }
    }

    /**
     * The last window the app added to the WindowManager (an overlay), laid out on the screen; null if none.
     */
    private static View window(Context context) {
        List<View> views = ((ShadowWindowManagerImpl) Shadows.shadowOf((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))).getViews();
        System.out.println("windows: " + views.size());
        if (views.isEmpty()) return null;
        View v = views.get(views.size() - 1);
        if (v.getWidth() == 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            v.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, lp.width == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, lp.height == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
        return v;
    }

    /**
     * content:// values go in as Uris and numbers with an L (5L) as longs, the rest, and a value in single quotes
     * (its text), as strings.
     */
    private static void putExtra(Intent intent, String key, String value) {
        if (value.matches("'.*'")) intent.putExtra(key, value.substring(1, value.length() - 1));
        else if (value.startsWith("content://")) intent.putExtra(key, Uri.parse(value));
        else if (value.matches("-?\\d+L")) intent.putExtra(key, Long.parseLong(value.substring(0, value.length() - 1)));
        else intent.putExtra(key, value);
    }

    private static String launcher(Context context) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        for (ResolveInfo r : context.getPackageManager().queryIntentActivities(main, 0)) return r.activityInfo.name;
        throw new IllegalStateException("no launcher activity in the manifest");
    }

    private static void shoot(View root) throws Exception {
        printTexts(root);
        File out = new File(System.getProperty("out", "target/screens/start.png"));
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        Host.writePng(bmp, out);
        System.out.println("screen " + root.getWidth() + "x" + root.getHeight() + " -> " + out.getAbsolutePath());
    }

    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("text: " + ((TextView) v).getText());
        else if (v.getContentDescription() != null) System.out.println("button: " + v.getContentDescription());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
    }
}
