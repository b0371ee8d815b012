/*
 * Subclass of SessionUtil that adds only an empty main method.
 */
package com.milatec.pf.reportcy.common.util;

import com.milatec.pf.util.sessionmanager.SessionUtil;

public class ReportSessionUtil extends SessionUtil {

	public static void main(String[] args){
		
	}
}
