/*
 * Calls a public method by name through reflection, taking the target class from a live instance
 * or, when the instance is null, from a class name. Each argument value is turned into a type by
 * instanceCheck for an exact getMethod lookup; if that lookup fails, a scan of all public methods
 * picks the first with the same name and arity whose parameters accept the arguments. The chosen
 * method is invoked with the original arguments and its result returned.
 */
package com.samsung.android.app.velvoza.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {
    private static final String TAG = ReflectionUtils.class.getSimpleName();

    public static Class<?> getClassByName(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }

    /**
     * Passes a null class name, so the class comes from the instance's runtime type whenever the
     * instance is non-null.
     */
    public static Object invokeMethod(Object instance, String methodName, Object... args) throws ClassNotFoundException,
            NoSuchMethodException, IllegalAccessException, InvocationTargetException, IllegalArgumentException {
        return invokeMethod(instance, null, methodName, args);
    }

    private static Object invokeMethod(Object instance, String className, String methodName, Object... args) throws ClassNotFoundException,
            NoSuchMethodException, IllegalAccessException, InvocationTargetException, IllegalArgumentException {
        Class<?> clazz;
        if (instance == null) {
            clazz = getClassByName(className);
        } else {
            clazz = instance.getClass();
        }

        // Boxed arguments become primitive types here, so an Integer argument first looks up a
        // foo(int) signature.
        Class<?>[] argsType = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            argsType[i] = instanceCheck(args[i]);
        }

        Method method = null;
        try {
            method = clazz.getMethod(methodName, argsType);
        } catch (NoSuchMethodException e) {
            // Fall back to the first public method whose parameters accept the given arguments.
            Method[] methods = clazz.getMethods();
            for (Method m : methods) {
                if (methodName.equals(m.getName())) {
                    Class<?>[] paramTypes = m.getParameterTypes();
                    // Overloads with a different parameter count are skipped before any type
                    // check.
                    if (paramTypes.length != args.length) {
                        continue;
                    }
                    boolean isMismatched = false;
                    for (int i = 0; i < paramTypes.length; i++) {
                        // A primitive parameter needs an exact name match with the unboxed
                        // argument type, so there is no widening: an Integer maps to int and is
                        // rejected by foo(long).
                        if (paramTypes[i].isPrimitive()) {
                            if (!paramTypes[i].getName().equals(argsType[i].getName())) {
                                isMismatched = true;
                                break;
                            }
                        } else {
                            // A null argument passes any object parameter; otherwise the value
                            // must be an instance, so foo(Integer) called with an Integer, missed
                            // by the foo(int) lookup, is found here.
                            if (args[i] != null && !paramTypes[i].isInstance(args[i])) {
                                isMismatched = true;
                                break;
                            }
                        }
                    }
                    if (!isMismatched) {
                        method = m;
                        break;
                    }
                }
            }
        }
        if (method == null) {
            throw new NoSuchMethodException(
                    "Could not find " + clazz.getName() + "." + methodName + "() method");
        }
        // For a static method the instance may be null; an exception thrown by the target comes
        // back wrapped in InvocationTargetException.
        return method.invoke(instance, args);
    }

    /**
     * Boxed wrappers map to their primitive class, so getMethod can find a signature like foo(int)
     * when called with an Integer. A null argument maps to Object; the fallback search in
     * invokeMethod accepts it for any object parameter.
     */
    private static Class<?> instanceCheck(Object object) {
        if (object == null) return Object.class;
        if (object instanceof Integer) return Integer.TYPE;
        if (object instanceof Long) return Long.TYPE;
        if (object instanceof Short) return Short.TYPE;
        if (object instanceof Byte) return Byte.TYPE;
        if (object instanceof Character) return Character.TYPE;
        if (object instanceof Boolean) return Boolean.TYPE;
        if (object instanceof Float) return Float.TYPE;
        if (object instanceof Double) return Double.TYPE;

        return object.getClass();
    }
}
