/*
 * Empty marker interface that declares no methods at all.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

public interface ISettingSysElementDisplayType 
{
}
