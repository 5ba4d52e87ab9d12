/*
 * Calls a named method on an InputMethodManager by reflection, building the parameter type list
 * and the argument list from MethodArg pairs in the same order.
 */
package cn.galvilio.ui.utils;

import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Method;

public final class InputMethodReflector {

    public static void invokeHiddenMethod(final InputMethodManager inputMethodManager, final String methodName, final InputMethodReflector.MethodArg... args) {
        try {
            final Class[] argTypes = new Class[args.length];
            final Object[] argValues = new Object[args.length];
            for (int i = 0, N = argTypes.length; i < N; i++) {
                argTypes[i] = args[i].type;
                argValues[i] = args[i].value;
            }
            // getDeclaredMethod searches only the runtime class itself, not its superclasses, and
            // needs an exact parameter type match; any failure here or in the call is caught and
            // dropped, so the caller gets no signal.
            final Method method = inputMethodManager.getClass().getDeclaredMethod(methodName, argTypes);
            method.setAccessible(true);
            method.invoke(inputMethodManager, argValues);
        } catch (final Exception e) {
        }
    }

    public static  final class MethodArg {
        public final Object value;
        public final  Class<?> type;

        public MethodArg(final IBinder value, final Class type) {
            this.value = value;
            this.type = type;
        }
    }
}
