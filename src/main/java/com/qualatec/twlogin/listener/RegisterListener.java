package com.qualatec.twlogin.listener;

/**
 * Called on the main thread.
 */
public interface RegisterListener {
    void onSuccess(long userID);

    void onFailure(int retCode, String msg);
}
