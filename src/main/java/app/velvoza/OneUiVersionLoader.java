/*
 * Function0 initializer for OneUiVersion's lazy value; it reads the version system property and
 * falls back to "0" when the property is unset.
 */
package app.velvoza;

import android.os.SemSystemProperties;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OneUiVersionLoader extends Lambda implements Function0 {

    public static final OneUiVersionLoader instance = new OneUiVersionLoader();

    public OneUiVersionLoader() {
        super(0);
    }

    @Override
    public final String invoke() {
        String value = SemSystemProperties.get("ro.build.version.oneui", "0");
        // Guards the declared non-null String return.
        Intrinsics.checkExpressionValueIsNotNull(value, "get(\"ro.build.version.oneui\", \"0\")");
        return value;
    }
}
