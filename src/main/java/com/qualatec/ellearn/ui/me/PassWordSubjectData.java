/*
 * Request body whose old and new password are fixed by the constructor; it has no getters or
 * setters.
 */
package com.qualatec.ellearn.ui.me;

public class PassWordSubjectData {
    private String oldPassword;
    private String newPassword;

    public PassWordSubjectData(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
