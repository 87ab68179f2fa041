/*
 * Event wrapping one HomeworkInfoBean in a public field for receivers.
 */
package com.qualatec.ellearn.event;

import com.qualatec.ellearn.data.bean.HomeworkInfoBean;

public class EventHomeworkInfo {
    public HomeworkInfoBean info;
    public EventHomeworkInfo(HomeworkInfoBean info){ this.info = info; }
}
