/*
 * Robolectric tests of PreferenceRegistry, which reads and writes settings by key or by index in
 * the default SharedPreferences. Unknown keys and indices give null or -1, and each value it is
 * given is coerced to the setting's type, with the default stored when coercion fails. Every test
 * goes through the singleton INSTANCE and the application context.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.samsung.android.app.velvoza.settings.ui.BackgroundColorPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceRegistryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final PreferenceRegistry registry = PreferenceRegistry.INSTANCE;

    @Test
    public void getsAndSetsByKeyAndIndexInTheDefaultPreferences() {
        assertEquals(Boolean.TRUE, registry.getValue("primarySwitch", context));
        assertEquals(BackgroundColorPreference.GREEN_COLOR, registry.getValueAt(7, context));

        // setValue returns the stored value, and index 8 reads the same entry as the key
        // chromakeySensitivity, as indexOf confirms below.
        assertEquals(70, registry.setValue("chromakeySensitivity", context, 70));
        assertEquals(70, registry.getValueAt(8, context));
        // Index 5 writes chromakeyEnabled, and getBundle returns that value under its own key.
        assertEquals(Boolean.TRUE, registry.setValueAt(5, context, Boolean.TRUE));
        assertEquals(true, registry.getBundle("chromakeyEnabled", context).getBoolean("chromakeyEnabled"));

        // Reading the platform preferences directly shows that the registry writes to the default
        // SharedPreferences.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        assertEquals(70, preferences.getInt("chromakeySensitivity", 0));
        assertEquals(true, preferences.getBoolean("chromakeyEnabled", false));
        assertEquals(8, registry.indexOf("chromakeySensitivity"));
    }

    @Test
    public void unknownKeysAndIndicesGiveNullOrMinusOne() {
        // Keys match case-sensitively, so the capitalised form of chromakeyEnabled is unknown.
        assertEquals(-1, registry.indexOf("ChromakeyEnabled"));
        assertNull(registry.getValue("unknown", context));
        assertNull(registry.setValue("unknown", context, 1));
        assertNull(registry.getBundle("unknown", context));
        // Index 11 lies past the end and -1 before the start; both give null.
        assertNull(registry.getValueAt(11, context));
        assertNull(registry.setValueAt(-1, context, 1));
    }

    @Test
    public void booleansAreCoercedFromStringsAndOtherTypesFallBackToTheDefault() {
        // A string is true only when it reads "true" in any case, so "yes" becomes false.
        assertEquals(Boolean.TRUE, registry.setValue("addDeleteButton", context, "TRUE"));
        assertEquals(Boolean.FALSE, registry.setValue("addDeleteButton", context, "yes"));
        // A value that is neither boolean nor string, such as 0, is replaced by the key's default,
        // true for primarySwitch.
        assertEquals(Boolean.TRUE, registry.setValue("primarySwitch", context, 0));
        assertEquals(Boolean.FALSE, registry.setValue("primarySwitch", context, false));
        assertEquals(Boolean.FALSE, registry.getValue("primarySwitch", context));
    }

    @Test
    public void intsAreParsedFromStringsAndBadInputStoresTheDefault() {
        assertEquals(42, registry.setValue("chromakeySensitivity", context, "42"));
        assertEquals(42, registry.getValue("chromakeySensitivity", context));
        // Unparseable text and a Long both fall back to the default 50, and the read after shows
        // that 50 is what got stored.
        assertEquals(50, registry.setValue("chromakeySensitivity", context, "abc"));
        assertEquals(50, registry.setValue("chromakeySensitivity", context, 7L));
        assertEquals(50, registry.getValue("chromakeySensitivity", context));
    }
}
