/*
 * Mutable operator token; OperationOP rewrites op in place, for example from "+" to "||".
 */
package com.milatec.pf.reportcy.common.script;

public class Operator {

	public String op;

	public String toString() {
		return op;
	}

	public Operator(String op) {
		this.op = op;
	}
}
