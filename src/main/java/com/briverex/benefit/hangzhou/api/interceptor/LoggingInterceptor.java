/*
 * OkHttp interceptor that logs each call under the given tag at debug level. intercept logs the
 * request line, headers and body, then passes the request down the chain. If showResponse is set,
 * it also logs the status, URL and body of the response, then returns the response unchanged. A
 * body is printed only when isText accepts its media type; otherwise only the type is shown.
 */
package com.briverex.benefit.hangzhou.api.interceptor;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * 打印请求与响应; 只打印文字内容 (表单、JSON、文本), 响应体用 peekBody 读取而不消耗
 */
public class LoggingInterceptor implements Interceptor {
    /**
     * Upper bound of 1 MiB on a logged response body; a longer body appears cut off at this size.
     */
    private static final long MAX_PEEK_BYTES = 1024 * 1024;

    private final String tag;
    private final boolean showResponse;

    public LoggingInterceptor(String tag, boolean showResponse) {
        this.tag = tag;
        this.showResponse = showResponse;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        logRequest(request);
        // The request is logged before proceed, so it still appears when the call then throws.
        Response response = chain.proceed(request);
        if (showResponse) {
            logResponse(response);
        }
        return response;
    }

    private void logRequest(Request request) {
        Log.d(tag, "--> " + request.method() + " " + request.url());
        logHeaders(request.headers());
        RequestBody body = request.body();
        if (body == null) {
            return;
        }
        MediaType contentType = body.contentType();
        if (isText(contentType)) {
            try {
                Buffer buffer = new Buffer();
                // The body is written into a separate buffer just for the log; the request itself
                // is passed on as it was.
                body.writeTo(buffer);
                Log.d(tag, "body: " + buffer.readUtf8());
            } catch (IOException e) {
                Log.d(tag, "body: (unreadable) " + e.getMessage());
            }
        } else {
            // Also reached when the content type is null, which prints "body: (null)".
            Log.d(tag, "body: (" + contentType + ")");
        }
    }

    private void logResponse(Response response) {
        Log.d(tag, "<-- " + response.code() + " " + response.request().url());
        if (response.body() == null) {
            return;
        }
        MediaType contentType = response.body().contentType();
        if (isText(contentType)) {
            try {
                // peekBody copies up to MAX_PEEK_BYTES into a new body, so the caller can still
                // read the whole original response.
                Log.d(tag, "body: " + response.peekBody(MAX_PEEK_BYTES).string());
            } catch (IOException e) {
                Log.d(tag, "body: (unreadable) " + e.getMessage());
            }
        } else {
            Log.d(tag, "body: (" + contentType + ")");
        }
    }

    private void logHeaders(Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            Log.d(tag, headers.name(i) + ": " + headers.value(i));
        }
    }

    /**
     * Accepts the main type text, or a subtype that mentions json, xml or form encoding;
     * application/problem+json passes because its subtype contains json. A null type is never
     * text.
     */
    private static boolean isText(MediaType contentType) {
        if (contentType == null) {
            return false;
        }
        String subtype = contentType.subtype().toLowerCase();
        return "text".equals(contentType.type())
                || subtype.contains("json")
                || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded");
    }
}
