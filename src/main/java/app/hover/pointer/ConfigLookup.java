package app.hover.pointer;

import android.content.res.Resources;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.logging.LogHelper;

/**
 * Reflection over the device framework. Every lookup or call that fails (class or member absent,
 * as on a device without the framework) is logged and gives null or false.
 */
public final class ConfigLookup {
    private static final String TAG = "ConfigLookup";
    private static final String BLUR_OUTLINE_CLASS = "com.hihonor.android.graphics.BlurOutlineEx";

    private ConfigLookup() {
    }

    private static Class<?> findClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            LogHelper.warning(TAG, "class not found: " + className);
            return null;
        }
    }

    /**
     * The method name with the given parameter types (none when types is null) declared by or
     * inherited into className, or null.
     */
    public static Method findMethod(String name, String className, Class<?>[] types) {
        Class<?> cls = findClass(className);
        return cls == null ? null : findMethod(cls, name, types);
    }

    private static Method findMethod(Class<?> cls, String name, Class<?>[] types) {
        Class<?>[] params = types == null ? new Class<?>[0] : types;
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, params);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException | SecurityException e) {
                // look in the superclass
            }
        }
        LogHelper.warning(TAG, "method not found: " + name);
        return null;
    }

    /**
     * Calls method on target (null for a static method).
     */
    public static Object invoke(Object target, Method method, Object[] args) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(target, args == null ? new Object[0] : args);
        } catch (IllegalAccessException | InvocationTargetException | IllegalArgumentException e) {
            LogHelper.error(TAG, "invoke " + method.getName() + " failed: " + e.getClass().getSimpleName(), null);
            return null;
        }
    }

    public static Object callMethod(Object target, Method method, Object[] args) {
        return invoke(target, method, args);
    }

    /**
     * Calls the method name of class cls on target (null for a static method).
     */
    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args, Class<?> cls) {
        if (cls == null) {
            return null;
        }
        return invoke(target, findMethod(cls, name, types), args);
    }

    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args, String className) {
        return invokeMethod(target, name, types, args, findClass(className));
    }

    public static Object invoke(Object target, String name, Class<?>[] types, Object[] args, String className) {
        return invokeMethod(target, name, types, args, className);
    }

    public static Object callStatic(Object target, String name, Class<?>[] types, Object[] args, String className) {
        return invokeMethod(target, name, types, args, className);
    }

    public static Object invokeStaticMethod(Object target, String name, Class<?>[] types, Object[] args, Class<?> cls) {
        return invokeMethod(target, name, types, args, cls);
    }

    public static Object callObjMethodWithParam(Object target, String name, Class<?>[] types, Object[] args, Class<?> cls) {
        return invokeMethod(target, name, types, args, cls);
    }

    /**
     * A new instance of className through the constructor with the given parameter types.
     */
    public static Object newInstance(String className, Class<?>[] types, Object[] args) {
        Class<?> cls = findClass(className);
        if (cls == null) {
            return null;
        }
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor(types == null ? new Class<?>[0] : types);
            constructor.setAccessible(true);
            return constructor.newInstance(args == null ? new Object[0] : args);
        } catch (ReflectiveOperationException | IllegalArgumentException | SecurityException e) {
            LogHelper.error(TAG, "newInstance " + className + " failed: " + e.getClass().getSimpleName(), null);
            return null;
        }
    }

    /**
     * Whether the device's blur outline has the method.
     */
    public static boolean hasMethod(String name, Class<?>[] types) {
        return findMethod(BLUR_OUTLINE_CLASS, name, types) != null;
    }

    public static boolean isMethodSupported(String name, Class<?>[] types) {
        return hasMethod(name, types);
    }

    /**
     * A kit setting the device framework publishes as a string resource, or null when absent.
     */
    public static Object getConfig(String key) {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier(key, "string", "androidhnext");
        return id == 0 ? null : resources.getString(id);
    }
}
