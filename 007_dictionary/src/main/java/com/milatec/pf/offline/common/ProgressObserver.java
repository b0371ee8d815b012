package com.milatec.pf.offline.common;

/**
 * Is told how far a long task (an import or export of many items) has got.
 */
public interface ProgressObserver {

	/**
	 * @param percent the part done, 0 to 100
	 */
	public void notifyDonePercentChanged(int percent);
}
