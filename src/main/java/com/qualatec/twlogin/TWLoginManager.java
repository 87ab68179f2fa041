/*
 * Sends phone-account requests asynchronously. Each public method builds a body map, and post adds
 * the app key, serializes the map with Gson and enqueues it on the shared OkHttp client. Every
 * outcome, including network errors and unreadable replies, becomes a Result that deliver hands to
 * the main looper. There the method's callback maps retCode 0 to the listener's onSuccess and
 * anything else to onFailure with the code and message.
 */
package com.qualatec.twlogin;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.qualatec.ellearn.net.entity.LoginInfo;
import com.qualatec.twlogin.listener.CommonListener;
import com.qualatec.twlogin.listener.LoginListener;
import com.qualatec.twlogin.listener.RegisterListener;
import com.qualatec.twlogin.net.NetConfig;
import com.qualatec.twlogin.net.encyption.DES3;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Phone account calls to the sign-in server. Each posts JSON to NetConfig.BASE_URI + path and gets
 * {retCode, msg, userId, token} back; retCode 0 is success. Listeners are called on the main thread.
 */
public class TWLoginManager {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * retCode reported when the server cannot be reached or its reply cannot be read.
     */
    private static final int NET_ERROR = -1;

    /**
     * One client and one Gson serve all calls, so requests share OkHttp's connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();

    /**
     * type 1: SMS login, 2: registration.
     */
    public static void getSMSValidateCode(final CommonListener listener, String phone, int type) {
        Map<String, Object> body = new HashMap<>();
        body.put("mobile", phone);
        body.put("type", type);
        post("sms/send", body, new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if (result.retCode == 0) {
                    listener.onSuccess();
                } else {
                    listener.onFailure(result.retCode, result.msg);
                }
            }
        });
    }

    /**
     * The password travels 3DES encrypted.
     */
    public static void registerByPhone(final RegisterListener listener, String phone, String password,
            String nickName, String smsCode) {
        Map<String, Object> body = new HashMap<>();
        body.put("mobile", phone);
        body.put("password", new DES3().encode(password));
        body.put("nickName", nickName);
        body.put("code", smsCode);
        post("register", body, new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if (result.retCode == 0) {
                    // userId is 0 if the reply leaves it out.
                    listener.onSuccess(result.userId);
                } else {
                    listener.onFailure(result.retCode, result.msg);
                }
            }
        });
    }

    public static void smsLogin(final LoginListener listener, String phone, String smsCode) {
        Map<String, Object> body = new HashMap<>();
        body.put("mobile", phone);
        body.put("code", smsCode);
        post("smsLogin", body, new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if (result.retCode == 0) {
                    // Only the token comes from the reply; the other LoginInfo fields keep
                    // whatever a new LoginInfo holds.
                    LoginInfo info = new LoginInfo();
                    info.setToken(result.token);
                    listener.onSuccess(info);
                } else {
                    listener.onFailure(result.retCode, result.msg);
                }
            }
        });
    }

    private static void post(String path, Map<String, Object> body, final ResultCallback callback) {
        // Adds the key to the caller's map, so it is part of the posted JSON.
        body.put("appKey", NetConfig.appKey);
        Request request = new Request.Builder()
                .url(NetConfig.BASE_URI + path)
                .post(RequestBody.create(JSON, gson.toJson(body)))
                .build();
        // enqueue returns at once; the callbacks below run on an OkHttp worker thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a missing exception message into the text null, so msg is
                // never null here.
                deliver(callback, failure(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Result result = null;
                try {
                    // Replies that are not 2xx and bodies Gson cannot parse leave result null;
                    // Gson also returns null for an empty body.
                    if (response.isSuccessful()) {
                        result = gson.fromJson(response.body().string(), Result.class);
                    }
                } catch (RuntimeException | IOException ignored) {
                } finally {
                    // Closes the response on every path, including after a parse error.
                    response.close();
                }
                if (result == null) {
                    // A 500 reply becomes retCode -1 with msg HTTP 500; a 200 with an unreadable
                    // body becomes HTTP 200.
                    result = failure("HTTP " + response.code());
                } else if (result.msg == null) {
                    // Together with the failure paths, this gives listeners a non-null msg in
                    // every case.
                    result.msg = "";
                }
                deliver(callback, result);
            }
        });
    }

    private static Result failure(String msg) {
        Result result = new Result();
        result.retCode = NET_ERROR;
        result.msg = msg;
        return result;
    }

    private static void deliver(final ResultCallback callback, final Result result) {
        // Posting to the main looper is what lets listeners touch views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }

    private interface ResultCallback {
        void onResult(Result result);
    }

    /**
     * Gson fills these by field name from the reply; fields the reply lacks stay at their
     * defaults.
     */
    private static class Result {
        int retCode;
        String msg;
        long userId;
        String token;
    }
}
