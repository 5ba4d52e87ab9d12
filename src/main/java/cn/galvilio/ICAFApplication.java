package cn.galvilio;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The application: the one place where the app's global parts are set up at start.
 */
public class ICAFApplication extends Application {
    public static ICAFApplication instance;
    public static Context context;
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
        appContext = getApplicationContext();
        ARouter.init(this);
    }
}
