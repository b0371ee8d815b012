/*
 * Dialog-style plugin panel with OK and Cancel actions that receives its ICurrentReport through
 * registcurrentReportAble.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

/**
 * 本地保持
 * @see (IDialogButtons IPluginPanel)
 *
 */
public interface ILoadServerCptFileDefaultSetting extends IDialogButtons,IPluginPanel
{
	public void registcurrentReportAble(ICurrentReport currentReport);
}
