/*
 * Builds one shared Retrofit client and hands out ApiService proxies from it. The first
 * getInstance call creates the instance, and its constructor runs resetApp. resetApp builds an
 * OkHttp client with 20-second timeouts and a chain of network interceptors, then a Retrofit on
 * NetConfig.BASE_URI with Gson conversion and RxJava call adapting. getServer creates a new proxy
 * from that Retrofit on each call. The inner TokenInterceptor can read a response body for the
 * token-invalid code and resend the request with the stored token, and getNewToken makes a
 * blocking refresh call through getServer.
 */
package com.qualatec.ellearn.api;

import android.content.Context;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.qualatec.appframework.util.DebugUtil;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.net.BaseResponse;
import com.qualatec.ellearn.net.DownLoadInterceptor;
import com.qualatec.ellearn.net.HttpCommonInterceptor;
import com.qualatec.ellearn.net.NetConfig;
import com.qualatec.ellearn.net.entity.LoginInfo;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Api {
    private static Api instance = null;
    private Retrofit mRetrofit = null;
    private Context mCntext;
    /**
     * Both timeouts are in seconds; this one covers connect and write, and the next one covers
     * read.
     */
    private static final int DEFAULT_TIME_OUT = 20; //超时时间
    private static final int DEFAULT_READ_TIME_OUT = 20;

    private Api(Context mContext) {
        this.mCntext = mContext;
        init();
    }

    /**
     * 单例
     */
    public static Api getInstance(Context context) {
        // Lazy creation: only the context passed on the first call is kept, and later calls return
        // the same instance whatever context they pass.
        if (instance == null) {
            instance = new Api(context);
        }
        return instance;
    }

    /**
     * 初始化
     */
    private void init() {
        //网络
        resetApp();
    }

    OkHttpClient client;

    /**
     * 创建Retrofit
     */
    private void resetApp() {
        //日志拦截器
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        // In debuggable builds, BODY level logs the headers and full bodies of every request and
        // response through HttpLogger; other builds log nothing.
        logInterceptor.setLevel(DebugUtil.isDebuggable() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        //Head信息拦截器
        HttpCommonInterceptor commonInterceptor = new HttpCommonInterceptor.Builder()
                .addHeaderParams("vn", "v2")//区分版本
                .build();

        //下载拦截器
        DownLoadInterceptor downLoadInterceptor = new DownLoadInterceptor();

        // Network interceptors run in the order they are added, so the logger sees each request
        // before the vn and token interceptors after it have changed it.
        client = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS)
                .addNetworkInterceptor(logInterceptor)
                .addNetworkInterceptor(commonInterceptor)
                .addNetworkInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("token", PreferencesModel.getInstance().getToken()).build()))
                .addNetworkInterceptor(downLoadInterceptor)
                .build();

        mRetrofit =
                new Retrofit
                        .Builder()
                        .baseUrl(NetConfig.BASE_URI)
                        .client(client)
                        .addConverterFactory((factory))
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .build();

    }

    /**
     * Instance field initializers run before the constructor body, so this factory already exists
     * when the constructor reaches resetApp and passes it to Retrofit.
     */
    GsonConverterFactory factory = GsonConverterFactory.create(new GsonBuilder().create());

    //最近一次解析到的返回码
    int mCode;

    public class TokenInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            //判断Token是否过期
            Request request = chain.request();
            // The request always goes out once, and it is sent a second time only when
            // isTokenExpired finds the token-invalid code in the body.
            Response response = chain.proceed(request);

            if (!isTokenExpired(response)) {
                return response;
            }
            //使用当前保存的Token，创建新的请求
            String newSession = PreferencesModel.getInstance().getToken();
            Request newRequest = chain.request()
                    .newBuilder()
                    .addHeader("token", newSession)
                    .build();
            //重新请求
            response.close();
            response = chain.proceed(newRequest);
            return response;
        }

        private boolean isTokenExpired(Response response) {
            ResponseBody rb = response.body();
            BufferedSource bodySource = rb.source();
            try {
                // Asks the source to buffer the whole body; if reading fails, the response counts
                // as not expired and is returned as it is.
                bodySource.request(Long.MAX_VALUE);
            } catch (IOException e) {
                return false;
            }
            // Reading from a clone leaves the buffered bytes in place, so whoever reads the
            // response body later still gets the full content.
            Buffer buffer = bodySource.buffer();
            // The slice runs from the first "{" through the last "}". A body with "code" but no
            // "{" makes substring throw.
            String str = buffer.clone().readUtf8();
            // Any body that contains the text "data" anywhere, even inside a message, counts as
            // not expired without being parsed.
            if (str.indexOf("data") != -1) {
                return false;
            }

            if (str.indexOf("code") == -1) {
                return false;
            }

            int start = str.indexOf("{");
            int end = str.lastIndexOf("}") + 1;
            str = str.substring(start, end);

            // Only a parsed code equal to NET_LOGIN_ERROR_TOKEN_INVALID makes the response count
            // as expired; any other code returns false.
            BaseResponse bp = BaseResponse.JsonToObject(str);
            mCode = bp.getCode();
            if (mCode == NetConfig.NET_LOGIN_ERROR_TOKEN_INVALID) {
                return true;
            }

            return false;

        }

        /**
         * Runs a blocking Retrofit call on the refresh URL, sending the current token. On an HTTP
         * success it stores the returned login info and returns its token; otherwise it returns
         * the token already stored. An IOException from execute is passed to the caller.
         */
        private String getNewToken() throws IOException {
            // 通过一个特定的接口获取新的token，此处要用到同步的retrofit请求
            String newSession = "";
            ApiService mApiService = getServer();
            String token = PreferencesModel.getInstance().getToken();
            Call<BaseResponse<LoginInfo>> call = mApiService.refresh(NetConfig.LOGIN_BASE_URI + NetConfig.REFRESH_POST, token);

            retrofit2.Response<BaseResponse<LoginInfo>> success = call.execute();
            if (success.isSuccessful()) {
                PreferencesModel.getInstance().setCurrentLoginInfo(success.body().getData());
                newSession = success.body().getData().getToken();
            } else {
                newSession = PreferencesModel.getInstance().getToken();
            }

            return newSession;
        }
    }

    public ApiService getServer() {
        return mRetrofit.create(ApiService.class);
    }

    public class HttpLogger implements HttpLoggingInterceptor.Logger {

        @Override
        public void log(String message) {
            // Every line that the logging interceptor produces goes to the Android debug log under
            // the tag HttpLogInfo.
            Log.d("HttpLogInfo", message);
        }
    }
}
