/*
 * Value holder read by GetCellFormula: bool answers isFormulaOfValue and until is returned as the
 * value, defaulting to false and "".
 */
package com.milatec.pf.reportcy.summary.object.reportflexbie;

public class Formula {
	private boolean bool = false;
  private String until = "";
  private String op = "";
	public boolean isBool() {
		return bool;
	}
	public void setBool(boolean bool) {
		this.bool = bool;
	}

	public String getOp() {
		return op;
	}

	public void setOp(String op) {
		this.op = op;
	}
	public String getUntil() {
		return until;
	}
	public void setUntil(String until) {
		this.until = until;
	}


}
