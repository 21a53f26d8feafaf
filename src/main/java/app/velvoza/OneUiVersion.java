/*
 * Exposes the build's version property, loaded lazily through OneUiVersionLoader, and a flag that
 * compares its integer value with a fixed threshold. Computing that flag during class
 * initialisation forces the lazy load at once.
 */
package app.velvoza;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class OneUiVersion {

    public static final OneUiVersion instance = new OneUiVersion();

    public static final Lazy oneUiVersion = LazyKt.lazy(OneUiVersionLoader.instance);

    public static final boolean atLeastOneUi70 =
            Integer.parseInt(instance.getOneUiVersion()) >= 0x11170;

    public String getOneUiVersion() {
        return (String) oneUiVersion.getValue();
    }

    public boolean isAtLeastOneUi70() {
        return atLeastOneUi70;
    }
}
