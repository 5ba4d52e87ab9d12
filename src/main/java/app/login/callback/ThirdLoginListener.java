/*
 * Callbacks reporting a third-party login's start, success, error or cancellation.
 */
package app.login.callback;

public interface ThirdLoginListener {
    void onStart(int platform);
    void onSuccess(int platform, String token, String id);
    void onError(String msg);
    void onCancel();
}
