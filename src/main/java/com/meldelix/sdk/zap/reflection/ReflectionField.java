package com.meldelix.sdk.zap.reflection;

import java.lang.reflect.Field;

/**
 * A public field (own, inherited or static) looked up once by name. A missing class or field is an
 * IllegalArgumentException; a null target reads a static field. The reads answer the given default
 * when the value is null or of another type.
 */
public class ReflectionField {
    private final Field field;

    public ReflectionField(Class<?> cls, String name) {
        if (cls == null) {
            throw new IllegalArgumentException("no class for field " + name);
        }
        try {
            field = cls.getField(name);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("no field " + cls.getName() + "." + name, e);
        }
    }

    private <T> T get(Object target, Class<T> type, T def) {
        try {
            Object value = field.get(target);
            return type.isInstance(value) ? type.cast(value) : def;
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(field.getName() + " not accessible", e);
        }
    }

    public int getInt(Object target, int def) {
        return get(target, Integer.class, def);
    }

    public String getString(Object target, String def) {
        return get(target, String.class, def);
    }
}
