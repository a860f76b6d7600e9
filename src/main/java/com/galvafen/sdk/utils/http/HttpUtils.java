/*
 * Runs each POST on a cached thread pool through HttpUtil's blocking call, then posts the raw text
 * back to the main looper, where deliver() turns it into exactly one callback. Empty text gives -1
 * and unparsable text gives -2. A code other than 200 passes on the server's code and msg. On
 * success, data is passed either as a JSONObject or converted to the callback's data class.
 */
package com.galvafen.sdk.utils.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galvafen.sdk.common.http.HttpUtil;
import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.common.utils.StringUtils;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asynchronous POST through HttpUtil. The server answers {"code": 200, "msg": ..., "data": ...};
 * the callback hears on the main thread.
 */
public class HttpUtils {

    private static final HttpUtils instance = new HttpUtils();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Created at class load with the main looper, so delivery is on the main thread whichever
     * thread calls httpPost.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpUtils getInstance() {
        return instance;
    }

    public void httpPost(final String url, final Map params, final SDKCallback callback) {
        executor.execute(() -> {
            String response = HttpUtil.getInstance().httpSynPost(url, params);
            mainHandler.post(() -> deliver(response, callback));
        });
    }

    private void deliver(String response, SDKCallback callback) {
        if (StringUtils.isEmpty(response)) {
            callback.onFail(-1, "网络异常，请稍后重试");
            return;
        }
        JSONObject json;
        try {
            json = JSON.parseObject(response);
        } catch (RuntimeException e) {
            callback.onFail(-2, "数据解析异常");
            return;
        }
        // A missing code reads as 0, which counts as a failure.
        if (json.getIntValue("code") != 200) {
            callback.onFail(json.getIntValue("code"), json.getString("msg"));
        } else if (callback.getDataClass() == null) {
            callback.onSuccess(json.getJSONObject("data"));
        } else {
            callback.onSuccess(json.getObject("data", callback.getDataClass()));
        }
    }
}
