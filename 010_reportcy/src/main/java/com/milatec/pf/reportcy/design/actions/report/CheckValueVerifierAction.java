/*
 * Declares a class with only a no-argument constructor and no other members.
 */
package com.milatec.pf.reportcy.design.actions.report;

public class CheckValueVerifierAction {

	public CheckValueVerifierAction(){
		super();
	}
}
