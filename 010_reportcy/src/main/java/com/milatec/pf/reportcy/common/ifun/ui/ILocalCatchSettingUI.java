/*
 * Settings panel that moves a LocalCatchSettingBean in through populate and out through update,
 * and also offers saving and adding an empty entry. It receives a current report, a cache manager
 * and a cache-refresh hook through setters. The no-argument populate and the inherited
 * Object-typed populate and update are separate methods from the bean overloads.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

import com.milatec.pf.reportcy.common.gui.util.local.ILocalCatchManagerInterface;
import com.milatec.pf.reportcy.design.actions.file.ILocalCacheRefresh;
import com.milatec.pf.reportcy.object.LocalCatchSettingBean;

/**
 * @todo 选项和查询框表的变化 <p>
 */
public interface ILocalCatchSettingUI extends IPluginPanelDataUpdate 
{
	public void update(LocalCatchSettingBean bean);

	public void populate(LocalCatchSettingBean bean);

	public void setCurrentReportImpl(ICurrentReport currentReport);

	public void doSave();
	
	public void addEmptyLocalCatchBean();
	
	public void populate();

	public void setLocalCatchManager(ILocalCatchManagerInterface  localCatchManagerInterface);

	public void setLocalCacheRefresh(ILocalCacheRefresh localCacheRefresh);
}
