/*
 * Runs the service's blocking reconnect off the calling thread and logs the attempt first.
 */
package app.socket;

import app.log.XLogger;

import cn.galvilio.component.socket.JWebSocketClientBGService;

public final class ReconnectThread extends Thread {
    public final JWebSocketClientBGService service;

    public ReconnectThread(JWebSocketClientBGService service) {
        super();
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            XLogger.logVerbose("SOCKET", JWebSocketClientBGService.class.getSimpleName(), "reconnectWs()");
            // socketClient must be set before this thread starts, since it is used without the
            // null check that ConnectThread makes.
            service.socketClient.reconnectBlocking();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
