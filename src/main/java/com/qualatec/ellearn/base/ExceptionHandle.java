/*
 * Turns any Throwable from a request stream into a ResponseFail with an error code and a message
 * from string resources. Branches are checked in order, and the first instanceof that matches
 * decides the result. An error that is already a ResponseFail keeps its own code and message, and
 * every other kind gets a fixed code from 2000 to 2004.
 */
package com.qualatec.ellearn.base;

import com.google.gson.JsonParseException;
import com.qualatec.ellearn.MainApplication;
import com.qualatec.ellearn.R;

import java.net.ConnectException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

public class ExceptionHandle {

    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int GATEWAY_TIMEOUT = 504;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;

    public static ResponseFail handleException(Throwable e) {
        ResponseFail ex;
        // Every HTTP error gets 2003, whatever its status code; the exception text becomes the
        // message, and msg is set to the error_net string.
        if (e instanceof HttpException) {             //HTTP错误
            HttpException httpException = (HttpException) e;
            ex = new ResponseFail(2003, e.getMessage());
            ex.setMsg(MainApplication.getApplication().getString(R.string.error_net));
            return ex;
        } else if (e instanceof ResponseFail) {    //服务器返回的错误
            // Errors the server reported keep their code, and their message is used for both
            // message and msg.
            ResponseFail resultException = (ResponseFail) e;
            ex = new ResponseFail(resultException.getErrorCode(), resultException.getMessage());
            ex.setMsg(resultException.getMessage());
            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                ) {
            ex = new ResponseFail(2001, e.getMessage());
            ex.setMsg(MainApplication.getApplication().getString(R.string.error_parse));
            return ex;
        } else if (e instanceof ConnectException) {
            ex = new ResponseFail(2002, e.getMessage());
            ex.setMsg(MainApplication.getApplication().getString(R.string.error_connect));
            return ex;
        } else if (e instanceof SSLHandshakeException) {
            ex = new ResponseFail(2004, e.getMessage());
            ex.setMsg(MainApplication.getApplication().getString(R.string.error_ssl));
            return ex;
        } else {
            ex = new ResponseFail(2000, e.getMessage());
            ex.setMsg(MainApplication.getApplication().getString(R.string.error_unknown));
            return ex;
        }
    }
}
