package app.velvoza;

import android.os.SemSystemProperties;

import functions.ValueProvider;

import runtime.LambdaBase;
import runtime.NullChecks;

public final class OneUiVersionLoader extends LambdaBase implements ValueProvider {

    public static final OneUiVersionLoader instance = new OneUiVersionLoader();

    public OneUiVersionLoader() {
        super(0);
    }

    @Override
    public final String invoke() {
        // Uses "0" as the default value so the integer parse in OneUiVersion gets a number.
        String value = SemSystemProperties.get("ro.build.version.oneui", "0");
        NullChecks.checkExpressionValue(value, "get(\"ro.build.version.oneui\", \"0\")");
        return value;
    }
}
