/*
 * Hands the raw OkHttp Response, unread, to a ResultListener with a null error; a failed call
 * gives a null result and an ICAFError built from the IOException. The listener then owns the
 * Response and must close it.
 */
package net.ellazo;

import android.util.Log;

import cn.galvilio.libs.common.ICAFError;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;


import java.io.IOException;

public final class ResponseCallback implements Callback {
    public final RequestManager.ResultListener callback;

    public ResponseCallback(RequestManager.ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        if (callback != null) {
            // Failures are logged only when a listener is set.
            Log.i("onFailure ", e.getMessage());
            ICAFError error = ICAFError.createWithError(e);
            callback.onResult(null, error);
        }
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        if (callback != null) {
            callback.onResult(response, null);
        }

    }

}
