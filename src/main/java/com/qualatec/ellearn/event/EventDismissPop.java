/*
 * Event object carrying one flag that tells receivers whether a popup should be dismissed.
 */
package com.qualatec.ellearn.event;

public class EventDismissPop {
    public boolean isDismiss;

    public EventDismissPop(boolean isDismiss) {
        this.isDismiss = isDismiss;
    }

    public boolean getDismiss() {
        return isDismiss;
    }

    public void setDismiss(boolean dismiss) {
        isDismiss = dismiss;
    }
}
