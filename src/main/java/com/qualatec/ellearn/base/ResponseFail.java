package com.qualatec.ellearn.base;

/**
 * A failed request: the server's or a local (2000-2004) code and the message shown to the user.
 */
public class ResponseFail extends RuntimeException {
    private int errorCode;
    private String msg;

    public ResponseFail(int code, String msg) {
        super(msg);
        this.errorCode = code;
        this.msg = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Same as getMsg.
     */
    public String getmsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
