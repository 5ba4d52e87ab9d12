/*
 * Creates a GlideModule from a class name by reflection and turns every failure into an unchecked
 * exception.
 */
package app.glide;

import app.parse.PathUtils;
import com.bumptech.glide.module.GlideModule;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

@Deprecated
public final class GlideModuleLoader {

    public static GlideModule loadModule(String className) {
        Class<?> clazz;
        try {
            // A missing class becomes an IllegalArgumentException that keeps the cause.
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }

        Object module;
        try {
            // Only a no-argument constructor is used. A class without one fails with
            // NoSuchMethodException, and exceptions thrown inside the constructor arrive wrapped
            // in InvocationTargetException.
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            module = constructor.newInstance();
        } catch (InstantiationException e) {
            throwInstantiationError(clazz, e);
            // throwInstantiationError always throws, so these returns are never reached; they keep
            // module definitely assigned.
            return null;
        } catch (IllegalAccessException e) {
            throwInstantiationError(clazz, e);
            return null;
        } catch (NoSuchMethodException e) {
            throwInstantiationError(clazz, e);
            return null;
        } catch (InvocationTargetException e) {
            throwInstantiationError(clazz, e);
            return null;
        }

        // A class that can be built but is not a GlideModule fails with a RuntimeException naming
        // the object.
        if (!(module instanceof GlideModule)) {
            throw new RuntimeException(PathUtils.concatObject("Expected instanceof GlideModule, but found: ", module));
        }
        return (GlideModule) module;
    }

    public static void throwInstantiationError(Class<?> clazz, ReflectiveOperationException e) {
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + clazz, e);
    }
}
