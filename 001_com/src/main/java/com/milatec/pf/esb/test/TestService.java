/*
 * Echo service: doTask hands back its argument unchanged, null included.
 */
package com.milatec.pf.esb.test;

public class TestService implements TestServiceInter {
	public Object doTask(Object param) {
		return param;
	}
}
