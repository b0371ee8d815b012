/*
 * Hosts one report in a designer window, with a design tab and a preview tab that is filled only
 * when the user selects it. createReport builds the report pane through setReportPane, which
 * creates the tabs, the split design area and the collapsible property tabs. createReport then
 * adds the type-specific property panels, wires the listeners and adds the frame to the desktop.
 * Selecting a tab runs doTabbedStateChanged, which either tears the preview down or starts a
 * cancellable preview in a WaitThread that runs through toPreview or the single-page variant. The
 * core and previewPane fields hold the live preview between those calls, and release() frees and
 * clears them. The dirty flag is not kept in this frame but in the report's ReportParameterBean.
 */
package com.milatec.pf.reportcy.design;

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
import com.milatec.pf.reportcy.common.util.CellElementTools;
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

public class JFuncFillInternalFrame extends JReportInternalFrame
{

	/**
	 * Read only by the confirm button built in getPanelGroupReportDataSourceSetting. When it is
	 * null, that button skips the wizard update and only rebuilds the group layout.
	 */
	private GroupReportWizardPanel groupReportWizardPanel;
	/**
	 * Built lazily on first request and then reused, so the data source detail and confirm
	 * listener inside it are created once per frame.
	 */
	private JPanel panelGroupReportDataSourceSetting;
	/**
	 * Created lazily by getPanelHidden. Nothing in this frame adds it to a container.
	 */
	private JPanel panelHidden;

	private static final long serialVersionUID = -1616440332588347360L;

	/**
	 * Created in setReportPane, with tab 0 for design and tab 1 for preview. It is null until
	 * then, so getState, isPreview and the tab handlers need setReportPane to have run first.
	 */
	private JTabbedPane designDesignTabbedPane;

	/**
	 * The preview currently on screen. Each preview run replaces it, and doDesigner and release()
	 * release it and set it to null, so null means no preview is shown.
	 */
	private IClientReportDisplay previewPane;

	/**
	 * Filled by createReport from ReportTools.getReportType. Only the getter and setter read it
	 * here.
	 */
	private String reportType;

	// 报表路径
	private String reportPath = null;
	// 设计状态
	public static final int DESIGN = 0;
	/**
	 * These values double as tab indexes: PREVIEW is passed straight to setComponentAt and
	 * compared with getSelectedIndex, so the tab order in setReportPane must keep preview at index
	 * 1.
	 */
	public static final int PREVIEW = 1;
	public static final int WEB = 2;

	// 消息选项卡
	private JTabbedPane messageTabPane;

	// 隐藏按钮，用于显示或者隐藏messageTabPane
	final JButton buttonHidden = new JButton("显示报表属性");

	// 报表编辑面板
	private CellElementEditorPane cellElementEditorPane;

	/**
	 * Simulates a press of the property toggle button, so its action listener runs exactly as for
	 * a user click. The button starts with the show label, so the call at the end of createReport
	 * flips the bottom area from collapsed to shown.
	 */
	public void clickHiddenButton()
	{
		if (buttonHidden != null)
		{
			buttonHidden.doClick();
		}
	}

	/**
	 * 获取报表展现面板
	 * 
	 * @return
	 */
	public ReportPane getReportPane()
	{
		// Returns the inherited pane set by setReportPane. It stays null until createReport or
		// setReportPane has run.
		return this.reportPane;
	}

	public String getReportPath()
	{
		return reportPath;
	}

	public void setReportPath(String reportPath)
	{
		this.reportPath = reportPath;
	}

	public boolean isDataChanged()
	{
		// The flag lives on the report's parameter bean rather than on the frame, so any frame
		// holding the same report sees the same value. A report without a bean reports unchanged.
		ReportParameterBean bean = getReportParameterBean();
		if (bean != null)
		{
			return bean.isDataChanged();
		}
		return false;
	}

	public void setDataChanged(boolean isDataChanged)
	{
		// When the report has no parameter bean the call does nothing, and isDataChanged keeps
		// returning false.
		ReportParameterBean bean = getReportParameterBean();
		if (bean != null)
		{
			bean.setDataChanged(isDataChanged);
		}
	}

	/**
	 * 获得当前设计状态
	 * 
	 * @return
	 */
	public int getState()
	{
		// Maps the selected tab index to a state: 1 gives PREVIEW, 2 gives WEB, and every other
		// index gives DESIGN, including 0 and -1 when nothing is selected.
		if (this.designDesignTabbedPane.getSelectedIndex() == 1) // preview
		{
			return PREVIEW;
		}
		else if (this.designDesignTabbedPane.getSelectedIndex() == 2) // web
		{
			return WEB;
		}
		return DESIGN;
	}

	/**
	 * 当前是否是预览状态
	 * 
	 * @return
	 */
	public boolean isPreview()
	{
		// Both PREVIEW and WEB count as preview, so only DESIGN returns false.
		int state = getState();
		switch (state)
		{
		case PREVIEW:
			return true;
		case WEB:
			return true;
		default:
			return false;

		}
	}

	/**
	 * setReportPane registers this listener after both tabs exist. Every selection change
	 * re-enters doTabbedStateChanged, including the setSelectedIndex(0) calls made by the error
	 * and cancel handlers, and those run the design teardown.
	 */
	private ChangeListener tabChangeActionListener = new ChangeListener()
	{
		public void stateChanged(ChangeEvent e)
		{
			doTabbedStateChanged();
		}
	};

	/**
	 * 分页预览动作
	 * 
	 */
	private ICancelAbleAction createSinglePageRunningAction()
	{
		// Builds the preview action for reports flagged as single-page display. The WaitThread
		// calls actionPerformed with a progress sink, and calls cancel if the user aborts.
		ICancelAbleAction action = new ICancelAbleAction()
		{
			// Stays null until actionPerformed runs, so a cancel that arrives before the work
			// starts leaves everything untouched.
			IDisplayOnePageOp reportCore = null;

			// The operation is built from the design report at the moment the action is created,
			// not when it runs.
			SummaryClientOperation op = new SummaryClientOperation(reportPane.getReport());

			public void cancel(Object event)
			{
				if (Log.isDebugEnabled())
				{
					StringBuffer txt1 = new StringBuffer();
					txt1.append("cancel");
					Log.logger.debug(txt1.toString());
				}
				// Cancelling sets the cancel flag first, so a running execute can notice it, and
				// then drops the server-side data. The finally block returns to the design tab
				// even when the release fails, and the tab listener then tears the preview down.
				if (reportCore != null)
				{
					try
					{
						reportCore.setCancel(true);
						// disconnect dataModel;
						reportCore.releaseServerData();
					}
					catch (Exception ex)
					{
						MessageBox.showErrorMessge(ex, JFuncFillInternalFrame.this.designDesignTabbedPane);
						// The return still runs the finally block below, so the switch back to the
						// design tab happens on both paths.
						return;
					}
					finally
					{
						JFuncFillInternalFrame.this.designDesignTabbedPane.setSelectedIndex(0);
					}
				}
			}

			public void actionPerformed(IStepsValueAble progress)
			{
				// Storing the operation in the frame's core field lets release() free it later,
				// even if the preview fails halfway.
				reportCore = op;
				JFuncFillInternalFrame.this.core = reportCore;
				// These flags must be set before toPreviewSinglePagea, because the preview reads
				// them during execute.
				op.setFirstLoadData(false);
				op.setPreviewByDesign(true);
				op.setStepsValueAble(progress);
				toPreviewSinglePagea(reportCore);
			}

			private void toPreviewSinglePagea(IDisplayOnePageOp reportCore)
			{
				// The start time is taken every time but logged only when debug logging is on. For
				// example, 2500 ms logs as 2500 milliseconds and 2 seconds, since the division is
				// integer.
				long now = System.currentTimeMillis();
				try
				{
					toPreviewSinglePage(reportCore);
				}
				catch (ReportCheckValidException ex)
				{
					// A failed design check, or any other failure, returns to the design tab so
					// the empty preview is not left on screen. Which message is shown depends on
					// the exception type.
					JFuncFillInternalFrame.this.designDesignTabbedPane.setSelectedIndex(0);
					MessageBox.showErrorMessageDialog(ex.getMessage(), JFuncFillInternalFrame.this);
					return;
				}
				catch (Exception ex)
				{
					JFuncFillInternalFrame.this.designDesignTabbedPane.setSelectedIndex(0);
					// The maximum-connections exception gets its own fixed message. All other
					// exceptions go to the generic error dialog.
					if (ex instanceof MaxNumOfOnlineUsersConnectException)
					{
						MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
					}
					else
					{
						MessageBox.showErrorMessge(ex, JFuncFillInternalFrame.this);
					}
					return;
				}
				finally
				{
					if (Log.isDebugEnabled())
					{
						long end = System.currentTimeMillis();
						long val = end - now;
						StringBuffer txt1 = new StringBuffer();
						txt1.append("进行预览(").append(")结束.耗时:").append(val).append("毫秒,").append(val / 1000).append("秒");
						Log.logger.debug(txt1.toString());
					}
				}
			}

			private void toPreviewSinglePage(IDisplayOnePageOp reportCore)
					throws CloneNotSupportedException, Exception
			{
				// Validates the design grid before anything is executed, clearing earlier error
				// colouring. An invalid design throws ReportCheckValidException, which
				// toPreviewSinglePagea handles.
				DesignCheck check = new DesignCheck(JFuncFillInternalFrame.this.reportPane);
				check.setClearErrorColor(true);
				check.checkValid();
				Report report = null;
				// Prefers the report the operation already holds and falls back to the design
				// report. Either one is cloned, so the preview never works on the live design
				// object.
				report = reportCore.getNowReport();
				report =
						(report == null) ? (Report) JFuncFillInternalFrame.this.reportPane.getReport()
								.clone() : (Report) report.clone();
				reportCore.setPreviewByDesign(true);

				SimpleDetialRuntimeBean sdrb = ReportTools.getSimpleDetialRuntimeBean(report);
				// A further copy is stored as both the runtime base and the source report,
				// separate from the copy passed to execute below.
				Report reportClone = (Report) report.clone();

				sdrb.setRuntime_base_Report(reportClone);
				sdrb.setSourceReport(reportClone);
				sdrb.setSysUserBean(reportCore.getSysUserBean());
				// The panel is created before execute. It is installed in the preview tab only
				// after page 0 has been displayed, whereas toPreview installs its panel before
				// executing.
				JFuncFillInternalFrame.this.previewPane = new SinglePageDisplayPanel(reportCore);
				reportCore.execute((Report) report.clone());
				reportCore.getDisplay().getDisplayReportAble().displayReport(0);
				JFuncFillInternalFrame.this.designDesignTabbedPane.setComponentAt(PREVIEW,
						JFuncFillInternalFrame.this.previewPane.getPluginComponent());
				// A cancelled run skips the query-panel repaint, but the query mode and frame
				// repaint below still run.
				if (!reportCore.isCancel())
				{
					JFuncFillInternalFrame.this.previewPane.repaintWithQueryPanel();
				}
				reportCore.setQueryMode(1);
				JFuncFillInternalFrame.this.repaint();
			}
		};
		return action;
	}

	/**
	 * The preview operation currently in use. The preview actions set it and release() frees it.
	 * The finally block in release() always sets it back to null, so a stale core is never
	 * released twice.
	 */
	protected ICore core = null;

	private void doTabbedStateChanged()
	{
		// Designer memory is cleared before each switch. A failure there is only logged and does
		// not stop the tab change.
		try
		{
			// 清理内存标识
			DesignerContext.getDesignerFrame().clearMemory();
		}
		catch (Exception ex1)
		{
			Log.logger.error("", ex1);
		}
		try
		{
			Report report = this.reportPane.getReport();
			int selectedIndex = this.designDesignTabbedPane.getSelectedIndex();
			switch (selectedIndex)
			{
			// Returning to design first swaps the placeholder into the preview tab and drops the
			// panel, then release() frees the core and the server data.
			case DESIGN:
				doDesigner();
				release();
				break;
			case PREVIEW:
				ICancelAbleAction action = null;
				// 分页预览
				boolean isSinglePage = ReportParameterTools.isSinglePageDisplay(report);
				if (isSinglePage)
				{
					action = createSinglePageRunningAction();
					// The WaitThread shows a cancellable progress window and runs the action's
					// actionPerformed. Its numeric arguments are passed through as given.
					WaitThread.showWindow(BuildPanelTools.getWindowAncestor(this.designDesignTabbedPane),
							"正在预览", 50, 0, action).start();
					return;
				}
				// General preview. The ReportCore is built from the design report when the action
				// is created, and cancel mirrors the single-page action.
				action = new ICancelAbleAction()
				{
					// 进行报表预览的类
					ReportCore reportCore = new ReportCore(reportPane.getReport());

					public void cancel(Object event)
					{
						if (Log.isDebugEnabled())
						{
							StringBuffer txt1 = new StringBuffer();
							txt1.append("cancel");
							Log.logger.debug(txt1.toString());
						}
						if (reportCore != null)
						{
							try
							{
								reportCore.setCancel(true);
								// disconnect dataModel;
								reportCore.releaseServerData();
							}
							catch (Exception ex)
							{
								MessageBox.showErrorMessge(ex, JFuncFillInternalFrame.this.designDesignTabbedPane);
								return;
							}
							finally
							{
								JFuncFillInternalFrame.this.designDesignTabbedPane.setSelectedIndex(0);
							}
						}
					}

					public void actionPerformed(IStepsValueAble progress)
					{
						// 设置 进行报表预览的类
						JFuncFillInternalFrame.this.core = reportCore;
						// The core is assigned before the preview runs, so release() can reach it
						// even when toPreview throws.
						JFuncFillInternalFrame.this.core.setStepsValueAble(progress);
						toPreviewa(reportCore);
					}

				};
				WaitThread.showWindow(BuildPanelTools.getWindowAncestor(this.designDesignTabbedPane), "正在预览",
						50, 0, action).start();

				break;
			case WEB:
				// The web case builds its ReportCore from the report ID instead of the report
				// object and uses a plain IAction, so it offers no cancel hook.
				IAction webAction = new IAction()
				{
					public void actionPerformed(IStepsValueAble progress)
					{
						Report report = reportPane.getReport();
						String reportID = ReportTools.getReportID(report);
						ReportCore reportCore = new ReportCore(reportID);
						reportCore.setStepsValueAble(progress);
						toPreviewa(reportCore);
					}
				};

				WaitThread.showWindow(BuildPanelTools.getWindowAncestor(this.designDesignTabbedPane), webAction)
						.start();

				break;
			default:
				break;
			}
		}
		catch (Exception ex)
		{
			// This catches failures while building or starting an action. Failures inside the
			// actions are handled by toPreviewa or toPreviewSinglePagea.
			MessageBox.showErrorMessge(ex, this.designDesignTabbedPane);
		}
	}

	/**
	 * Wraps toPreview for the preview actions. Every failure sends the tab back to index 0, and
	 * the tab listener then releases the half-built preview.
	 */
	private void toPreviewa(IClientReportOperation reportCore)
	{
		// The start time is read only when debug logging is on. Otherwise it stays 0, and the
		// finally block skips logging on the same test.
		long begin = (Log.isDebugEnabled()) ? System.currentTimeMillis() : 0;
		try
		{
			toPreview(reportCore);
		}
		catch (ReportCheckValidException ex)
		{
			this.designDesignTabbedPane.setSelectedIndex(0);
			MessageBox.showErrorMessageDialog(ex.getMessage(), this);
			return;
		}
		catch (Exception ex)
		{
			this.designDesignTabbedPane.setSelectedIndex(0);
			if (ex instanceof MaxNumOfOnlineUsersConnectException)
			{
				MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
			}
			else
			{
				MessageBox.showErrorMessge(ex, this);
			}
			return;
		}
		finally
		{
			if (Log.isDebugEnabled())
			{
				StringBuffer txt1 = new StringBuffer();
				txt1.append("进行预览");
				Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
			}
		}
	}

	/**
	 * A placeholder shown in the preview tab whenever no preview is active. doDesigner puts it
	 * back before releasing the old panel.
	 */
	protected JComponent emptyComponent = new JPanel();

	private void doDesigner()
	{
		// Swapping the placeholder in first takes the old panel off screen before it is released.
		this.designDesignTabbedPane.setComponentAt(PREVIEW, this.emptyComponent);
		try
		{
			if (this.previewPane != null)
			{
				this.previewPane.release();
			}
		}
		catch (Throwable ex)
		{
			// Any Throwable from releasing the panel is logged at debug level only. The finally
			// block still clears previewPane and designer memory.
			Log.logger.debug("", ex);
		}
		finally
		{
			this.previewPane = null;
			try
			{
				// 清理内存标识
				DesignerContext.getDesignerFrame().clearMemory();
			}
			catch (Exception ex1)
			{
				Log.logger.error("", ex1);
			}
		}
	}

	/**
	 * 进行预览
	 * 
	 * @param reportCore
	 * @throws CloneNotSupportedException
	 * @throws Exception
	 */
	public void toPreview(IClientReportOperation reportCore) throws CloneNotSupportedException, Exception
	{
		// Fresh cell IDs are generated on the design report before the validity check, so preview
		// runs on identified cells.
		CellElementTools.generateCellID(this.reportPane.getReport());
		DesignCheck check = new DesignCheck(this.reportPane);
		check.setClearErrorColor(true);
		check.checkValid();
		Report report = null;
		report = reportCore.getNowReport();
		// Unlike the single-page path, this keeps the design report itself rather than a clone.
		// Separate copies are made below for the runtime bean and for execute.
		report = (report == null) ? this.reportPane.getReport() : report;
		reportCore.setFirstLoadData(false);
		reportCore.setPreviewByDesign(true);
		SimpleDetialRuntimeBean sdrb = ReportTools.getSimpleDetialRuntimeBean(report);
		Report cloneRepor = (Report) report.clone();
		sdrb.setRuntime_base_Report(cloneRepor);
		// 原始报表
		sdrb.setSourceReport(cloneRepor);
		sdrb.setSysUserBean(reportCore.getSysUserBean());
		// The display panel goes into the preview tab before execute runs, so the tab already
		// shows it while the report is built.
		this.previewPane = new ReportDisplayPanel(reportCore);
		//设置预览面板
		designDesignTabbedPane.setComponentAt(PREVIEW, previewPane.getPluginComponent());

		// execute works on another clone, and its result may be null.
		Report result = reportCore.execute((Report) report.clone());

		Component comp = previewPane.getDispComponent();
		// The result is pushed into the display only when the display is a ReportPane and execute
		// returned a report. The local reportPane here shadows the design pane field.
		if ((comp instanceof ReportPane) && (result != null))
		{
			ReportPane reportPane = (ReportPane) comp;
			IReportBasicAttr attr = ReportParameterTools.getReportBasicAttr(report, "defaultReportID");
			if (attr != null)
			{
				// 拷贝一份attr,报表走流程时，将重新设定reportID重启动报表窗口时
				// 仍然有报表名称显示
				IReportBasicAttr newAttr = (IReportBasicAttr) ((FCloneable) attr).clone();
				result.setXMLable(newAttr);
			}
			reportPane.setReport(result);
		}

		// A cancelled run skips the query-panel repaint, but the frame itself is still repainted.
		if (!reportCore.isCancel())
		{
			this.previewPane.repaintWithQueryPanel();
		}
		this.repaint();
	}

	/**
	 * Registered on the design pane by setReportPane. Any grid data change marks the bean dirty,
	 * adds the star to the title and, when a designer frame exists, refreshes this report's tree
	 * node and the main title.
	 */
	private ReportDataChangeListener reportDataChangeListener = new ReportDataChangeListener()
	{

		public void reportDataChanged(ReportDataChangeEvent evt)
		{
			setDataChanged(true);
			updatTitle(true); // 设置报表打开区域窗口标题
			// 刷新设计器主窗口tree
			DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
			if (designerFrame == null)
			{
				return;
			}
			designerFrame.getReportManager().refreshNode(getReportParameterBean());
			designerFrame.setTitle(getTitle());
		}
	};

	private DataSourceDetailAtFrame dataSourceDetailAtFrame;
	private JTabbedPane externalTabbedPane;

	/**
	 * 
	 * @param dataIsEdit
	 *            为ture说明显示标题时要加*号 为false不加*号
	 */
	public void updatTitle(boolean dataIsEdit)
	{
		// Builds the title from the parameter bean, appends two spaces and the path when the path
		// is not empty, and adds a star when edited. For example, title Sales with path /a/b and
		// true gives "Sales  /a/b*".
		String title = ReportTools.getInternalFrameTitle(getReportParameterBean());
		String path = StringEx.sNull(getReportPath());
		if (!"".equalsIgnoreCase(path))
		{
			title = title + "  " + this.getReportPath();
		}
		String dispTitle = title + (dataIsEdit ? "*" : "");
		this.setTitle(dispTitle);
        // The main designer window gets the same text as this frame.
        getMainDesignerFrame().updateTitle(dispTitle);
	}

	/**
	 * @return Returns the reportType.
	 */
	public String getReportType()
	{
		return reportType;
	}

	/**
	 * @param reportType
	 *            The reportType to set.
	 */
	public void setReportType(String reportType)
	{
		this.reportType = reportType;
	}

	/**
	 * @return Returns the messageTabPane.
	 */
	public JTabbedPane getMessageTabPane()
	{
		return messageTabPane;
	}

	/**
	 * @return 返回 panelHidden。
	 */
	public JPanel getPanelHidden()
	{
		if (null == panelHidden)
		{
			panelHidden = new JPanel();
		}
		return panelHidden;
	}

	/**
	 * @param parameterList
	 */
	public boolean displayParametersList(List parameterList)
	{
		// 获取报表属性选项卡
		JTabbedPane tp = getMessageTabPane();
		// The tab is found by its title, which createReport adds. This returns false when the tab
		// is missing or holds another component type, for example before createReport has run.
		JComponent com1 = ReportTools.getComponetnFromTabbedByTitle(tp, "报表参数属性");
		if (com1 instanceof ReportParameterSettingPanel)
		{
			// 主报表属性选项卡
			ReportParameterSettingPanel settingPanel = (ReportParameterSettingPanel) com1;
			settingPanel.populate(parameterList);
			return true;
		}
		return false;
	}

	public ReportParameterBean getReportParameterBean()
	{
		// Needs reportPane to be set, because the bean is read from the pane's current report on
		// every call.
		return ReportTools.getReportParameterBean(reportPane.getReport());
	}

	/**
	 * 根据报表类型生成dataSourceDetailAtFrame面板
	 * 
	 * @return
	 */
	public DataSourceDetailAtFrame getDataSourceDetailAtFrame()
	{
		// Built once from the report as it is at the first call, and the same instance is returned
		// afterwards.
		if (null == dataSourceDetailAtFrame)
		{
			Report report = reportPane.getReport();
			// 根据不同模式不同报表类型从而得到 DataSourcePanel对数据显示不同操作
			ShowComponentControl control = EditDataSourceTools.makeShowComponentControlByType(report);
			dataSourceDetailAtFrame = new DataSourceDetailAtFrame(control);
			dataSourceDetailAtFrame.populate(report);

			// 设计器数据源树
			dataSourceDetailAtFrame.addMouseListenerToDataSourceTreeForDesginerFrame(reportPane);
			// The extended data source tree gets its listener only when the control derived from
			// the report type enables it.
			if (control.isShow_2_extendedTableData())
			{
				dataSourceDetailAtFrame.addMouseListenerToFZDataSourceTreeForDesginerFrame(reportPane);
			}
		}
		return dataSourceDetailAtFrame;
	}

	/**
	 * 取得报表数据源设置界面向导数据源部分和确定按钮
	 * 
	 * @return
	 */
	public JPanel getPanelGroupReportDataSourceSetting()
	{
		if (null == panelGroupReportDataSourceSetting)
		{
			panelGroupReportDataSourceSetting = new JPanel();
			panelGroupReportDataSourceSetting.setLayout(new BorderLayout());
			panelGroupReportDataSourceSetting.add(getDataSourceDetailAtFrame(), BorderLayout.CENTER);

			JButton button = new JButton("确定");
			JPanel panelTmp = new JPanel();
			panelTmp.setLayout(new BorderLayout());
			GroupReport groupReportTmp = null;
			Report report = reportPane.getReport();
			// groupReport stays null for non-group reports, so the listener below then passes null
			// to the wizard and the layout builder.
			if (report instanceof GroupReport)
			{
				groupReportTmp = (GroupReport) report;
			}
			final GroupReport groupReport = groupReportTmp;

			panelGroupReportDataSourceSetting.add(panelTmp, BorderLayout.SOUTH);
			button.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The confirm step updates the wizard model, then rebuilds the group layout.
					// Even when the rebuild fails and the error is shown, it still fires a data
					// change, which marks the report dirty, and clears the selection.
					if (null != groupReportWizardPanel)
					{
						groupReportWizardPanel.update(groupReport);
					}
					CreateGroupReport cgr = new CreateGroupReport();
					try
					{
						cgr.createGroupLayout(groupReport);
					}
					catch (Exception ex)
					{
						MessageBox.showErrorMessge(ex, reportPane);
					}
					reportPane.fireReportDataChanged();
					reportPane.setCellSelection(new CellSelection());
				}
			});
		}
		return panelGroupReportDataSourceSetting;
	}

	public JComponent getExternalPanel()
	{
		return null;
	}

	public Report getCurrentReport()
	{
		// Returns null before setReportPane has run instead of failing.
		if (null == getReportPane())
		{
			return null;
		}
		return getReportPane().getReport();
	}

	public Report getServerOriginReport() throws Exception
	{
		// The server original is simply the report currently being edited.
		return getCurrentReport();
	}

	public SysElementTreePanel getSysElementTreePanel()
	{
		// Created and cached on the first call. Only a GroupReport fills its elements, and when
		// that fails the error is shown and the unfilled panel is still cached and returned.
		if (sysElementTreePanel == null)
		{
			sysElementTreePanel = new SysElementTreePanel();
			Report report = getReportPane().getReport();
			if (report instanceof GroupReport)
			{
				try
				{
					sysElementTreePanel.generalCurrentSysElementByReport((GroupReport) report);
				}
				catch (Exception ex)
				{
					MessageBox.showErrorMessge(ex, this);
				}
			}
		}
		return sysElementTreePanel;
	}

	private SysElementTreePanel sysElementTreePanel;

	/**
	 * 获得预览报表展现面板
	 * 
	 * @return
	 */
	public ReportPane getPreviewReportPane()
	{
		// Returns a pane only while a preview exists and its display component is a ReportPane.
		// Otherwise it returns null.
		if (this.previewPane == null)
		{
			return null;
		}
		Component comp = previewPane.getDispComponent();
		if (comp instanceof ReportPane)
		{
			return (ReportPane) comp;
		}
		return null;
	}

	/**
	 * 清理 服务器数据
	 */
	public void releaseServerData()
	{
		// In local debug mode nothing is released and only a debug line is written.
		if (IS.isLocalDebug())
		{
			if (Log.isDebugEnabled())
			{
				StringBuffer txt1 = new StringBuffer();
				txt1.append("客户端 releaseServerData.....");
				Log.logger.debug(txt1.toString());
			}
		}
		else
		{
			try
			{
				String reportID = null;
				ReportParameterBean bean = getReportParameterBean();
				if (bean != null)
				{
					reportID = bean.getReportID();
				}
				// The chain stops quietly when the report ID, runtime bean or user is missing,
				// since the service needs the user to know what to release.
				if (StringEx.isEmpty(reportID))
				{
					return;
				}
				SimpleDetialRuntimeBean sdrb = ReportTools.getSimpleDetialRuntimeBean(bean);
				if (sdrb == null)
				{
					return;
				}
				SysUserBean sysUserBean = sdrb.getSysUserBean();
				if (sysUserBean == null)
				{
					return;
				}
				IReportService irsProx = getReportProxy(sysUserBean);
				if (Log.isDebugEnabled())
				{
					StringBuffer txt1 = new StringBuffer();
					txt1.append("客户端 releaseServerData  irsProx=").append(irsProx);
					Log.logger.debug(txt1.toString());

				}
				if (irsProx != null)
				{
					irsProx.releaseServerData(sysUserBean);
				}
			}
			catch (Exception ex)
			{
				// Errors are logged and not rethrown, so release() still goes on to free the
				// preview panel.
				Log.logger.error("内部释放服务器端数据.", ex);
			}
		}
	}

	/**
	 * ireportProx
	 * 
	 * @param sysUserBean
	 * @return
	 * @throws Exception
	 */
	private IReportService getReportProxy(SysUserBean sysUserBean) throws Exception
	{
		IReportService irsProx = null;
		// Local debug and offline runs build a ReportServiceProxy directly on each call. Otherwise
		// the service comes from the named bean in the client XML configuration.
		if (IS.isLocalDebug() || IS.isOfflineApplication())
		{
			ReportServiceProxy iReportProx = null;
			if (iReportProx == null)
			{
				ReportServiceProxy reportServiceProx = new ReportServiceProxy();
				IReportService reportService = reportServiceProx.getReportService(sysUserBean, true);
				irsProx = reportService;
			}
			else
			{
				irsProx = iReportProx;
			}
		}
		else
		{
			Object bean = null;
			bean =
					ReportBeanFactoryUtil.getBeanByXmlPath(
							"com/milatec/pf/reportcy/report/ui/report-client.xml", "previewReport");
			irsProx = (IReportService) bean;
		}
		return irsProx;
	}

	/**
	 * 释放预览区
	 */
	public void release()
	{
		// Frees things in a fixed order: the core, then the server data, then the preview panel.
		// An exception in an earlier step skips the later ones, but core is still set to null.
		try
		{
			if (this.core != null)
			{
				this.core.release();
			}
			releaseServerData();
			if (previewPane != null)
			{
				previewPane.release();
				previewPane = null;
			}
		}
		catch (Exception ex)
		{
			Log.logger.error("", ex);
		}
		finally
		{
			// 必须置为null
			this.core = null;
		}
	}

	/**
	 * @return Returns the cellPageReport.
	 */
	public Report getCellPageReport()
	{
		return null;
	}

	/**
	 * 获得报表ID
	 * 
	 * @return
	 */
	public String getReportID()
	{
		// The ID is read from the design report, not from any preview result.
		Report report = this.reportPane.getReport();
		return ReportTools.getReportID(report);
	}

	/**
	 * 获得 报表的名称
	 * 
	 * @return
	 */
	public String getReportName()
	{
		return ReportTools.getReportName(this.getReportParameterBean());
	}

	/**
	 * 新建一个窗口
	 * 
	 * @param report :
	 *            报表数据对象
	 * @param reportPath :
	 *            报表数据路径
	 * @param reportBasicAttr :
	 *            长事务流程，工作节点报表属性
	 */
	public void createReport(Report report, String reportPath, final IReportBasicAttr reportBasicAttr)
	{
		// A null report returns before anything is built, so the frame stays without a pane or
		// tabs.
		if (null == report)
		{
			return;
		}
		// 报表展现panel
		ReportPane reportPane = ReportTools.createReprotPane(report).getReportPane();
        this.setReportPane(reportPane);
		final Report finalReport = report;
		// 保存监听类
		final List gridMouseAdapterListener = new LinkedList();

		ReportParameterBean reportGlabalBean = ReportTools.getReportParameterBean(finalReport);
		// Workflow node attributes, when given, are copied into the report's parameter bean before
		// any panel reads it.
		if ((reportGlabalBean != null) && (reportBasicAttr != null))
		{
			reportGlabalBean.updateDbDataFromBean(reportBasicAttr);
		}
		// 客户端报表参数属性面板
		ParameterSettingPanel panelFunctionSettingTmp;
		// 主从报表属性panel
		GroupReportAttrPanel groupReportAttrPanelTmp;
		// 追溯属性panel
		TraceBackSettingImpl traceBackSettingImplTmp;
		// 枚举管理panel
		EnumerateSettingImpl enumerateSettingImplTmp;
		// 高级查询设置panel
		AdvancedQuerySettingImpl advancedQuerySettingImplTmp;
		// 权限附加SQL panel
		QxExtendsPluginImpl qxExtendsPluginImplTmp;

		groupReportAttrPanelTmp = null;
		panelFunctionSettingTmp = null;
		traceBackSettingImplTmp = null;
		enumerateSettingImplTmp = null;
		advancedQuerySettingImplTmp = null;
		qxExtendsPluginImplTmp = null;

		// Group reports get an attribute panel and a traceback panel. The code dereferences
		// reportGlabalBean here and again near the end, so the report must carry a parameter bean.
		if (finalReport instanceof GroupReport)
		{
			GroupReport groupReport = (GroupReport) finalReport;
			groupReportAttrPanelTmp = new GroupReportAttrPanel(true);
			groupReportAttrPanelTmp.setReportPane(reportPane); // 在测试中需要报表界面中各个值
			groupReportAttrPanelTmp.populate(groupReport);
			// 追溯
			if ("FIX_PRINT".equalsIgnoreCase(reportGlabalBean.getReportType()))
			{
				traceBackSettingImplTmp = new TraceBackSettingImpl(true);
			}
			else
			{
				traceBackSettingImplTmp = new TraceBackSettingImpl(false);
			}
			traceBackSettingImplTmp.setReportPane(reportPane);
			traceBackSettingImplTmp.initComponents();// 单张报表追溯也需要,不能进行追溯时可以弹出框提示
			traceBackSettingImplTmp.populate(reportPane);

			// Simple detail queries copy the report's table data filter into the runtime bean.
			// GROUP_REPORT_BOTH instead gets the enumeration, advanced query and permission SQL
			// panels.
			if (("SIMPLE_DETAIL_QUERY".equalsIgnoreCase(reportGlabalBean.getReportType()))){
                    	SimpleDetialRuntimeBean simple = ReportTools.getSimpleDetialRuntimeBean(reportGlabalBean);
                        simple.setTableDataFilter(groupReport.getTableDataFilter());
            }else

			if ("GROUP_REPORT_BOTH".equalsIgnoreCase(reportGlabalBean.getReportType()))
			{
				// 符合报表枚举管理
				enumerateSettingImplTmp = new EnumerateSettingImpl();
				enumerateSettingImplTmp.initComponents();
				enumerateSettingImplTmp.setReportPane(reportPane);
				enumerateSettingImplTmp.populate();
				// 组合报表 高级查询设置
				advancedQuerySettingImplTmp = new AdvancedQuerySettingImpl();
				advancedQuerySettingImplTmp.initComponents();
				advancedQuerySettingImplTmp.setReportPane(reportPane);
				advancedQuerySettingImplTmp.populate();
				// 权限附加sql
				qxExtendsPluginImplTmp = new QxExtendsPluginImpl();
				qxExtendsPluginImplTmp.initComponents();
				qxExtendsPluginImplTmp.populate(reportGlabalBean);
			}

		}
		else if (finalReport instanceof LinearReport)
		{
			// 连续报表无额外属性面板
		}
		else if (finalReport instanceof WorkSheet)
		{
			// Worksheets get the enumeration panel only when the designer's design type is "0".
			if (DesignerContext.getDesignerFrame().getDesignType().equals("0"))
			{
				enumerateSettingImplTmp = new EnumerateSettingImpl();
				enumerateSettingImplTmp.initComponents();
				enumerateSettingImplTmp.setReportPane(reportPane);
				enumerateSettingImplTmp.populate();
			}
		}
		else if (finalReport instanceof WorkBook)
		{
			panelFunctionSettingTmp = new ParameterSettingPanel(reportPane);
		}
		else
		{
			// Other report types return here, after setReportPane has already built the tabs but
			// before the frame is added to the desktop.
			return;
		}

		final GroupReportAttrPanel groupReportAttrPanel = groupReportAttrPanelTmp;
		final TraceBackSettingImpl traceBackSettingImpl = traceBackSettingImplTmp;
		// 报表属性变量定义
		final ReportParameterSettingPanel panelReportGlobals =
				new ReportParameterSettingPanel(true, reportPane);
		// 枚举管理变量
		final EnumerateSettingImpl enumerateSettingImpl = enumerateSettingImplTmp;
		final AdvancedQuerySettingImpl advancedQuerySettingImpl = advancedQuerySettingImplTmp;
		final QxExtendsPluginImpl qxExtendsPluginImpl = qxExtendsPluginImplTmp;

		final ParameterSettingPanel panelFunctionSetting = panelFunctionSettingTmp;
		// Only the global parameter panel and the enumeration panel receive grid mouse events, and
		// the latter may be null.
		gridMouseAdapterListener.add(panelReportGlobals);
		gridMouseAdapterListener.add(enumerateSettingImpl);

		new ReportPaneDropTarget(reportPane);// 使reportPane拖动生效
		reportPane.addPropertyChangeListener("cellSelection", new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				// The enablement check is queued on the event thread, so it runs after the
				// selection change has been handled.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						getMainDesignerFrame().checkActionEnabled();
					}
				});
			}
		});
		reportPane.addReportDataChangeListener(new ReportDataChangeListener()
		{
			public void reportDataChanged(ReportDataChangeEvent evt)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						getMainDesignerFrame().checkActionEnabled();
					}
				});
			}
		});

		setReportType(ReportTools.getReportType(finalReport));
		setReportPath(reportPath);
		// The report is added to the manager tree without removing nodes that have the same ID.
		boolean isRemoveSameIDNode = false;
		getMainDesignerFrame().getReportManager().addReportToTree(reportGlabalBean, isRemoveSameIDNode);
		setTitle(ReportTools.getInternalFrameTitle(reportGlabalBean));

		addInternalFrameListener(new InternalFrameAdapter()
		{
			public void internalFrameOpened(InternalFrameEvent evt)
			{
				getMainDesignerFrame().checkActionEnabled();
				getMainDesignerFrame().checkInternalFrameChanged();
			}

			// Closing hands over to close(). The closed handler then re-activates the first
			// remaining window.
			public void internalFrameClosing(InternalFrameEvent evt)
			{
				close();
			}

			public void internalFrameClosed(InternalFrameEvent e)
			{
				// 激活并保持在第一个打开的报表
				MDIUtils.firstWindow(getMainDesignerFrame().getDesktopPane());
				JInternalFrame selectedFrame = getMainDesignerFrame().getDesktopPane().getSelectedFrame();
				// When no report frame is left selected, the main window falls back to the product
				// name, clears the external panel and activates the report management view.
				if (selectedFrame == null || !(selectedFrame instanceof JReportInternalFrame))
				{
					DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
					getMainDesignerFrame().updateTitle(designerConfigManager.getProductName());
					getMainDesignerFrame().refreshExternalPanel(null);
					getMainDesignerFrame().getViewWindowManager().getViewWindow("报表管理").setActive(true);
				}
				getMainDesignerFrame().checkActionEnabled();
				getMainDesignerFrame().checkInternalFrameChanged();
			}

			public void internalFrameActivated(InternalFrameEvent evt)
			{

				// Only the active report frame can be maximised or closed. The deactivated handler
				// below removes both abilities again.
				JReportInternalFrame reportInternalFrame = (JReportInternalFrame) evt.getSource();
				JReportInternalFrame activeJReportInternalFrame = reportInternalFrame;
				// 激活的内框体可最大化、可关闭
				activeJReportInternalFrame.setMaximizable(true);
				activeJReportInternalFrame.setClosable(true);
				getMainDesignerFrame().updateTitle(activeJReportInternalFrame.getTitle());
				getMainDesignerFrame().checkActionEnabled();
				getMainDesignerFrame().checkInternalFrameChanged();
				final ReportPane reportPane = activeJReportInternalFrame.getReportPane();
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{// 获得焦点
						if (reportPane != null)
						{
							reportPane.requestFocus();
						}
					}
				});
			}

			public void internalFrameDeactivated(InternalFrameEvent evt)
			{
				JReportInternalFrame deactiveJReportInternalFrame = (JReportInternalFrame) evt.getSource();
				// 让不是激活的控件不能最大化,不能关闭
				deactiveJReportInternalFrame.setMaximizable(false);
				deactiveJReportInternalFrame.setClosable(false);
			}
		});
		// Tabs are added in a fixed order, and only for panels that were created.
		// displayParametersList and displayTableBeanList find tabs by these exact titles, so
		// renaming a title breaks those lookups.
		JTabbedPane tp = getMessageTabPane();
		if (tp != null)
		{
			Icon icon = null;
			if (null != panelReportGlobals)
			{
				tp.addTab("报表参数属性", icon, panelReportGlobals, "");
			}
			if (null != panelFunctionSetting)
			{
				tp.addTab("可用自定义函数", icon, panelFunctionSetting, "");
			}
			if (null != groupReportAttrPanel)
			{
				tp.addTab(ReportTools.converReportTypeName(reportGlabalBean.getReportType()) + "属性", icon,
						groupReportAttrPanel, "");
			}
			if (null != traceBackSettingImpl)
			{
				tp.addTab("追溯设定", icon, traceBackSettingImpl.getPluginComponent(), "");
			}
			if (null != enumerateSettingImpl)
			{
				tp.addTab("枚举管理", icon, enumerateSettingImpl, "");
			}

			if (null != advancedQuerySettingImpl)
			{
				tp.addTab("高级查询设置", icon, advancedQuerySettingImpl, "");
			}
			if (null != qxExtendsPluginImpl)
			{
				// The permission SQL panel gets the pane just before its component is requested,
				// and its tab is added only when that component is not null.
				qxExtendsPluginImpl.setReportPane(reportPane);
				JComponent comp = qxExtendsPluginImpl.getPluginComponent();
				if (comp != null)
				{
					tp.addTab("权限附加SQL", icon, comp, "");
				}
			}
		}
		Grid grid = reportPane.getGrid();
		// Forwards mouse release and exit events on the grid to each listener in the list,
		// together with the report and pane.
		grid.addMouseListener(new MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				super.mouseReleased(e);
				for (int i = 0, size = gridMouseAdapterListener.size(); i < size; i++)
				{
					Object obj = gridMouseAdapterListener.get(i);
					if (obj instanceof IGridMouseAdapter)
					{
						IGridMouseAdapter adapter = (IGridMouseAdapter) obj;
						adapter.mouseReleased(e, finalReport, reportPane);
					}
				}
			}

			public void mouseExited(MouseEvent e)
			{
				super.mouseExited(e);
				for (int i = 0, size = gridMouseAdapterListener.size(); i < size; i++)
				{
					Object obj = gridMouseAdapterListener.get(i);
					if (obj instanceof IGridMouseAdapter)
					{
						IGridMouseAdapter adapter = (IGridMouseAdapter) obj;
						adapter.mouseExited(e, finalReport, reportPane);
					}
				}
			}
		});
		// These bounds take effect only when the frame is later restored, since it is maximised
		// below.
		setBounds(10, 10, 700, 500);
		// A report that has never been saved starts out dirty.
		if (!reportGlabalBean.isSavedReport())
		{
			// 未保存的报表
			setDataChanged(true);
		}
		// 编辑框自动以最大尺寸显示
		JDesktopPane jDesktopPane = getMainDesignerFrame().getDesktopPane();
		// The frame is added and activated, then made visible, selected and maximised in that
		// order. A vetoed selection or maximise is ignored.
		jDesktopPane.add(this);
		jDesktopPane.getDesktopManager().activateFrame(this);
		try
		{
			// 先设置成可显示，再设置最大显示
			this.setVisible(true);
			this.setSelected(true);
			this.setMaximum(true);
		}
		catch (PropertyVetoException ex)
		{
			// 不处理
		}
		// The docking content UI is installed again so the desktop picks up the new frame.
		FRDockingDesktopContentManagerUI contentManagerUI =
				getMainDesignerFrame().getViewWindowManager().getContentManager().getContentManagerUI();
		contentManagerUI.install(getMainDesignerFrame().getViewWindowManager());

		jDesktopPane.setVisible(true);
		final ReportPane focusReportPane = reportPane;
		// Deferred until the frame is on screen: refresh the frame state, fill the parameter list,
		// show the property tabs with one toggle click, and give the grid focus.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{// 获得焦点
				getMainDesignerFrame().checkInternalFrameChanged();
				EditDataSourceTools.displayParametersList(finalReport, JFuncFillInternalFrame.this);
				clickHiddenButton();
				focusReportPane.requestFocus();
			}
		});
	}

	/**
	 * 打开报表时高级查询只能选择主表字段,此时添加从表字段
	 * 
	 * @param report
	 */
	public void displayTableBeanList(Report report)
	{
		// Runs only for GROUP_REPORT_BOTH reports, whose table data must be a GroupReport's. Table
		// beans are parsed from the query SQL of an FZClientTableData.
		if (report == null)
		{
			return;
		}
		ReportParameterBean reportGlabalBean = ReportTools.getReportParameterBean(report);
		if ("GROUP_REPORT_BOTH".equalsIgnoreCase(reportGlabalBean.getReportType()))
		{
			TableData tableData = ((GroupReport) report).getTableData();
			if (tableData instanceof FZClientTableData)
			{
				String sql = ((FZClientTableData) tableData).getQuery();
				List tableBeanList = StringEx.getHightQueryTableBeanList(sql);
				int size = tableBeanList.size();
                List resultList = new ArrayList();
                JTabbedPane tp = getMessageTabPane();
				JComponent com1 = ReportTools.getComponetnFromTabbedByTitle(tp, "高级查询设置");
				AdvancedQuerySettingImpl settingPanel = null;
				//保存已经设置好的主表参数
				ListModel listModel = null;
				// The advanced query tab's current list holds the main-table fields already set,
				// which must stay ahead of any detail fields added below.
				if (com1 instanceof AdvancedQuerySettingImpl)
				{
					// 主报表属性选项卡
					settingPanel = (AdvancedQuerySettingImpl) com1;
					//listModel中保存的是已经设置过的主表字段参数 为了从表的字段显示在之前的字段之后不覆盖之前的字段
					listModel = settingPanel.getTableListModel();
				}
				//只有主数据集没有从数据集
				if (size<1)
				{
					if(settingPanel==null)
					{return;}
					settingPanel.populate(tableBeanList);
					settingPanel.updateToReport();
					return;
				}
				
				//从数据集 不为空情况
				//列模型中数据条数
				int listModelSize = listModel.getSize();
				// Parsed beans equal to an entry already in the list keep the existing entry and
				// are removed from the parsed list. For example, a list of A and B with parsed A
				// and C puts A into the result and leaves only C to look up.
				for (Iterator it = tableBeanList.iterator(); it.hasNext();)
				{
					//从数据集中获取表元素
					TableBean tableBean =(TableBean)it.next();
				   for (int j = 0; j < listModelSize; j++)
					{
						//主数据集已经获取的字段中一条数据
						TableBean primaryTableBean = (TableBean)listModel.getElementAt(j);
						//如果相同加入结果集合
						if (tableBean.equals(primaryTableBean))
						{
                        resultList.add(primaryTableBean);
                        //移除从数据集中已经加入resultList的字段
                        it.remove();
                        break;
						}
					}
				}
				
				//取出从数据集合中的字段
			 if (tableBeanList.size() > 0)
			  {
				try
				{
					// The remaining beans are looked up for their field values. If that fails, the
					// trace is printed and the unlooked-up beans are appended as they are.
					tableBeanList = FunctionOpFactory.getOP().getHightQueryTableValue(tableBeanList);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			  }
				// Existing entries come first and the new detail fields follow, then the panel is
				// refilled and written back to the report.
				resultList.addAll(tableBeanList);
				//显示从数据表字段
				settingPanel.populate(resultList);
				//将从表字段加入至主表
				settingPanel.updateToReport();	
			}	
		}
	}

	/*
	 * 设置报表面板，添加ReportDataChangeListener并构建设计和预览选项卡
	 */
	public void setReportPane(ReportPane reportPane)
	{
		// The superclass stores the pane before the null check, which then rejects null with
		// IllegalArgumentException. The content pane is replaced on every call.
		super.setReportPane(reportPane);
		// 报表界面
		if (reportPane == null)
		{
			throw new IllegalArgumentException("ReportPane不允许为null");
		}
		this.reportPane.addReportDataChangeListener(this.reportDataChangeListener);
		JPanel defaultPane = new JPanel();
		setContentPane(defaultPane);
		defaultPane.setLayout(new BorderLayout());
		this.designDesignTabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
		defaultPane.add(this.designDesignTabbedPane, BorderLayout.CENTER);
		final JSplitPane designPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

		// 定义一个Tab
		this.messageTabPane = new JTabbedPane(JTabbedPane.BOTTOM);
		messageTabPane.setPreferredSize(MESS_TAB_DEFAULT_SIZE);
		this.designDesignTabbedPane.addTab(DesignInter.getLocText("Design"),
				DesignUtils.getIcon("/images/file/design_large.png"), designPanel);
		// Preview
		this.designDesignTabbedPane.addTab(DesignInter.getLocText("Preview"),
				DesignUtils.getIcon("/images/file/preview.png"), this.emptyComponent);
		// The change listener is added only after both tabs exist, because adding the first tab to
		// a JTabbedPane selects it and fires a change event that would otherwise start a design
		// teardown.
		designDesignTabbedPane.addChangeListener(this.tabChangeActionListener);
		// 设计面板
		JPanel designPane = new JPanel();
		designPane.setLayout(LayoutFactory.createBorderLayout());
		// 顶部添加cellElementEditorPane
		cellElementEditorPane = new CellElementEditorPane();
		// The cell editor sits above the grid, and its listeners are attached to the pane so that
		// it follows the current selection.
		designPane.add(cellElementEditorPane, BorderLayout.NORTH);
		// 将cellElementEditorPane的监听器添加到reportPane中
		cellElementEditorPane.addListenersToReportPane(reportPane);
		// 填充属性信息
		cellElementEditorPane.populate(reportPane);

		designPane.add(this.reportPane, BorderLayout.CENTER);
		final JPanel panelMessageTabAndHiddenButton = new JPanel();

		final JPanel panelHiddenButton = new JPanel();
		// The split pane's top holds the editor and grid. The bottom holds the property tabs and
		// the toggle button, which starts at the east side.
		designPanel.setTopComponent(designPane);

		designPanel.setBottomComponent(panelMessageTabAndHiddenButton);
		panelMessageTabAndHiddenButton.setLayout(new BorderLayout());
		panelMessageTabAndHiddenButton.add(panelHiddenButton, BorderLayout.EAST);
		panelHiddenButton.setLayout(new BorderLayout());
		panelHiddenButton.add(buttonHidden, BorderLayout.SOUTH);

		// 面板尺寸变化时按按钮状态重新设置分隔位置
		DesignerFrame df = DesignerContext.getDesignerFrame();
		// The resize listener is added only when a designer frame exists, so the divider then is
		// not recomputed on resize.
		if (df != null)
		{
			SizeListener lis = new SizeListener()
			{
				private ComponentListener componentListener;

				// The divider is recomputed from the button label. The hide label means the tabs
				// are shown, giving height minus 218, and the show label gives height minus 30;
				// for a height of 600 that is 382 or 570. Any other label gives 0. The panel is
				// hidden during the change and made visible again in finally.
				public void updateComponentSize()
				{
					try
					{
						panelMessageTabAndHiddenButton.setVisible(false);
						int parentHeight = (int) designPanel.getSize().getHeight();
						int height = 0;
						String txt = buttonHidden.getText();
						if ("隐藏".equalsIgnoreCase(txt))
						{
							// 1. 隐藏
							height = parentHeight - 218;
						}
						else if ("显示报表属性".equalsIgnoreCase(txt))
						{
							// 2. 显示
							height = parentHeight - 30;
						}
						designPanel.setDividerLocation(height);
					}
					catch (Exception ex)
					{
						Log.logger.error("", ex);
					}
					finally
					{
						panelMessageTabAndHiddenButton.setVisible(true);
					}
				}

				public ComponentListener getComponentListener()
				{
					return componentListener;
				}

				public void setComponentListener(ComponentListener componentListener)
				{
					this.componentListener = componentListener;
				}
			};
			BuildPanelTools.addComponentListener(designPanel, lis);
		}

		// The button starts 60 by 20 with the show label. The first toggle switches it into the
		// shown layout.
		final Dimension updownDimension = new Dimension(60, 20);
		buttonHidden.setPreferredSize(updownDimension);
		buttonHidden.setMaximumSize(updownDimension);
		buttonHidden.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The current label decides the direction. Hide collapses: a 160-wide button at
				// the south-east, the tabs kept in place but invisible, and the divider at height
				// minus 30. Otherwise it expands: a 60-wide button at the east, visible tabs and
				// the divider at height minus 218. For a height of 600 that is 570 or 382.
				int parentHeight = (int) designPanel.getSize().getHeight();
				try
				{
					designDesignTabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					panelMessageTabAndHiddenButton.setVisible(false);
					int height = 0;
					String txt = buttonHidden.getText();
					if ("隐藏".equalsIgnoreCase(txt))
					{
						// 1. 隐藏
						final Dimension updownDimension = new Dimension(160, 20);
						buttonHidden.setPreferredSize(updownDimension);
						buttonHidden.setMaximumSize(updownDimension);
						// Both branches clear the panel and add the children back, because the
						// button moves between the east and south positions.
						panelMessageTabAndHiddenButton.removeAll();
						panelMessageTabAndHiddenButton.setLayout(new BorderLayout());
						panelMessageTabAndHiddenButton.add(messageTabPane, BorderLayout.CENTER);
						panelMessageTabAndHiddenButton.add(panelHiddenButton, BorderLayout.SOUTH);
						panelHiddenButton.setLayout(new BorderLayout());
						panelHiddenButton.add(buttonHidden, BorderLayout.EAST);
						height = parentHeight - 30;
						designPanel.setDividerLocation(height);
						messageTabPane.setVisible(false);
						buttonHidden.setText("显示报表属性");
					}
					else
					{
						// 2. 显示
						final Dimension updownDimension = new Dimension(60, 20);
						buttonHidden.setPreferredSize(updownDimension);
						buttonHidden.setMaximumSize(updownDimension);
						panelMessageTabAndHiddenButton.removeAll();
						panelMessageTabAndHiddenButton.setLayout(new BorderLayout());
						panelMessageTabAndHiddenButton.add(messageTabPane, BorderLayout.CENTER);
						panelMessageTabAndHiddenButton.add(panelHiddenButton, BorderLayout.EAST);
						panelHiddenButton.setLayout(new BorderLayout());
						panelHiddenButton.add(buttonHidden, BorderLayout.SOUTH);
						buttonHidden.setText("隐藏");
						height = parentHeight - 218;
						designPanel.setDividerLocation(height);
						messageTabPane.setVisible(true);
					}
					panelMessageTabAndHiddenButton.setVisible(true);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				finally
				{
					// The finally block repaints the panel and restores the cursor even if
					// relayout throws.
					panelMessageTabAndHiddenButton.repaint();

					designDesignTabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		});
		messageTabPane.setBorder(BorderFactory.createEmptyBorder());
	}

	public IReportBasicAttr getReportBasicAttr()
	{
		// The parameter bean doubles as the report's basic attribute object, so both views read
		// the same data.
		return getReportParameterBean();
	}

}
