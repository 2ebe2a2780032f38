// Stand-in for MobSDK's reflection helper (com.mob.tools.utils.ReflectHelper): loads classes by
// name and calls static or instance methods by name through java.lang.reflect.
package com.mob.tools.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

public class ReflectHelper {

    private static final ConcurrentHashMap<String, Class<?>> CLASSES = new ConcurrentHashMap<>();

    /**
     * Loads the class with this full name and returns the name to pass to invokeStaticMethod.
     */
    public static String importClass(String className) throws Throwable {
        CLASSES.put(className, Class.forName(className));
        return className;
    }

    /**
     * Calls the static method of the named class whose parameters accept args. A method's own
     * exception is thrown as it is.
     */
    @SuppressWarnings("unchecked")
    public static <T> T invokeStaticMethod(String className, String methodName, Object... args) throws Throwable {
        Class<?> cls = CLASSES.get(className);
        if (cls == null) {
            cls = Class.forName(className);
            CLASSES.put(className, cls);
        }
        return (T) invoke(findMethod(cls, methodName, args), null, args);
    }

    /**
     * Calls the method of receiver (public, or declared on its class or a superclass) whose
     * parameters accept args.
     */
    @SuppressWarnings("unchecked")
    public static <T> T invokeInstanceMethod(Object receiver, String methodName, Object... args) throws Throwable {
        return (T) invoke(findMethod(receiver.getClass(), methodName, args), receiver, args);
    }

    /**
     * Calls the method of receiver with exactly these parameter types.
     */
    @SuppressWarnings("unchecked")
    public static <T> T invokeInstanceMethod(Object receiver, String methodName, Object[] args, Class<?>[] types) throws Throwable {
        Method method;
        try {
            method = receiver.getClass().getMethod(methodName, types);
        } catch (NoSuchMethodException e) {
            method = null;
            for (Class<?> c = receiver.getClass(); c != null && method == null; c = c.getSuperclass()) {
                try {
                    method = c.getDeclaredMethod(methodName, types);
                } catch (NoSuchMethodException ignored) {
                }
            }
            if (method == null) {
                throw e;
            }
        }
        return (T) invoke(method, receiver, args);
    }

    private static Object invoke(Method method, Object receiver, Object[] args) throws Throwable {
        method.setAccessible(true);
        try {
            return method.invoke(receiver, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    private static Method findMethod(Class<?> cls, String name, Object[] args) throws NoSuchMethodException {
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name) && accepts(m.getParameterTypes(), args)) {
                return m;
            }
        }
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && accepts(m.getParameterTypes(), args)) {
                    return m;
                }
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i].isPrimitive() ? boxed(types[i]) : types[i];
            if (args[i] == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> boxed(Class<?> primitive) {
        if (primitive == int.class) return Integer.class;
        if (primitive == long.class) return Long.class;
        if (primitive == boolean.class) return Boolean.class;
        if (primitive == float.class) return Float.class;
        if (primitive == double.class) return Double.class;
        if (primitive == short.class) return Short.class;
        if (primitive == byte.class) return Byte.class;
        if (primitive == char.class) return Character.class;
        return Void.class;
    }
}
