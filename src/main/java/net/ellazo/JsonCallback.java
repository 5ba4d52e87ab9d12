package net.ellazo;

import cn.galvilio.libs.common.ICAFError;

import com.alibaba.fastjson.JSON;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

/**
 * On failure the listener gets an ICAFError and a null result.
 */
public final class JsonCallback implements Callback {
    public final RequestManager.ResultListener callback;

    public JsonCallback(RequestManager.ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        if (callback != null) {
            ICAFError error = ICAFError.createWithError(e);
            callback.onResult(null, error);
        }
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        String s = response.body().string();
        // The parse result is discarded. A body that fastjson cannot parse is reported to the
        // listener as an error instead of being passed on.
        try {
            JSON.parseObject(s);
        } catch (RuntimeException ex) {
            onFailure(call, new IOException(ex));
            return;
        }
        if (callback != null) {
            callback.onResult(s, null);
        }

    }

}
