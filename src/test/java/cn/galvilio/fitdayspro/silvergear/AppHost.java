package cn.galvilio.fitdayspro.silvergear;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

import app.event.EventBus;
import com.alibaba.android.arouter.core.LogisticsCenter;
import net.ellazo.HttpClient;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.concurrent.Callable;
import org.robolectric.RuntimeEnvironment;

/**
 * What a device gives the app and Robolectric does not: the route tables that ARouter finds by scanning the
 * app's dex (Robolectric has none; the build's router plugin would register them), and a process per run
 * (the app keeps its buses and centers in static singletons, and each test makes a new Application).
 */
public final class AppHost {
    private AppHost() {
    }

    /** Registers the generated route tables with ARouter and points it at the current Application. */
    public static void routes() throws Exception {
        Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
        register.setAccessible(true);
        for (String table : new String[]{"Root$$app", "Providers$$app", "Interceptors$$app", "Root$$arouterapi", "Providers$$arouterapi"}) {
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + table);
        }
        Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        Field context = router.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        Method afterInit = router.getDeclaredMethod("afterInit");
        afterInit.setAccessible(true);
        afterInit.invoke(null);
    }

    /** Points the app at the server stand-in on this machine. */
    public static void server(int port) {
        RuntimeEnvironment.getApplication().getSharedPreferences("ICAFCACHE", Context.MODE_PRIVATE).edit()
                .putString("CacheApiUrl", "http://127.0.0.1:" + port).commit();
        app.request.ApiEndpoints.loadBaseUrl();
    }

    /**
     * The phone's network as far as Fitbit goes: its hosts, fixed in the code, reach the stand-in on this
     * machine (over plain HTTP). AppAuth and the browser open them through java.net.URL (once a JVM), the
     * app's own requests through its OkHttp client.
     */
    public static void fitbit(int port) {
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws java.io.IOException {
                if (!url.getHost().endsWith("fitbit.com")) throw new java.io.IOException("no network here: " + url);
                return new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
            }
        });
        HttpClient http = HttpClient.getInstance();
        http.client = http.getClient().newBuilder().addInterceptor(chain -> chain.proceed(!chain.request().url().host().endsWith("fitbit.com")
                ? chain.request() : chain.request().newBuilder().url(chain.request().url().newBuilder()
                .scheme("http").host("127.0.0.1").port(port).build()).build())).build();
    }

    /** Call after each test: the next test's Application registers its centers on a new bus and SDK. */
    public static void forget() throws Exception {
        EventBus.instance = null;
        Field sdk = scale.sdk.callback.SdkManager.class.getDeclaredField("instance");
        sdk.setAccessible(true);
        sdk.set(null, null);
    }

    /** The phone's Bluetooth: LE present and switched on (the simulated devices in stubs/devices use it). */
    public static BluetoothAdapter bluetooth() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    /**
     * A finger's tap: the view is scrolled into sight as a user would, then a press and release go to its window at
     * the view's centre (the app's text buttons click on a release only), then the main looper. A view of no size,
     * off the window or under another that takes the touch gets nothing. While the app's loading spinner shows (it takes
     * every touch) the finger waits for it to go, in real time, as the server's reply comes on the network's thread.
     */
    public static void tap(android.view.View view) {
        android.widget.PopupWindow spinner;
        for (int i = 0; i < 500 && (spinner = cn.galvilio.ui.utils.LoadingDialog.popupWindow) != null && spinner.isShowing(); i++) {
            java.util.concurrent.locks.LockSupport.parkNanos(20_000_000L);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        android.view.View root = view.getRootView();
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        if (view.getWidth() == 0 || view.getHeight() == 0 || x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()) {
            throw new AssertionError("no finger can reach " + view + " at " + x + "," + y);
        }
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits until the picture that the page loads into the view (through Glide) has come and shows. */
    public static void shown(android.widget.ImageView view) throws Exception {
        com.bumptech.glide.request.Request load = new com.bumptech.glide.request.target.DrawableImageViewTarget(view).getRequest();
        SignedIn.await(load::isComplete);
    }

    /** Drags the wheel by whole items (40 dp each) until the item is on its centre line, holds it still, lets go. */
    public static void pick(cn.galvilio.uikit.wheelpicker.WheelPicker wheel, String item) {
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        float to = y - (wheel.getData().indexOf(item) - wheel.getCurrentItemPosition()) * 40 * wheel.getResources().getDisplayMetrics().density;
        long t = android.os.SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, x, y + (to - y) * i / 10, 0));
        for (int i = 1; i <= 5; i++) wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200 + 60 * i, android.view.MotionEvent.ACTION_MOVE, x, to, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_UP, x, to, 0));
        frames(wheel.getRootView()); // the wheel comes to rest over the next frames
    }

    /**
     * A finger's drag of a row (rows of one height, on the screen) to another place: it presses the row's centre and holds
     * past the long-press time, then moves a row at a time (and a quarter row on, so the row passes its neighbour) in
     * small steps, the list laying out after each row, and lets go at the last one at once (a row held past the list's
     * edge keeps the list's drag scroll going frame after frame, which idling never gets through); the row settles over
     * the next frames.
     */
    public static void drag(androidx.recyclerview.widget.RecyclerView list, int from, int to) {
        android.view.View row = list.findViewHolderForAdapterPosition(from).itemView, root = list.getRootView();
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f, y1 = y;
        int step = to > from ? row.getHeight() : -row.getHeight();
        long down = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 100));
        for (int r = 1; r <= Math.abs(to - from); r++) {
            float y0 = y1;
            y1 = y + step * (r + 0.25f);
            for (int i = 1; i <= 5; i++) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 5, 0));
            }
            if (r < Math.abs(to - from)) frames(root);
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y1, 0));
        frames(root);
    }

    /**
     * Half a second of frames. Robolectric draws no window, so each frame draws the window's root (on a canvas of the
     * window's size: native graphics skip a view that lies outside the canvas); views that settle as they draw settle.
     */
    public static void frames(android.view.View root) {
        android.graphics.Canvas screen = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            root.draw(screen);
        }
    }

    /** The contrast of the colour against what the window draws under the view's top (mid-width, 1 px below its top). */
    public static double contrast(int colour, android.view.View v) {
        android.view.View page = v.getRootView();
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(page.getWidth(), page.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        page.draw(new android.graphics.Canvas(shot));
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return androidx.core.graphics.ColorUtils.calculateContrast(colour, shot.getPixel(at[0] + v.getWidth() / 2, at[1] + 1));
    }

    /** SignedIn.await that also runs the device SDK's work thread. */
    public static void awaitSdk(Callable<Boolean> done) throws Exception {
        SignedIn.await(() -> {
            shadowOf(app.device.ThreadDispatcher.getInstance().workThread.getLooper()).idle();
            return done.call();
        });
    }
}
