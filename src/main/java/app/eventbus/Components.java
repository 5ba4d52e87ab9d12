/*
 * Decides at class load whether an Android main thread exists and, if so, builds the
 * AndroidComponentsImpl instance exposed as INSTANCE; off Android, or when construction fails,
 * INSTANCE stays null, so callers must check for null before using logger or mainThreadSupport.
 */
package app.eventbus;

import app.log.DefaultLogger;
import app.logging.Logger;
import app.util.WeightUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.android.AndroidComponentsImpl;

/**
 *   持有 logger 与 mainThreadSupport;
 *   Android 主线程 Looper 可用时, INSTANCE 为 AndroidComponentsImpl 的实例, 否则为 null
 */
public abstract class Components {

    public final Logger logger;

    public final WeightUtils mainThreadSupport;

    public Components(DefaultLogger logger, WeightUtils mainThreadSupport) {
        this.logger = logger;
        this.mainThreadSupport = mainThreadSupport;
    }

    public static final Components INSTANCE;

    static {
        boolean isAndroidMainLooperAvailable = false;

        /** 通过 反射 检查 android 主线程 Looper 是否可用  */
        try {
            Class<?> looperClass = Class.forName("android.os.Looper");
            Method getMainLooper = looperClass.getDeclaredMethod("getMainLooper");
            // getMainLooper is static, so the receiver is null; a null looper counts as
            // unavailable.
            Object looper = getMainLooper.invoke(null);
            isAndroidMainLooperAvailable = (looper != null);
        } catch (ClassNotFoundException ignored) {
        } catch (NoSuchMethodException ignored) {
        } catch (IllegalAccessException ignored) {
        } catch (InvocationTargetException ignored) {
        }

        Components components = null;
        if (isAndroidMainLooperAvailable) {
            try {
                Constructor<AndroidComponentsImpl> constructor =
                        AndroidComponentsImpl.class.getConstructor();

                // Any Throwable from the reflective call, including one thrown inside the
                // constructor, leaves components null instead of failing class initialization.
                components = constructor.newInstance();
            } catch (Throwable e1) {
            } }

        // Assigned once through the local, so the final field gets exactly one value on every
        // path.
        INSTANCE = components;
    }
}
