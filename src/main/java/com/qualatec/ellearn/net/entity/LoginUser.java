package com.qualatec.ellearn.net.entity;

/**
 * A user as the login returns it: UserInfo plus the token.
 */
public class LoginUser extends UserInfo {
    private String authentication; // token

    public String getAuthentication() {
        return authentication;
    }
}
