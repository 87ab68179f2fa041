package com.qualatec.twlogin.listener;

import com.qualatec.ellearn.net.entity.LoginInfo;

/**
 * Called on the main thread.
 */
public interface LoginListener {
    void onSuccess(LoginInfo info);

    void onFailure(int error, String msg);
}
