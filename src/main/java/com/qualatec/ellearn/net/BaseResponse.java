/*
 * Generic wrapper for server replies. It holds a numeric code, a message and a typed payload, with
 * helpers that compare code against NetConfig constants for success and for two login-error codes.
 */
package com.qualatec.ellearn.net;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Server envelope {code, msg, data}. GetNeedData reads the fields directly.
 */
public class BaseResponse<T> {
    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == NetConfig.NET_SUCCESS;
    }

    public boolean isTokenInvalid() {
        return code == NetConfig.NET_LOGIN_ERROR_TOKEN_INVALID;
    }

    public boolean isSinglePointInvalid() {
        return code == NetConfig.NET_LOGIN_ERROR_SINGLE_POINT_INVALID;
    }

    /**
     * Parses into a raw BaseResponse, so data comes back in Gson's generic form (a LinkedTreeMap
     * for objects) rather than a typed T. Gson also returns null for null or empty input.
     */
    public static BaseResponse JsonToObject(String json) {
        try {
            return new Gson().fromJson(json, BaseResponse.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
