/*
 * Stand-in for the device maker's system properties (framework class, device only): reads the platform's
 * android.os.SystemProperties, which Robolectric answers from its build properties.
 */
package android.os;

public class SemSystemProperties {
    public static String get(String key) {
        return SystemProperties.get(key);
    }

    public static String get(String key, String def) {
        return SystemProperties.get(key, def);
    }
}
