/*
 * Two input format checks, both false for null. String.matches needs the whole string to match, so
 * the patterns carry no anchors.
 */
package com.qualatec.ellearn.utils;

/**
 * description : 格式校验
 */
public class RegexUtils {

    /**
     * 11 位手机号, 1 开头, 第二位 3-9
     */
    public static boolean isMobilePhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 密码: 6-16 位字母或数字
     */
    public static boolean ValidatePassword(String password) {
        return password != null && password.matches("[A-Za-z0-9]{6,16}");
    }
}
