package com.milatec.pf.report.systemmanager.reportengine.algorithm;

import java.util.Arrays;

/**
 * Sorts an int array into ascending order, in place (the JDK's quicksort).
 */
public class QuickSort {

	public void sort(int[] a) {
		Arrays.sort(a);
	}
}
