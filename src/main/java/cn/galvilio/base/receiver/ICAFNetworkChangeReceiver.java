/*
 * Broadcast receiver that turns connectivity-change broadcasts into integer states posted on the
 * event bus under ICNetWorkChange. Losing the network is reported at once as 1, while a connected
 * network is reported one second later through networkHandler. Each new broadcast cancels any
 * pending report, so only the latest one is posted.
 */
package cn.galvilio.base.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import app.event.EventBus;

public class ICAFNetworkChangeReceiver extends BroadcastReceiver {

    public static final int DEFAULT_STATE = 0;

    /**
     * Static, so a state can also be posted directly without a broadcast; each call is logged
     * before posting.
     */
    public static void notifyNetworkChange(int state) {
        Log.i("ICAFNetworkChangeReceiver", "onNetWorkChange " + state);
        EventBus.getInstance().post(state, "ICNetWorkChange");
    }

    @SuppressLint("HandlerLeak")
    public final Handler networkHandler = new Handler() {
        @Override
        public final void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Message 0 posts state 3, message 1 posts state 2 and message 2 posts state 1; other
            // codes post nothing.
            switch (msg.what) {
                case DEFAULT_STATE:
                    notifyNetworkChange(3);
                    break;
                case 1:
                    notifyNetworkChange(2);
                    break;
                case 2:
                    notifyNetworkChange(1);
                    break;
            }
        }
    };

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(!ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) return;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Drop pending notifications so only the latest change gets reported
        networkHandler.removeCallbacksAndMessages(null);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A missing or unavailable network is posted immediately, and since pending messages were
        // just removed, no delayed report from an earlier broadcast can follow it.
        if (netInfo == null || !netInfo.isAvailable()) {
            notifyNetworkChange(1);
            return;
        }

        // Example: switching to Wi-Fi queues message 1, which posts state 2 a second later unless
        // another broadcast arrives first. Network types not listed here post nothing.
        switch (netInfo.getType()) {
            case -1:
                networkHandler.sendEmptyMessageDelayed(2, 1000);
                break;
            case ConnectivityManager.TYPE_MOBILE:
                networkHandler.sendEmptyMessageDelayed(0, 1000);
                break;
            case ConnectivityManager.TYPE_WIFI:
                networkHandler.sendEmptyMessageDelayed(1, 1000);
                break;
        }
    }
}
