/*
 * Accepts only non-empty strings made of ASCII letters and digits that contain at least one of
 * each, checked with two lookaheads. Null gives false.
 */
package com.qualatec.ellearn.utils;

/**
 * description : 字符串校验
 */
public class StringUtil {

    /**
     * 只由字母和数字组成, 且两者都有
     */
    public static boolean isLetterDigit(String str) {
        return str != null && str.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]+");
    }
}
