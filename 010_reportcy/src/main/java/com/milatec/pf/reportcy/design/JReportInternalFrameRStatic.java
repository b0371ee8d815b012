/*
 * Builds and runs one report window in the designer desktop: a tab pane with a design tab, holding
 * the cell editor, the report grid and a collapsible area of property tabs, and a preview tab.
 * createReport installs the report pane through setReportPane, which builds the whole layout. It
 * then adds property panels chosen by the report's kind and type, registers listeners and puts the
 * frame on the desktop. Each tab switch runs doTabbedStateChanged. Going back to design frees the
 * preview pane, the operation held in core and the server data. Going to preview runs, inside a
 * WaitThread window, either a paged preview (SummaryClientOperation with SinglePageDisplayPanel)
 * or a full one (ReportCore with ReportDisplayPanel). The fields previewPane and core are shared
 * between these paths: the preview actions set them and release clears them.
 */
package com.milatec.pf.reportcy.design;

import com.milatec.pf.reportcy.common.datasourcem.op.DatasourceAttr;
import com.milatec.pf.reportcy.common.datasourcem.ui.CellElementEditorPane;
import com.milatec.pf.reportcy.common.exception.MaxNumOfOnlineUsersConnectException;
import com.milatec.pf.reportcy.common.exception.ReportCheckValidException;
import com.milatec.pf.reportcy.common.gui.basicpanel.syselement.SysElementTreePanel;
import com.milatec.pf.reportcy.common.gui.docking.impl.ui.content.desktop.FRDockingDesktopContentManagerUI;
import com.milatec.pf.reportcy.common.gui.drag.ReportPaneDropTarget;
import com.milatec.pf.reportcy.common.gui.listener.SizeListener;
import com.milatec.pf.reportcy.common.gui.uibean.ShowComponentControl;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.CreateGroupReport;
import com.milatec.pf.reportcy.common.gui.util.DesignCheck;
import com.milatec.pf.reportcy.common.gui.util.EditDataSourceTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.WaitThread;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.event.IAction;
import com.milatec.pf.reportcy.common.ifun.event.ICancelAbleAction;
import com.milatec.pf.reportcy.common.ifun.operator.IClientReportOperation;
import com.milatec.pf.reportcy.common.ifun.operator.ICore;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.common.ifun.ui.IClientReportDisplay;
import com.milatec.pf.reportcy.common.ifun.ui.IGridMouseAdapter;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportBeanFactoryUtil;
import com.milatec.pf.reportcy.common.util.ReportParameterTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.FZClientTableData;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.config.DesignerConfigManager;
import com.milatec.pf.reportcy.design.dialog.groupwizard.DataSourceDetailAtFrame;
import com.milatec.pf.reportcy.design.dialog.panel.GroupReportAttrPanel;
import com.milatec.pf.reportcy.design.dialog.panel.GroupReportWizardPanel;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.design.mdi.MDIUtils;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.functionm.ui.ParameterSettingPanel;
import com.milatec.pf.reportcy.functionm.ui.ReportParameterSettingPanel;
import com.milatec.pf.reportcy.object.IS;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.milatec.pf.reportcy.object.SysUserBean;
import com.milatec.pf.reportcy.object.TableBean;
import com.milatec.pf.reportcy.report.bs.ReportServiceProxy;
import com.milatec.pf.reportcy.report.ibs.IReportService;
import com.milatec.pf.reportcy.report.op.ReportCore;
import com.milatec.pf.reportcy.report.ui.ReportDisplayPanel;
import com.milatec.pf.reportcy.report.ui.advancedquery.AdvancedQuerySettingImpl;
import com.milatec.pf.reportcy.report.ui.enumerate.EnumerateSettingImpl;
import com.milatec.pf.reportcy.report.ui.panel.QxExtendsPluginImpl;
import com.milatec.pf.reportcy.report.ui.traceback.TraceBackSettingImpl;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.reportcy.summary.rstatic.op.IDisplayOnePageOp;
import com.milatec.pf.reportcy.summary.rstatic.op.SummaryClientOperation;
import com.milatec.pf.reportcy.summary.ui.SinglePageDisplayPanel;
import com.fr.base.FCloneable;
import com.fr.cell.CellSelection;
import com.fr.cell.Grid;
import com.fr.cell.ReportPane;
import com.fr.cell.core.LayoutFactory;
import com.fr.cell.event.ReportDataChangeEvent;
import com.fr.cell.event.ReportDataChangeListener;
import com.fr.data.TableData;
import com.fr.report.GroupReport;
import com.fr.report.LinearReport;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * 报表窗口，包含各个部分：工具条+设计器+预览
 * 
 * 
 */
public class JReportInternalFrameRStatic extends JReportInternalFrame {
	/**
	 * Read only by the confirm button of the group data-source panel; while it is null that button
	 * skips the wizard update and only rebuilds the layout.
	 */
	private GroupReportWizardPanel groupReportWizardPanel;

	/**
	 * Built on first request by getPanelGroupReportDataSourceSetting and returned by
	 * getExternalPanel; after that the same instance is reused.
	 */
	private javax.swing.JPanel panelGroupReportDataSourceSetting = null;

	private javax.swing.JPanel panelHidden = null;

	private static final long serialVersionUID = -1616440332588347360L;

	// 设计/预览局部窗口
	private JTabbedPane designDesignTabbedPane;

	// 预览内部视窗
	private IClientReportDisplay previewPane;

	// 默认打印类型
	private String reportType;

	/**
	 * Tab indexes of designDesignTabbedPane. getState compares the selected index with these, so
	 * setReportPane must add the design tab first and the preview tab second.
	 */
	public static final int DESIGN = 0;

	public static final int PREVIEW = 1;

	public static final int WEB = 2;

	private JTabbedPane messageTabPane;

	// 显示/隐藏报表属性面板的按钮
	final JButton buttonHidden = new JButton("显示报表属性");

	private CellElementEditorPane cellElementEditorPane;

	/**
	 * A programmatic click runs the toggle listener built in setReportPane. The button starts as
	 * "显示报表属性", so the first click (made by createReport once the frame is open) takes the expand
	 * branch and puts the message tabs into the layout.
	 */
	public void clickHiddenButton() {
		if (buttonHidden != null) {
			buttonHidden.doClick();
		}
	}

	// 报表面板
	public ReportPane getReportPane() {
		return reportPane;
	}

	// 报表路径
	private String reportPath = null;

	public String getReportPath() {
		return reportPath;
	}

	public void setReportPath(String reportPath) {
		this.reportPath = reportPath;
	}

	/**
	 * The dirty flag lives on the ReportParameterBean of the current report, not on the frame.
	 * With no bean this returns false and setDataChanged does nothing.
	 */
	public boolean isDataChanged() {
		ReportParameterBean bean = getReportParameterBean();
		if (bean != null) {
			return bean.isDataChanged();
		}
		return false;
	}

	public void setDataChanged(boolean isDataChanged) {
		ReportParameterBean bean = getReportParameterBean();
		if (bean != null) {
			bean.setDataChanged(isDataChanged);
		}
	}

	/**
	 * 判断当前状态
	 * 
	 * @return
	 */
	public int getState() {
		// Any index other than 1 or 2 counts as DESIGN, including -1 when no tab is selected.
		if (designDesignTabbedPane.getSelectedIndex() == PREVIEW)
			return PREVIEW;
		else if (designDesignTabbedPane.getSelectedIndex() == WEB) {
			return WEB;
		} else {
			return DESIGN;
		}
	}

	/**
	 * WEB has no statement of its own, so it falls through to the PREVIEW case and both return
	 * true.
	 */
	public boolean isPreview() {
		int state = getState();
		switch (state) {
		case WEB:

		case PREVIEW:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Registered on designDesignTabbedPane, so every selection change runs doTabbedStateChanged,
	 * including the setSelectedIndex(DESIGN) calls made on cancel or error. Those calls therefore
	 * also release the preview.
	 */
	private ChangeListener tabChangeActionListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			doTabbedStateChanged();
		}
	};

	/**
	 * Builds the cancelable action for a paged preview. op wraps the report the pane holds when
	 * this action is created. actionPerformed publishes op both to reportCore, which cancel
	 * checks, and to the frame's core field, so that release can free it later.
	 */
	private ICancelAbleAction createSinglePageRunningAction() {
		ICancelAbleAction action = new ICancelAbleAction() {

			// Stays null until actionPerformed runs, so a cancel that arrives before the work
			// starts does nothing.
			IDisplayOnePageOp reportCore = null;

			SummaryClientOperation op = new SummaryClientOperation(
					reportPane.getReport());

			public void cancel(Object event) {
				if (Log.isDebugEnabled()) {
					StringBuffer txt = new StringBuffer();
					txt.append("cancel");
					Log.logger.debug(txt.toString());
				}
				if (reportCore != null) {
					try {
						reportCore.setCancel(true);
						reportCore.releaseServerData();
					} catch (Exception ex) {
						MessageBox
								.showErrorMessge(ex, designDesignTabbedPane);
					} finally {
						// In finally, so the view returns to design even when releasing server
						// data fails. That switch in turn runs doDesigner and release.
						designDesignTabbedPane.setSelectedIndex(DESIGN);
					}
				}
			}

			public void actionPerformed(IStepsValueAble progress) {
				reportCore = op;
				core = reportCore;
				// These flags are set on op before toPreviewSinglePagea reaches execute, so the
				// run is marked as a preview started from the designer.
				op.setFirstLoadData(false);
				// 表示是设计状态点击的预览
				op.setPreviewByDesign(true);
				op.setStepsValueAble(progress);
				// 进行预览
				toPreviewSinglePagea(reportCore);
			}

			// A validation failure returns to the design tab and shows its message.
			// MaxNumOfOnlineUsersConnectException gets a fixed text instead of a stack trace. With
			// debug logging on, the elapsed time is logged in milliseconds and in whole seconds by
			// integer division; for example 2500 ms logs 2500 and 2.
			private void toPreviewSinglePagea(IDisplayOnePageOp reportCore) {
				long now = System.currentTimeMillis();
				try {
					toPreviewSinglePage(reportCore);
				} catch (ReportCheckValidException ex) {
					designDesignTabbedPane.setSelectedIndex(DESIGN);
					MessageBox.showErrorMessageDialog(ex.getMessage(),
							JReportInternalFrameRStatic.this);
				} catch (Exception ex) {
					designDesignTabbedPane.setSelectedIndex(DESIGN);
					if (ex instanceof MaxNumOfOnlineUsersConnectException) {
						MessageBox
								.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
						return;
					}
					MessageBox.showErrorMessge(ex,
							JReportInternalFrameRStatic.this);
				} finally {
					if (Log.isDebugEnabled()) {

						long end = System.currentTimeMillis();
						long val = end - now;
						StringBuffer txt = new StringBuffer();
						txt.append("进行预览(").append(")结束.")
								.append("耗时:").append(val).append("毫秒,")
								.append(val / 1000).append("秒");
						Log.logger.debug(txt.toString());
					}
				}
			}

			// Works on clones so that preview never mutates the edited report: the operation's
			// current report is used if it has one, otherwise the pane's report, cloned either
			// way. Unlike toPreview, the display panel is put into the tab only after execute and
			// displayReport(0) have run.
			private void toPreviewSinglePage(IDisplayOnePageOp reportCore)
					throws CloneNotSupportedException, Exception {
				// 预览前先检测报表的设计是否合法
				DesignCheck check = new DesignCheck(reportPane);
				check.setClearErrorColor(true);
				// Anything this throws stops the preview before a display panel is made or the
				// operation runs; the wrapper above handles it.
				check.checkValid();

				// 父亲类型的
				Report report = null;

				report = reportCore.getNowReport();
				report = report == null ? (Report) reportPane.getReport()
						.clone() : (Report) report.clone();
				reportCore.setPreviewByDesign(true);
				// 得到配置的数据源放到runtimebean中，传送到服务器变为FZClientTableData
				SimpleDetialRuntimeBean sdrb = ReportTools
						.getSimpleDetialRuntimeBean(report);

				// 设置运行时的父亲类型
				sdrb.setRuntime_base_Report(report);
				// The source report is cleared here, while toPreview sets it to the same clone as
				// the runtime base.
				sdrb.setSourceReport(null);
				sdrb.setSysUserBean(reportCore.getSysUserBean());

				// 将运行时的结构传入预览面板生成一个预览组件，
				previewPane = new SinglePageDisplayPanel(reportCore);

				// execute gets a second clone, separate from the one the runtime bean holds as its
				// base report.
				reportCore.execute((Report) report.clone());

				reportCore.getDisplay().getDisplayReportAble()
						.displayReport(0);

				// 预览标签中添加这个预览的组件
				designDesignTabbedPane.setComponentAt(1, previewPane
						.getPluginComponent());

				// The query panel is drawn only when the run was not cancelled, but the query mode
				// below is set either way.
				if (!reportCore.isCancel()) {
					// 预览时先执行查询条件，再作报表查询展现，这部分代码是作查询条件的
					previewPane.repaintWithQueryPanel();

				}
				reportCore.setQueryMode(1);

				repaint();
			}

		};
		return action;
	}

	/**
	 * The operation of the latest preview started through the preview tab. The WEB path does not
	 * store its ReportCore here, so release never reaches that one.
	 */
	protected ICore core = null;

	/**
	 * Memory is cleared first, and a failure there is only logged so the tab switch still goes
	 * ahead. Design frees the preview panel and then all data through release. Preview picks the
	 * paged or the full path from the report's parameters and runs it in a WaitThread window that
	 * offers cancel.
	 */
	private void doTabbedStateChanged() {
		try {
			DesignerFrame desinger = DesignerContext.getDesignerFrame();
			desinger.clearMemory();
		} catch (Exception ex) {
			Log.logger.error("", ex);
		}
		try {
			Report report = reportPane.getReport();
			int selectedIndex = designDesignTabbedPane.getSelectedIndex();
			// 切换到设计器的部分
			if (selectedIndex == DESIGN) {
				// doDesigner swaps the placeholder back before release, so the tab never shows a
				// panel that has already been released.
				doDesigner();
				// 释放数据源
				release();
			} else if (selectedIndex == PREVIEW) {

				ICancelAbleAction action = null;
				boolean isSinglePage = ReportParameterTools
						.isSinglePageDisplay(report);
				if (isSinglePage) {
					action = createSinglePageRunningAction();

					WaitThread.showWindow(BuildPanelTools
							.getWindowAncestor(designDesignTabbedPane),
							"正在预览", 50, 0, action).start();

					// Stops here so that the full-preview action below is not started as well.
					return;
				}

				WaitThread.showWindow(BuildPanelTools
						.getWindowAncestor(designDesignTabbedPane), "正在预览", 50,
						0, new ICancelAbleAction() {
							// Created when this anonymous action is constructed, that is at
							// tab-switch time, from the report the pane holds then.
							ReportCore reportCore = new ReportCore(reportPane
									.getReport());

							public void cancel(Object event) {
								if (Log.isDebugEnabled()) {
									StringBuffer txt = new StringBuffer();
									txt.append("cancel");
									Log.logger.debug(txt.toString());
								}
								if (reportCore != null) {
									try {
										reportCore.setCancel(true);
										reportCore.releaseServerData();
									} catch (Exception ex) {
										MessageBox.showErrorMessge(ex,
												designDesignTabbedPane);
									} finally {
										designDesignTabbedPane
												.setSelectedIndex(DESIGN);
									}
								}
							}

							public void actionPerformed(IStepsValueAble progress) {
								// Stored in core before running so that release, called when the
								// user returns to design, can free it.
								core = reportCore;
								core.setStepsValueAble(progress);
								toPreviewa(reportCore);
							}
						}).start();

			} else if (selectedIndex == WEB) {
				// 预览，先生成内部预览的Result文件，再生成网页
				WaitThread.showWindow(BuildPanelTools
						.getWindowAncestor(designDesignTabbedPane),
						new IAction() {
							public void actionPerformed(IStepsValueAble progress) {
								Report report = reportPane.getReport();
								String reportID = ReportTools.getReportID(report);
								ReportCore reportCore = new ReportCore(reportID);
								reportCore.setStepsValueAble(progress);
								// 第一步跟内部预览一样，先生成内部预览的Result文件
								toPreviewa(reportCore);
							}
						}).start();
			}

		} catch (Exception ex) {
			// This catches only failures while building or starting the actions; failures inside
			// the preview work are handled by toPreviewa or toPreviewSinglePagea.
			MessageBox.showErrorMessge(ex, designDesignTabbedPane);
		}

	}

	/**
	 * Same handling as the paged wrapper: validation errors and other failures switch back to
	 * design, and the connection-limit case gets its own message. begin is read only when debug
	 * logging is on.
	 */
	private void toPreviewa(IClientReportOperation reportCore) {
		long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
		try {
			toPreview(reportCore);
		} catch (ReportCheckValidException ex) {
			designDesignTabbedPane.setSelectedIndex(DESIGN);
			MessageBox
					.showErrorMessageDialog(ex.getMessage(),
							JReportInternalFrameRStatic.this);
		} catch (Exception ex) {
			designDesignTabbedPane.setSelectedIndex(DESIGN);
			if (ex instanceof MaxNumOfOnlineUsersConnectException) {
				MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
				return;
			}
			MessageBox.showErrorMessge(ex, JReportInternalFrameRStatic.this);
		} finally {
			if (Log.isDebugEnabled()) {
				StringBuffer txt = new StringBuffer();
				txt.append("进行预览");
				Log.logger.debug(ReportTools.getLoggingTime(txt.toString(), begin));
			}
		}
	}

	/**
	 * Placeholder held by the preview tab while the design tab is active, so no released preview
	 * component stays reachable.
	 */
	protected JComponent emptyComponent = new JPanel();;

	/**
	 * previewPane is nulled and memory cleared in finally, so a release that throws (logged only
	 * at debug level) still leaves no stale preview behind.
	 */
	private void doDesigner() {
		designDesignTabbedPane.setComponentAt(1, emptyComponent);
		// 释放
		try {
			if (previewPane != null) {
				previewPane.release();
			}
		} catch (Throwable ex) {
			Log.logger.debug("", ex);
		} finally {
			previewPane = null;
			try {
				DesignerFrame desinger = DesignerContext
						.getDesignerFrame();
				desinger.clearMemory();
			} catch (Exception ex) {
				Log.logger.error("", ex);
			}
		}
	}

	/**
	 * 生命周期为 发出请求-》服务器输入流-》服务器报表结果-》输出流-》客户端显示--》预览内部视窗
	 * 
	 * @param reportCore
	 */
	public void toPreview(IClientReportOperation reportCore) throws CloneNotSupportedException, Exception {

		// 预览前先检测报表的设计是否合法
		DesignCheck check = new DesignCheck(reportPane);
		// Clears earlier error markings and validates; a failure aborts before any panel is built.
		check.setClearErrorColor(true);
		check.checkValid();

		// 父亲类型的
		Report report = null;

		report = reportCore.getNowReport();
		// The pane's report is used directly here, not cloned. The clones taken below keep the
		// edited report out of the runtime bean and out of execute.
		report = report == null ? reportPane.getReport() : report;
		reportCore.setFirstLoadData(false);
		reportCore.setPreviewByDesign(true);

		// 得到配置的数据源放到runtimebean中，传送到服务器变为FZClientTableData
		SimpleDetialRuntimeBean sdrb = ReportTools.getSimpleDetialRuntimeBean(report);
		// A single clone serves as both the runtime base report and the source report.
		Report cloneRepor = (Report) report.clone();
		// 设置运行时的父亲类型
		sdrb.setRuntime_base_Report(cloneRepor);
		sdrb.setSourceReport(cloneRepor);
		sdrb.setSysUserBean(reportCore.getSysUserBean());

		// 将运行时的结构传入预览面板生成一个预览组件，ReportDisplayPanel实现
		previewPane = new ReportDisplayPanel(reportCore);
		// 预览标签中添加这个预览的组件
		designDesignTabbedPane.setComponentAt(1, previewPane.getPluginComponent());
		Report result = reportCore.execute((Report) report.clone());
		Component comp = previewPane.getDispComponent();

		// Only when the display component is a ReportPane and execute produced a result: the
		// report's basic attribute stored under "defaultReportID" is cloned onto the result, and
		// the result replaces the preview pane's report.
		if (comp instanceof ReportPane && result != null) {
			// This local shadows the frame's reportPane field, so setReport below changes the
			// preview grid, not the designer grid.
			ReportPane reportPane = (ReportPane) comp;
			// 取报表中的属性，再放入结果中
			IReportBasicAttr attr = ReportParameterTools.getReportBasicAttr(
					report, "defaultReportID");
			if (attr != null) {
				IReportBasicAttr newAttr = (IReportBasicAttr) ((FCloneable) attr)
						.clone();
				result.setXMLable(newAttr);
			}
			reportPane.setReport(result);
		}
		if (!reportCore.isCancel()) {
			// 预览时先执行查询条件，再作报表查询展现，这部分代码是作查询条件的
			previewPane.repaintWithQueryPanel();

		}
		repaint();
	}

	/**
	 * Registered on the designer pane in setReportPane. Every edit marks the report dirty, adds
	 * "*" to the title and refreshes the report's tree node. Without a designer frame it stops
	 * after updating the title.
	 */
	private ReportDataChangeListener reportDataChangeListener = new ReportDataChangeListener() {

		public void reportDataChanged(ReportDataChangeEvent evt) {
			// 节点在树上改变
			setDataChanged(true);
			updatTitle(true);
			DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
			if (designerFrame == null) {
				return;
			}
			designerFrame.getReportManager().refreshNode(
					getReportParameterBean());
			designerFrame.setTitle(getTitle());
		}

	};

	private DataSourceDetailAtFrame dataSourceDetailAtFrame;

	private JTabbedPane externalTabbedPane = null;

	private SysElementTreePanel sysElementTreePanel;

	// 刷新标题
	public void updatTitle(boolean dataIsEdit) {
		// Example: a base title "Sales", a path "reports/a" and an edited report give "Sales
		// reports/a*". An empty path adds nothing.
		String title = ReportTools.getInternalFrameTitle(getReportParameterBean());
		String path = StringEx.sNull(getReportPath());
		if (!"".equalsIgnoreCase(path)) {
			title += "  " + getReportPath();
		}
		String dispTitle = title + (dataIsEdit ? "*" : "");
		setTitle(dispTitle);
		getMainDesignerFrame().updateTitle(dispTitle);
	}

	public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	public JTabbedPane getMessageTabPane() {
		return messageTabPane;
	}

	public JPanel getPanelHidden() {
		// Created on first request and reused afterwards.
		if (null == panelHidden) {
			panelHidden = new JPanel();
		}
		return panelHidden;
	}

	/**
	 * 打开多参数窗口
	 * 
	 */
	public boolean displayParametersList(List parameterList) {
		// Finds the parameter tab by the exact title createReport gives it. Returns false when
		// that tab is missing or holds another panel type, for example before createReport has
		// added it. The list may be null when the report has no parameters.
		JTabbedPane tp = getMessageTabPane();
		JComponent com = ReportTools.getComponetnFromTabbedByTitle(tp,
				"报表参数属性");
		if (com instanceof ReportParameterSettingPanel) {
			ReportParameterSettingPanel settingPanel = (ReportParameterSettingPanel) com;
			settingPanel.populate(parameterList);
			return true;
		}
		return false;
	}

	public ReportParameterBean getReportParameterBean() {
		// Looked up from the pane's current report on each call, never cached, so it follows any
		// report replacement.
		return ReportTools.getReportParameterBean(reportPane.getReport());
	}

	/**
	 * 更新
	 */
	public DataSourceDetailAtFrame getDataSourceDetailAtFrame() {
		// Built on first call from the report then current and reused afterwards. The extra
		// listener on the extended data-source tree is added only when the control enables that
		// tree.
		if (null == dataSourceDetailAtFrame) {
			Report report = reportPane.getReport();
			ShowComponentControl control = EditDataSourceTools
					.makeShowComponentControlByType(report);
			dataSourceDetailAtFrame = new DataSourceDetailAtFrame(control);
			dataSourceDetailAtFrame.populate(report);
			dataSourceDetailAtFrame
					.addMouseListenerToDataSourceTreeForDesginerFrame(reportPane);
			if (control.isShow_2_extendedTableData()) {
				dataSourceDetailAtFrame
						.addMouseListenerToFZDataSourceTreeForDesginerFrame(reportPane);
			}

		}
		return dataSourceDetailAtFrame;
	}

	// 创建一个群体报表分组面板
	public JPanel getPanelGroupReportDataSourceSetting() {
		// groupReport is captured once, when the panel is built. The confirm listener pushes
		// wizard settings into it and rebuilds its layout.
		if (null == panelGroupReportDataSourceSetting) {
			panelGroupReportDataSourceSetting = new JPanel();
			panelGroupReportDataSourceSetting.setLayout(new BorderLayout());
			panelGroupReportDataSourceSetting.add(getDataSourceDetailAtFrame(),
					BorderLayout.CENTER);
			JButton button = new JButton("确定");
			JPanel panelTmp = new JPanel();
			panelTmp.setLayout(new BorderLayout());
			GroupReport groupReportTmp = null;
			Report report = reportPane.getReport();
			if (report instanceof GroupReport) {
				groupReportTmp = (GroupReport) report;
			}
			final GroupReport groupReport = groupReportTmp;
			panelGroupReportDataSourceSetting.add(panelTmp, BorderLayout.SOUTH);
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (null != groupReportWizardPanel) {
						groupReportWizardPanel.update(groupReport);
					}
					CreateGroupReport cgr = new CreateGroupReport();
					try {
						cgr.createGroupLayout(groupReport);
					} catch (Exception ex) {
						MessageBox.showErrorMessge(ex,
								JReportInternalFrameRStatic.this.reportPane);
					}
					// Firing the change runs reportDataChangeListener, which marks the report
					// dirty and refreshes titles. The selection is then reset to an empty
					// CellSelection.
					reportPane.fireReportDataChanged();
					reportPane.setCellSelection(new CellSelection());
				}
			});

		}
		return panelGroupReportDataSourceSetting;
	}

	public JComponent getExternalPanel() {
		return getPanelGroupReportDataSourceSetting();
	}

	public Report getCurrentReport() {
		// Returns null rather than throwing when no report pane is installed yet.
		if (null == getReportPane()) {
			return null;
		}
		return getReportPane().getReport();
	}

	public Report getServerOriginReport() throws Exception {
		// Returns the same object as getCurrentReport; no separate copy is fetched.
		return getCurrentReport();
	}

	/**
	 * 刷新所选小系统的那个界面
	 * 
	 * @return
	 */
	public SysElementTreePanel getSysElementTreePanel() {
		// Filled only for GroupReport reports. If filling fails, the error is shown but the
		// half-filled panel is still cached and returned.
		if (sysElementTreePanel == null) {
			sysElementTreePanel = new SysElementTreePanel();
			Report report = getReportPane().getReport();
			if (report instanceof GroupReport) {
				try {
					sysElementTreePanel
							.generalCurrentSysElementByReport((GroupReport) report);
				} catch (Exception ex) {
					MessageBox.showErrorMessge(ex, JReportInternalFrameRStatic.this);
					
				}
			}
		}
		return sysElementTreePanel;
	}

	/**
	 * Returns null when no preview is open or when the preview's display component is not a
	 * ReportPane.
	 */
	public ReportPane getPreviewReportPane() {
		// 当前没有预览
		if (previewPane == null) {
			return null;
		}
		Component comp = previewPane.getDispComponent();
		if (comp instanceof ReportPane) {
			return (ReportPane) comp;
		}
		return null;

	}

	/**
	 * 释放服务器端的数据
	 */
	public void releaseServerData() {
		// In local debug mode nothing is sent; the call is only logged.
		if (IS.isLocalDebug()) {
			if (Log.isDebugEnabled()) {
				StringBuffer txt = new StringBuffer();
				txt.append("客户端 releaseServerData.....");
				Log.logger.debug(txt.toString());
			}
			return;
		}
		try {
			IReportService irsProx;
			String reportID = null;
			ReportParameterBean bean = getReportParameterBean();
			if (bean != null) {
				reportID = bean.getReportID();
			}
			// Each missing piece (report ID, runtime bean, user) ends the call quietly, since the
			// server call needs the user bean. Any exception is logged, not shown.
			if (StringEx.isEmpty(reportID)) {
				return;
			}

			SimpleDetialRuntimeBean sdrb = ReportTools
					.getSimpleDetialRuntimeBean(bean);
			if (sdrb == null) {
				return;
			}
			SysUserBean sysUserBean = sdrb.getSysUserBean();
			if (sysUserBean == null) {
				return;
			}
			irsProx = getReportProxy(sysUserBean);
			if (Log.isDebugEnabled()) {
				StringBuffer txt = new StringBuffer();
				txt.append("客户端 releaseServerData  irsProx=").append(irsProx);
				Log.logger.debug(txt.toString());
			}
			if (irsProx != null) {
				irsProx.releaseServerData(sysUserBean);
			}
		} catch (Exception ex) {
			Log.logger.error("内部释放服务器端数据.", ex);
		}
	}

	/**
	 * In local-debug or offline mode a new ReportServiceProxy is created on every call and asked
	 * for a service with the flag true. Otherwise the "previewReport" bean is loaded from the
	 * client XML definition and cast to IReportService.
	 */
	private IReportService getReportProxy(SysUserBean sysUserBean)
			throws Exception {
		IReportService irsProx = null;
		if (IS.isLocalDebug() || IS.isOfflineApplication()) {
			ReportServiceProxy iReportProx = null;
			if (iReportProx == null) {
				ReportServiceProxy reportServiceProx = new ReportServiceProxy();
				IReportService reportService = reportServiceProx
						.getReportService(sysUserBean,true);// localService
				irsProx = reportService;
			} else {
				irsProx = iReportProx;
			}
		} else {
			Object bean = null;
			bean = ReportBeanFactoryUtil.getBeanByXmlPath(
					"com/milatec/pf/reportcy/report/ui/report-client.xml",
					"previewReport");
			irsProx = (IReportService) bean;
		}
		return irsProx;
	}

	/**
	 * Frees the stored operation, then the server data, then the preview panel. An exception skips
	 * the remaining steps and is logged, but finally always clears core.
	 */
	public void release() {
		try {
			if (core != null) {
				core.release();
			}

			// 调用服务器端的 release
			releaseServerData();
			if (previewPane != null) {
				previewPane.release();
				previewPane = null;
			}
		} catch (Exception ex) {
			Log.logger.error("", ex);
		} finally {
			core = null;
		}
	}

	/**
	 * This frame kind always returns null.
	 */
	public Report getCellPageReport() {
		return null;
	}

	public String getReportID() {
		Report report = reportPane.getReport();
		return ReportTools.getReportID(report);
	}

	public String getReportName() {
		return ReportTools.getReportName(getReportParameterBean());
	}

	/**
	 * A null report is ignored. The pane is installed first, which builds the layout; then the
	 * property panels are made according to the report's kind and type. Reports that are none of
	 * GroupReport, LinearReport, WorkSheet or WorkBook return early, after setReportPane has run
	 * but before the frame is added to the desktop.
	 */
	public void createReport(final Report report, String reportPath,
			final IReportBasicAttr reportBasicAttr) {
		if (null == report) {
			return;
		}

		ReportPane reportPane = ReportTools.createReprotPane(report)
				.getReportPane(); // reportPane
		setReportPane(reportPane);
		final Report finalReport = report;
		// Receivers of grid mouse events. Entries may be null, for example the enumerate panel
		// outside GROUP_REPORT_BOTH; the grid listener skips them because null fails the
		// instanceof test.
		final List gridMouseAdapterListener = new LinkedList();
		final ReportParameterBean reportGlabalBean = ReportTools
				.getReportParameterBean(finalReport);

		// Basic attributes passed in by the caller are copied into the report's parameter bean
		// before any panel reads it.
		if (reportGlabalBean != null && reportBasicAttr != null) {
			reportGlabalBean.updateDbDataFromBean(reportBasicAttr);
		}

		// 主要的Pane是在各个Report中添加JPanel在添加到tabbedPanel中
		GroupReportAttrPanel groupReportAttrPanel = null;
		TraceBackSettingImpl traceBackSettingImpl = null;
		ParameterSettingPanel panelFunctionSetting = null;
		ReportParameterSettingPanel panelReportGlobals = null;
		// 动态显示的预览面板
		EnumerateSettingImpl enumerateSettingImpl = null;
		AdvancedQuerySettingImpl advancedQuerySettingImpl = null;
		QxExtendsPluginImpl qxExtendsPluginImpl = null;

		if (finalReport instanceof GroupReport) {
			GroupReport groupReport = (GroupReport) finalReport;
			// 对报表属性进行设定
			groupReportAttrPanel = new GroupReportAttrPanel(true);
			groupReportAttrPanel.setReportPane(reportPane);
			groupReportAttrPanel.populate(groupReport);

			// A "FIX_PRINT" report type builds the trace-back panel with true; every other type
			// uses false.
			if ("FIX_PRINT".equalsIgnoreCase(reportGlabalBean
					.getReportType())) {
				traceBackSettingImpl = new TraceBackSettingImpl(true);
			} else {
				traceBackSettingImpl = new TraceBackSettingImpl(false);
			}
			traceBackSettingImpl.setReportPane(reportPane);
			traceBackSettingImpl.initComponents();
			traceBackSettingImpl.populate(reportPane);

			// 对于简单明细的
			if ("SIMPLE_DETAIL_QUERY"
					.equalsIgnoreCase(reportGlabalBean.getReportType())) {
				// 设置简单查询的查询条件
				SimpleDetialRuntimeBean simple = ReportTools
						.getSimpleDetialRuntimeBean(reportGlabalBean);
				simple.setTableDataFilter(groupReport.getTableDataFilter());

			} else if ("GROUP_REPORT_BOTH"
					.equalsIgnoreCase(reportGlabalBean.getReportType())) {

				// 动态显示
				enumerateSettingImpl = new EnumerateSettingImpl();
				enumerateSettingImpl.initComponents();
				enumerateSettingImpl.setReportPane(reportPane);
				enumerateSettingImpl.populate();

				advancedQuerySettingImpl = new AdvancedQuerySettingImpl();
				advancedQuerySettingImpl.initComponents();
				advancedQuerySettingImpl.setReportPane(reportPane);
				advancedQuerySettingImpl.populate();

				// 权限私有扩展
				qxExtendsPluginImpl = new QxExtendsPluginImpl();
				qxExtendsPluginImpl.initComponents();
				qxExtendsPluginImpl.populate(reportGlabalBean);

			}

		} else if (finalReport instanceof LinearReport
				|| finalReport instanceof WorkSheet) {
		} else if (finalReport instanceof WorkBook) {
			// Workbooks get only the custom-function panel in addition to the parameter panel
			// built below.
			panelFunctionSetting = new ParameterSettingPanel(reportPane);
		} else {
			return;
		}
		// 动态显示的预览面板
		final GroupReportAttrPanel groupReportAttrPanel_final = groupReportAttrPanel;
		final TraceBackSettingImpl traceBackSettingImpl_final = traceBackSettingImpl;

		// 这个对所有报表都有
		panelReportGlobals = new ReportParameterSettingPanel(reportPane);
		// 动态显示的预览面板
		final EnumerateSettingImpl enumerateSettingImpl_final = enumerateSettingImpl;
		final AdvancedQuerySettingImpl advancedQuerySettingImpl_final = advancedQuerySettingImpl;
		final QxExtendsPluginImpl qxExtendsPluginImpl_final = qxExtendsPluginImpl;

		final ParameterSettingPanel panelFunctionSetting_final = panelFunctionSetting;
		final ReportParameterSettingPanel panelReportGlobals_final = panelReportGlobals;
		// 表格鼠标事件的接收者
		gridMouseAdapterListener.add(panelReportGlobals_final);
		// Mouse events are forwarded in list order: parameter panel first, then the enumerate
		// panel.
		gridMouseAdapterListener.add(enumerateSettingImpl_final);
		// 在设计面添加拖放行为
		new ReportPaneDropTarget(reportPane);

		// Both this and the data-change listener below defer checkActionEnabled with invokeLater,
		// so the designer's action states are checked after the current event has been handled.
		reportPane.addPropertyChangeListener("cellSelection",
				new PropertyChangeListener() {
					public void propertyChange(final PropertyChangeEvent evt) {

						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								getMainDesignerFrame().checkActionEnabled(); // 只要选择单元格区域就调用此方法进行判断
							}
						});
					}
				});

		reportPane.addReportDataChangeListener(new ReportDataChangeListener() {
			public void reportDataChanged(ReportDataChangeEvent evt) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						getMainDesignerFrame().checkActionEnabled(); // 报表数据改变时调用此方法进行判断
					}
				});
			}
		});

		// Report type and path are stored before the tree node and title are made; updatTitle
		// later reads the path.
		setReportType(ReportTools.getReportType(finalReport));
		setReportPath(reportPath);
		boolean isRemoveSameIDNode = false;
		getMainDesignerFrame().getReportManager().addReportToTree(
				reportGlabalBean, isRemoveSameIDNode);
		// 目录树中的标题
		setTitle(ReportTools.getInternalFrameTitle(reportGlabalBean));
		// 加监听
		addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameOpened(InternalFrameEvent evt) {
				getMainDesignerFrame().checkActionEnabled();
				getMainDesignerFrame().checkInternalFrameChanged(); // 在"窗口"菜单中添加当前窗口
				
			}

			public void internalFrameClosing(InternalFrameEvent evt) {
				close();
			}
			
			public void internalFrameClosed(InternalFrameEvent e){
            	
            	// 关闭报表之后，首先激活剩余JInternalFrame中的第一个显示的别的JInternalFrame
            	MDIUtils.firstWindow(getMainDesignerFrame().getDesktopPane());
            	JInternalFrame activeInternalFrame = getMainDesignerFrame().getDesktopPane().getSelectedFrame();
            	if (activeInternalFrame == null
                        || (!(activeInternalFrame instanceof JReportInternalFrame))) {
                    DesignerConfigManager designerConfigManager = DesignerConfigManager
                            .getDesignerConfigManager();
                    getMainDesignerFrame().updateTitle(
                            designerConfigManager.getProductName());                            
                    getMainDesignerFrame().refreshExternalPanel(null);
                    getMainDesignerFrame()
                    .getViewWindowManager()
                    .getViewWindow("报表管理")
                    .setActive(true);
                }
            	
            	getMainDesignerFrame().checkActionEnabled();
                getMainDesignerFrame().checkInternalFrameChanged(); // 在"窗口"菜单中删除当前窗口
            	
            
            }

			public void internalFrameActivated(InternalFrameEvent evt) {
				// The event source is this frame. Activation turns on maximize and close, and
				// deactivation turns them off, so only the active frame shows these controls.
				final JReportInternalFrame activeJReportInternalFrame = (JReportInternalFrame) evt
						.getSource();
				activeJReportInternalFrame.setMaximizable(true);
				activeJReportInternalFrame.setClosable(true);
				getMainDesignerFrame().updateTitle(
						activeJReportInternalFrame.getTitle());
				getMainDesignerFrame().checkActionEnabled();
				getMainDesignerFrame().checkInternalFrameChanged(); // 在"窗口"菜单中高亮显示当前窗口

				// 点击标题条 聚焦到ReportPane
				final ReportPane reportPane = activeJReportInternalFrame
						.getReportPane();

				// Focus is requested later so that it happens after the activation handling
				// finishes.
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						if (reportPane != null) {
							reportPane.requestFocus();
						}

					}

				});

			}

			public void internalFrameDeactivated(InternalFrameEvent evt) {
				final JReportInternalFrame deactiveJReportInternalFrame = (JReportInternalFrame) evt
						.getSource();
				deactiveJReportInternalFrame.setMaximizable(false);
				deactiveJReportInternalFrame.setClosable(false);
			}
		});

		// Tabs are added only for panels that were built, in a fixed order. displayParametersList
		// and displayTableBeanList find panels by the titles "报表参数属性" and "高级查询设置", so renaming
		// these tabs breaks those lookups.
		JTabbedPane tp = getMessageTabPane();
		if (tp != null) {
			Icon icon = null;
			if (null != panelReportGlobals_final) {
				tp
						.addTab(
								"报表参数属性",
								icon, panelReportGlobals_final, "");
			}
			if (null != panelFunctionSetting_final) {
				tp.addTab("可用自定义函数", icon, panelFunctionSetting_final, "");
			}
			if (null != groupReportAttrPanel_final) {
				// Example: the report's type name as converted by converReportTypeName, followed
				// by "属性".
				tp.addTab(ReportTools
						.converReportTypeName(reportGlabalBean.getReportType())
						+ "属性", icon, groupReportAttrPanel_final, "");
			}
			if (null != traceBackSettingImpl_final) {
				tp.addTab("追溯设定", icon,
						traceBackSettingImpl_final.getPluginComponent(), "");
			}
			// 动态显示的预览面板
			if (null != enumerateSettingImpl_final) {
				tp.addTab("枚举管理", icon,
						enumerateSettingImpl_final, "");
			}
			if (null != advancedQuerySettingImpl_final) {
				tp.addTab("高级查询设置",
						icon, advancedQuerySettingImpl_final, "");
			}
			if (null != qxExtendsPluginImpl_final) {
				// The pane is given to the permission plugin before its component is requested. A
				// null component means no tab is added.
				qxExtendsPluginImpl_final.setReportPane(reportPane);
				JComponent comp = qxExtendsPluginImpl_final
						.getPluginComponent();
				if (comp != null) { // 权限附加SQL功能
					tp.addTab("权限附加SQL", icon, comp,
							"");
				}

			}
		}

		final Grid grid = reportPane.getGrid();
		// Releases and exits on the design grid are passed to each IGridMouseAdapter in the list,
		// together with the report and the pane.
		grid.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				super.mouseReleased(e);
				for (int i = 0, size = gridMouseAdapterListener.size(); i < size; i++) {
					Object obj = gridMouseAdapterListener.get(i);
					if (obj instanceof IGridMouseAdapter) {
						IGridMouseAdapter adapter = (IGridMouseAdapter) obj;
						adapter.mouseReleased(e, finalReport, reportPane);
					}
				}
			}

			public void mouseExited(MouseEvent e) {
				super.mouseExited(e);
				for (int i = 0, size = gridMouseAdapterListener.size(); i < size; i++) {
					Object obj = gridMouseAdapterListener.get(i);
					if (obj instanceof IGridMouseAdapter) {
						IGridMouseAdapter adapter = (IGridMouseAdapter) obj;
						adapter.mouseExited(e, finalReport, reportPane);
					}
				}
			}
		});
		// Restore bounds of 700x500 at (10,10); setMaximum below maximizes the frame within the
		// desktop.
		setBounds(10, 10, 700, 500);

		// A report that has never been saved starts out dirty.
		if (!reportGlabalBean.isSavedReport()) { // 设置其状态改变
			// 默认是未保存的
			setDataChanged(true);
		}

		JDesktopPane jDesktopPane = getMainDesignerFrame().getDesktopPane();
		jDesktopPane.add(this);
		// The frame is added and activated before it is made visible, selected and maximized. A
		// vetoed property change is ignored, which can leave the frame unselected or not
		// maximized.
		jDesktopPane.getDesktopManager().activateFrame(this);
		try {
			setVisible(true);
			setSelected(true);
			setMaximum(true);
		} catch (PropertyVetoException ex) {
			// PropertyVetoException
		}
		FRDockingDesktopContentManagerUI contentManagerUI = getMainDesignerFrame()
				.getViewWindowManager().getContentManager()
				.getContentManagerUI();

		contentManagerUI.install(getMainDesignerFrame().getViewWindowManager());
		
		jDesktopPane.setVisible(true);
		final Report finalFinalReport = finalReport;
		final ReportPane focusReportPane = reportPane;

		// Runs after the frame is shown. It refreshes the window menu, collects the report's
		// parameters without repeats (a null array becomes a null list), fills the parameter tab,
		// expands the property area through clickHiddenButton and focuses the grid.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				getMainDesignerFrame().checkInternalFrameChanged(); // 在"窗口"菜单中添加当前窗口

				IParameter[] parameterArrays = DatasourceAttr
						.gerenalNoRepeatReportParemeterArray(finalFinalReport);
				List paramList = null;
				if (parameterArrays != null) {
					paramList = Arrays.asList(parameterArrays);
				}

				displayParametersList(paramList); // 开启Report即打开所有的参数
				clickHiddenButton();
				focusReportPane.requestFocus();
			}
		});
		// 为了使聚焦时新打开的报表下面出现数据源
		if (finalReport instanceof WorkBook || finalReport instanceof WorkSheet
				|| finalReport instanceof GroupReport) {
			getMainDesignerFrame().getViewWindowManager().getViewWindow("数据源")
					.setActive(true);
		} else {
			getMainDesignerFrame().getViewWindowManager().getViewWindow("数据源")
					.setVisible(false);
		}
	}

	/**
	 * 如果选择的确实是GroupReport并且TableData也正确 则只用来刷新主表面板的动态显示
	 * 
	 * @param report
	 */
	public void displayTableBeanList(Report report) {
		// Acts only on GROUP_REPORT_BOTH reports backed by FZClientTableData. It parses the table
		// beans from the query and keeps the panel's own bean for each name already listed; only
		// unmatched beans are looked up again, and both are pushed to the panel and the report.
		// Example: query tables A and B with the panel listing A give the panel's A plus a freshly
		// fetched B.
		if (report == null) {
			return;
		}
		ReportParameterBean reportGlabalBean = ReportTools
				.getReportParameterBean(report);

		/*
		 * 下面是对类型为GROUP_REPORT_BOTH
		 */
		if ("GROUP_REPORT_BOTH".equalsIgnoreCase(reportGlabalBean
				.getReportType())) {

			// The cast relies on GROUP_REPORT_BOTH reports being GroupReport instances, as
			// createReport also assumes.
			GroupReport groupReport = (GroupReport) report;

			TableData tableData = groupReport.getTableData();
			if (tableData instanceof FZClientTableData) {
				String sql = ((FZClientTableData) tableData).getQuery();
				List tableBeanList = StringEx.getHightQueryTableBeanList(sql);
				int size = tableBeanList.size();

				// 找出名字依然存在的
				List resultList = new ArrayList();

				JTabbedPane tp = getMessageTabPane();
				JComponent com = ReportTools
						.getComponetnFromTabbedByTitle(
								tp,
								"高级查询设置");
				AdvancedQuerySettingImpl settingPanel = null;
				ListModel listModel = null;
				if (com instanceof AdvancedQuerySettingImpl) {
					settingPanel = (AdvancedQuerySettingImpl) com;
					listModel = settingPanel.getTableListModel();
				}
				// With no tables in the query, the panel is emptied and written back, and the
				// merge below is skipped.
				if (size < 1) { // 说明SQL语句中没有涉及到主表或子表
					if (settingPanel == null) {
						return;
					}
					settingPanel.populate(tableBeanList); // 更新面板
					settingPanel.updateToReport(); // 提交到报表
					return;
				}

				int listModelSize = listModel.getSize();

				for (Iterator it = tableBeanList.iterator(); it.hasNext();) {
					TableBean tableBean = (TableBean) it.next();
					for (int j = 0; j < listModelSize; j++) {
						TableBean primaryTableBean = (TableBean) listModel
								.getElementAt(j);
						if (tableBean.equals(primaryTableBean)) {
							resultList.add(primaryTableBean); // 添加从面板得到的主表，子表
							// Matched beans are removed from the parsed list, so only unmatched
							// ones go to the lookup.
							it.remove();
							break;
						}
					}
				}
				// If the lookup fails, the stack trace is printed and the unmatched beans are kept
				// as parsed.
				if (tableBeanList.size() > 0) {
					try {
						tableBeanList = FunctionOpFactory.getOP()
								.getHightQueryTableValue(tableBeanList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				resultList.addAll(tableBeanList);

				settingPanel.populate(resultList);
				settingPanel.updateToReport(); // 向reportPane更新所有的SourceTable
			}
		}
	}

	/**
	 * Rebuilds the frame's entire content for the given pane: the content pane, both tabbed panes,
	 * the cell editor and the hide button's handlers. It also adds reportDataChangeListener to
	 * this pane. A null pane is rejected after the superclass call.
	 */
	public void setReportPane(ReportPane reportPane) {
		super.setReportPane(reportPane);
		if (reportPane == null) {
			throw new IllegalArgumentException("ReportPane不允许为null");
		}
		this.reportPane.addReportDataChangeListener(reportDataChangeListener);
		// 设计时，主窗口和外部面板的部分
		JPanel defaultPane = new JPanel();
		setContentPane(defaultPane);
		defaultPane.setLayout(new BorderLayout());
		// 添加切换部件

		designDesignTabbedPane = new JTabbedPane(JTabbedPane.TOP,
				JTabbedPane.SCROLL_TAB_LAYOUT);
		defaultPane.add(designDesignTabbedPane, BorderLayout.CENTER);
		JSplitPane designPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

		messageTabPane = new JTabbedPane(JTabbedPane.BOTTOM); // 信息元件面板
		messageTabPane.setPreferredSize(MESS_TAB_DEFAULT_SIZE);
		designDesignTabbedPane
				.addTab(
						DesignInter.getLocText("Design"),
						com.milatec.pf.reportcy.design.gui2.core.DesignUtils
								.getIcon("/images/file/design_large.png"),
						designPanel);
		designDesignTabbedPane
				.addTab(
						DesignInter.getLocText("Preview"),
						com.milatec.pf.reportcy.design.gui2.core.DesignUtils
								.getIcon("/images/file/preview.png"),
						emptyComponent);
		// Added after both tabs, because adding the first tab selects it and fires a change;
		// registering earlier would run doTabbedStateChanged during construction.
		designDesignTabbedPane.addChangeListener(tabChangeActionListener);
		// 设计器面板
		JPanel designPane = new JPanel();

		designPane.setLayout(LayoutFactory.createBorderLayout());

		cellElementEditorPane = new CellElementEditorPane();

		designPane.add(cellElementEditorPane, BorderLayout.NORTH);
		// The editor is attached to the pane's listeners before it is populated from the pane.
		cellElementEditorPane.addListenersToReportPane(reportPane);
		cellElementEditorPane.populate(reportPane);
		designPane.add(this.reportPane, BorderLayout.CENTER);
		final JPanel panelMessageTabAndHiddenButton = new javax.swing.JPanel();
		final JPanel panelHiddenButton = new JPanel();

		designPanel.setTopComponent(designPane);
		// At first the bottom area holds only the button panel, on the east side. messageTabPane
		// joins this area only when the hide button is first clicked.
		designPanel.setBottomComponent(panelMessageTabAndHiddenButton);
		panelMessageTabAndHiddenButton.setLayout(new BorderLayout());
		panelMessageTabAndHiddenButton.add(panelHiddenButton, BorderLayout.EAST);

		panelHiddenButton.setLayout(new BorderLayout());
		panelHiddenButton.add(buttonHidden, BorderLayout.SOUTH);
		
		// Resize handling is installed only when a designer frame exists. On each resize the
		// divider is recomputed from the button text: with the container 600 high, "隐藏" gives
		// 600-218 = 382 and "显示报表属性" gives 600-30 = 570; any other text leaves it at 0.
		DesignerFrame df = DesignerContext.getDesignerFrame();
		SizeListener lis;
		if (df != null) {
			lis = new SizeListener() {
				private ComponentListener componentListener;
				public void updateComponentSize() {
					
					try {
						// The bottom area is hidden while the divider moves and shown again in
						// finally, even if the computation fails.
						panelMessageTabAndHiddenButton.setVisible(false);

						int parentHeight = (int) designPanel.getSize()
								.getHeight();
						int height = 0;
						String txt = buttonHidden.getText();
						if ("隐藏".equalsIgnoreCase(txt)) {
							height = parentHeight - 218;

						} else if ("显示报表属性".equalsIgnoreCase(txt)) {
							// 根据当前大小动态调整大小
							height = parentHeight - 30;
						}
						designPanel.setDividerLocation(height);
					} catch (Exception ex) {
						Log.logger.error("", ex);
						return;
					} finally {
						panelMessageTabAndHiddenButton.setVisible(true);
					}
					
				}

				public ComponentListener getComponentListener() {
					return componentListener;
				}

				public void setComponentListener(
						ComponentListener componentListener) {
					this.componentListener = componentListener;
				}
			};
			BuildPanelTools.addComponentListener(designPanel, lis);
		}
		

		// 60x20 is the button size used while the tabs are shown; collapsing switches it to
		// 160x20.
		final Dimension updownDimension = new Dimension(60, 20);
		buttonHidden.setPreferredSize(updownDimension);
		buttonHidden.setMaximumSize(updownDimension);
		buttonHidden.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Toggles the property area according to the button text. Collapsing places the
				// tabs in the center with the button at the bottom, moves the divider to height-30
				// and hides the tabs. Expanding moves the button to the east, moves the divider to
				// height-218 and shows the tabs. Example: height 600 gives 570 or 382.
				int parentHeight = (int) designPanel.getSize().getHeight();
				try {
					// A wait cursor is shown during the relayout; finally restores the default
					// cursor and repaints even after an exception.
					designDesignTabbedPane.setCursor(Cursor
							.getPredefinedCursor(Cursor.WAIT_CURSOR));
					panelMessageTabAndHiddenButton.setVisible(false);
					String txt = buttonHidden.getText();
					if ("隐藏".equalsIgnoreCase(txt)) {
						final Dimension updownDimension = new Dimension(160, 20);
						buttonHidden.setPreferredSize(updownDimension);
						buttonHidden.setMaximumSize(updownDimension);
						panelMessageTabAndHiddenButton.removeAll();
						panelMessageTabAndHiddenButton
								.setLayout(new BorderLayout());
						panelMessageTabAndHiddenButton.add(messageTabPane,
								BorderLayout.CENTER);
						panelMessageTabAndHiddenButton.add(panelHiddenButton,
								BorderLayout.SOUTH);
						panelHiddenButton.setLayout(new BorderLayout());
						panelHiddenButton.add(buttonHidden, BorderLayout.EAST);
						int height = 0;
						{
							height = parentHeight - 30;
						}
						designPanel.setDividerLocation(height);
						messageTabPane.setVisible(false);
						buttonHidden.setText("显示报表属性");
					} else {
						final Dimension updownDimension = new Dimension(60, 20);
						buttonHidden.setPreferredSize(updownDimension);
						buttonHidden.setMaximumSize(updownDimension);
						panelMessageTabAndHiddenButton.removeAll();
						panelMessageTabAndHiddenButton
								.setLayout(new BorderLayout());
						panelMessageTabAndHiddenButton.add(messageTabPane,
								BorderLayout.CENTER);
						panelMessageTabAndHiddenButton.add(panelHiddenButton,
								BorderLayout.EAST);
						panelHiddenButton.setLayout(new BorderLayout());
						panelHiddenButton.add(buttonHidden, BorderLayout.SOUTH);
						buttonHidden.setText("隐藏");
						int height = 0;
						{
							height = parentHeight - 218;
						}
						designPanel.setDividerLocation(height);
						messageTabPane.setVisible(true);

					}
					panelMessageTabAndHiddenButton.setVisible(true);

				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					panelMessageTabAndHiddenButton.repaint();
					designDesignTabbedPane.setCursor(Cursor
							.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		});
		
		// The message tabs get an empty border.
		messageTabPane.setBorder(BorderFactory.createEmptyBorder());

	}

	/**
	 * 返回当前报表基本属性
	 */
	public IReportBasicAttr getReportBasicAttr() {
		// Returns the report's parameter bean as its basic attributes; this is null when the
		// report has none.
		return getReportParameterBean();
	}

}
