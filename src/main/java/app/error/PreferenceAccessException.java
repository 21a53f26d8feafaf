/*
 * Checked exception that wraps an IllegalAccessException as its cause, which must not be null.
 */
package app.error;

import kotlin.jvm.internal.Intrinsics;

public final class PreferenceAccessException extends Exception {
    public PreferenceAccessException(IllegalAccessException cause) {
        super(cause);
        Intrinsics.checkNotNullParameter(cause, "cause");
    }
}
