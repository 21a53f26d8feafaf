package app.error;

import runtime.Intrinsics;

/**
 * Wraps an IllegalAccessException as a checked exception. The cause must be non-null.
 */
public final class PreferenceAccessException extends Exception {
    public PreferenceAccessException(IllegalAccessException cause) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        super(cause);
    }
}
