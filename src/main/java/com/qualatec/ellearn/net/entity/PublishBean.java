/*
 * Lists presses as code and dictName pairs. The entry type is also the base of the grade entries,
 * so fields added to it appear in both.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

public class PublishBean implements Serializable {
    private List<PresslistBean> presslist;

    public List<PresslistBean> getPresslist() {
        return presslist;
    }

    public void setPresslist(List<PresslistBean> presslist) {
        this.presslist = presslist;
    }

    public static class PresslistBean implements Serializable {
        private String code;
        private String dictName;

        public String getCode() {
            return code;
        }

        public String getDictName() {
            return dictName;
        }
    }
}
