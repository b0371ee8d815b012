/*
 * Serializable pair of strings, a role and an element table name, both empty by default and read
 * and written only through their accessors.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.gui.model;

import java.io.Serializable;

public class TreeProperty implements Serializable {
	private String role = "";

	private String elemTable = "";

	public String getrole() {
		return role;
	}

	public void setrole(String value) {
		role = value;
	}

	public String getelemTable() {
		return elemTable;
	}

	public void setelemTable(String value) {
		elemTable = value;
	}

}
