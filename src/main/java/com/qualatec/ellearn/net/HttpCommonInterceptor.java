/*
 * OkHttp interceptor that copies a fixed set of header name/value pairs onto each outgoing
 * request. The nested Builder fills the map through addHeaderParams, and build hands out that same
 * instance, so the map is filled once and then read on every call.
 */
package com.qualatec.ellearn.net;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sets the given headers on every request. The values are fixed when the interceptor is built.
 */
public class HttpCommonInterceptor implements Interceptor {
    private Map<String, String> mHeaderParamsMap = new HashMap<>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> param : mHeaderParamsMap.entrySet()) {
            // header() replaces any existing value with the same name instead of adding a second
            // one, so these values override headers the request already had.
            builder.header(param.getKey(), param.getValue());
        }
        return chain.proceed(builder.build());
    }

    public static class Builder {
        private HttpCommonInterceptor mInterceptor = new HttpCommonInterceptor();

        public Builder addHeaderParams(String key, String value) {
            mInterceptor.mHeaderParamsMap.put(key, value);
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy, so later addHeaderParams calls on this
         * builder still change the built interceptor.
         */
        public HttpCommonInterceptor build() {
            return mInterceptor;
        }
    }
}
