package com.qualatec.twlogin.listener;

/**
 * Called on the main thread.
 */
public interface CommonListener {
    void onSuccess();

    void onFailure(int retCode, String msg);
}
