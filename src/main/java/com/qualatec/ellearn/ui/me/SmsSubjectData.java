/*
 * Mutable holder pairing a mobile phone number with an int source value, each read and written
 * through plain getters and setters.
 */
package com.qualatec.ellearn.ui.me;

public class SmsSubjectData {

    private int source;
    private String mobilePhoneNum;

    public String getMobilePhoneNum() {
        return mobilePhoneNum;
    }

    public void setMobilePhoneNum(String mobilePhoneNum) {
        this.mobilePhoneNum = mobilePhoneNum;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
