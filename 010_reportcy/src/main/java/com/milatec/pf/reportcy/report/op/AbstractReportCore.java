/*
 * Shared base for client report cores: it lazily obtains the server report service, keeps query
 * state and retro listeners, and offers a Ctrl+double-click handler that asks the component
 * operator for the SQL dialog. Paging is stubbed, so isGetAble answers false until a subclass
 * overrides getReportPage.
 */
package com.milatec.pf.reportcy.report.op;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.operator.IComponentOperator;
import com.milatec.pf.reportcy.common.ifun.operator.ICore;
import com.milatec.pf.reportcy.common.ifun.ui.ICreateToolbar;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanel;
import com.milatec.pf.reportcy.common.util.ReportBeanFactoryUtil;
import com.milatec.pf.reportcy.object.IS;
import com.milatec.pf.reportcy.report.bs.ReportServiceProxy;
import com.milatec.pf.reportcy.report.ibs.IReportService;
import com.fr.report.ReportPage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

/**
 * 客户端报表核心的公共部分: 服务器报表服务的代理, 查询方式, 追溯监听, 界面操作者, 工具条与插件面板.
 * 用户, 当前报表, 取消标志与进度来自 AbstractClientOperation.
 */
public abstract class AbstractReportCore extends AbstractClientOperation implements ICore {

	/** 服务器报表服务(的代理), 第一次用时取得 */
	protected IReportService iReportProx;

	/** 查询方式 */
	protected int queryMode = 0;

	/** 是否在设计器中预览 */
	protected boolean isPreviewByDesign = false;

	/** 查询是否已完成(完成后才可导出等) */
	protected boolean searchOkFlag = false;

	/** 追溯时传入的参数列表 */
	protected List retroParameterList;

	/**
	 * Read by the SQL mouse handler, which does nothing while it is null.
	 */
	protected IComponentOperator componentOperator;

	protected ICreateToolbar createToolbar;

	protected IPluginPanel pluginPanel;

	/**
	 * Grows only; no method removes a listener, and adding one twice stores it twice.
	 */
	private final List retroListenerList = new ArrayList();

	/**
	 * 按住 Ctrl 双击报表面板或工具条时显示报表执行的 SQL.
	 */
	protected MouseListener mouseClieckShowSQLEvent = new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
			// getClickCount must be exactly 2, so a third rapid click does not reopen the dialog;
			// errors go to a message box instead of escaping into the event thread.
			if (e.getClickCount() == 2 && e.isControlDown() && getComponentOperator() != null) {
				try {
					getComponentOperator().doShowSQLDialog();
				} catch (Exception ex) {
					MessageBox.showErrorMessge(ex);
				}
			}
		}
	};

	public AbstractReportCore() {
	}

	/**
	 * 服务器报表服务: 本地调试或离线时是本机的服务, 否则是 report-client.xml 中的 previewReport.
	 */
	public IReportService getReportProxy() throws Exception {
		// Created once and cached, not synchronized; later changes to sysUserBean or the
		// local/offline flags have no effect until iReportProx is set back to null.
		if (iReportProx == null) {
			if (IS.isLocalDebug() || IS.isOfflineApplication()) {
				// In the local or offline branch the proxy is bound to the sysUserBean present at
				// the first call.
				iReportProx = new ReportServiceProxy().getReportService(sysUserBean, true);
			} else {
				iReportProx = (IReportService) ReportBeanFactoryUtil.getBeanByXmlPath(XML_PATH,
						BEAN_NAME_EXECUTE_CLIENT);
			}
		}
		return iReportProx;
	}

	/**
	 * 第 index 页. 这里没有分页的页面, 返回 null; 从服务器分页取页的核心覆盖它.
	 */
	public ReportPage getReportPage(IReportService irs, int index, boolean isFirst, boolean hasTotalPage)
			throws Exception {
		return null;
	}

	/**
	 * 第 index 页是否取得到.
	 */
	public boolean isGetAble(int index) throws ReportException {
		try {
			// isFirst is always false here, and getReportProxy runs even though the base
			// getReportPage ignores it, so this check may create the proxy.
			return getReportPage(getReportProxy(), index, false, hasTotalPage) != null;
		} catch (ReportException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ReportException(ex);
		}
	}

	public int getQueryMode() {
		return queryMode;
	}

	public void setQueryMode(int queryMode) {
		this.queryMode = queryMode;
	}

	public boolean isPreviewByDesign() {
		return isPreviewByDesign;
	}

	public void setPreviewByDesign(boolean isPreviewByDesign) {
		this.isPreviewByDesign = isPreviewByDesign;
	}

	public void setSearchOkFlag(boolean searchOkFlag) {
		this.searchOkFlag = searchOkFlag;
	}

	public void setRetroParameterList(List retroParameterList) {
		this.retroParameterList = retroParameterList;
	}

	public void addRetroLisenter(RetroListener retroListener) {
		retroListenerList.add(retroListener);
	}

	public RetroListener[] getRetroListeners() {
		// Returns a fresh array, so callers may iterate while listeners are added.
		return (RetroListener[]) retroListenerList.toArray(new RetroListener[retroListenerList.size()]);
	}

	public IComponentOperator getComponentOperator() {
		return componentOperator;
	}

	public ICreateToolbar getCreateToolbar() {
		return createToolbar;
	}

	public void setCreateToolbar(ICreateToolbar createToolbar) {
		this.createToolbar = createToolbar;
	}

	public void setPluginPanel(IPluginPanel pluginPanel) {
		this.pluginPanel = pluginPanel;
	}
}
