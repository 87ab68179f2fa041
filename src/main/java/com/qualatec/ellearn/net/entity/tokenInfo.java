/*
 * Models the claims of a dot-separated token (id, exp, iat, jwi) as Strings.
 * getDecodeJsonBodyString pulls out the token's middle segment as JSON text, and JsonToObject maps
 * that text onto this class with Gson, so the two are called in that order.
 */
package com.qualatec.ellearn.net.entity;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class tokenInfo {

    private String id;
    private String exp;
    private String iat;
    private String jwi;

    public String getJwi() {
        return jwi;
    }

    public void setJwi(String jwi) {
        this.jwi = jwi;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getIat() {
        return iat;
    }

    public void setIat(String iat) {
        this.iat = iat;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public static String getDecodeJsonBodyString(String encode){

        String[] temp = encode.split("\\.");

        // The token needs at least three segments; for header.payload.signature only payload is
        // decoded, using the URL-safe Base64 alphabet. Fewer segments give an empty string.
        if (temp != null && temp.length > 2){
            String new_encode = new String(Base64.decode(temp[1], Base64.URL_SAFE));
            return new_encode;
        }

        return "";
    }

    //解析json
    public static tokenInfo JsonToObject(String responseInfo){
        tokenInfo bean=null;
        Gson gson = new Gson();
        try{
            // Malformed JSON is caught here, and the method then returns null instead of throwing.
            bean= gson.fromJson(responseInfo,tokenInfo.class);//绑定传递过来的json数据
        }catch(JsonSyntaxException e){
            String err = e.getMessage().toString();
            return bean;
        }
        return bean;
    }
}
