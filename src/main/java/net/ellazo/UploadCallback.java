package net.ellazo;

import android.util.Log;

import cn.galvilio.libs.common.ICAFError;

import n8.a0_2;
import n8.e_2;

import app.request2.UploadCall;

import java.io.IOException;

/**
 * On failure the listener gets an ICAFError and a null result.
 */
public final class UploadCallback implements e_2 {
    public final BirthdayPickerDialog.UploadListener callback;

    public UploadCallback(UploadCall callback) {
        this.callback = callback;
    }

    @Override
    public final void a(IOException e) {
        if (callback != null) {
            Log.i("onFailure ", e.getMessage());
            ICAFError error = ICAFError.createWithError(e);
            callback.onResult(null, error);
        }
    }

    @Override
    public final void b(a0_2 response) throws IOException {
        // The body string is taken before the listener check, so it is consumed even when no
        // listener is set.
        String s = response.g.o();
        if (callback != null) {
            callback.onResult(s, null);
        }
    }

}
