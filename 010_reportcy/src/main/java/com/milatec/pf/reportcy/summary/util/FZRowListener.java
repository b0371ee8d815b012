package com.milatec.pf.reportcy.summary.util;

import com.milatec.pf.reportcy.common.util.Log;
import com.fr.report.event.RowEvent;
import com.fr.report.event.RowListener;

/**
 * Logs both insertions and removals, and only at debug level.
 */
class FZRowListener implements RowListener {

	/**
	 * Invoked when a row has been inserted.
	 */
	public void rowInserted(RowEvent rowEvent) {
		// Building the string happens only when debug is on.
		if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("rowInserted.event=").append(rowEvent);
			Log.logger.debug(txt1.toString());
		}
	}

	/**
	 * Invoked when a row has been deleted.
	 */
	public void rowRemoved(RowEvent rowEvent) {

		if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("rowRemoved.event=").append(rowEvent);
			Log.logger.debug(txt1.toString());
		}
	}
}
