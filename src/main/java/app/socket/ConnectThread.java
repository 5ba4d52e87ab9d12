package app.socket;

import cn.galvilio.component.socket.JWebSocketClientBGService;

import org.java_websocket.client.WebSocketClient;

public final class ConnectThread extends Thread {
    public final JWebSocketClientBGService service;

    public ConnectThread(JWebSocketClientBGService webSocketClientBGService1) {
        super();
        service = webSocketClientBGService1;
    }

    /**
     * Reads socketClient when the thread runs and skips a null one. connectBlocking blocks this
     * thread until the handshake ends.
     */
    @Override
    public final void run() {
        try {
            WebSocketClient webSocketClient1 = service.socketClient;
            if (webSocketClient1 != null) {
                webSocketClient1.connectBlocking();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
