/*
 * Request body holding a mobile number, an SMS code and a password, filled through setters and
 * never read back here.
 */
package com.qualatec.ellearn.ui.me;

public class FindPswSubjectData {
    private String mobilePhoneNum;
    private String smsCode;
    private String password;

    public void setMobilePhoneNum(String mobilePhoneNum) {
        this.mobilePhoneNum = mobilePhoneNum;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
