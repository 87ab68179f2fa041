/*
 * Declares a callback that receives a result string and its result id.
 */
package com.qualatec.ellearn.ui.history;

public interface showDetail {
    void setInfoForDetail(String result, String resultId);
}
