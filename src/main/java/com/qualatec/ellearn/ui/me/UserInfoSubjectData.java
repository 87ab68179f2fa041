/*
 * Mutable holder for three strings: an account, a sex value and a head-image path. The constructor
 * sets all three at once, and each setter can replace one of them later without any validation or
 * null check.
 */
package com.qualatec.ellearn.ui.me;

public class UserInfoSubjectData {

    private String stuAccount;//账号
    private String sex;//性别
    private String headImgPath;//头像地址

    public UserInfoSubjectData(String stuAccount, String sex, String headImgPath) {
        this.stuAccount = stuAccount;

        this.sex = sex;
        this.headImgPath = headImgPath;
    }


    public String getStuAccount() {
        return stuAccount;
    }

    public void setStuAccount(String stuAccount) {
        this.stuAccount = stuAccount;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadImgPath() {
        return headImgPath;
    }

    public void setHeadImgPath(String headImgPath) {
        this.headImgPath = headImgPath;
    }


}
