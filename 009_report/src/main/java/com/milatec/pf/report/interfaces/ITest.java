/*
 * Declares a single report query that takes a report ID and returns a Vector.
 */
package com.milatec.pf.report.interfaces;

import java.util.Vector;

public interface ITest {     

	public Vector queryReport(String rep_id) throws Exception;
}
