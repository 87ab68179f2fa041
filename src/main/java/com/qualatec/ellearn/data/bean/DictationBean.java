/*
 * Stores one dictation question per row, keyed by its wordId, with the DictationInfo serialized
 * whole, plus a content string and an order position. makeSubjectBeanList flattens a
 * DictationListInfo's question list into these rows, numbering them in list order.
 */
package com.qualatec.ellearn.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.appframework.tools.Check;
import com.qualatec.ellearn.net.entity.DictationInfo;
import com.qualatec.ellearn.net.entity.DictationListInfo;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "DictationBean")
public class DictationBean {

    @DatabaseField(columnName = "DictationInfo", dataType = DataType.SERIALIZABLE)
    public DictationInfo info;

    public DictationInfo getInfo() {
        return info;
    }

    public void setInfo(DictationInfo info) {
        this.info = info;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @DatabaseField(columnName = "content")
    public String content;


    public String getWordId() {
        return wordId;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    /**
     * wordId is the primary key, so two beans with the same wordId cannot exist as separate rows.
     */
    @DatabaseField(columnName = "wordId", id = true)
    public String wordId;


    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @DatabaseField(columnName = "order")
    public int order;

    /**
     * A wrapper rejected by Check.isNotNull gives an empty list. Otherwise getQuestionList is
     * iterated directly and must not return null. content is never set here and stays null.
     */
    public static List<DictationBean> makeSubjectBeanList(DictationListInfo dictationListInfo) {
        List<DictationBean> beanList = new ArrayList<>();
        if (Check.isNotNull(dictationListInfo)) {
            List<DictationInfo> infoList = dictationListInfo.getQuestionList();
            int i = 0;
            for (DictationInfo info : infoList) {
                if (info == null) {
                    continue;
                }
                DictationBean dictationBean = new DictationBean();
                dictationBean.setInfo(info);
                dictationBean.setWordId(info.getWordId());
                // i counts only non-null entries, so order has no gaps: for [a, null, b], a gets 0
                // and b gets 1.
                dictationBean.setOrder(i);
                beanList.add(dictationBean);
                i++;
            }
        }
        return beanList;
    }
}
