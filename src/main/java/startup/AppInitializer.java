/*
 * Collects Initializer classes listed in the InitializationProvider metadata whose value matches a
 * string resource, then builds each one dependencies first. Results are cached by class in
 * components, so a repeated request returns the cached object. A per-call initializing set catches
 * dependency cycles. get serializes on LOCK, while the discovery path through initialize takes no
 * lock.
 */
package startup;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;

import androidx.startup.InitializationProvider;
import androidx.startup.Initializer;
import androidx.startup.StartupException;
import androidx.tracing.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppInitializer {

    public static final Object LOCK;

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    public static volatile AppInitializer instance;

    /**
     * Maps each built class to what create returned. containsKey, not a null check, marks it as
     * built, so a null result is still cached.
     */
    public final Map components;

    public final Context context;

    public final Set discovered;

    static {
        LOCK = new Object();
    }

    public AppInitializer(Context context) {
        this.context = context.getApplicationContext();
        this.discovered = new HashSet();
        this.components = new HashMap();
    }

    public static AppInitializer getInstance(Context context) {
        if (AppInitializer.instance == null) {
            synchronized(AppInitializer.LOCK) {
                if (AppInitializer.instance == null) {
                    AppInitializer.instance = new AppInitializer(context);
                }
            }
        }

        return AppInitializer.instance;
    }

    public void initialize() {
        try {
            Trace.beginSection("Startup");

            ComponentName componentName = new ComponentName(context.getPackageName(), InitializationProvider.class.getName());

            ProviderInfo serviceInfo = context.getPackageManager()
                    .getProviderInfo(componentName, PackageManager.GET_META_DATA);

            discoverComponents(serviceInfo.metaData);
        } catch (PackageManager.NameNotFoundException exception) {
            throw new StartupException(exception);
        } finally {
            Trace.endSection();
        }
    }

    /**
     * Each key is a class name. Class.forName runs only for entries whose value matches the
     * resource string, because the && short-circuits. A single initializing set is shared across
     * all discovered classes. A missing class becomes a StartupException.
     */
    public void discoverComponents(Bundle metadata) {
        String startupString = context.getString(StartupResources.startupMetaValueRes);

        if (metadata != null) {
            try {
                Set initializing = new HashSet();

                for (String key : metadata.keySet()) {
                    String value = metadata.getString(key, null);

                    if ((startupString.equals(value)) && (Initializer.class.isAssignableFrom(Class.forName(key)))) {
                        discovered.add(Class.forName(key));
                    }
                }

                Iterator i = discovered.iterator();
                while (i.hasNext()) {
                    initializeComponent((Class) i.next(), initializing);
                }

            } catch (ClassNotFoundException exception) {
                throw new StartupException(exception);
            }
        }
    }

    /**
     * Under LOCK, returns the cached result, or builds it with a fresh cycle-check set when the
     * map holds null for it.
     */
    public Object get(Class initialize) {
        synchronized (AppInitializer.LOCK) {
            Object result = components.get(initialize);

            if (result == null) {
                result = initializeComponent(initialize, new HashSet());
            }

            return result;
        }
    }

    public final Object initializeComponent(Class component, Set initializing) {
        Object result = null;
        boolean trace = Trace.isEnabled();

        try {
            if (trace) {
                Trace.beginSection(component.getSimpleName());
            }

            // Example: A depends on B, and B depends on A. Building A adds A, building B adds B,
            // and reaching A again throws. Because that throw happens inside the caller's try, it
            // reaches the top as a StartupException.
            if (initializing.contains(component)) {
                String message = String.format("Cannot initialize %s. Cycle detected.", component.getName());
                throw new IllegalStateException(message);
            }

            if (!components.containsKey(component)) {
                initializing.add(component);

                try {
                    // Needs a no-argument constructor; any failure here, or in dependencies or
                    // create, is wrapped in StartupException.
                    Initializer initializer = ((Initializer) component.getDeclaredConstructor().newInstance());

                    List dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        Iterator i = dependencies.iterator();

                        while (i.hasNext()) {
                            Class dependency = (Class) i.next();
                            if (!components.containsKey(dependency)) {
                                initializeComponent(dependency, initializing);
                            }
                        }
                    }

                    // Every listed dependency has been built before this component's create is called.
                    result = initializer.create(context);

                    // Removed once built, so a later component that also depends on it is not
                    // treated as a cycle.
                    initializing.remove(component);
                    components.put(component, result);
                } catch (Throwable throwable) {
                    throw new StartupException(throwable);
                }
            } else {
                result = components.get(component);
            }
        } finally {
            Trace.endSection();
        }

        return result;
    }

    public Object resolve(Class component) {
        return get(component);
    }

    public boolean isDiscovered(Class component) {
        return discovered.contains(component);
    }
}
