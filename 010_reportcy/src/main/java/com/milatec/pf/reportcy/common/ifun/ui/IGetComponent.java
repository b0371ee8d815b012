/*
 * Exposes the AWT component that represents the implementer on screen.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

import java.awt.Component;

public interface IGetComponent 
{
	/**
	 * 获取可显示的对象
	 * @return
	 */
	public Component getDispComponent();
}
