/*
 * Sends blocking form-encoded POST requests and returns the response body as text. Paths are
 * resolved against the base URL that CoreInnerSDK sets from the settings. String values are sent
 * as they are and all other values as fastjson JSON. Any failure, whether an error status, an
 * exception or a timeout, yields "". Because the call blocks, it must run off the Android main
 * thread.
 */
package com.galvafen.sdk.common.http;

import com.alibaba.fastjson.JSON;
import com.galvafen.sdk.common.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Synchronous form POST: strings as they are, other values as JSON. A path is put under the
 * server address from the settings.
 */
public class HttpUtil {

    private static final HttpUtil instance = new HttpUtil();

    private String baseUrl = "";

    public static HttpUtil getInstance() {
        return instance;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * "/sdk/login" is appended to baseUrl; a value without a leading slash is used unchanged.
     */
    public String getUrl(String url) {
        return url.startsWith("/") ? baseUrl + url : url;
    }

    /** the response body, or "" when the request fails */
    public String httpSynPost(String url, Map params) {
        try {
            StringBuilder body = new StringBuilder();
            for (Object o : params.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                if (body.length() > 0) {
                    body.append('&');
                }
                // The map {a: "x y", b: 5} becomes the body a=x+y&b=5, in the map's own iteration
                // order.
                Object value = entry.getValue() instanceof String ? entry.getValue() : JSON.toJSONString(entry.getValue());
                body.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode((String) value, "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(getUrl(url)).openConnection();
            // Connecting may take up to 5 seconds and each read up to 10 seconds; beyond that an
            // exception leads to the "" result.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 returns "" without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            LogUtils.e(e);
            return "";
        }
    }
}
