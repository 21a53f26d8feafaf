/*
 * Holds the default value for each plugin setting key in a static map, which CommunicationManager
 * iterates to build its sync batch. The value types here decide which preference getter is used
 * for each key.
 */
package app.plugin.settings;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import app.settings.PreferenceRegistry;

import java.util.HashMap;

public final class PluginSettingsDefaults {
    public static final HashMap<String, Object> DEFAULTS;

    static {
        Pair[] pairs = new Pair[9];
        Boolean off = Boolean.FALSE;
        pairs[0] = TuplesKt.to("disableSmartCropSnap", off);
        pairs[1] = TuplesKt.to("addDeleteButton", off);
        pairs[2] = TuplesKt.to("screenRecorderDoNotDisturb", off);
        pairs[3] = TuplesKt.to("chromakeyEnabled", off);
        pairs[4] = TuplesKt.to("chromakeyBackgroundAutoDetectionEnabled", off);
        pairs[5] = TuplesKt.to("chromakeyBackgroundManualDetectionColor", PreferenceRegistry.INSTANCE.getDefaultColor());
        // An Integer default, so the sync reads this key with getInt.
        pairs[6] = TuplesKt.to("chromakeySensitivity", 50);
        pairs[7] = TuplesKt.to("selfieVideoSetDouble", off);
        // The only entry defaulting to true.
        pairs[8] = TuplesKt.to("primarySwitch", Boolean.TRUE);
        DEFAULTS = MapsKt.hashMapOf(pairs);
    }

    public static final PluginSettingsDefaults INSTANCE = new PluginSettingsDefaults();

    /**
     * Returns the shared static map itself, so any change made through it is seen by every later
     * caller.
     */
    public final HashMap<String, Object> getDefaults() {
        return DEFAULTS;
    }
}
