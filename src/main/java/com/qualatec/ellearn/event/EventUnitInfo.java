/*
 * Event wrapping one BookInfoBean in a public field for receivers.
 */
package com.qualatec.ellearn.event;

import com.qualatec.ellearn.data.bean.BookInfoBean;

public class EventUnitInfo {
    public BookInfoBean info;
    public EventUnitInfo(BookInfoBean info){ this.info = info; }
}
