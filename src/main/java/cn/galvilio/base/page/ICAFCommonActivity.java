/*
 * A base FragmentActivity that applies the app locale before the context attaches and sets the
 * navigation bar color. For its whole life it listens for connectivity changes, and it keeps a
 * static, process-wide registry of live activities. onCreate registers the network receiver,
 * creates a handler that holds the activity only weakly, and records the activity in the registry.
 * onDestroy undoes this in order: it unregisters the receiver and clears queued handler work. It
 * then clears input-method references to this activity's views, recycles the content views and
 * finally removes the registry entry. Subclasses plug in through handleMessage,
 * networkChangeListener and getPageNavBarColor.
 */
package cn.galvilio.base.page;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import cn.galvilio.ui.utils.InputMethodReflector;
import cn.galvilio.ui.utils.LocaleUtils;
import cn.galvilio.ui.utils.StatusBarUtils;
import cn.galvilio.ui.utils.ViewBitmapUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

public class ICAFCommonActivity extends FragmentActivity {

    private static final String TAG = "ICAFCommonActivity";
    //用来记录启动activity堆栈信息
    public static Map<Integer, WeakReference<Activity>> mActivityStack = new TreeMap<>();

    /**
     * Assigned in onCreate; onDestroy empties its queue, so it must not be used before onCreate.
     */
    public Handler mHandler;
    protected boolean mIsDestroyed = false;
    protected boolean mIsPaused = false;

    // 进入页面（onResume）的时间
    public long mEnterTime;

    @Override
    public void attachBaseContext(Context newBase) {
        // Runs before super so the base context the activity is built on already reflects the
        // chosen locale.
        LocaleUtils.applyLocale();
        super.attachBaseContext(newBase);
    }
    private void setNavBarColor() {
        Window window = getWindow();
        // setNavigationBarColor only takes effect when the window draws its own system bar
        // backgrounds, hence this flag first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(getPageNavBarColor());
    }

    /**
     * Default for setNavBarColor; subclasses return their own color to change it.
     */
    public int getPageNavBarColor() {
        return Color.BLACK;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears flags from an earlier pause and stamps the time the page became visible.
        mIsDestroyed = false;
        mIsPaused = false;
        mEnterTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsPaused = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Even when finish() is called here, the rest of onCreate still runs, so the receiver is
        // registered and later unregistered in onDestroy as usual.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && action.equals(Intent.ACTION_MAIN)) {
                //不是任务根却由桌面入口启动时，结束当前页面
                finish();
            }
        }
        super.onCreate(savedInstanceState);
        // Called right after super.onCreate so it comes before any setContentView a subclass makes
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        registerReceiver(mBaseActivityNetReceiver, mNetIntentFilter);
        // Created on the thread running onCreate, so messages are handled on the main thread.
        mHandler = new ActivityWeakHandler(this);
        setNavBarColor();

        //记录启动activity堆栈信息
        mActivityStack.put(this.hashCode(), new WeakReference<Activity>(this));
    }

    public String getActivityName() {
        return null;
    }

    public Context getContext() {
        return this;
    }

    public ICAFCommonActivity getActivity() {
        return this;
    }

    /**
     * Static so queued messages hold only a weak link to the activity. A message is dropped if the
     * activity was collected or is finishing.
     */
    public static final class ActivityWeakHandler extends Handler {

        public final WeakReference<ICAFCommonActivity> activityRef;

        public ActivityWeakHandler(ICAFCommonActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            if (activityRef != null) {
                ICAFCommonActivity activity = activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.handleMessage(msg);
                }
            }
        }
    }

    /**
     * Subclass hook fed by ActivityWeakHandler; the default ignores every message.
     */
    public void handleMessage(Message msg) {
    }

    /**
     * False as soon as finishing starts, before destruction completes.
     */
    public boolean isValid() {
        if (isFinishing()) {
            return false;
        }
        return !isDestroyed();
    }

    @Override
    public void onDestroy() {
        mIsDestroyed = true;

        // Balances the registration made in onCreate.
        unregisterReceiver(mBaseActivityNetReceiver);
        // A null token removes every pending callback and message.
        mHandler.removeCallbacksAndMessages(null);
        // remove all runnable in ui thread.
        if (getWindow() != null
                && getWindow().getDecorView() != null
                && getWindow().getDecorView().getHandler() != null) {
            getWindow().getDecorView().getHandler().removeCallbacksAndMessages(null);
        }

        InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMgr != null) {
            // Both hidden methods are called through the reflector, with each argument paired with
            // its parameter type so a null View argument still resolves.
            InputMethodReflector.invokeHiddenMethod(inputMgr, "windowDismissed",
                    new InputMethodReflector.MethodArg(getWindow().getDecorView().getWindowToken(), IBinder.class));
            InputMethodReflector.invokeHiddenMethod(inputMgr, "startGettingWindowFocus",
                    new InputMethodReflector.MethodArg(null, View.class));
            // 清除引用
            for (String variable : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
                // Each field is read reflectively and cleared only if it holds a view whose
                // context is this activity. A view from another context stops the loop. An
                // exception on one field is ignored and the loop moves to the next name.
                Field declaredField;
                try {
                    declaredField = inputMgr.getClass().getDeclaredField(variable);
                    if (!declaredField.isAccessible()) {
                        declaredField.setAccessible(true);
                    }
                    Object obj_get = declaredField.get(inputMgr);
                    if (obj_get != null && obj_get instanceof View) {
                        View v_get = (View) obj_get;
                        if (v_get.getContext() == this) {
                            declaredField.set(inputMgr, null);
                        } else {
                            break;
                        }
                    }
                } catch (Exception ignore) {

                }
            }
        }

        try {
            // Failures here are only logged so the remaining teardown still runs.
            ViewBitmapUtils.recycleView(getWindow().getDecorView().findViewById(android.R.id.content));
        } catch (Exception e) {
            Log.i("ViewUtils", "" + e );
        }

        // 垃圾回收处理
        System.gc();
        // The registry entry is removed only if super.onDestroy returns normally; otherwise the
        // weak entry stays in the map.
        try {
            super.onDestroy();
            //移除activity堆栈引用
            mActivityStack.remove(this.hashCode());
        }
        catch (Exception e) {
            Log.i(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Re-initialises the status bar every time setContentView replaces content.
        StatusBarUtils.initStatusBar(this, null);
    }

    /**
     * netState is true only when an active network exists and reports itself available. A failed
     * service lookup or no active network gives false. The result always goes to
     * networkChangeListener.
     */
    private final BroadcastReceiver mBaseActivityNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
                Context mContext = getActivity();
                ConnectivityManager connectivityManager;
                try {
                    connectivityManager = (ConnectivityManager) mContext.getApplicationContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                } catch (Exception e) {
                    Log.i("ICCommonUtil", "isNetworkAvailable  error" + e.getMessage());
                    connectivityManager = null;
                }
                boolean netState = false;
                if (connectivityManager != null) {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                        netState = true;
                    }
                }
                networkChangeListener(netState);
            }
        }
    };

    /**
     * Subclass hook; the default ignores connectivity changes.
     */
    public void networkChangeListener(boolean state) {
    }

    /**
     * A field initializer, so it is set at construction, before onCreate passes it to
     * registerReceiver.
     */
    private final IntentFilter mNetIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

}
