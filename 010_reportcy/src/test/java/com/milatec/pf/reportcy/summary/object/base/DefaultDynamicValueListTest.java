package com.milatec.pf.reportcy.summary.object.base;

import junit.framework.TestCase;

/**
 * With a default value of zero, getValueIndex past the stored entries ends.
 */
public class DefaultDynamicValueListTest extends TestCase {

	public void testValueIndexWithZeroDefault() throws Exception {
		final DefaultDynamicValueList list = new DefaultDynamicValueList(0, new double[] { 1, 2 });
		final int[] result = { -1 };
		Thread thread = new Thread() {
			public void run() {
				result[0] = list.getValueIndex(5);
			}
		};
		thread.setDaemon(true);
		thread.start();
		thread.join(2000);
		assertFalse(thread.isAlive());
		assertEquals(2, result[0]);
	}
}
