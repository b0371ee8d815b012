package com.milatec.pf.offline.common;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Shows the progress it is told on a progress bar.
 */
public class FProgressBar implements ProgressObserver {

	private JProgressBar user_bar = null;

	public void setUser_bar(JProgressBar user_bar) {
		this.user_bar = user_bar;
	}

	/**
	 * Callable from the working thread: the bar is updated on the event thread.
	 */
	public void notifyDonePercentChanged(final int percent) {
		if (user_bar == null) {
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				user_bar.setValue(percent);
			}
		});
	}
}
