package cn.galvilio.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The live activities in start order (the top one last), kept through the application's lifecycle
 * callbacks.
 */
public final class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static final ActivityStack instance = new ActivityStack();
    public static final Stack<Activity> activityStack = new Stack<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    /**
     * Pages of this class that led to the caller are done with: the open ones are finished.
     */
    public void registerActivity(Class<? extends Activity> cls) {
        finishActivity(cls);
    }

    public void finishActivity(Class<? extends Activity> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    public void finishAll() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
    }

    public void finishAllActivity() {
        finishAll();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityStack.push(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityStack.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
