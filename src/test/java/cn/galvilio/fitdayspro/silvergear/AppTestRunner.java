package cn.galvilio.fitdayspro.silvergear;

import java.util.ArrayList;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that also loads the app's own helpers in package kotlin.jvm.internal (g, l_2) inside the
 * sandbox: Robolectric leaves every kotlin.* class to the JVM's loader, where those helpers would see an
 * unshadowed second copy of the app's classes (and android.os.Build fails there).
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, new ArrayList<>(b.instrumentedPackages),
                new ArrayList<>(b.instrumentedClasses), b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
                b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
            @Override
            public boolean shouldAcquire(String name) {
                return name.matches("kotlin\\.jvm\\.internal\\.(g|l_2)(\\$.*)?") || super.shouldAcquire(name);
            }

            @Override
            public boolean equals(Object o) {
                return o != null && o.getClass() == getClass() && super.equals(o);
            }
        };
    }
}
