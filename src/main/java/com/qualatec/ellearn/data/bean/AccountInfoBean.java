/*
 * Keeps one account per ORMLite row, keyed by userId, with a login flag, an access token, a
 * refresh token and a head image. makeAccountInfoBean fills a row from a LoginUser, reusing an
 * existing row when one is passed in.
 */
package com.qualatec.ellearn.data.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.ellearn.net.entity.LoginUser;

@DatabaseTable(tableName = "AccountInfoBean")
public class AccountInfoBean implements Cloneable {

    @DatabaseField(id = true, columnName = "userId")
    public String userId;

    @DatabaseField(columnName = "accountName")
    public String accountName;

    @DatabaseField(columnName = "isLogin")
    public boolean isLogin;

    @DatabaseField(columnName = "token")
    public String token;

    @DatabaseField(columnName = "refreshToken")
    public String refreshToken;

    @DatabaseField(columnName = "headImg")
    public String headImg;

    /**
     * loginUser must be non-null. When oldAccountInfoBean is non-null it is changed in place and
     * returned. refreshToken is never written here, so it keeps the old bean's value, or null for
     * a new bean.
     */
    public static AccountInfoBean makeAccountInfoBean(LoginUser loginUser, AccountInfoBean oldAccountInfoBean) {
        AccountInfoBean bean = oldAccountInfoBean;
        if(bean == null){
            bean = new AccountInfoBean();
        }
        bean.userId = loginUser.getUserId();
        bean.accountName = loginUser.getUserName();
        // isLogin is set to true on every call, whatever the old bean held.
        bean.isLogin = true;
        bean.token = loginUser.getAuthentication();
        bean.headImg = loginUser.getHeadImg();
        return bean;
    }

    @Override
    public String toString() {
        return "AccountInfoBean{" +
                "accountId=" + userId +
                ", accountName='" + accountName + '\'' +
                ", isLogin=" + isLogin +
                ", token='" + token + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", headImg='" + headImg + '\'' +
                '}';
    }
}
