/*
 * Event with no data; its type alone serves as the signal.
 */
package com.qualatec.ellearn.event;

public class EventRefresh {

    public EventRefresh(){ }

}
