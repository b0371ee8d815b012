/*
 * Builds a tabbed wizard that edits a report's data source, display columns, inner and outer group
 * columns and summary columns, and copies those choices between the wizard panes and a
 * GroupReport. A constructor picks a ShowComponentControl, and initComponents reads it to decide
 * which tabs appear and whether the previous, next, finish and cancel buttons are shown. Leaving
 * the data-source tab reloads tableDataFX, tableColumnsArrays and allSelectionColumnMap, which the
 * column, group and summary panes read back through this panel when they are filled.
 * populate(GroupReport) loads the panes from a report's parameter bean, and update(Report) writes
 * the panes' selections back into the report, its parameter bean and its table-data filter.
 * initComponents must run before any tab navigation or checkControlButtons, because it is what
 * creates the navigation buttons.
 */
package com.milatec.pf.reportcy.design.dialog.panel;

import com.milatec.pf.reportcy.common.datasourcem.ui.TableDataSelectPane;
import com.milatec.pf.reportcy.common.gui.basicpanel.GroupSelectPane;
import com.milatec.pf.reportcy.common.gui.basicpanel.SelectionColumnSort;
import com.milatec.pf.reportcy.common.gui.uibean.ShowComponentControl;
import com.milatec.pf.reportcy.common.gui.util.EditDataSourceTools;
import com.milatec.pf.reportcy.common.gui.util.LocalCodeMemoryManager;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.TableColumnNames;
import com.milatec.pf.reportcy.common.ifun.ui.IDataSourceDetail;
import com.milatec.pf.reportcy.common.ifun.ui.IDialogButtons;
import com.milatec.pf.reportcy.common.ifun.ui.ITableColumns;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.FZClientTableData;
import com.milatec.pf.reportcy.data.filter.FZTableDataFilter;
import com.milatec.pf.reportcy.design.core.AbstractSelectPane;
import com.milatec.pf.reportcy.design.dialog.groupwizard.FZTableData;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.object.DisplayColumnNamesRuntimeBean;
import com.milatec.pf.reportcy.object.FZSelectionColumn;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.milatec.pf.reportcy.object.SysElementDataBean;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.list.IntList;
import com.fr.data.TableData;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.filter.DefaultTableDataFilter;
import com.fr.data.filter.TableDataFilter;
import com.fr.report.GroupReport;
import com.fr.report.LinearReport;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 报表普通数据集, 涉及到的向导的 面板.<br>
 */
public class GroupReportWizardPanel extends JPanel implements
		IDataSourceDetail, ITableColumns {

	private static final long serialVersionUID = 295768326817778021L;
	/**
	 * Report last passed to populate(GroupReport); the outer group pane is loaded from it in the
	 * GROUP_REPORT_BOTH case.
	 */
	private GroupReport groupReport;
	private javax.swing.JTabbedPane wizardTabbedPane; // 向导的页面

	/**
	 * Tab that was showing before the latest tab change. changeWizardTab reads the selections off
	 * this pane before the new tab is filled. It is null until the first change, which is then
	 * handled as leaving the data-source tab.
	 */
	private Component lastSelectedComponent;
	private TableDataSelectPane tableDataSelectPane; // 数据表选择
	private ColumnSelectPane columnSelectPane; // 列选择
	private GroupSelectPane groupSelectPane_inner; // 分组条件选择
	private GroupSelectPane groupSelectPane_outer; // 分组条件选择
	private SummarySelectPane summarySelectPane; // 汇总条件选择

	private JButton previousButton;// 上一步的按钮
	private JButton nextButton; // 下一步的按钮

	/**
	 * Table data chosen in the data-source pane. It is refreshed by updateCurrentSelectColumnData
	 * and read lazily by getSelectedTableData.
	 */
	private TableData tableDataFX;
	/**
	 * Columns of the current table data, read directly by ColumnSelectPane to fill its available
	 * list. It is null when nothing is loaded or parsing failed.
	 */
	protected SelectionColumn[] tableColumnsArrays;

	
	/**
	 * Standalone launcher that shows the wizard set up for GROUP_REPORT_BOTH in a 500x546 frame
	 * centred on the screen, and exits the JVM when the window is closed.
	 */
	public static void main(String args[]) {
		
		ShowComponentControl showComponentControl = EditDataSourceTools
				.makeShowComponentControlByType("GROUP_REPORT_BOTH");
		
		GroupReportWizardPanel applet = new GroupReportWizardPanel(
				showComponentControl);
		applet.initComponents();

		// 显示的窗体
		java.awt.Frame frame = new java.awt.Frame() {

			private static final long serialVersionUID = -5789803255816054121L;

			protected void processWindowEvent(
					java.awt.event.WindowEvent e) {
				super.processWindowEvent(e);
				if (e.getID() == java.awt.event.WindowEvent.WINDOW_CLOSING)
					System.exit(0);
			}

			// Enabling window events here is what lets processWindowEvent receive WINDOW_CLOSING.
			// The title is set before the frame is shown, so the mask is on in time.
			public synchronized void setTitle(java.lang.String title) {
				super.setTitle(title);
				enableEvents(java.awt.AWTEvent.WINDOW_EVENT_MASK);
			}
		};

		frame.setTitle("");
		frame.add(applet, java.awt.BorderLayout.CENTER);
		frame.setSize(500, 546);
		java.awt.Dimension d = java.awt.Toolkit.getDefaultToolkit()
				.getScreenSize();
		// Centres the frame. For example, on a 1920x1080 screen the origin is ((1920-500)/2,
		// (1080-546)/2) = (710, 267).
		frame.setLocation((d.width - frame.getSize().width) / 2,
				(d.height - frame.getSize().height) / 2);
		frame.setVisible(true);
	}

	
	/**
	 * Map built from the current table data by ReportTools.getAllSelectionColumnMapForClient. The
	 * column pane uses it when it rebuilds its selected list from remembered names.
	 */
	protected Map allSelectionColumnMap = null;
	private ShowComponentControl showComponentControl; // 用来控制该面板的显示内容的控制器
	/**
	 * Report handed to the four-argument constructor; initForSummary binds the data-source pane to
	 * it.
	 */
	private GroupReport summaryReport;
	/**
	 * Set only by the four-argument constructor. update(GroupReport) takes the RSTATIC path only
	 * when this matches, so with the other constructors it stays null and the general path runs.
	 */
	private String reportType;
	/**
	 * Uses the given control as it is and builds all five panes. initComponents must still be
	 * called to lay them out.
	 */
	public GroupReportWizardPanel(ShowComponentControl showComponentControl) {
		this.showComponentControl = showComponentControl;	
		init();
	}
	
	/**
	 * Creates the data-source pane from the control's button and report-type settings, then the
	 * four selection panes. Each selection pane keeps a reference to this panel so it can read the
	 * shared column array and column map.
	 */
	private void init(){
		this.tableDataSelectPane = new TableDataSelectPane(this
				.getShowComponentControl().isShowButtons(),
				getShowComponentControl().getReportType());
		this.tableDataSelectPane.getTree().setPriveSourceName(getShowComponentControl().getTxtDataSourceDisplayName());
		this.tableDataSelectPane.setBrotherDataSourceComponet(this);
		this.columnSelectPane = new ColumnSelectPane(this); // 列选择
		this.groupSelectPane_inner = new GroupSelectPane(this); // 分组条件选择
		this.summarySelectPane = new SummarySelectPane(this); // 汇总条件选择
		this.groupSelectPane_outer = new GroupSelectPane(this); // 分组条件选择		
		
	}
	/**
	 * Builds only the data-source pane, bound to summaryReport, and renames and refreshes its tree
	 * root. The column, group and summary panes are not created here; the RSTATIC branches of
	 * addWizardTabbedPaneTabs and update(GroupReport) use only the data-source pane.
	 */
	private void initForSummary(){
		this.tableDataSelectPane = new TableDataSelectPane(this
				.getShowComponentControl().isShowButtons(),
				getShowComponentControl().getReportType(), this.summaryReport);
		this.tableDataSelectPane.getMyTree().renameForRoot("数据源管理");
		this.tableDataSelectPane.getMyTree().refreshTree();
		this.tableDataSelectPane.setBrotherDataSourceComponet(this);
	}
	/**
	 * Builds the control for the named report type, then applies the dialog actions and button
	 * visibility to it. If no control comes back for the type, getShowComponentControl later
	 * supplies a default one without these settings.
	 */
	public GroupReportWizardPanel(String reportType,
			IDialogButtons okCancelAction, boolean isShowButtons) {
		ShowComponentControl showComponentControl = EditDataSourceTools
				.makeShowComponentControlByType(reportType);// ---始化
		this.setShowComponentControl(showComponentControl);
		if (showComponentControl != null) {
			showComponentControl.setOkCancelAction(okCancelAction);
			showComponentControl.setShowButtons(isShowButtons);
		}
		
		init();	
	}
	public GroupReport getSummaryReport() {
		return summaryReport;
	}
	public void setSummaryReport(GroupReport summaryReport) {
		this.summaryReport = summaryReport;
	}

	/**
	 * Same setup as the three-argument constructor, but it keeps the report and the report type
	 * and builds only the data-source pane through initForSummary.
	 */
	public GroupReportWizardPanel(String reportType,
			IDialogButtons okCancelAction, boolean isShowButtons,
			GroupReport groupReport) {
		ShowComponentControl showComponentControl = EditDataSourceTools
				.makeShowComponentControlByType(reportType);// ---始化
		this.setShowComponentControl(showComponentControl);
		this.summaryReport = groupReport;
		this.reportType = reportType;
		if (showComponentControl != null) {
			showComponentControl.setOkCancelAction(okCancelAction);
			showComponentControl.setShowButtons(isShowButtons);
		}
		
		initForSummary();	
	}
	/**
	 * The actions go to whatever getShowComponentControl returns. Because the field has not been
	 * set yet, that is always a freshly created default control.
	 */
	public GroupReportWizardPanel(IDialogButtons okCancelAction,
			boolean isShowButtons) {
		getShowComponentControl().setOkCancelAction(okCancelAction);
		getShowComponentControl().setShowButtons(isShowButtons);
		
		init();
	}

	/**
	 * 初始化内部的组件.<br>
	 */
	public void initComponents() {
		this.setLayout(new BorderLayout());
		JPanel contentPane = new JPanel(); // 中央面板
		this.add(contentPane, BorderLayout.CENTER);
		contentPane.setLayout(new BorderLayout());

		wizardTabbedPane = new javax.swing.JTabbedPane();
		contentPane.add(wizardTabbedPane, BorderLayout.CENTER);
		// Tabs are added before the change listener is attached. Adding the first tab therefore
		// does not trigger changeWizardTab.
		this.addWizardTabbedPaneTabs();
		wizardTabbedPane.addChangeListener(appliedWizardTabChangeListener);

		if (getShowComponentControl().isShowButtons()) {
			contentPane.add(this.createControlButtonPane(),
					BorderLayout.SOUTH);
		} else {
			this.createControlButtonPane();// 主要初始化相关的按钮!
		}


		// Sets the starting button state. On the first tab, previous is disabled; if there is only
		// one tab, next is disabled too.
		checkControlButtons();
	}

	/**
	 * Adds tabs according to the report type and the control's show flags. GROUP_REPORT_BOTH has
	 * no column tab and places inner grouping, then outer grouping, then summary after the data
	 * source. RSTATIC shows only the data source. Any other type uses data source, columns, inner
	 * grouping, summary, outer grouping. This order drives previous/next navigation and
	 * checkControlButtons.
	 */
	private void addWizardTabbedPaneTabs() {

		String reportType =  getShowComponentControl()
				.getReportType();
		if ("GROUP_REPORT_BOTH".equalsIgnoreCase(reportType)) { // 用户构建的面板
			
			if (getShowComponentControl()
					.isShow_0_DataSelectPane()) {
				wizardTabbedPane.addTab("数据源", tableDataSelectPane);
			}
			if (getShowComponentControl()
					.isShow_3_GroupSelectPanel_inner()) {
				wizardTabbedPane
						.addTab(
								getShowComponentControl()
										.getTxt_3_GroupSelectPanel_inner(),
								groupSelectPane_inner);
			}
			if (getShowComponentControl().isShow_5_GroupSelectPanel_outerByXue()) {
				wizardTabbedPane
						.addTab(
								getShowComponentControl()
										.getTxt_5_GroupSelectPanel_outer(),
								groupSelectPane_outer);
			}
			if (getShowComponentControl().isShow_4_SummarySelectPane()) {
				wizardTabbedPane
						.addTab(
								getShowComponentControl()
										.getTxt_4_SummarySelectPane(),
								summarySelectPane);
			}
		}else if ("RSTATIC".equalsIgnoreCase(reportType)){
			if (getShowComponentControl()
					.isShow_0_DataSelectPane()) {
				wizardTabbedPane.addTab("数据源", tableDataSelectPane);
			}
		} else {			
			if (getShowComponentControl()
					.isShow_0_DataSelectPane()) {
				wizardTabbedPane.addTab("数据源", tableDataSelectPane);
			}
			if (getShowComponentControl()
					.isShow_1_ColumnSelectPane()) {
				wizardTabbedPane
						.addTab(
								getShowComponentControl()
										.getTxt_1_ColumnSelectPane(),
								columnSelectPane);
			}
			if (getShowComponentControl()
					.isShow_3_GroupSelectPanel_inner()) {
				wizardTabbedPane
						.addTab(
								getShowComponentControl()
										.getTxt_3_GroupSelectPanel_inner(),
								groupSelectPane_inner);
			}
			if (getShowComponentControl()
					.isShow_4_SummarySelectPane()) {
				wizardTabbedPane
						.addTab(
								getShowComponentControl()
										.getTxt_4_SummarySelectPane(),
								summarySelectPane);
			}
			if (getShowComponentControl().isShow_5_GroupSelectPanel_outerByXue()) {
				wizardTabbedPane
						.addTab(
								getShowComponentControl()
										.getTxt_5_GroupSelectPanel_outer(),
								groupSelectPane_outer);
			}			
		}
	}

	/**
	 * On every tab change the pane being left is saved and the pane being entered is filled first;
	 * only then are the navigation buttons recomputed for the new index.
	 */
	private ChangeListener appliedWizardTabChangeListener = new ChangeListener() {

		public void stateChanged(final ChangeEvent evt) {
			changeWizardTab();
			checkControlButtons();
		}
	};

	/**
	 * Reloads the column data from the data-source pane, then refills all four selection panes
	 * from it. The reload has to come first because the panes read tableColumnsArrays. A failed
	 * data-source check throws before any pane is touched.
	 */
	public void updateCurrentData() throws Exception {
		updateCurrentSelectColumnData();
		this.columnSelectPane.populate();
		this.groupSelectPane_inner.populate();
		this.summarySelectPane.populate();
		this.groupSelectPane_outer.populate();
	}

	/**
	 * 更新当前选中数据源的相关的信息.<br>
	 * 
	 * @throws Exception
	 */
	private void updateCurrentSelectColumnData() throws Exception {
		// Throws if the data-source pane's selection is not usable, which leaves the previous
		// column data in place.
		tableDataSelectPane.checkValid();
		tableDataFX = tableDataSelectPane.getSelectedTableData();
		tableColumnsArrays = ReportTools
				.getTableColumnsArrays(tableDataFX);
		this.allSelectionColumnMap = ReportTools
				.getAllSelectionColumnMapForClient(this.tableDataFX);
	}

	/**
	 * 切换卡片.<br>
	 */
	private void changeWizardTab() {

		// The first change has no previous tab, so it is handled as leaving the data-source tab,
		// which loads the column data.
		if (lastSelectedComponent == null) {
			lastSelectedComponent = tableDataSelectPane;
		}
		if (lastSelectedComponent == tableDataSelectPane) {
			try {
				updateCurrentSelectColumnData();
			} catch (Exception exp) {
				// On failure the error is shown and the tab switch is undone. The listener is
				// removed around setSelectedComponent so that switching back does not re-enter
				// this method. The early return also leaves lastSelectedComponent unchanged.
				MessageBox.showErrorMessge(exp, this);
				wizardTabbedPane
						.removeChangeListener(appliedWizardTabChangeListener);
				wizardTabbedPane.setSelectedComponent(lastSelectedComponent);
				wizardTabbedPane
						.addChangeListener(appliedWizardTabChangeListener);
				return;
			}

		} else if (lastSelectedComponent == columnSelectPane) {

			// Saves the column pane's choice as parallel index and name arrays, which
			// ColumnSelectPane.populate uses to rebuild its selected list when the tab is shown
			// again. For example, selected columns at indices 2 and 5 named A and B are stored as
			// {2,5} and {"A","B"}.
			SelectionColumn[] selectionColumnArrays = columnSelectPane
					.getSelectedColumnArrays();
			if (selectionColumnArrays == null) {
				columnSelectPane.selectionColumnArray = null;
				columnSelectPane.selectionColumnName = null;
			} else {
				int length = selectionColumnArrays.length;
				String[] selectionName = new String[length];
				IntList intl = new IntList();
				for (int i = 0; i < length; i++) {
					intl.add(selectionColumnArrays[i].getColumnIndex());
					selectionName[i] = selectionColumnArrays[i].getName();
				}
				columnSelectPane.selectionColumnArray = intl.toArray();
				columnSelectPane.selectionColumnName = selectionName;
			}

		} else if (lastSelectedComponent == groupSelectPane_inner) {
			changeWizardTab_selected_innerOrOuter(groupSelectPane_inner);
		} else if (lastSelectedComponent == summarySelectPane) {

			// Same saving step for the summary pane, this time through its setters.
			SelectionColumn[] selectionColumnArrays = summarySelectPane
					.getSelectedColumnArrays();
			if (selectionColumnArrays == null) {
				summarySelectPane.setSummaryColumnIndices(null);
				summarySelectPane.setSummaryColumnNames(null);
			} else {
				int length = selectionColumnArrays.length;
				String selectionName[] = new String[length];
				IntList intl = new IntList();
				for (int i = 0; i < length; i++) {
					SelectionColumn selectionColumn = selectionColumnArrays[i];
					intl.add(selectionColumn.getColumnIndex());
					selectionName[i] = selectionColumn.getName();
				}
				this.summarySelectPane.setSummaryColumnIndices(intl.toArray());
				this.summarySelectPane.setSummaryColumnNames(selectionName);
			}

		} else if (lastSelectedComponent == groupSelectPane_outer) {
			changeWizardTab_selected_innerOrOuter(groupSelectPane_outer);
		}

		// Only the pane being entered is refilled; the other panes keep their lists until they are
		// shown.
		Component selectTabComponent = wizardTabbedPane.getSelectedComponent();
		if (selectTabComponent == columnSelectPane) {
			columnSelectPane.populate();
		} else if (selectTabComponent == groupSelectPane_inner) {
			groupSelectPane_inner.populate();
		} else if (selectTabComponent == summarySelectPane) {
			summarySelectPane.populate();
		} else if (selectTabComponent == groupSelectPane_outer) {
			groupSelectPane_outer.populate();
		}
		// Recorded last, and only when no error returned early, so the next change knows which
		// pane to save.
		lastSelectedComponent = selectTabComponent;
	}

	/**
	 * Group panes return selections that wrap each column with sort information. Only the column
	 * indices and names are stored back into the same pane, and a null selection clears both.
	 */
	private void changeWizardTab_selected_innerOrOuter(
			GroupSelectPane GroupSelectPane) {
		SelectionColumnSort[] selectionColumnArrays = GroupSelectPane
				.getSelectedColumnArrays();

		if (selectionColumnArrays == null) {
			GroupSelectPane.setGroupColumnIndices(null);
			GroupSelectPane.setGroupColumnNames(null);
		} else {
			int length = selectionColumnArrays.length;
			String selectionName[] = new String[length];
			IntList intl = new IntList();
			for (int i = 0; i < length; i++) {
				SelectionColumnSort selectionColumnSort = selectionColumnArrays[i];
				intl.add(selectionColumnSort.getSelectionColumn()
						.getColumnIndex());
				selectionName[i] = selectionColumnSort.getSelectionColumn()
						.getName();
			}
			GroupSelectPane.setGroupColumnIndices(intl.toArray());
			GroupSelectPane.setGroupColumnNames(selectionName);
		}

	}

	/**
	 * Enables both buttons, then disables previous on the first tab and next on the last. With no
	 * tabs the index is -1 and count-1 is also -1, so next is disabled and previous stays enabled.
	 */
	protected void checkControlButtons() {
		previousButton.setEnabled(true);
		nextButton.setEnabled(true);
		int selectedIndex = this.getWizardTabbedPane().getSelectedIndex();

		if (selectedIndex == 0) {
			previousButton.setEnabled(false);
		}
		if (selectedIndex == this.getWizardTabbedPane().getTabCount() - 1) {
			nextButton.setEnabled(false);
		}

	}

	public javax.swing.JTabbedPane getWizardTabbedPane() {
		return wizardTabbedPane;
	}

	/**
	 * 创建控制的按钮组.<br>
	 * 
	 * @return JPanel 创建完的面板
	 */
	protected JPanel createControlButtonPane() {
		JPanel controlPane = new JPanel();
		controlPane.setLayout(new BorderLayout());
		JPanel buttonsPane = new JPanel();
		controlPane.add(buttonsPane, BorderLayout.EAST);
		// One row of four equal cells with a 4-pixel horizontal gap, holding previous, next,
		// finish and cancel in that order.
		buttonsPane.setLayout(new GridLayout(1, 4, 4, 0));

		previousButton = new JButton(DesignInter.getLocText("BindD-Previous"));
		previousButton.setMnemonic('P');
		buttonsPane.add(previousButton);
		previousButton.addActionListener(previousActionListener);

		nextButton = new JButton(DesignInter.getLocText("BindD-Next"));
		nextButton.setMnemonic('N');
		buttonsPane.add(nextButton);
		nextButton.addActionListener(nextActionListener);

		// 完成按钮
		JButton finishButton = new JButton(DesignInter.getLocText("BindD-Finish"));
		finishButton.setMnemonic('F');
		buttonsPane.add(finishButton);
		finishButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				doOK();
			}
		});

		// 取消按钮
		JButton cancelButton = new JButton(Inter.getLocText("Cancel"));
		cancelButton.setMnemonic('C');
		buttonsPane.add(cancelButton);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				doCancel();
			}
		});

		return controlPane;
	}

	/**
	 * Forwards to the dialog actions held by the control, and does nothing when none were set.
	 * doOK below works the same way.
	 */
	protected void doCancel() {
		if (getShowComponentControl().getOkCancelAction() != null) {
			getShowComponentControl().getOkCancelAction().doCancel();
		}
	}

	protected void doOK() {
		if (getShowComponentControl().getOkCancelAction() != null) {
			getShowComponentControl().getOkCancelAction().doOK();
		}
	}

	/**
	 * Moves one tab back. Changing the selection fires the tab listener, which saves and fills
	 * panes. checkControlButtons disables this button on the first tab, so the button itself never
	 * asks for index -1.
	 */
	ActionListener previousActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			wizardTabbedPane.setSelectedIndex(wizardTabbedPane
					.getSelectedIndex() - 1);
		}
	};

	/**
	 * Moves one tab forward. The button is disabled on the last tab, so it never asks for an index
	 * past the end.
	 */
	ActionListener nextActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			wizardTabbedPane.setSelectedIndex(wizardTabbedPane
					.getSelectedIndex() + 1);
		}
	};

	/**
	 * Only GroupReport instances are loaded; other report kinds are ignored.
	 */
	public void populate(Report report) {
		if (report instanceof GroupReport) {
			populate((GroupReport) report);
		}
	}

	/**
	 * Loads the panes from the report's parameter bean, choosing by the report type stored in that
	 * bean. FIX_PRINT and SIMPLE_DETAIL_QUERY fill the data source, columns, inner grouping and
	 * summary; GROUP_REPORT_BOTH also fills the outer grouping. Other listed types and unknown
	 * types change nothing except the stored groupReport.
	 */
	public void populate(GroupReport report) {
		this.groupReport = report;
		ReportParameterBean reportParameterBean = ReportTools
				.getReportParameterBean(groupReport);
		DisplayColumnNamesRuntimeBean displayColumnNamesRuntimeBean = null;
		displayColumnNamesRuntimeBean = ReportTools
				.getDisplayColumnNamesRuntimeBean(reportParameterBean);
				
		String typeTmp = reportParameterBean.getReportType();
		if ("FUNC_FILL".equalsIgnoreCase(typeTmp)) {
			//如果是功能性报表	
			
		} else if ("FIX_PRINT".equalsIgnoreCase(typeTmp)) {
			//如果是固定打印报表,

			tableDataSelectPane.populate(report);
			// populate(report) on the column pane reloads the column array and map from the
			// data-source pane's current selection. It must therefore follow
			// tableDataSelectPane.populate, so that the selection already reflects this report.
			columnSelectPane.populate(report);
			// The inner group pane takes its names from the display-name bean and its other
			// settings from the parameter bean.
			groupSelectPane_inner.setGroupColumnNames(displayColumnNamesRuntimeBean
					.getGroupColumnNameArrays_inner());
			groupSelectPane_inner.populate(reportParameterBean);
			summarySelectPane.populate(report);
		} else if ("SIMPLE_DETAIL_QUERY".equalsIgnoreCase(typeTmp)) {
			tableDataSelectPane.populate(report);
			columnSelectPane.populate(report);
			groupSelectPane_inner.setGroupColumnNames(displayColumnNamesRuntimeBean
					.getGroupColumnNameArrays_inner());
			groupSelectPane_inner.populate(reportParameterBean);
			summarySelectPane.populate(report);
		}else if ("BIG_DATA_DYNAMIC".equalsIgnoreCase(typeTmp)) {
			
		}else if ("MUILT_SHEET".equalsIgnoreCase(typeTmp)) {
			
		}else if ("EMPTY_REPORT".equalsIgnoreCase(typeTmp)) {
			
		}else if	
		 ("GROUP_REPORT_BOTH".equalsIgnoreCase(typeTmp) ){
			tableDataSelectPane.populate(report);
			columnSelectPane.populate(report);
			groupSelectPane_inner.setGroupColumnNames(displayColumnNamesRuntimeBean
					.getGroupColumnNameArrays_inner());
			groupSelectPane_inner.populate(reportParameterBean);
			summarySelectPane.populate(report);
			// The outer group pane gets its names from the bean's outer list but is filled from
			// the report itself, not from the parameter bean.
			groupSelectPane_outer.setGroupColumnNames(displayColumnNamesRuntimeBean
					.getGroupColumnNameArrays_outer());
			groupSelectPane_outer.populate(groupReport);
		}
	}


	/**
	 * Dispatches by report kind. Group reports get the full write-back, linear reports only the
	 * data source, and anything else is ignored.
	 */
	public void update(Report report) {
		if (report instanceof GroupReport) {
			update((GroupReport) report);
		} else if (report instanceof LinearReport) {
			LinearReport linearReport = (LinearReport) report;
			update(linearReport);
		}
	}
	public void update(LinearReport linearReport) {
		this.tableDataSelectPane.update(linearReport); // 更新普通的数据集合
	}
	
	/**
	 * Writes the wizard's choices back into the report. In RSTATIC mode only the data source is
	 * written, the column array is reparsed, and the display-name list is set to empty. Otherwise
	 * the data source, display columns, group columns and summary columns are all written, in that
	 * order.
	 */
	public void update(GroupReport groupReport) {
		if ("RSTATIC".equalsIgnoreCase(reportType)){
			tableDataSelectPane.update(groupReport); // 更新普通的数据集合
			try {
				// In RSTATIC mode a parse failure is logged at debug level only, and the old
				// column array is kept.
				this.tableColumnsArrays = ReportTools.getTableColumnsArrays(groupReport.getTableData());
			} catch (Exception ex) {
				Log.logger.debug(
						"从tableData中解析tableColumnArrays的时候出错.", ex);
			}
			ReportParameterBean reportParameterBean  = ReportTools.getReportParameterBean(groupReport);
			DisplayColumnNamesRuntimeBean displayColumnNamesRuntimeBean = ReportTools
			.getDisplayColumnNamesRuntimeBean(reportParameterBean);
			// RSTATIC keeps no display columns: the bean gets a zero-length name array.
			String[] displayColumnNameArrays = new String[0];
			displayColumnNamesRuntimeBean
			.setDisplayColumnNameArrays(displayColumnNameArrays);
		}else{
			tableDataSelectPane.update(groupReport); // 更新普通的数据集合
			
			try {
				// Reparsed from the report's table data after the data-source pane has written
				// into the report. On failure it is set to null, which gives the column pane's
				// later write an empty filter column list.
				this.tableColumnsArrays = ReportTools.getTableColumnsArrays(groupReport
						.getTableData());
			} catch (Exception ex) {
				this.tableColumnsArrays = null;
				Log.logger.error(
						"从tableData中解析tableColumnArrays的时候出错.", ex);
			}
			// <展示的列选择.
			ReportParameterBean reportParameterBean = ReportTools
					.getReportParameterBean(groupReport);
			DisplayColumnNamesRuntimeBean displayColumnNamesRuntimeBean = ReportTools
					.getDisplayColumnNamesRuntimeBean(reportParameterBean);
	
			// The column pane first writes the display indices, names and filter columns into the
			// report. The names from its selected list are then stored on the bean fetched here.
			this.columnSelectPane.update(groupReport); // 更新显示列.保持与向导一致
			String[] displayColumnNameArrays = columnSelectPane
					.getSelectedColumnNames();
			displayColumnNamesRuntimeBean
					.setDisplayColumnNameArrays(displayColumnNameArrays);
	
			// Group columns are written before summaries. Each of the two looks the report type up
			// again from the report's own bean, not from the reportType field.
			this.updateGroupColumn(groupReport); // 更新分组的列
			this.updateGroupSummary(groupReport); // 更新分组的汇总的
		}
	}


	/**
	 * Writes the summary pane into the report for FIX_PRINT, SIMPLE_DETAIL_QUERY and
	 * GROUP_REPORT_BOTH. It then copies the pane's selected names into the display-name bean when
	 * one exists. Other types are left unchanged.
	 */
	private void updateGroupSummary(GroupReport report) {
		ReportParameterBean reportParameterBean = ReportTools
				.getReportParameterBean(report);
		String reportType = reportParameterBean.getReportType();
		DisplayColumnNamesRuntimeBean displayColumnNamesRuntimeBean = ReportTools
				.getDisplayColumnNamesRuntimeBean(reportParameterBean);
		if ("FUNC_FILL".equalsIgnoreCase(reportType)) {
			//如果是功能性报表	
			
		} else if ("FIX_PRINT".equalsIgnoreCase(reportType)) {
			//如果是固定打印报表,

			this.summarySelectPane.update(report);
			if (displayColumnNamesRuntimeBean != null) {
				String[] summaryColumnNameArrays = summarySelectPane
						.getSelectedColumnNames();
				displayColumnNamesRuntimeBean
						.setSummaryColumnNameArrays(summaryColumnNameArrays);
			}
		} else if ("SIMPLE_DETAIL_QUERY".equalsIgnoreCase(reportType)) {
			
			this.summarySelectPane.update(report);
			if (displayColumnNamesRuntimeBean != null) {
				String[] summaryColumnNameArrays = summarySelectPane
						.getSelectedColumnNames();
				displayColumnNamesRuntimeBean
						.setSummaryColumnNameArrays(summaryColumnNameArrays);
			}
		}else if ("BIG_DATA_DYNAMIC".equalsIgnoreCase(reportType)) {
			
		}else if ("MUILT_SHEET".equalsIgnoreCase(reportType)) {
			
		}else if ("EMPTY_REPORT".equalsIgnoreCase(reportType)) {
			
		}else if	
		 ("GROUP_REPORT_BOTH".equalsIgnoreCase(reportType) ){
			 
				this.summarySelectPane.update(report);
				if (displayColumnNamesRuntimeBean != null) {
					String[] summaryColumnNameArrays = summarySelectPane
							.getSelectedColumnNames();
					displayColumnNamesRuntimeBean
							.setSummaryColumnNameArrays(summaryColumnNameArrays);
				}
	
		}
		
	}
	/**
	 * 更新分组的列.
	 * 
	 * @param report
	 */
	private void updateGroupColumn(GroupReport report) {
		ReportParameterBean reportParameterBean = ReportTools
				.getReportParameterBean(report);
		// The branch is chosen by the type in the report's parameter bean, which can differ from
		// the reportType field set by the constructor.
		String reportType = reportParameterBean.getReportType();
		DisplayColumnNamesRuntimeBean displayColumnNamesRuntimeBean = ReportTools
				.getDisplayColumnNamesRuntimeBean(reportParameterBean);
		if ("FUNC_FILL".equalsIgnoreCase(reportType)) {
			//如果是功能性报表	
			
		} else if ("FIX_PRINT".equalsIgnoreCase(reportType)) {
			//如果是固定打印报表
			
			this.groupSelectPane_inner.update(reportParameterBean);
			if (displayColumnNamesRuntimeBean != null) {
				String[] groupColumnNameArrays_inner = groupSelectPane_inner
						.getSelectedColumnNames();
				displayColumnNamesRuntimeBean
						.setGroupColumnNameArrays_inner(groupColumnNameArrays_inner);
			}
		} else if ("SIMPLE_DETAIL_QUERY".equalsIgnoreCase(reportType)) {
			this.groupSelectPane_inner.update(reportParameterBean);
			if (displayColumnNamesRuntimeBean != null) {
				String[] groupColumnNameArrays_inner = groupSelectPane_inner
						.getSelectedColumnNames();
				displayColumnNamesRuntimeBean
						.setGroupColumnNameArrays_inner(groupColumnNameArrays_inner);
			}
		}else if ("BIG_DATA_DYNAMIC".equalsIgnoreCase(reportType)) {
			
		}else if ("MUILT_SHEET".equalsIgnoreCase(reportType)) {
			
		}else if ("EMPTY_REPORT".equalsIgnoreCase(reportType)) {
			
		}else if	
		 ("GROUP_REPORT_BOTH".equalsIgnoreCase(reportType) ){
			
			 	// For GROUP_REPORT_BOTH the inner pane writes into the parameter bean and the
			 	// outer pane into the report itself. The two debug blocks log the report's group
			 	// indices and names before and after the outer write, so the change that write
			 	// makes can be seen.
			 	this.groupSelectPane_inner.update(reportParameterBean);
			 	if (Log.isDebugEnabled()){
					StringBuffer txt1 = new StringBuffer();
					txt1.append("更新前:").append(StringEx.asList(report.getGroupColumnIndexs())).append("\t")
					.append(StringEx.asList(report.getGroupColumnNameArray()));
					Log.logger.debug(txt1.toString());
			 	}
			 	
				this.groupSelectPane_outer.update(report);
				if (Log.isDebugEnabled()){
					StringBuffer txt1 = new StringBuffer();
					txt1.append("更新后:").append(StringEx.asList(report.getGroupColumnIndexs())).append("\t")
					.append(StringEx.asList(report.getGroupColumnNameArray()));
					Log.logger.debug(txt1.toString());
			 	}
				// Both name lists are copied only when the display-name bean exists.
				if (displayColumnNamesRuntimeBean != null) {
					String[] groupColumnNameArrays_inner = groupSelectPane_inner
							.getSelectedColumnNames();
					displayColumnNamesRuntimeBean
							.setGroupColumnNameArrays_inner(groupColumnNameArrays_inner);
					String[] groupColumnNameArrays_outer = groupSelectPane_outer
							.getSelectedColumnNames();
					displayColumnNamesRuntimeBean
							.setGroupColumnNameArrays_outer(groupColumnNameArrays_outer);
				}
		}
	}

	/**
	 * This and the other data-source helpers below return quietly when the data-source pane is
	 * null.
	 */
	public void addPrivateDatasource(TableData tableData,
			String dataSourceName, boolean isRemoveAllDBNode) {
		if (null == tableDataSelectPane) {
			return;
		}
		tableDataSelectPane.addPrivateDatasource(tableData, dataSourceName,
				isRemoveAllDBNode);
	}

	/**
	 * 是刷新过滤条件 中的那个显示的树.
	 * 
	 * @param currentReport
	 */
	public void refreshPrivateDatasource(Report currentReport) {
		if (null == tableDataSelectPane) {
			return;
		}
		// The tree is refreshed first, then the panes are loaded from the report, and last the
		// report's own data source is selected by name in the tree.
		tableDataSelectPane.refreshPrivateDatasource(currentReport);
		if (currentReport instanceof GroupReport) {
			GroupReport groupReport = (GroupReport) currentReport;
			// 从 GroupReport 中,把分组的信息展示出来!
			this.populate(groupReport);

			TableData tableData = groupReport.getTableData();
			// Table data of either of these two kinds carries a data-source name that is used to
			// select it in the tree. Other kinds leave the tree selection as it is.
			if (tableData instanceof FZTableData) {
				FZTableData date = (FZTableData) tableData;
				String dataSourceName = date.getDataSourceName();
				this.tableDataSelectPane
						.selectPrivateDatasourceByName(dataSourceName);
				this.tableDataSelectPane
						.selectPrivateDatasourceByName(dataSourceName);
				
			}

			else {
				if (tableData instanceof FZClientTableData) {
					FZClientTableData client = (FZClientTableData) tableData;
					String dataSourceName = client.getDataSourceName();
					this.tableDataSelectPane
							.selectPrivateDatasourceByName(dataSourceName);
				}
			}
		}
	}

	public void removeAllDbNode() {
		if (null == tableDataSelectPane) {
			return;
		}
		tableDataSelectPane.removeAllDbNode();
	}

	public void removeValueNode() {
		if (null == tableDataSelectPane) {
			return;
		}
		tableDataSelectPane.removeValueNode();
	}

	// <分组向导中的列选择的页面,
	static class ColumnSelectPane extends AbstractSelectPane implements
			IDataSourceDetail {

		/**
		 * Indices of the chosen display columns, remembered between tab visits. They are set by
		 * changeWizardTab and by populate(GroupReport) from the report bean.
		 */
		private int[] selectionColumnArray;
		/**
		 * Names parallel to selectionColumnArray. When present they take priority over the indices
		 * when the selected list is rebuilt.
		 */
		private String[] selectionColumnName;
		/**
		 * Owning wizard, whose column array and column map this pane reads and, in
		 * populate(GroupReport), replaces.
		 */
		private final GroupReportWizardPanel wizardPanel;

		public ColumnSelectPane(GroupReportWizardPanel wizardPanel) {
			this.wizardPanel = wizardPanel;
			selectionColumnArray = null;
			selectionColumnName = null;
			initComponents();
		}

		public String getListTitle() {
			return DesignInter.getLocText("BindD-Available_Columns") + ":";
		}

		public String getSelectedListTitle() {
			return Inter.getLocText("BindD-Selected_Columns")
					+ ":";
		}

		public int getSelectedItemCount() {
			return selectedList.getModel().getSize();
		}

		/**
		 * Returns the names in the selected list or, when that list is empty, the names of every
		 * available column. The result is never null, but it is empty when both lists are.
		 */
		public String[] getSelectedColumnArray() {
			String[] columnNameArray = null;
			DefaultListModel selectedListModel = (DefaultListModel) selectedList
					.getModel();
			int size = selectedListModel.size();
			if (size > 0) {
				columnNameArray = new String[size];
				for (int i = 0; i < size; i++) {
					columnNameArray[i] = ((SelectionColumn) selectedListModel
							.get(i)).getName();
				}
			} else {
				DefaultListModel listModel = (DefaultListModel) list.getModel();
				int size2 = listModel.size();
				columnNameArray = new String[size2];
				for (int i = 0; i < size2; i++) {
					columnNameArray[i] = ((SelectionColumn) listModel.get(i))
							.getName();
				}
			}
			return columnNameArray;
		}

		/**
		 * Same fallback as getSelectedColumnArray, but returns the column objects themselves. For
		 * example, with nothing selected and three available columns it returns those three.
		 */
		public SelectionColumn[] getSelectedColumnArrays() {

			SelectionColumn[] columnNameArray = null;
			DefaultListModel selectedListModel = (DefaultListModel) selectedList
					.getModel();
			int size = selectedListModel.size();
			if (size > 0) {
				columnNameArray = new SelectionColumn[size];
				for (int i = 0; i < size; i++) {
					columnNameArray[i] = ((SelectionColumn) selectedListModel
							.get(i));
				}
			} else {
				DefaultListModel listModel = (DefaultListModel) list.getModel();
				int size2 = listModel.size();
				columnNameArray = new SelectionColumn[size2];
				for (int i = 0; i < size2; i++) {
					columnNameArray[i] = ((SelectionColumn) listModel.get(i));
				}
			}
			return columnNameArray;
		}

		


		/**
		 * Refills the available list from the wizard's current columns, highlighting the first,
		 * then rebuilds the selected list from the remembered choice. It does not reload the
		 * columns; changeWizardTab has already done that when the data-source tab was left.
		 */
		public void populate() {			
			DefaultListModel listModel = (DefaultListModel) list.getModel();
			listModel.removeAllElements();
			if (wizardPanel.tableColumnsArrays != null) {
				int length = wizardPanel.tableColumnsArrays.length;
				for (int i = 0; i < length; i++) {
					listModel.addElement(wizardPanel.tableColumnsArrays[i]);
				}
				if (length > 0) {
					list.setSelectedIndex(0);
				}
			}
			populate(selectionColumnArray, selectionColumnName,wizardPanel.allSelectionColumnMap );
		}

		/**
		 * Rebuilds the selected list through populateSelectedList. It matches by names through the
		 * column map when names are remembered, and by indices otherwise. With neither remembered,
		 * the selected list stays empty; otherwise its first row is selected.
		 */
		private void populate(int[] summaryColumnIndices,
				String[] summaryColumnNames, Map allSelectionColumnMap) {
			DefaultListModel selectedListModel = (DefaultListModel) selectedList
					.getModel();
			selectedListModel.removeAllElements();
			SelectionColumn[] allTableColumnsArrays = wizardPanel.tableColumnsArrays;

			if (summaryColumnNames != null) {
				populateSelectedList(summaryColumnNames, allTableColumnsArrays,
						selectedListModel, allSelectionColumnMap);
			} else if (summaryColumnIndices != null) {// 用户在这个界面中没有修改展示的标题名称
				populateSelectedList(summaryColumnIndices,
						allTableColumnsArrays, selectedListModel);
			}
			
			if (selectedListModel.size() > 0) {
				selectedList.setSelectedIndex(0);
			}
		}

		public void populate(Report report) {
			if (report instanceof GroupReport) {
				populate((GroupReport) report);
			}
		}

		/**
		 * Unlike populate(), this reloads the wizard's columns and column map from the data-source
		 * pane's current selection. It also takes the remembered choice from the report's bean
		 * before rebuilding both lists, and finally refreshes the move buttons.
		 */
		public void populate(GroupReport report) {
			DefaultListModel selectedListModel = (DefaultListModel) selectedList
					.getModel();
			selectedListModel.removeAllElements();
			DefaultListModel listModel = (DefaultListModel) list.getModel();
			listModel.removeAllElements();

			// If loading fails, the error is logged and the column array and map are cleared.
			try {
				TableData seleteTableData = wizardPanel.tableDataSelectPane
						.getSelectedTableData();
				wizardPanel.tableColumnsArrays = ReportTools
						.getTableColumnsArrays(seleteTableData);
				wizardPanel.allSelectionColumnMap = ReportTools
						.getAllSelectionColumnMapForClient(seleteTableData);
			} catch (Exception e) {
				wizardPanel.tableColumnsArrays = null;
				wizardPanel.allSelectionColumnMap = null;
				Log.logger.error("", e);
			}

			if (wizardPanel.tableColumnsArrays != null) {
				int length = wizardPanel.tableColumnsArrays.length;
				for (int i = 0; i < length; i++) {
					listModel.addElement(wizardPanel.tableColumnsArrays[i]);
				}
				if (length > 0) {
					list.setSelectedIndex(0);
				}
			}

			// Without columns the selected list stays empty, the remembered choice is not
			// refreshed from the report, and the buttons are not rechecked.
			if (wizardPanel.tableColumnsArrays == null) {
				return;
			}

			ReportParameterBean bean = ReportTools
					.getReportParameterBean(report);
			// If the report has no parameter bean, the indices and names remembered earlier are
			// reused.
			if (bean != null) {
				selectionColumnArray = bean.getDisplayColumnIndexArrays();

				DisplayColumnNamesRuntimeBean dcnrb = ReportTools
						.getDisplayColumnNamesRuntimeBean(bean);
				selectionColumnName = dcnrb.getDisplayColumnNameArrays();
			}
			populate(selectionColumnArray, selectionColumnName,
					wizardPanel.allSelectionColumnMap);

			checkInnerButtonEnabled();
		}

		/**
		 * Writes the selected list into the report. The indices go to the parameter bean, and the
		 * names go to the display-name bean and this pane's own name field. Every available
		 * column, wrapped in FZSelectionColumn, becomes the filter's column list.
		 */
		public void update(GroupReport report) {
			ReportParameterBean reportParameterBean = ReportTools
					.getReportParameterBean(report);
			List selectionColumnList = new LinkedList();
			DefaultListModel selectedListModel = (DefaultListModel) selectedList
					.getModel();
			int size = selectedListModel.size();
			int[] selectionColumnIndex = new int[size];
			selectionColumnName = new String[size];
			for (int i = 0; i < size; i++) {
				SelectionColumn column = (SelectionColumn) selectedListModel
						.get(i);
				selectionColumnList.add(column);
				selectionColumnIndex[i] = column.getColumnIndex();
				selectionColumnName[i] = column.getName();
			}
			reportParameterBean
					.setDisplayColumnIndexArrays(selectionColumnIndex);
			DisplayColumnNamesRuntimeBean dcnrb = ReportTools
					.getDisplayColumnNamesRuntimeBean(reportParameterBean);
			dcnrb.setDisplayColumnNameArrays(selectionColumnName);

			// The filter's columns come from every column of the table data, not only the selected
			// ones. For example, a table with five columns, two of them selected, still gives the
			// filter five columns.
			List selectionColumnList1 = new LinkedList();

			if (selectionColumnList1.size() <= 0) {
				if (wizardPanel.tableColumnsArrays != null) {
					int length = wizardPanel.tableColumnsArrays.length;
					for (int i = 0; i < length; i++) {
						selectionColumnList1
								.add(new FZSelectionColumn(
										wizardPanel.tableColumnsArrays[i]));
					}
				}
				


			}

			SelectionColumn[] selectionColumnArray1 = new FZSelectionColumn[selectionColumnList1
					.size()];
			selectionColumnList1.toArray(selectionColumnArray1);
			
			// 存在本身即是FZTableDataFilter
			TableDataFilter filter = report.getTableDataFilter();
			// Makes sure the report's filter is an FZTableDataFilter, replacing a missing filter
			// or one of another kind, so that the cast at the end holds.
			if (filter == null) {
				filter = new FZTableDataFilter();
				report.setTableDataFilter(filter);
			}
			if (filter instanceof FZTableDataFilter) {} else {
				filter = new FZTableDataFilter();
				report.setTableDataFilter(filter);
			}	
			
			//简单明细表的情况下用reportParameterBean的过滤SQL
			String reportType = ReportTools.getReportType(report);
			// For SIMPLE_DETAIL_QUERY the simple-detail bean is given the same filter object, so
			// the columns set below are seen through both.
			if ("SIMPLE_DETAIL_QUERY"
					.equalsIgnoreCase(reportType)) {
				SimpleDetialRuntimeBean simpleDetialRuntimeBean = ReportTools
						.getSimpleDetialRuntimeBean(reportParameterBean);
				simpleDetialRuntimeBean.setTableDataFilter(filter);
			}

			((FZTableDataFilter) filter)
					.setSelectionColumnArray(selectionColumnArray1);
		}

		/**
		 * Builds a filter column list from every table column plus, for each column whose name
		 * resolves to a system element, up to four derived columns named with the ReportTools
		 * suffix helpers. The list is stored on the report's filter only if that filter is a
		 * DefaultTableDataFilter. The wizard's column array must be non-null here.
		 */
		private void updateSimpleDetailSysElementColumnFileter(GroupReport report) {
			Map columnMap = new HashMap();
			Map sysElementColumn = new HashMap();

			List selectionColumnList = new LinkedList();
			int length = wizardPanel.tableColumnsArrays.length;
			for (int i = 0; i < length; i++) {

				FZSelectionColumn fzColumn = new FZSelectionColumn(
						wizardPanel.tableColumnsArrays[i]);
				selectionColumnList.add(fzColumn);

				String columnName = fzColumn.getName();
				columnMap.put(columnName, fzColumn);

				// A lookup failure for one column is logged, and that column simply gets no
				// derived columns.
				try {
					SysElementDataBean eleData = LocalCodeMemoryManager
							.getSysElementBeanByCode(columnName);
					if (eleData != null) {
						sysElementColumn.put(columnName, eleData);
					}
				} catch (Exception ex) {
					Log.logger.error("", ex);
				}
			}

			if (sysElementColumn.size() > 0) {

				// The system columns sit in a HashMap, so the order in which their derived columns
				// are appended is not fixed.
				Iterator sysKey = sysElementColumn.keySet().iterator();

				while (sysKey.hasNext()) {
					Object columnName = sysKey.next();
					SysElementDataBean sysBean = (SysElementDataBean) sysElementColumn
							.get(columnName);
					String sys = sysBean.getEleCode();
					String sys_code = ReportTools
							.getSysElementOfAddCodeSuffix(sys);
					this
							.addSysColumnToList(columnMap, selectionColumnList,
									sys_code);

					String sys_codeName = ReportTools
							.getSysElementOfAddCodeNameSuffix(sys);
					this.addSysColumnToList(columnMap, selectionColumnList,
							sys_codeName);

					String sys_id = ReportTools.getSysElementOfAddIdSuffix(sys);
					this
							.addSysColumnToList(columnMap, selectionColumnList,
									sys_id);

					String sys_name = ReportTools
							.getSysElementOfAddNameSuffix(sys);
					this.addSysColumnToList(columnMap, selectionColumnList,
							sys_name);
				}
			}

			SelectionColumn[] selectionColumnArray = new FZSelectionColumn[selectionColumnList
					.size()];
			selectionColumnList.toArray(selectionColumnArray);
			// 存在本身即是FZTableDataFilter
			TableDataFilter filter = report.getTableDataFilter();

			if (filter == null) {
				filter = new FZTableDataFilter();
				report.setTableDataFilter(filter);
			}
			if (filter instanceof DefaultTableDataFilter) {
				((DefaultTableDataFilter) filter)
						.setSelectionColumnArray(selectionColumnArray);
			}
		}

		/**
		 * Adds a column with the given name only if the map holds no column of that name yet. Its
		 * index is the list's current size, so new columns are numbered on from the list. For
		 * example, with 6 columns listed the first new one gets index 6 and the next gets 7.
		 */
		private void addSysColumnToList(Map columnMap, List selectionColumnList,
				String sysColumnName) {
			if (columnMap.get(sysColumnName) == null) {
				try {
					SelectionColumn sc = makeSelectionColumn(
							selectionColumnList.size(), sysColumnName);
					columnMap.put(sysColumnName, sc);
					selectionColumnList.add(sc);
				} catch (Exception ex) {
					Log.logger.error("", ex);
				}
			}
		}

		/**
		 * Creates a column with the given index and name and a display name from TableColumnNames.
		 * A failure there propagates to addSysColumnToList, which logs it and skips the column.
		 */
		private SelectionColumn makeSelectionColumn(int index, String columnName)
				throws Exception {

			SelectionColumn sc = new FZSelectionColumn();
			sc.setColumnIndex(index);
			String displayName = TableColumnNames.getColumnChName(columnName);
			sc.setDisplayName(displayName);
			sc.setName(columnName);
			return sc;
		}

		/**
		 * Copies each highlighted available column into the selected list as a clone, skipping any
		 * name that was already there before this call. Afterwards the selected list's selection
		 * moves to the last row that existed before adding, and the available list's highlight
		 * moves down one row.
		 */
		protected void addItems() {
			DefaultListModel selectedTableListModel = (DefaultListModel) selectedList
					.getModel();
			int sItemSelectedIndex = list.getSelectedIndex();
			Object[] sTableSelectedValues = list.getSelectedValues();
			int length = sTableSelectedValues.length;
			int size = selectedTableListModel.size();
			if (sTableSelectedValues != null && length > 0) {
				for (int i = 0; i < length; i++) {
					SelectionColumn newSelectColumn;
					try {
						newSelectColumn = ((SelectionColumn) ((SelectionColumn) sTableSelectedValues[i])
								.clone());
					} catch (CloneNotSupportedException cloneNotSupportedException) {
						// Columns that cannot be cloned are skipped, so the selected list holds
						// clones rather than the available list's objects.
						continue;
					}
					boolean isExisted = false;
					for (int j = 0; j < size; j++) {
						if (ComparatorUtils.equals(
								((SelectionColumn) selectedTableListModel
										.get(j)).getName(),
								newSelectColumn.getName())) {
							isExisted = true;
							break;
						}
					}
					if (!isExisted) {
						selectedTableListModel.addElement(newSelectColumn);
					}
				}

			}
			// Uses the size from before adding, so when the list was empty this is -1.
			selectedList.setSelectedIndex(size - 1);
			selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());

			DefaultListModel tableListModel = (DefaultListModel) list
					.getModel();
			// The highlight steps to the next row and wraps to the top from the last row. For
			// example, with 5 rows, index 2 goes to 3 and index 4 goes to 0.
			if (sItemSelectedIndex >= 0) {
				if (sItemSelectedIndex >= tableListModel.size()) {
					list.setSelectedIndex(tableListModel.size() - 1);
				} else {
					if (sItemSelectedIndex == tableListModel.size() - 1) {
						list.setSelectedIndex(0);
					} else {
						list.setSelectedIndex(sItemSelectedIndex + 1);
					}
				}
				list.ensureIndexIsVisible(list.getSelectedIndex());
			}
			checkInnerButtonEnabled();
		}

		/**
		 * Empties the selected list, then adds a clone of every available column in order. size2
		 * is read after the clearing, so it is 0: no existing name can match, and the selection is
		 * set to index -1.
		 */
		protected void addAllItems() {
			DefaultListModel selectedTableListModel = (DefaultListModel) selectedList
					.getModel();
			selectedTableListModel.removeAllElements();
			DefaultListModel tableListModel = (DefaultListModel) list
					.getModel();

			int size = tableListModel.size();
			int size2 = selectedTableListModel.size();
			for (int i = 0; i < size; i++) {
				SelectionColumn newSelectColumn;
				try {
					newSelectColumn = ((SelectionColumn) ((SelectionColumn) tableListModel
							.getElementAt(i)).clone());
				} catch (CloneNotSupportedException cloneNotSupportedException) {
					continue;
				}
				boolean isExisted = false;
				for (int j = 0; j < size2; j++) {
					if (ComparatorUtils.equals(
							((SelectionColumn) selectedTableListModel.get(j))
									.getName(), newSelectColumn.getName())) {
						isExisted = true;
						break;
					}
				}
				if (!isExisted) {
					selectedTableListModel.addElement(newSelectColumn);
				}
			}
			selectedList.setSelectedIndex(size2 - 1);
			selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());
			checkInnerButtonEnabled();
		}

		/**
		 * Shows each selected column with the text from ReportTools.getSelectionColumnDisplayText
		 * and its name as the tooltip. The same fixed column icon is set on every row, including
		 * rows that are not columns.
		 */
		public DefaultListCellRenderer getSelectedListCellRenderer() {
			return new DefaultListCellRenderer() {

				public Component getListCellRendererComponent(JList list,
						Object value, int index, boolean isSelected,
						boolean cellHasFocus) {
					super.getListCellRendererComponent(list, value, index,
							isSelected, cellHasFocus);
					if (value instanceof SelectionColumn) {
						SelectionColumn selectionColumn = (SelectionColumn) value;
						setToolTipText(selectionColumn.getName());
						String txt = ReportTools
								.getSelectionColumnDisplayText(selectionColumn);
						
						setText(txt);
					}					
					setIcon(DesignUtils
							.getIcon("/images/bind/selectColumn.png"));
					return this;
				}
			};
		}

		public void clear() {
			// The remembered indices and names are both reset.
			selectionColumnArray = null;
			selectionColumnName = null;
			DefaultListModel selectedListModel = (DefaultListModel) selectedList
					.getModel();
			selectedListModel.removeAllElements();
		}

		public JComponent getPluginComponent() {
			return this;
		}

	}

	/**
	 * Passes the flag unchanged to both group panes.
	 */
	public void setGroupSelectPaneButtonEnable(boolean enable){
		
		this.groupSelectPane_inner.setSetButtonEnabledFalse(enable);
		this.groupSelectPane_outer.setSetButtonEnabledFalse(enable);
	}
	
	public void setSummarySelectPaneButtonEnable(boolean enable){
		this.summarySelectPane.setSetButtonEnabledFalse(enable);

	}
	
	/**
	 * Returns the cached table data and asks the data-source pane only while nothing is cached.
	 * Once set, it is replaced only when updateCurrentSelectColumnData runs.
	 */
	public TableData getSelectedTableData() {
		if(null == tableDataFX){
			tableDataFX = tableDataSelectPane.getSelectedTableData(); 
		}
		return tableDataFX;
	}

	/**
	 * Performs no checks; the data source is validated by updateCurrentSelectColumnData through
	 * the data-source pane.
	 */
	public void checkValid() throws Exception {
	}

	public JButton getNextButton() {
		return this.nextButton;
	}

	public JButton getPreviousButton() {
		return this.previousButton;
	}

	/**
	 * Creates a default control on first use when none was set, so callers never get null from
	 * here.
	 */
	public ShowComponentControl getShowComponentControl() {
		if (showComponentControl == null) {
			showComponentControl = new ShowComponentControl();
		}
		return showComponentControl;
	}

	public void setShowComponentControl(
			ShowComponentControl showComponentControl) {
		this.showComponentControl = showComponentControl;
	}

	/**
	 * Clears the data-source pane and all four selection panes. The wizard's cached table data,
	 * column array and column map are left as they are.
	 */
	public void clear() {
		tableDataSelectPane.clear();
		this.columnSelectPane.clear();
		this.groupSelectPane_inner.clear();
		this.groupSelectPane_outer.clear();
		this.summarySelectPane.clear();
	}
	public JComponent getPluginComponent() {
		return this;
	}
	public SelectionColumn[] getTableColumnsArrays() {
		return tableColumnsArrays;
	}
	public TableData[] getAllPrivateTableData() {
		 return this.tableDataSelectPane.getAllPrivateTableData();	
	}
	public void selectPrivateDatasourceByName(String defaultSelectDataSourceName) {
		this.tableDataSelectPane.selectPrivateDatasourceByName(defaultSelectDataSourceName);
	}
	public Map getAllSelectionColumnMap() {
		return allSelectionColumnMap;
	}
}
