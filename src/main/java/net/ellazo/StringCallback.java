/*
 * Reads a response body fully into a string and hands it to a ResultListener; a failed call gives
 * a null result and an ICAFError built from the IOException. The body is read, and closed by
 * string(), even when no listener is set. A non-2xx body is passed on like any other.
 */
package net.ellazo;

import android.util.Log;

import cn.galvilio.libs.common.ICAFError;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;


import java.io.IOException;

public final class StringCallback implements Callback {
    public final RequestManager.ResultListener callback;

    public StringCallback(RequestManager.ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        if (callback != null) {
            Log.i("onFailure ", e.getMessage());
            ICAFError error = ICAFError.createWithError(e);
            callback.onResult(null, error);
        }
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        String s = response.body().string();
        if (callback != null) {
            callback.onResult(s, null);
        }
    }

}
