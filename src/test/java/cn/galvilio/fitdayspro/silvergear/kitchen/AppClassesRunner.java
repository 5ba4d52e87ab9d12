package cn.galvilio.fitdayspro.silvergear.kitchen;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric leaves every "kotlin." class to the outer class loader, but the app's own
 * kotlin.jvm.internal.g takes and returns app classes: loaded outside the sandbox it sees other
 * copies of them (LinkageError). Here kotlin classes are loaded in the sandbox too (not instrumented).
 */
public class AppClassesRunner extends RobolectricTestRunner {

    public AppClassesRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration config = super.createClassLoaderConfig(method);
        try {
            Field field = InstrumentationConfiguration.class.getDeclaredField("packagesToNotAcquire");
            field.setAccessible(true);
            Set<String> packages = new HashSet<>((Set<String>) field.get(config));
            packages.remove("kotlin.");
            field.set(config, packages);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return config;
    }
}
