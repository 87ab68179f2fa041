/*
 * A small Serializable value holding only a result status string and a question position, with a
 * getter and setter for each, matching the pair of fields in ItemDetailBean.
 */
package com.qualatec.ellearn.ui.subject;

import java.io.Serializable;

public class ListenAFChooseResultStatusBean implements Serializable {
    private String status; // right / error / undo
    private int mBigQuestionPosition;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getmBigQuestionPosition() {
        return mBigQuestionPosition;
    }

    public void setmBigQuestionPosition(int mBigQuestionPosition) {
        this.mBigQuestionPosition = mBigQuestionPosition;
    }
}
