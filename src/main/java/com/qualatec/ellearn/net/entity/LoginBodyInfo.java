/*
 * Carries the six login fields as a body that is only built and then written out, since it has no
 * getters.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;

/**
 * Body of the SSO login.
 */
public class LoginBodyInfo implements Serializable {
    private String userName;
    private String password;
    private String loginType;
    private String deviceType;
    private String version;
    private String sdkName;

    /**
     * All six parameters are Strings taken by position, so swapping two still compiles; keep the
     * order userName, password, loginType, deviceType, version, sdkName.
     */
    public LoginBodyInfo(String userName, String password, String loginType, String deviceType, String version, String sdkName) {
        this.userName = userName;
        this.password = password;
        this.loginType = loginType;
        this.deviceType = deviceType;
        this.version = version;
        this.sdkName = sdkName;
    }
}
