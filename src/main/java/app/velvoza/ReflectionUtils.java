/*
 * Reflective method invocation. invokeMethod takes the target class from the object, or from a
 * class name when the object is null (a static call). It derives parameter types from the argument
 * values through classOf, tries an exact public lookup, and then scans public methods by name and
 * arity for a compatible one. invoke is the instance-only shortcut with no class name.
 */
package app.velvoza;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ReflectionUtils {

    public static Class classForName(String name) throws ClassNotFoundException {
        return Class.forName(name);
    }

    /**
     * Boxed values map to primitive classes, so an Integer 5 gives int.class and the exact lookup
     * finds foo(int) but not foo(Integer). A null argument throws NullPointerException at the
     * final getClass call.
     */
    public static Class classOf(Object object) {
        if (object instanceof Integer) {
            return int.class;
        }

        if (object instanceof Long) {
            return long.class;
        }

        if (object instanceof Short) {
            return short.class;
        }


        if (object instanceof Byte) {
            return byte.class;
        }

        if (object instanceof Character) {
            return char.class;
        }

        if (object instanceof Boolean) {
            return boolean.class;
        }

        if (object instanceof Float) {
            return float.class;
        }

        if (object instanceof Double) {
            return double.class;
        }

        return object.getClass();
    }

    /**
     * Passes no class name, so the object must be non-null for the class to be resolved.
     */
    public static Object invoke(Object object, String methodName, Object... args)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        return invokeMethod(object, null, methodName, args);
    }

    public static Object invokeMethod(Object o, String className, String methodName, Object... args)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        Class objectClass;

        if (o == null) {
            objectClass = classForName(className);
        } else {
            objectClass = o.getClass();
        }

        Class[] classes = new Class[args.length];
        int i;
        for (i = 0; i < args.length; i++) {
            classes[i] = classOf(args[i]);
        }
        Method method;
        try {
            // getMethod matches public methods only, inherited ones included, and requires the
            // exact parameter types derived above.
            method = objectClass.getMethod(methodName, classes);
        } catch (NoSuchMethodException e) {
            // Fall back to the first public method whose parameters accept the arguments.
            method = null;
            for (Method candidate : objectClass.getMethods()) {
                if (methodName.equals(candidate.getName())) {
                    Class[] parameterTypes = candidate.getParameterTypes();
                    if (parameterTypes.length == args.length) {
                        boolean isMatch = true;
                        int j = 0;
                        while (j < parameterTypes.length) {
                            // Primitive parameters need the identical primitive, with no widening:
                            // argument 5 gives "int", so a candidate foo(long) is rejected because
                            // "long" differs from "int".
                            if (parameterTypes[j].isPrimitive()) {
                                if (!parameterTypes[j].getName().equals(classes[j].getName())) {
                                    isMatch = false;
                                    break;
                                }
                            } else {
                                Object obj = args[j];
                                // A reference parameter accepts null or any instance of its type,
                                // so foo(Integer) matches the Integer argument here.
                                if (obj != null && !parameterTypes[j].isInstance(obj)) {
                                    isMatch = false;
                                    break;
                                }
                            }
                            j++;
                        }
                        if (isMatch) {
                            // The first match is taken, and getMethods returns methods in no
                            // particular order, so with several compatible overloads the chosen
                            // one is not fixed.
                            method = candidate;
                            break;
                        }
                    }
                }
            }
        }

        if (method == null) {
            throw new NoSuchMethodException("Could not find " + objectClass.getName() + "." + methodName + "() method");
        }

        // Boxed arguments are unboxed for primitive parameters, and an exception thrown by the
        // target arrives wrapped in InvocationTargetException.
        return method.invoke(o, args);
    }
}
