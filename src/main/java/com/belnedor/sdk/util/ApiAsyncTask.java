/*
 * Performs one backend call per task instance. doInBackground checks connectivity first, then
 * applies the optional host override and builds the body; for cacheable actions it returns a
 * stored response before touching the network, and stores fresh successful text under the same
 * key. request records a non-200 status in mErrorCode and returns null, and an I/O failure does
 * the same with 408, so onPostExecute routes null to onError with that code and anything else to
 * onSuccess.
 */
package com.belnedor.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.belnedor.sdk.center.MResource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 接口请求：地址为 MarketAPI.API_URLS[action]，内容由 ApiRequestFactory 生成；
 * GET 接口把内容拼在地址后，POST 接口作为表单提交。结果在主线程回调。
 */
public class ApiAsyncTask extends AsyncTask<Void, Void, Object> {
    /** 设置后，所有接口地址的协议和主机换成它（路径不变），如 http://127.0.0.1:8080 */
    public static final String BACKEND_PROPERTY = "sdk.backend.url";
    /**
     * Applied to both connect and read, so each phase may wait up to 15 seconds.
     */
    private static final int TIMEOUT = 15000;

    private final Context mContext;
    private final int mAction;
    private final ApiRequestListener mListener;
    private final Map<String, String> mParams;
    /**
     * Written on the background thread; it is read only when the result is null.
     */
    private int mErrorCode;

    public interface ApiRequestListener {
        void onSuccess(int method, Object obj);

        void onError(int method, int statusCode);
    }

    public ApiAsyncTask(Context context, int action, ApiRequestListener listener, Map<String, String> params) {
        mContext = context;
        mAction = action;
        mListener = listener;
        mParams = params;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        // When offline, the localized error text is returned as an ordinary result, so the
        // listener receives it through onSuccess, not onError.
        if (network == null || !network.isConnected()) {
            return MResource.getStringByString(mContext, "game_sdk_win_net_error");
        }
        try {
            String url = url(MarketAPI.API_URLS[mAction]);
            String body = ApiRequestFactory.getRequestEntity(mAction, mParams);
            // Actions listed in API_NO_CACHE_MAP by their decimal string skip the cache for both
            // lookup and store.
            boolean cached = !ApiRequestFactory.API_NO_CACHE_MAP.contains(String.valueOf(mAction));
            // The key joins address and body, so the same action with different parameters is
            // cached separately.
            String key = url + "|" + body;
            Object cachedResponse = cached ? ResponseCacheManager.getInstance().getResponse(key) : null;
            if (cachedResponse != null) {
                return cachedResponse;
            }
            String response = ApiRequestFactory.S_GET_REQUESTS.contains(mAction)
                    ? request(join(url, body), null) : request(url, body == null ? "" : body);
            // Only non-null text is cached; an HTTP error yields null and is never stored.
            if (response != null && cached) {
                ResponseCacheManager.getInstance().putResponse(key, response);
            }
            return response;
        } catch (IOException e) {
            Utils.E("ApiAsyncTask " + mAction + " " + e);
            // Any IOException, not only a timeout, is reported with this code.
            mErrorCode = HttpURLConnection.HTTP_CLIENT_TIMEOUT;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (mListener == null) {
            return;
        }
        if (result == null) {
            mListener.onError(mAction, mErrorCode);
        } else {
            mListener.onSuccess(mAction, result);
        }
    }

    /** 服务端的 HTTP 错误码记入 mErrorCode 并返回 null */
    private String request(String url, String form) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (form != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.getBytes("UTF-8"));
                }
            }
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                mErrorCode = status;
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
                return bytes.toString("UTF-8").trim();
            }
        } finally {
            conn.disconnect();
        }
    }

    private static String url(String url) {
        String base = System.getProperty(BACKEND_PROPERTY);
        return base == null || base.isEmpty() ? url : url.replaceFirst("^[a-z]+://[^/]+", base);
    }

    private static String join(String url, String query) {
        if (query == null || query.isEmpty()) {
            return url;
        }
        // With no ? yet, add ?; if the URL ends in ? or &, add nothing; otherwise add &. For
        // example, a/b?k=2 joined with x=1 gives a/b?k=2&x=1.
        String sep = url.indexOf('?') < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&");
        return url + sep + query;
    }
}
