// Stand-in for the outside report engine's class com.fr.cell.event.ReportDataChangeListener.
package com.fr.cell.event;

import java.util.EventListener;

public interface ReportDataChangeListener extends EventListener {
    void reportDataChanged(ReportDataChangeEvent a0);
}
