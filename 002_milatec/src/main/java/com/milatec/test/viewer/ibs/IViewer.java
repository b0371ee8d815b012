/*
 * Contract for building a viewer control from a UI id.
 */
package com.milatec.test.viewer.ibs;

import com.milatec.pf.control.Control;
import com.milatec.pf.control.ControlException;

public interface IViewer {
	//创建控件
	public Control createViewer(String uiid) throws ControlException;
}
