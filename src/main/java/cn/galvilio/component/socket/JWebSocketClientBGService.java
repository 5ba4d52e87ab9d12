/*
 * Bound, sticky service that keeps one WebSocket client in socketClient and sends each text
 * message from the server on as a broadcast limited to this app's package, with the text under
 * PAGE_TRANSPORT_MESSAGE. Each start command builds a new client from the token and account id
 * held by ICAFCommonlyCenter, hands connecting to a ConnectThread and schedules HeartBeatRunnable
 * on the handler. Every ten seconds the heartbeat starts a ReconnectThread when the client reports
 * closed, or calls initSocketClient again when there is no client. onDestroy removes the pending
 * heartbeat, then closes and clears the client. socketClient is shared by the service, the
 * heartbeat and the connect and reconnect threads, which all receive this service.
 */
package cn.galvilio.component.socket;

import app.parse.CssUnits;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import app.log.XLogger;
import app.socket.ConnectThread;
import app.socket.JWebSocketClient;
import app.socket.ReconnectThread;

import cn.galvilio.base.common.ICAFCommonlyCenter;

import java.net.URI;

import org.java_websocket.handshake.ServerHandshake;

public class JWebSocketClientBGService extends Service {

    /**
     * 自定义WebSocket客户端
     */
    public JWebSocketClient socketClient;
    /**
     * 心跳检测用Handler
     */
    public final Handler handler = new Handler();
    /**
     * One instance per service, so the removeCallbacks calls here and inside the runnable match
     * exactly what was posted.
     */
    public final HeartBeatRunnable heartBeatRunnable = new HeartBeatRunnable(this);
    /**
     * Returned by onBind; it adds no methods of its own to Binder.
     */
    public final LocalBinder binder = new LocalBinder();

    @Override
    public final IBinder onBind(Intent paramIntent) {

        return this.binder;
    }

    @Override
    public final void onCreate() {

        super.onCreate();
    }


    @Override
    public final void onDestroy() {

        // 关闭心跳线程
        if (this.handler != null && this.heartBeatRunnable != null) {
            // Removing the pending heartbeat first stops it from running after destruction and
            // building a new client.
            this.handler.removeCallbacks(this.heartBeatRunnable);
        }
        // 关闭Socket连接
        try {
            if (socketClient != null) {
                XLogger.logVerbose("SOCKET", "JWebSocketClientBGService", "closeConnect()");
                socketClient.close();
            }
        } catch (Exception e) {
            XLogger.logVerbose("SOCKET", "JWebSocketClientBGService", "closeConnect() Exception:" + e.getMessage());
            e.printStackTrace();
        } finally {
            // Cleared whether or not close threw.
            socketClient = null;
        }

        super.onDestroy();

        return;
    }

    @Override
    public final int onStartCommand(Intent paramIntent, int paramFlags, int paramStartId) {

        XLogger.logVerbose("SOCKET", "JWebSocketClientBGService", CssUnits.concatInt("onStartCommand flags:", paramFlags));
        /**
         * 初始化Socket连接
         */
        initSocketClient();
        if (this.handler != null && this.heartBeatRunnable != null) {
            // The first heartbeat runs 1000 * 10 ms = 10 s after the start, and the runnable then
            // reposts itself.
            this.handler.postDelayed(this.heartBeatRunnable, 1000 * 10);
        }
        // START_STICKY asks the system to recreate the service after it is killed; on that restart
        // the intent is null, and this method never reads it.
        return START_STICKY;
    }

    public final class LocalBinder extends Binder {
    }

    /**
     * 初始化Socket链接
     */
    public final void initSocketClient() {

        XLogger.logVerbose("SOCKET", "JWebSocketClientBGService", "initSocketClient()");
        // Both values are required: if either is null or empty, the method returns without
        // touching socketClient, and the heartbeat then keeps retrying.
        String ServerToken = ICAFCommonlyCenter.getInstance().getToken();
        String ServerAccountID = ICAFCommonlyCenter.getInstance().getAccountID();
        if (TextUtils.isEmpty(ServerToken)) {
            XLogger.logVerbose("SOCKET", "JWebSocketClientBGService", "initSocketClient() Server Token is NULL");
            return;
        }
        if (TextUtils.isEmpty(ServerAccountID)) {
            XLogger.logVerbose("SOCKET", "JWebSocketClientBGService", "initSocketClient() Server AccountID is NULL");
            return;
        }
        // Token and account id go to the server as the token and account_id query parameters.
        String ServerURL = "ws://192.168.199.132:12352/?token=" + ServerToken + "&account_id=" + ServerAccountID;

        // URI.create throws IllegalArgumentException when the built string is not a valid URI.
        URI uri = URI.create(ServerURL);
        // the token is masked so it does not end up in the log
        XLogger.logVerbose("SOCKET", "JWebSocketClientBGService", CssUnits.concat("initSocketClient() Server url:", ServerURL.replace(ServerToken, "***")));
        // Any earlier client is closed before it is replaced, so two connections are not left open
        // at once.
        if (socketClient != null) {
            socketClient.close();
        }
        socketClient = new JWebSocketClient(uri) {

            @Override
            public void onMessage(String paramMessage) {

                XLogger.logVerbose("SOCKET", "JWebSocketClientBGService", CssUnits.concat("JWebSocketClient() onMessage() Message:", paramMessage));

                Intent intent = new Intent();
                intent.setAction("cn.galvilio.fitdayspro.silvergear.content");
                // setPackage limits delivery to receivers in this app's own package.
                intent.setPackage(JWebSocketClientBGService.this.getPackageName());
                intent.putExtra("PAGE_TRANSPORT_MESSAGE", paramMessage);
                JWebSocketClientBGService.this.sendBroadcast(intent);
            }

            @Override
            public void onOpen(ServerHandshake handshakedata) {
                // The base implementation runs first; this override only adds logging.
                super.onOpen(handshakedata);
                XLogger.logVerbose("SOCKET", "JWebSocketClientBGService", "JWebSocketClient() onOpen()");
            }

        };
        /**
         * 连接Socket服务器
         */
        new ConnectThread(this).start();
    }

    /**
     * Ten-second watchdog over socketClient: each run removes any pending copy of itself, checks
     * the client and then posts itself again, so after a run exactly one copy is scheduled.
     */
    private class HeartBeatRunnable implements Runnable {

        private final JWebSocketClientBGService myActivity;

        HeartBeatRunnable(JWebSocketClientBGService activity) {

            this.myActivity = activity;
        }

        @Override
        public void run() {

            XLogger.logVerbose("SOCKET", "JWebSocketClientBGService", "heartBeatRunnable");
            if (this.myActivity.handler != null && this.myActivity.heartBeatRunnable != null) {
                // This also drops a copy that a repeated onStartCommand posted, so the repost
                // below does not leave two timers.
                this.myActivity.handler.removeCallbacks(this.myActivity.heartBeatRunnable);
            }
            if (this.myActivity.socketClient != null) {
                // A client that is not closed is left alone; a closed one is handed to
                // ReconnectThread instead of being rebuilt.
                if (this.myActivity.socketClient.isClosed()) {
                    // 重新连接
                    new ReconnectThread(this.myActivity).start();
                }
            } else {
                // With no client, for example when the credentials were missing at start,
                // initSocketClient is retried on every tick until both are present.
                this.myActivity.socketClient = null;
                // 重新初始化socket
                this.myActivity.initSocketClient();
            }
            if (this.myActivity.handler != null && this.myActivity.heartBeatRunnable != null) {
                this.myActivity.handler.postDelayed(this.myActivity.heartBeatRunnable, 1000 * 10);
            }
        }
    }

}
