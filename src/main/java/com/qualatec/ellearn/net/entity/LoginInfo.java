/*
 * Carries one token and converts itself to and from JSON with Gson, using the field name token as
 * the JSON key.
 */
package com.qualatec.ellearn.net.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class LoginInfo {

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private String token;

    public String toJsonString(){
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Returns null when the text is not valid JSON for this class, because the JsonSyntaxException
     * is caught, so callers must check the result for null.
     */
    public static LoginInfo JsonToObject(String json){
        LoginInfo info;
        Gson gson = new Gson();
        try {
            info = gson.fromJson(json, LoginInfo.class);
        }catch (JsonSyntaxException e){
            e.getMessage().toString();
            info = null;
        }
        return info;
    }
}
