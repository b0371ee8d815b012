/*
 * Synchronizer contract with no-argument commit and update, plus a setter for an FProgressBarDlg.
 */
package com.milatec.pf.framework.interfaces;

import com.milatec.pf.control.FProgressBarDlg;

/**
 * 同步数据接口
 * */
public interface ISynchronizer {

	public void commit();

	public void update();

	public void setDlg(FProgressBarDlg dlg);

}
