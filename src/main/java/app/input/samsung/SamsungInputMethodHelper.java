/*
 * Reads two input-method states through reflection on InputMethodManager. Each method looks up a
 * method by name and converts the result, falling back to a default when the method is missing or
 * returns another type.
 */
package app.input.samsung;

import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Method;

import reflection.ReflectionUtils;

public abstract class SamsungInputMethodHelper {
    public static final Class inputMethodManagerClass = InputMethodManager.class;

    /**
     * Gives 0 when the method cannot be found or when its result is not an Integer.
     */
    public static int getAccessoryKeyboardState(InputMethodManager inputMethodManager) {
        Method method = ReflectionUtils.getMethod(inputMethodManagerClass, "isAccessoryKeyboardState");
        Object result = method == null ? null : ReflectionUtils.invoke(inputMethodManager, method);
        if (result instanceof Integer) {
            return ((Number) result).intValue();
        }
        return 0;
    }

    /**
     * Gives false when the method cannot be found or when its result is not a Boolean.
     */
    public static boolean isSemInputMethodShown(InputMethodManager inputMethodManager) {
        Method method = ReflectionUtils.getMethod(inputMethodManagerClass, "semIsInputMethodShown");
        Object result = method == null ? null : ReflectionUtils.invoke(inputMethodManager, method);
        if (result instanceof Boolean) {
            return ((Boolean) result).booleanValue();
        }
        return false;
    }
}
