package com.qualatec.ellearn.event;

/**
 * Asks screens to close; activityType tells which flow sent it.
 */
public class EventCloseActivity {
    private int activityType;

    public EventCloseActivity(int activityType) {
        this.activityType = activityType;
    }

    public int getActivityType() {
        return activityType;
    }
}
