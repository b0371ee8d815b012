// Stand-in for the outside report engine's class com.fr.cell.event.ReportDataChangeEvent.
package com.fr.cell.event;

import java.util.EventObject;

public class ReportDataChangeEvent extends EventObject {
    public ReportDataChangeEvent(Object source) {
        super(source);
    }
}
