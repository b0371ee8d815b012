// Stand-in for the outside report engine's class com.fr.report.event.ColumnEvent.
package com.fr.report.event;

import java.util.EventObject;

public class ColumnEvent extends EventObject {
    public ColumnEvent(Object source) {
        super(source);
    }
}
