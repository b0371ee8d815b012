package com.milatec.pf.reportcy.summary.util;

import com.milatec.pf.reportcy.common.util.Log;
import com.fr.report.event.ColumnEvent;
import com.fr.report.event.ColumnListener;

/**
 * Only removals are logged. Insertions are ignored.
 */
class FZColumnListener implements ColumnListener {

	/**
	 * Invoked when a column has been inserted.
	 */
	public void columnInserted(ColumnEvent columnEvent) {

	}

	/**
	 * Invoked when a column has been deleted.
	 */
	public void columnRemoved(ColumnEvent columnEvent) {

		// The guard skips building the message when debug logging is off.
		if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("columnRemoved.event=").append(columnEvent);
			Log.logger.debug(txt1.toString());
		}
	}

}
