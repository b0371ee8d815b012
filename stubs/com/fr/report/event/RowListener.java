// Stand-in for the outside report engine's class com.fr.report.event.RowListener.
package com.fr.report.event;

import java.util.EventListener;

public interface RowListener extends EventListener {

}
