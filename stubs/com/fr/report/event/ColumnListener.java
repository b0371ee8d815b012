// Stand-in for the outside report engine's class com.fr.report.event.ColumnListener.
package com.fr.report.event;

import java.util.EventListener;

public interface ColumnListener extends EventListener {

}
