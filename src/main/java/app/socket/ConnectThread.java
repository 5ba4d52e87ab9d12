/*
 * Runs the service's blocking WebSocket connect on a separate thread. If the service has no client
 * yet, the thread ends without connecting.
 */
package app.socket;

import cn.galvilio.component.socket.JWebSocketClientBGService;

import org.java_websocket.client.WebSocketClient;

public final class ConnectThread extends Thread {
    public final JWebSocketClientBGService service;

    public ConnectThread(JWebSocketClientBGService service) {
        super();
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            WebSocketClient client = service.socketClient;
            if (client != null) {
                client.connectBlocking();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
