/*
 * Builds one shared Retrofit FinanceApi backed by an OkHttp client with a disk cache, fixed
 * timeouts and three interceptors. Each request first passes signRequest, which sets a token
 * header and rewrites URL-encoded form POST bodies. It then passes checkNetwork, which forces a
 * cache read when the device is offline, and last the logging interceptor at the network layer.
 * The client is built lazily on the first getHttpClient call and reused after that, so baseUrl
 * must be set before that call to take effect.
 */
package com.briverex.benefit.hangzhou.api;

import android.util.Log;

import com.briverex.benefit.hangzhou.api.interceptor.LoggingInterceptor;
import com.briverex.benefit.hangzhou.base.BaseApplication;
import com.briverex.benefit.hangzhou.utils.AppUrls;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

public class ApiClient {
    private static String DEFAULT_BASE_URL = "https://app.finance.example/";
    public static String baseUrl = DEFAULT_BASE_URL;
    /**
     * 1024 * 1024 * 100 = 104,857,600 bytes, the largest the on-disk response cache may grow.
     */
    private static final long CACHE_SIZE = 1024 * 1024 * 100;
    private static final long CONNECT_TIMEOUT = 10L;
    private static final long READ_TIMEOUT = 10L;
    private static final long WRITE_TIMEOUT = 10L;

    public static final String API_VERSION = "v1";
    /**
     * Volatile so that the unsynchronized read in getHttpClient sees a fully built instance once
     * another thread has published it.
     */
    private static volatile FinanceApi httpClient;
    private static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded";
    private static final String METHOD_POST = "post";
    private static final String TAG = "刻槒唱镧詴";

    private static final Interceptor signInterceptor = chain -> signRequest(chain);

    private static final Interceptor networkInterceptor = chain -> checkNetwork(chain);

    /**
     * Double-checked locking: the outer null check skips the lock once the client exists, and the
     * inner check stops two racing threads from each building one. baseUrl is read only inside
     * this block, so changing it later does not affect an instance already built.
     */
    public static FinanceApi getHttpClient() {
        if (httpClient == null) {
            synchronized (ApiClient.class) {
                if (httpClient == null) {
                    Cache cache = new Cache(new File(BaseApplication.getInstance().getCacheDir(), "NetCache"), CACHE_SIZE);
                    // Application interceptors run in the order they are added, so signing happens
                    // before the network check. The logging interceptor is a network interceptor,
                    // so it sees the request as actually sent and never sees replies served from
                    // the cache.
                    OkHttpClient okHttpClient = new OkHttpClient().newBuilder().cache(cache).retryOnConnectionFailure(true)
                            .addInterceptor(signInterceptor).addInterceptor(networkInterceptor)
                            .addNetworkInterceptor(new LoggingInterceptor("LoggerInterceptor", true))
                            .connectTimeout(CONNECT_TIMEOUT,
                                    TimeUnit.SECONDS) .readTimeout(READ_TIMEOUT,
                                    TimeUnit.SECONDS)
                            .writeTimeout(WRITE_TIMEOUT , TimeUnit.SECONDS)
                            .build();
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .client(okHttpClient)
                            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(io.reactivex.schedulers.Schedulers.io()))
                            .build();
                    httpClient = retrofit.create(FinanceApi.class);
                }
            }
        }
        return httpClient;
    }

    /**
     * header() replaces any token header already on the request rather than adding a second one.
     */
    private static Response signRequest(Interceptor.Chain chain) throws IOException {
        Request oldRequest = chain.request();
        Request.Builder builder = oldRequest.newBuilder();
        // 增加一个token在header中
        builder.header("token", BaseApplication.getInstance().getToken());
        Request request = null;
        if (oldRequest.method().equalsIgnoreCase(METHOD_POST)) {
            RequestBody body = oldRequest.body();

            // The content type must match the form type exactly as a string, so a form type that
            // carries parameters such as a charset is not rewritten and gets only the header
            // change.
            if (body == null || body.contentType() == null || !(body.contentType()).toString().equalsIgnoreCase(FORM_CONTENT_TYPE)) {
                request = builder.build();
            } else {

                FormBody oldFormBody = (FormBody) oldRequest.body();
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                if (oldFormBody != null) {

                    // An entry is skipped when oldFormBody.name(i) equals "token". All other
                    // entries are copied in their original order.
                    for (int i = 0; i < oldFormBody.size(); i++) {
                        if (!"token".equals(oldFormBody.name(i)))
                            bodyBuilder.add(oldFormBody.name(i), oldFormBody.value(i));

                    }
                }
                // The timestamp goes after the copied fields; for fields a=1 and token=x the new
                // body is a=1 followed by timestamp set to the current epoch milliseconds.
                bodyBuilder.add("timestamp", System.currentTimeMillis() + "");
                request = builder.method(oldRequest.method(), bodyBuilder.build()).build();
            }

        } else {
            request = builder.build();
        }

        return chain.proceed(request);
    }

    private static Response checkNetwork(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // FORCE_CACHE makes OkHttp answer only from the cache, and when nothing suitable is cached
        // it returns a 504 response instead of using the network.
        if (!AppUrls.isNetworkAvailable(BaseApplication.getInstance())) {
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
            Log.e(TAG, "no network");
        }

        return chain.proceed(request);

    }
}
