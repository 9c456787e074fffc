// Stand-in for the HYKB common library (outside code that can't be had): a small working replacement
// of the SDK's HTTP client: real HTTP on a worker thread, the answer handed back on the main thread.
// The server address is one setting (setServerUrl); paths that are not absolute resolve against it.
package com.m3839.sdk.common.http.base;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.m3839.sdk.common.http.listener.OnHttpRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HttpDefaultManager {
    /** The server could not be reached. */
    public static final int CODE_NETWORK_ERROR = -4000;
    /** The server did not answer in time. */
    public static final int CODE_NETWORK_TIMEOUT = -4001;

    private static final HttpDefaultManager MANAGER = new HttpDefaultManager();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "hykb-http");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile String serverUrl = "";

    public static HttpDefaultManager getManager() {
        return MANAGER;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * GETs url with params as its query. The body is read in the charset that the answer names,
     * else ISO-8859-1 as HTTP has it, so a binary body survives as one char a byte.
     */
    public void requestBaseGet(String url, Map<String, String> headers, Map<String, String> params,
                               OnHttpRequestListener listener) {
        Uri.Builder builder = Uri.parse(url.startsWith("http") ? url : serverUrl + url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        final String target = builder.build().toString();
        worker.execute(() -> {
            int code;
            String body;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                code = connection.getResponseCode();
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                body = read(in, charset(connection.getContentType()));
                connection.disconnect();
            } catch (SocketTimeoutException e) {
                code = CODE_NETWORK_TIMEOUT;
                body = "timeout";
            } catch (Exception e) {
                code = CODE_NETWORK_ERROR;
                body = String.valueOf(e.getMessage());
            }
            final int status = code;
            final String answer = body;
            mainHandler.post(() -> {
                if (status == HttpURLConnection.HTTP_OK) {
                    listener.onResponseSuccess(answer);
                } else {
                    listener.onResponseError(status, answer);
                }
            });
        });
    }

    private static Charset charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return Charset.forName(part.substring(8).trim());
                }
            }
        }
        return StandardCharsets.ISO_8859_1;
    }

    private static String read(InputStream in, Charset charset) throws Exception {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), charset);
    }
}
