/*
 * Event wrapping one ModuleInfo in a public field for receivers.
 */
package com.qualatec.ellearn.event;

import com.qualatec.ellearn.net.entity.ModuleInfo;

public class EventModuleld {
    public ModuleInfo info;
    public EventModuleld(ModuleInfo info){ this.info = info; }
}
