/*
 * Event holding a paper type code and a paper category code, with plain getters and setters for
 * both.
 */
package com.qualatec.ellearn.event;

public class EventExamPaperRefresh {

    /**
     * paperCategoryCode	String	试卷分类code
     paperTypeCode	String	试卷类型Code，此字段参考PaperType模块
     */

    private String paperCategoryCode;
    private String paperTypeCode;

    /**
     * The type code comes first and the category code second, the reverse of the field order;
     * swapped arguments silently mix up the two codes.
     */
    public EventExamPaperRefresh(String paperTypeCode, String paperCategoryCode) {
        this.paperCategoryCode = paperCategoryCode;
        this.paperTypeCode = paperTypeCode;
    }

    public String getPaperCategoryCode() {
        return paperCategoryCode;
    }

    public void setPaperCategoryCode(String paperCategoryCode) {
        this.paperCategoryCode = paperCategoryCode;
    }

    public String getPaperTypeCode() {
        return paperTypeCode;
    }

    public void setPaperTypeCode(String paperTypeCode) {
        this.paperTypeCode = paperTypeCode;
    }
}
