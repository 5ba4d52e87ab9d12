/*
 * Detects when the whole app moves between foreground and background by counting started
 * activities. Each transition is announced on the app event bus as an
 * ICAFInFrontBackgroundRequest. The callbacks object only fires once it is registered with the
 * Application, and nothing here registers it.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.galvilio.center.common.request.ICAFInFrontBackgroundRequest;

import app.event.EventBus;

public final class FrontBackHelper {

    public static volatile FrontBackHelper instance;

    public final Application.ActivityLifecycleCallbacks callbacks;

    public FrontBackHelper() {
        callbacks = new Application.ActivityLifecycleCallbacks() {

            // This counter lives inside the callbacks object, so each FrontBackHelper instance
            // keeps its own count.
            private int startedCount = 0;

            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                startedCount++;
                // Only the step from 0 to 1 counts as entering the foreground. When switching
                // screens, the next activity starts before the previous one stops, so the count
                // never drops to zero.
                if (startedCount == 1) {
                    // 程序由后台进入到前台
                    FrontBackHelper.onFrontBackChanged(FrontBackHelper.this, true);
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                startedCount--;
                // Zero means no activity is started, so the app has gone to the background. A
                // configuration change that recreates the activity can also pass through zero
                // briefly.
                if (startedCount == 0) {
                    // 由前台进入后台
                    FrontBackHelper.onFrontBackChanged(FrontBackHelper.this, false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        };
    }

    public static void onFrontBackChanged(FrontBackHelper helper, boolean frontOrBackground) {
        Log.i("ICAFAppFrontBackHelper", "onActivityLifeChange " + frontOrBackground);
        ICAFInFrontBackgroundRequest request = new ICAFInFrontBackgroundRequest(frontOrBackground);
        // The topic is the fixed prefix plus the request class's fully qualified name, so
        // subscribers must listen on exactly that string.
        EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_".concat(ICAFInFrontBackgroundRequest.class.getName()));
    }
}
