// Stand-in for the outside report engine's class com.fr.report.event.RowEvent.
package com.fr.report.event;

import java.util.EventObject;

public class RowEvent extends EventObject {
    public RowEvent(Object source) {
        super(source);
    }
}
