package net.ellazo;

import java.util.Map;

import cn.galvilio.libs.common.ICAFError;

import okhttp3.HttpUrl;

/**
 * The listener types the HTTP callbacks report to, and the query parameters every call carries.
 */
public final class RequestManager {
    private static final RequestManager instance = new RequestManager();

    public static RequestManager getInstance() {
        return instance;
    }

    /**
     * A finished call: the result (a body string or the response), or the error that ended it.
     */
    public interface ResultListener {
        void onResult(Object result, ICAFError error);
    }

    /**
     * A finished upload: the body string, or the error that ended it.
     */
    public interface UploadListener {
        void onResult(String result, ICAFError error);
    }

    /**
     * A finished download: the saved file's path, or null with the error.
     */
    public interface DownloadListener2 {
        void onDownloadComplete(String filePath, ICAFError error);
    }

    public static void addQueryParameters(HttpUrl.Builder urlBuilder, Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
    }
}
