/*
 * Mutable user profile with a getter and setter for each of its nine String fields, age included,
 * so numeric values stay as text. toJsonString and JsonToObject round-trip it through Gson,
 * letting the profile be kept as one string and read back later.
 */
package com.qualatec.ellearn.net.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private String userId;
    private String userName;
    private String stuAccount;
    private String stuMobile;
    private String sex;
    private String headImg;
    private String age;
    private String classId;
    private String schoolId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStuAccount() {
        return stuAccount;
    }

    public void setStuAccount(String stuAccount) {
        this.stuAccount = stuAccount;
    }

    public String getStuMobile() {
        return stuMobile;
    }

    public void setStuMobile(String stuMobile) {
        this.stuMobile = stuMobile;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    /**
     * A default Gson skips null fields, so fields never set are left out of the JSON and come back
     * as null from JsonToObject.
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }

    /**
     * Returns null for malformed, null or empty input.
     */
    public static UserInfo JsonToObject(String json) {
        // Only JsonSyntaxException is caught, which is what Gson throws for malformed text; other
        // runtime failures still reach the caller.
        try {
            // No naming policy is set, so the JSON keys must equal the Java field names, e.g.
            // "stuMobile", for a field to be filled.
            return new Gson().fromJson(json, UserInfo.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
