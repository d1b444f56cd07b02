package com.meldelix.sdk.zap.reflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A public method (own, inherited or static) looked up once by name and parameter types. A missing
 * class or method, and any failure of a call, is an IllegalArgumentException; a null target calls
 * a static method. The typed calls answer the given default when the result is null or of another
 * type.
 */
public class ReflectionMethod {
    private final Method method;

    public ReflectionMethod(Class<?> cls, String name, Class<?>... paramTypes) {
        if (cls == null) {
            throw new IllegalArgumentException("no class for method " + name);
        }
        try {
            method = cls.getMethod(name, paramTypes);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("no method " + cls.getName() + "." + name, e);
        }
    }

    public Object invokeObject(Object target, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw new IllegalArgumentException(method.getName() + " failed", e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(method.getName() + " not accessible", e);
        }
    }

    public <T> T invokeObjectOfType(Object target, Class<T> type, T def, Object... args) {
        Object result = invokeObject(target, args);
        return type.isInstance(result) ? type.cast(result) : def;
    }

    public String invokeString(Object target, String def, Object... args) {
        return invokeObjectOfType(target, String.class, def, args);
    }

    public boolean invokeBoolean(Object target, boolean def, Object... args) {
        return invokeObjectOfType(target, Boolean.class, def, args);
    }

    public int invokeInt(Object target, int def, Object... args) {
        return invokeObjectOfType(target, Integer.class, def, args);
    }
}
