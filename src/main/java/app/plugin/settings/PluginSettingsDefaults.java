package app.plugin.settings;

import collections.Maps;
import runtime.Pair;
import runtime.Tuples;
import app.settings.PreferenceRegistry;

import java.util.HashMap;

public final class PluginSettingsDefaults {
    /**
     * The type of each default decides which preference getter syncDefaults uses; values that are
     * not Boolean, Integer or String are logged and skipped there.
     */
    public static final HashMap<String, Object> DEFAULTS;

    static {
        Pair[] pairs = new Pair[9];
        Boolean off = Boolean.FALSE;
        pairs[0] = Tuples.to("disableSmartCropSnap", off);
        pairs[1] = Tuples.to("addDeleteButton", off);
        pairs[2] = Tuples.to("screenRecorderDoNotDisturb", off);
        pairs[3] = Tuples.to("chromakeyEnabled", off);
        pairs[4] = Tuples.to("chromakeyBackgroundAutoDetectionEnabled", off);
        pairs[5] = Tuples.to("chromakeyBackgroundManualDetectionColor", PreferenceRegistry.INSTANCE.getDefaultColor());
        pairs[6] = Tuples.to("chromakeySensitivity", 50);
        pairs[7] = Tuples.to("selfieVideoSetDouble", off);
        pairs[8] = Tuples.to("primarySwitch", Boolean.TRUE);
        DEFAULTS = Maps.hashMapOf(pairs);
    }

    public static final PluginSettingsDefaults INSTANCE = new PluginSettingsDefaults();

    /**
     * Returns the shared mutable map itself, so changes made by a caller are seen by all users.
     */
    public final HashMap<String, Object> getDefaults() {
        return DEFAULTS;
    }
}
