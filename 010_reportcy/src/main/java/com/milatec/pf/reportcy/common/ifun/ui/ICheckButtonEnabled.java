/*
 * Single callback that asks an implementer to re-evaluate its control buttons.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

public interface ICheckButtonEnabled 
{
	public void checkControlButtons();
}
