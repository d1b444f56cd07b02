package com.meldelix.sdk.zap.reflection;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * A public constructor looked up once by its parameter types. A missing class or constructor, and
 * any failure to build an instance, is an IllegalArgumentException.
 */
public class ReflectionConstructor {
    private final Constructor<?> constructor;

    public ReflectionConstructor(Class<?> cls, Class<?>... paramTypes) {
        if (cls == null) {
            throw new IllegalArgumentException("no class to construct");
        }
        try {
            constructor = cls.getConstructor(paramTypes);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("no constructor for " + cls.getName(), e);
        }
    }

    public Object invoke(Object... args) {
        try {
            return constructor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw new IllegalArgumentException(constructor.getName() + " failed", e.getCause());
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(constructor.getName() + " not usable", e);
        }
    }
}
