package net.ellazo;

import cn.galvilio.libs.common.ICAFError;

import com.alibaba.fastjson.JSON;

import n8.a0_2;
import n8.e_2;

import app.request2.NoOpCallback;

import java.io.IOException;

/**
 * On failure the listener gets an ICAFError and a null result.
 */
public final class JsonCallback implements e_2 {
    public final BirthdayPickerDialog.ResultListener callback;

    public JsonCallback(NoOpCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void a(IOException e) {
        if (callback != null) {
            ICAFError error = ICAFError.createWithError(e);
            callback.onResult(null, error);
        }
    }

    @Override
    public final void b(a0_2 response) throws IOException {
        String s = response.g.o();
        // The parse result is discarded. A body that fastjson cannot parse throws here, so the
        // listener is never called with it.
        JSON.parseObject(s);
        if (callback != null) {
            callback.onResult(s, null);
        }

    }

}
