package com.samsung.android.app.velvoza;

import android.app.Activity;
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
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.gtscell.GtsCellProvider;
import com.samsung.android.gtscell.data.GtsItemSupplier;
import com.samsung.android.gtscell.data.GtsItemSupplierGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The app's start under Robolectric, its Android host here. Not a test of the normal run (surefire's includes
 * skip the name). On demand, as the README shows:
 * mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dcomponent=<class> [-Daction=..]
 * [-Dextras=k=v,...] [-Duri=content://...] [-Dthen=<action> -Dseconds=n] -Dout=target/screens/<name>.png
 * It sets up what a device would have, starts the named activity (default: the launcher activity), service or
 * provider, prints what is on screen (or the result) and writes a PNG of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Host.setUp(context);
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
            Activity a = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
            // -Dsettle=<ms>: idle the main looper that long, for screens that fill in from background work
            for (long end = System.currentTimeMillis() + Long.getLong("settle", 0); System.currentTimeMillis() < end; Thread.sleep(50)) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            shoot(a.getWindow().getDecorView());
            Intent next = Shadows.shadowOf(a).getNextStartedActivity();
            if (next != null) System.out.println("started activity: " + next);
        } else if (Service.class.isAssignableFrom(cls)) {
            ServiceController<? extends Service> sc = Robolectric.buildService(cls.asSubclass(Service.class), intent).create().startCommand(0, 1);
            Service s = sc.get();
            System.out.println("service " + s.getClass().getName() + " started with " + intent.getAction());
            if (System.getProperty("then") != null) {
                // -Dthen=<action> [-Dseconds=n]: n seconds later (real time, main looper running), a second start
                // command with that action; then up to 20 s for the service to finish its work and stop itself.
                for (long i = 0; i < 10 * Long.getLong("seconds", 0); i++, Thread.sleep(100)) {
                    ShadowLooper.idleMainLooper();
                }
                sc.withIntent(new Intent(intent).setAction(System.getProperty("then"))).startCommand(0, 2);
                for (int i = 0; i < 200 && !Shadows.shadowOf(s).isStoppedBySelf(); i++, Thread.sleep(100)) {
                    ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
                }
                System.out.println("then " + System.getProperty("then") + (Shadows.shadowOf(s).isStoppedBySelf() ? ", stopped itself" : ""));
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
        }
    }

    /**
     * content:// values go in as Uris and numbers with an L (5L) as longs, the rest as strings.
     */
    private static void putExtra(Intent intent, String key, String value) {
        if (value.startsWith("content://")) intent.putExtra(key, Uri.parse(value));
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
        out.getParentFile().mkdirs();
        try (OutputStream o = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("screen " + root.getWidth() + "x" + root.getHeight() + " -> " + out.getAbsolutePath());
    }

    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("text: " + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
    }
}
