/*
 * Loads a class by name and returns one of its static fields' values, passing any lookup or access
 * failure on as ReflectiveOperationException.
 */
package com.kwad.devTools.util;

import java.lang.reflect.Field;

public final class ReflectUtils {

    /**
     * Reads a static field by name, private ones included.
     */
    public static Object getStaticField(String className, String fieldName)
            throws ReflectiveOperationException {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        // get(null) works only for static fields; an instance field makes it throw
        // NullPointerException.
        return field.get(null);
    }
}
