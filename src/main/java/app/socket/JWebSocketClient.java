/*
 * Base WebSocket client over Draft_6455 that logs connection events at verbose level under
 * "SOCKET". It leaves onMessage to subclasses. onClose and onError are final, so subclasses can
 * only override onOpen.
 */
package app.socket;

import java.net.URI;

import app.log.XLogger;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public abstract class JWebSocketClient extends WebSocketClient {

    public JWebSocketClient(URI serverUri) {
        super(serverUri, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        // A null handshake is logged with a single space in place of the status and the message.
        String status = handshakedata == null ? " " : handshakedata.getHttpStatus() + "";
        String message = handshakedata == null ? " " : handshakedata.getHttpStatusMessage() + "";
        XLogger.logVerbose("SOCKET", "JWebSocketClient",
            "onOpen getHttpStatus():"
                + status
                + " getHttpStatusMessage():"
                + message);
    }

    @Override
    public final void onClose(int code, String reason, boolean remote) {
        XLogger.logVerbose("SOCKET", "JWebSocketClient",
            "onClose() code:" + code + " reason:" + reason + " remote:" + remote);
    }

    @Override
    public final void onError(Exception e) {
        // Only the exception message is logged, without a stack trace.
        XLogger.logVerbose("SOCKET", "JWebSocketClient",
            "onError() exception:" + e.getMessage());
    }
}
