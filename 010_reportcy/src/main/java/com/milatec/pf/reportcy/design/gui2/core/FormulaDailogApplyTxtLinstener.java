/*
 * Callback that receives applied text and decides whether a detail area and an OK button show.
 */
package com.milatec.pf.reportcy.design.gui2.core;

public interface FormulaDailogApplyTxtLinstener {
	public void applyText(String text);
	public boolean isShowFunctionDetailTxtArea();
	public boolean isShowOkButton();
}
