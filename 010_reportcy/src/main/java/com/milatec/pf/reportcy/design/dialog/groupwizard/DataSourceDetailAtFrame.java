/*
 * Builds a tabbed Swing pane for the report designer that shows the report's data source tree, and
 * fills hidden column lists and a summary attribute panel from a GroupReport's stored parameters.
 * populate(...) reads a report into the tree, the column lists and the attribute panel, and
 * update(...) writes the attribute panel back into the report's parameter bean. Right-click
 * listeners attached to the main tree and to a second "FZ" tree open popup menus. Those menus are
 * built from inner action classes that open add or edit dialogs through EditDataSourceTools,
 * passing this pane as the detail callback. Each child component is created lazily by its getter
 * and then reused, so the getters (not the fields) are the intended access path.
 */
package com.milatec.pf.reportcy.design.dialog.groupwizard;

import com.milatec.pf.reportcy.common.datasourcem.ui.DatasourceTree;
import com.milatec.pf.reportcy.common.datasourcem.ui.TableDataSelectPane;
import com.milatec.pf.reportcy.common.gui.basicpanel.SelectionColumnRenderer;
import com.milatec.pf.reportcy.common.gui.basicpanel.SummayColumnDrogAttributePanel;
import com.milatec.pf.reportcy.common.gui.uibean.ShowComponentControl;
import com.milatec.pf.reportcy.common.gui.util.EditDataSourceTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.ui.IDataSourceDetail;
import com.milatec.pf.reportcy.common.ifun.ui.IFZDataSourceDetail;
import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.DSTypeUserObject;
import com.milatec.pf.reportcy.design.DatasourceTreeDragSource;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.TreeNodeUpdateAction;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.summary.bean.MyTree;
import com.milatec.pf.reportcy.object.DisplayColumnNamesRuntimeBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.base.core.NameObject;
import com.fr.cell.ReportPane;
import com.fr.data.TableData;
import com.fr.data.core.define.SelectionColumn;
import com.fr.dialog.core.BasePane;
import com.fr.report.GroupReport;
import com.fr.report.LinearReport;
import com.fr.report.Report;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Implements both IDataSourceDetail and IFZDataSourceDetail so that the same instance can be
 * handed to the main tree's dialogs in one role and to the FZ tree's dialogs in the other.
 */
public class DataSourceDetailAtFrame extends BasePane implements IDataSourceDetail,IFZDataSourceDetail{

	/**
	 * One renderer instance, created on first use by getSelectionColumnRenderer, is shared by all
	 * four column lists.
	 */
	private SelectionColumnRenderer selectionColumnRenderer = null;

	/**
	 * Localized label used for every edit menu item, in both the main tree and the FZ tree.
	 */
	static final String TXT_BJ = Inter.getLocText("Edit");
	private static final long serialVersionUID = -1476847971885848106L;

	private static final String TXT_TJ = "\u6dfb\u52a0";
	/**
	 * Label for the add item in the main tree's menus; the FZ tree's add item uses TXT_TJFZSJY
	 * instead.
	 */
	private static final String TXT_TJSJY = "\u6dfb\u52a0" + "\u6570\u636e\u6e90";

	private static final String TXT_TJFZSJY = "\u6dfb\u52a0" + "\u8f85\u52a9\u6570\u636e\u6e90";

	/**
	 * Leaves showComponentControl null; initComponents then creates a default one through
	 * getShowComponentControl before the tree pane reads the field.
	 */
	public DataSourceDetailAtFrame() {
		initComponents();
	}

	/**
	 * Shows the pane alone in a 500x546 window centred on the screen, and exits the JVM when the
	 * window is closed.
	 */
	public static void main(String[] args) {
		DataSourceDetailAtFrame applet = new DataSourceDetailAtFrame();
		JFrame frame = new JFrame() {

			private static final long serialVersionUID = -5789803255816054121L;

			protected void processWindowEvent(WindowEvent e) {
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					System.exit(0);
				}
			}

			public synchronized void setTitle(String title) {
				super.setTitle(title);
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};
		// Calling setTitle runs the overridden version above, so window events are enabled before
		// the frame is shown and the closing event reaches processWindowEvent.
		frame.setTitle("");
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(applet, BorderLayout.CENTER);
		frame.setSize(500, 546);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the window: on a 1920x1080 screen the origin is ((1920-500)/2, (1080-546)/2) =
		// (710, 267).
		frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
		frame.setVisible(true);
	}

	/**
	 * Adds no checks of its own; validation is entirely the BasePane behaviour.
	 */
	public void checkValid() throws Exception {

		super.checkValid();

	}

	/**
	 * May be null until getShowComponentControl is first called or a constructor or setter
	 * supplies one; getDataSourceTreePane and getDataSourceTreePaneFZ read this field directly.
	 */
	public ShowComponentControl showComponentControl;

	/**
	 * Lazily creates a default control, so callers of this getter never get null.
	 */
	public ShowComponentControl getShowComponentControl() {
		if (showComponentControl == null) {
			showComponentControl = new ShowComponentControl();
		}
		return showComponentControl;
	}

	public void setShowComponentControl(ShowComponentControl showComponentControl) {
		this.showComponentControl = showComponentControl;
	}

	/**
	 * The supplied control decides, inside initComponents, whether the data source tab is added
	 * and which report type the tree pane is built for.
	 */
	public DataSourceDetailAtFrame(ShowComponentControl showComponentControl) {
		this.showComponentControl = showComponentControl;
		initComponents();
	}

	/**
	 * The report must be set before initComponents, because getDataSourceTreePane reads
	 * this.report only when it first builds the pane; a report set later does not reach the
	 * already built pane.
	 */
	public DataSourceDetailAtFrame(ShowComponentControl showComponentControl, Report report) {
		this.showComponentControl = showComponentControl;
		this.setReport(report);
		initComponents();
	}

	/**
	 * Component initialization
	 */
	protected void initComponents() {

		JPanel center = new JPanel();
		center.setLayout(new BorderLayout());

		this.setLayout(new BorderLayout());
		this.add(center, BorderLayout.CENTER);

		JTabbedPane tabbed = new JTabbedPane();
		// The getter is used rather than the field so a default control exists before
		// getDataSourceTreePane reads showComponentControl.getReportType().
		ShowComponentControl control = this.getShowComponentControl();
		// If the control hides this tab the tabbed pane stays empty, and the tree pane is built
		// only later when some caller first asks for it.
		if (control.isShow_0_DataSelectPane()) {
			tabbed.add(getDataSourceTreePane(), control.getTxt_0_DataSelectPane());
		}

		center.add(tabbed, BorderLayout.CENTER);
	}

	/**
	 * 数据源补充树
	 */

	public TableDataSelectPane tableDataSelectPane = null;
	/**
	 * Passed to the tree pane's constructor only when the pane is first built; changing it
	 * afterwards does not rebuild the pane.
	 */
	public Report report;

	/**
	 * The inner group, outer group, summary and display column lists are never placed in the
	 * tabbed pane here; populate and clear fill and empty their models.
	 */
	private JList listGroupColumns_inner;

	private JList listGroupColumns_outer;

	private JList listSumColumns;

	public Report getReport() {
		return report;
	}

	public void setReport(Report report) {
		this.report = report;
	}
	/**
	 * Every column list gets a DefaultListModel because clear and populateColumns cast the model
	 * to that type.
	 */
	private JList getListGroupColumns_inner() {
		if (listGroupColumns_inner == null) {
			listGroupColumns_inner = new JList();
			listGroupColumns_inner.setModel(new DefaultListModel());
			listGroupColumns_inner.setCellRenderer(this.getSelectionColumnRenderer());
		}
		return listGroupColumns_inner;
	}

	private JList getListGroupColumns_outer() {
		if (listGroupColumns_outer == null) {
			listGroupColumns_outer = new JList();
			listGroupColumns_outer.setModel(new DefaultListModel());
			listGroupColumns_outer.setCellRenderer(this.getSelectionColumnRenderer());
		}
		return listGroupColumns_outer;
	}

	/**
	 * Builds the pane once, without buttons, for the control's report type, and also hands it the
	 * report when one was already set.
	 */
	public TableDataSelectPane getDataSourceTreePane() {
		if (tableDataSelectPane == null) {
			boolean isShowButtons = false;
			if(this.report != null){
				tableDataSelectPane = new TableDataSelectPane(isShowButtons, this.showComponentControl.getReportType(),this.report);	
			}else{
				tableDataSelectPane = new TableDataSelectPane(isShowButtons, this.showComponentControl.getReportType());	
			}
		}
		return tableDataSelectPane;
	}

	/**
	 * Only the summary list allows a single contiguous range to be selected and is registered as a
	 * drag source.
	 */
	private JList getListSumColumns() {
		if (null == listSumColumns) {
			listSumColumns = new JList();
			listSumColumns.setModel(new DefaultListModel());
			listSumColumns.setCellRenderer(this.getSelectionColumnRenderer());

			listSumColumns.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

			// The DatasourceTreeDragSource constructor is given the list and the value 1; the
			// object is not kept, so whatever hooks it sets up on the list are what keep it in
			// use.
			new DatasourceTreeDragSource(listSumColumns, 1);
		}
		return listSumColumns;
	}

	/**
	 * Creates the list if needed and removes all its entries.
	 */
	private void clearSumList() {
		DefaultListModel selectedListModel = (DefaultListModel) getListSumColumns().getModel();
		selectedListModel.removeAllElements();
	}

	/**
	 * Empties the inner and outer group lists; the null check in the one-argument overload matters
	 * only for callers such as populateColumns that pass a list directly.
	 */
	private void clearGroupList() {
		clearGroupList(this.getListGroupColumns_inner());
		clearGroupList(this.getListGroupColumns_outer());
	}

	private void clearGroupList(JList list) {
		if (list == null) {
			return;
		}
		DefaultListModel selectedListModel = (DefaultListModel) list.getModel();
		selectedListModel.removeAllElements();
	}

	private void clearColumnSelectedList() {
		DefaultListModel selectedListModel = (DefaultListModel) this.getListColumnSelected().getModel();
		selectedListModel.removeAllElements();
	}

	/**
	 * Dispatches on the runtime type, testing GroupReport first; null or any other Report subtype
	 * leaves the pane unchanged.
	 */
	public void populate(Report report) {
		if (report == null) {
			return;
		} else if (report instanceof GroupReport) {
			GroupReport groupReport = (GroupReport) report;
			populate(groupReport);
		} else if (report instanceof LinearReport) {
			LinearReport linearReport = (LinearReport) report;
			populate(linearReport);
		}
	}

	/**
	 * For a linear report only the tree's private data sources are refreshed; the column lists are
	 * left as they are.
	 */
	public void populate(LinearReport linearReport) {
		if (null == getDataSourceTreePane()) {
			clear();
			return;
		}
		getDataSourceTreePane().refreshPrivateDatasource(linearReport);
	}

	/**
	 * Refreshes the tree, then refills four lists in a fixed order (inner group, outer group,
	 * summary, display), and finally loads the summary attribute panel for GROUP_REPORT_BOTH
	 * reports. Each list prefers stored display names and falls back to names looked up from
	 * stored column indexes.
	 */
	public void populate(GroupReport groupReport) {
		if (null == getDataSourceTreePane()) {
			clear();
			return;
		}

		getDataSourceTreePane().refreshPrivateDatasource(groupReport);

		TableData tableData = groupReport.getTableData();

		// 取得数据源的所有数据字典,以便等下取得具体的数据字段
		Map selectionColumnMap = null;
		// The map is keyed by upper-cased column name; populateColumns looks names up in this form
		// and puts the map's value objects, not the names, into the lists.
		selectionColumnMap = ReportTools.getAllSelectionColumnMapForClient(tableData);

		SelectionColumn[] selectionColumn = null;
		try {
			// A failure here only logs the error; selectionColumn stays null, so every index
			// fallback below yields null and the affected list ends up empty.
			selectionColumn = ReportTools.getTableColumnsArrays(tableData);
		} catch (Exception ex) {
			Log.logger.error("", ex);
		}
		ReportParameterBean reportParameterBean = ReportTools.getReportParameterBean(groupReport);

		DisplayColumnNamesRuntimeBean displayColumnNamesRuntimeBean = null;
		displayColumnNamesRuntimeBean = ReportTools.getDisplayColumnNamesRuntimeBean(reportParameterBean);
		// The inner group list is refilled only when parameter data exists; otherwise it keeps
		// whatever entries it already had.
		if (reportParameterBean != null) {
			// 内分组名
			String[] nameInner = displayColumnNamesRuntimeBean.getGroupColumnNameArrays_inner();
			// 内分组
			int[] innerIndex = reportParameterBean.getGroupColumnIndex();
			// Stored names win; the index array is turned into names only when no names were
			// saved.
			if (nameInner == null) {
				nameInner = getIndexNames(selectionColumn, innerIndex);
			}
			JList jlistInner = this.getListGroupColumns_inner();
			String txt = populateColumns(nameInner, jlistInner, selectionColumnMap);
			if (txt != null) {
				MessageBox.showMessageDialog("进行展现内分组的时候:" + txt);
			}

		}

		// 取得外分组
		String[] nameOuter = displayColumnNamesRuntimeBean == null ? null : displayColumnNamesRuntimeBean.getGroupColumnNameArrays_outer();
		// Outer group and summary indexes come from the GroupReport itself, while inner group and
		// display indexes come from the parameter bean.
		int[] outerIndex = groupReport.getGroupColumnIndexs();
		if (nameOuter == null) {
			nameOuter = getIndexNames(selectionColumn, outerIndex);
		}
		JList jlistOuter = this.getListGroupColumns_outer();
		// Each list gets its own message box when some of its names are not found in the map, so
		// one populate call can show up to four dialogs.
		String txt = populateColumns(nameOuter, jlistOuter, selectionColumnMap);
		if (txt != null) {
			MessageBox.showMessageDialog("进行展现外分组的时候:" + txt);
		}

		// 取得汇总列
		String[] nameSum = displayColumnNamesRuntimeBean == null ? null : displayColumnNamesRuntimeBean.getSummaryColumnNameArrays();
		int[] summaryColumnIndices = groupReport.getSummaryColumnIndexs();
		if (nameSum == null) {
			nameSum = getIndexNames(selectionColumn, summaryColumnIndices);
		}
		JList jlistSum = this.getListSumColumns();
		String txt1 = populateColumns(nameSum, jlistSum, selectionColumnMap);
		if (txt1 != null) {
			MessageBox.showMessageDialog("进行展现合计列的时候:" + txt1);
		}

		// 取得在填充报表的显示列
		String[] nameDisplayColumn = displayColumnNamesRuntimeBean == null ? null : displayColumnNamesRuntimeBean.getDisplayColumnNameArrays();
		// With no parameter bean there are no display indexes, so getIndexNames returns null and
		// the display list is simply cleared.
		int[] dispColumnArray = reportParameterBean == null ? null : reportParameterBean.getDisplayColumnIndexArrays();
		if (nameDisplayColumn == null) {
			nameDisplayColumn = getIndexNames(selectionColumn, dispColumnArray);
		}
		JList jlistDisplay = this.getListColumnSelected();
		String txt2 = populateColumns(nameDisplayColumn, jlistDisplay, selectionColumnMap);
		if (txt2 != null) {
			MessageBox.showMessageDialog("填充报表的列的时候出现不一致:" + txt2);
		}

		String reportType = ReportTools.getReportType(groupReport);
		// Only for GROUP_REPORT_BOTH does the attribute panel get data; a missing
		// SimpleDetialRuntimeBean is created and attached to the parameter bean first, so the
		// panel and a later update share the same object.
		if ("GROUP_REPORT_BOTH".equalsIgnoreCase(reportType) && reportParameterBean != null) {
			SimpleDetialRuntimeBean sdrb = reportParameterBean.getSimpleDetialRuntimeBean();
			if (sdrb == null) {
				sdrb = new SimpleDetialRuntimeBean();
				reportParameterBean.setSimpleDetialRuntimeBean(sdrb);
			}
			this.getSummayColumnDrogAttributePanel().populate(sdrb);
		}

	}

	/**
	 * Maps indexes to column names position by position; the result has the same length as
	 * columnIndex, and either null input gives null. Example: columns A, B, C and indexes {2, 5}
	 * give {"C", null}.
	 */
	protected String[] getIndexNames(SelectionColumn[] selectionColumn, int[] columnIndex) {
		String[] nameArray = null;
		if (selectionColumn != null && columnIndex != null) {
			nameArray = new String[columnIndex.length];
			for (int i = 0; i < columnIndex.length; i++) {
				int index = columnIndex[i];
				// An index past the end leaves that slot null instead of failing.
				if (index < selectionColumn.length) {
					nameArray[i] = selectionColumn[index].getName();
				}
			}
		}
		return nameArray;
	}

	public DatasourceTree getDatasourceTree() {
		return tableDataSelectPane.getTree();
	}

	public MyTree getMyTree() {
		return tableDataSelectPane.getMyTree();
	}

	public void addMouseListenerToMyTreeTreeForDesginerFrame() {

		MyTree myTree=this.getMyTree();

		if (myTree == null) {
			return;
		}

	}

	/**
	 * Attaches a right-click handler to the main data source tree that builds a context menu from
	 * the clicked node and the report type of the given report pane.
	 */
	public void addMouseListenerToDataSourceTreeForDesginerFrame(final ReportPane reportPane) {
		final DatasourceTree datasourceTree =this.getDatasourceTree();

		if (datasourceTree == null) {
			return;
		}
		datasourceTree.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				// Only right-button releases open a menu; every other button is ignored.
				if (!SwingUtilities.isRightMouseButton(evt)) {
					return;
				}
				// A click on a row selects it; a click below all rows keeps the current selection,
				// or selects row 0 when nothing is selected.
				int locationRow = datasourceTree.getRowForLocation(evt.getX(), evt.getY());
				if (locationRow >= 0) {
					datasourceTree.setSelectionRow(locationRow);
				} else {
					if (datasourceTree.getSelectionCount() <= 0) {
						datasourceTree.setSelectionRow(0);
					}
				}
				TreePath selectedTreePath = datasourceTree.getSelectionPath();
				if (selectedTreePath == null) {
					return;
				}
				// The report type is read from the pane's current report on every click, so a
				// report changed since the listener was attached is honoured.
				ReportParameterBean reportParameterBean = ReportTools.getReportParameterBean(reportPane.getReport());

				// Reports of type EMPTY_REPORT use the linear handling; every other type uses the
				// group handling.
				if (ReportTools.isSameReportType(reportParameterBean, "EMPTY_REPORT")) {
					ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath.getLastPathComponent();
					mouseReleased_base_LinearReport(reportPane, datasourceTree, evt, selectedTreeNode);
				} else {
					mouseReleased_base_GroupReport(datasourceTree, evt, selectedTreePath);
				}

			}

			// A node holding a NameObject that wraps TableData gets an Edit item, and a
			// DSTypeUserObject category node gets Add when it is empty or Edit otherwise; any
			// other node gets no menu.
			private void mouseReleased_base_GroupReport(final DatasourceTree datasourceTree, MouseEvent evt, final TreePath selectedTreePath) {
				ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath.getLastPathComponent();
				Object usrObj = selectedTreeNode.getUserObject();
				if (usrObj instanceof NameObject) {
					NameObject no = (NameObject) usrObj;
					Object initObj = no.getObject();
					if (initObj instanceof TableData) {
						JPopupMenu popupMenu = new JPopupMenu();
						EditActionForReportDataSource editAction = new EditActionForReportDataSource(selectedTreeNode, datasourceTree, TXT_BJ);
						popupMenu.add(editAction.getMenuItem());
						// The popup is shown one pixel up and left of the pointer.
						GUICoreUtils.showPopupMenu(popupMenu, datasourceTree, evt.getX() - 1, evt.getY() - 1);
					}
				} else if (usrObj instanceof DSTypeUserObject) {
					if (selectedTreeNode.getChildCount() == 0) {
						JPopupMenu popupMenu = new JPopupMenu();
						AddNewDataSource editAction = new AddNewDataSource(selectedTreeNode, datasourceTree, TXT_TJSJY);
						popupMenu.add(editAction.getMenuItem());
						GUICoreUtils.showPopupMenu(popupMenu, datasourceTree, evt.getX() - 1, evt.getY() - 1);
					} else {
						// 选中第一个子
						TreeNode subNode = selectedTreeNode.getChildAt(0);
						// For a non-empty category the first child is selected and becomes the
						// node the Edit action works on, so the dialog opens for that data source
						// rather than for the category.
						TreePath subPath = GUICoreUtils.getTreePath(subNode);
						datasourceTree.setSelectionPath(subPath);
						selectedTreeNode = (ExpandMutableTreeNode) datasourceTree.getLastSelectedPathComponent();

						JPopupMenu popupMenu = new JPopupMenu();
						EditActionForReportDataSource editAction = new EditActionForReportDataSource(selectedTreeNode, datasourceTree, TXT_BJ);
						popupMenu.add(editAction.getMenuItem());
						GUICoreUtils.showPopupMenu(popupMenu, datasourceTree, evt.getX() - 1, evt.getY() - 1);
					}
				}
			}

			public void mouseReleased1(MouseEvent evt) {
				if (!SwingUtilities.isRightMouseButton(evt)) {
					return;
				}
				int locationRow = datasourceTree.getRowForLocation(evt.getX(), evt.getY());
				if (locationRow >= 0) {
					datasourceTree.setSelectionRow(locationRow);
				} else {
					if (datasourceTree.getSelectionCount() <= 0) {
						datasourceTree.setSelectionRow(0);
					}
				}
				TreePath selectedTreePath = datasourceTree.getSelectionPath();
				if (selectedTreePath == null) {
					return;
				}
				ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath.getLastPathComponent();

				mouseReleased_base_LinearReport(reportPane, datasourceTree, evt, selectedTreeNode);
			}

			// For EMPTY_REPORT and GROUP_REPORT_BOTH, a click on a named data source records its
			// name and moves up to its parent, so the menu is built for the category and the edit
			// dialog preselects that source. Example: right-clicking "ds1" under a category gives
			// an Edit item on the category with "ds1" as the default selection.
			private void mouseReleased_base_LinearReport(final ReportPane reportPane, final DatasourceTree datasourceTree, MouseEvent evt, ExpandMutableTreeNode selectedTreeNode) {
				Object usrObj = selectedTreeNode.getUserObject();
				// Stays empty when the clicked node is not a NameObject, so the Add and Edit items
				// then carry no default selection.
				String selectTableDataName = "";

				ReportParameterBean reportParameterBean = ReportTools.getReportParameterBean(reportPane.getReport());
				String reportType = reportParameterBean.getReportType();
				if ("EMPTY_REPORT".equalsIgnoreCase(reportType) || "GROUP_REPORT_BOTH".equalsIgnoreCase(reportType)) {
					if (usrObj instanceof NameObject) {
						NameObject nameObject = (NameObject) usrObj;

						selectTableDataName = nameObject.getName();

						// The node is replaced by its parent, and the user object is read again
						// below from that parent.
						TreeNode subNode = selectedTreeNode.getParent();
						selectedTreeNode = (ExpandMutableTreeNode) subNode;
					}

				}

				usrObj = selectedTreeNode.getUserObject();

				if (usrObj instanceof NameObject) {
					NameObject no = (NameObject) usrObj;
					Object initObj = no.getObject();
					if (initObj instanceof TableData) {
						JPopupMenu popupMenu = new JPopupMenu();
						EditActionForReportDataSource editAction = new EditActionForReportDataSource(selectedTreeNode, datasourceTree, TXT_BJ);
						editAction.setDefaultSelectDataSourceName(selectTableDataName);
						popupMenu.add(editAction.getMenuItem());
						GUICoreUtils.showPopupMenu(popupMenu, datasourceTree, evt.getX() - 1, evt.getY() - 1);
					}
				} else if (usrObj instanceof DSTypeUserObject) {
					// An empty category offers Add; a category with children offers Edit on the
					// category itself, carrying the recorded default name.
					if (selectedTreeNode.getChildCount() == 0) {
						JPopupMenu popupMenu = new JPopupMenu();
						AddNewDataSource editAction = new AddNewDataSource(selectedTreeNode, datasourceTree, TXT_TJSJY);
						popupMenu.add(editAction.getMenuItem());
						GUICoreUtils.showPopupMenu(popupMenu, datasourceTree, evt.getX() - 1, evt.getY() - 1);

					} else {
						JPopupMenu popupMenu = new JPopupMenu();
						EditActionForReportDataSource editAction = new EditActionForReportDataSource(selectedTreeNode, datasourceTree, TXT_BJ);
						editAction.setDefaultSelectDataSourceName(selectTableDataName);
						popupMenu.add(editAction.getMenuItem());
						GUICoreUtils.showPopupMenu(popupMenu, datasourceTree, evt.getX() - 1, evt.getY() - 1);

					}
				}
			}

			public void mouseClicked(MouseEvent e) {
				super.mouseClicked(e);
				if (e.getClickCount() > 1) {
				}
			}
		});

	}

	/**
	 * Menu action that opens the add dialog for the tree's category node, with this pane as the
	 * IDataSourceDetail callback.
	 */
	class AddNewDataSource extends TreeNodeUpdateAction {
		private DatasourceTree datasourceTree;

		public AddNewDataSource(ExpandMutableTreeNode selectedTreeNode, DatasourceTree datasourceTree, String showText) {
			super(selectedTreeNode);
			this.datasourceTree = datasourceTree;
			this.setName(StringEx.sNull(showText));
			this.setSmallIcon(DesignUtils.getIcon("/images/control/add.png"));
		}

		public void actionPerformed(ActionEvent evt) {
			IDataSourceDetail dataSourceDetailImpl=DataSourceDetailAtFrame.this;

			try {
				// Flags are set on the object returned by clone() rather than on this pane's own
				// control, so turning on the dialog buttons here does not touch the control this
				// pane was built with.
				ShowComponentControl showComponentControl = (ShowComponentControl) DataSourceDetailAtFrame.this.getShowComponentControl().clone();
				if (showComponentControl == null) {
					showComponentControl = new ShowComponentControl();
				}
				showComponentControl.setShowButtons(true);

				// Any exception from the dialog is shown to the user and logged at debug level
				// instead of propagating out of the menu event.
				EditDataSourceTools.showAddDataSourceDialog(this.selectedTreeNode, datasourceTree, dataSourceDetailImpl, showComponentControl);
			} catch (Exception ex) {
				MessageBox.showErrorMessge(ex);
				Log.logger.debug("",ex);
			}

		}

	}

	/**
	 * Menu action that opens the edit dialog for a tree node, optionally preselecting a data
	 * source by name.
	 */
	class EditActionForReportDataSource extends TreeNodeUpdateAction {
		private DatasourceTree datasourceTree;

		/**
		 * Set only by the linear click handlers; it stays null when the action comes from the
		 * group handlers.
		 */
		private String defaultSelectDataSourceName;

		public EditActionForReportDataSource(ExpandMutableTreeNode selectedTreeNode, DatasourceTree datasourceTree, String showTxt) {
			super(selectedTreeNode);
			this.datasourceTree = datasourceTree;
			this.setName(showTxt);
			this.setMnemonic('E');
			this.setSmallIcon(DesignUtils.getIcon("/images/report/editQuery.png"));
		}

		public void actionPerformed(ActionEvent evt) {
			IDataSourceDetail dataSourceDetailImpl=DataSourceDetailAtFrame.this;
			try {
				ShowComponentControl showComponentControl = (ShowComponentControl) DataSourceDetailAtFrame.this.getShowComponentControl().clone();
				if (showComponentControl == null) {
					showComponentControl = new ShowComponentControl();
				}
				showComponentControl.setShowButtons(true);

				// Unlike AddNewDataSource, a failure here is only shown in a message box and is
				// not logged.
				EditDataSourceTools.showEditDataSourceDialog(this.selectedTreeNode, datasourceTree, dataSourceDetailImpl, showComponentControl, this.defaultSelectDataSourceName);
			} catch (Exception ex) {
				MessageBox.showErrorMessge(ex);
			}
		}

		public String getDefaultSelectDataSourceName() {
			return defaultSelectDataSourceName;
		}

		public void setDefaultSelectDataSourceName(String defaultSelectDataSourceName) {
			this.defaultSelectDataSourceName = defaultSelectDataSourceName;
		}

	}

	/**
	 * 清空汇总列、分组列和显示列的列表
	 */
	public void clear() {
		// Empties the summary, group and display lists in that order, creating any of them that
		// does not exist yet.
		this.clearSumList();
		this.clearGroupList();
		this.clearColumnSelectedList();
	}

	private JList listColumnSelected = null;
	/**
	 * Second tree pane, built by getDataSourceTreePaneFZ and used by
	 * addMouseListenerToFZDataSourceTreeForDesginerFrame.
	 */
	private TableDataSelectPane tableDataSelectPaneFZ;
	/**
	 * Created on first use and shared by populate, update and getSummary_6_Panel, so all three
	 * work on the same panel instance.
	 */
	private SummayColumnDrogAttributePanel summayColumnDrogAttributePanel;

	private JList getListColumnSelected() {
		if (listColumnSelected == null) {
			listColumnSelected = new JList();
			listColumnSelected.setModel(new DefaultListModel());
			listColumnSelected.setCellRenderer(this.getSelectionColumnRenderer());

		}
		return listColumnSelected;
	}

	/**
	 * The pane itself is the component to embed.
	 */
	public JComponent getPluginComponent() {
		return this;
	}

	// 辅助数据源树
	private TableDataSelectPane getDataSourceTreePaneFZ() {
		if (tableDataSelectPaneFZ == null) {
			boolean isShowButtons = false;

			// Always built without the report, and the private source name of its tree is set
			// right after creation.
			tableDataSelectPaneFZ = new TableDataSelectPane(isShowButtons, this.showComponentControl.getReportType());
			tableDataSelectPaneFZ.getTree().setPriveSourceName("辅助数据源");

		}
		return tableDataSelectPaneFZ;
	}

	/**
	 * Installs on the FZ tree the same right-click selection and type dispatch as the main tree,
	 * but the group handling opens the FZ edit and add actions.
	 */
	public void addMouseListenerToFZDataSourceTreeForDesginerFrame(final ReportPane reportPane) {
		final DatasourceTree datasourceTree =this.getDataSourceTreePaneFZ().getTree();

		if (datasourceTree == null) {
			return;
		}
		datasourceTree.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				if (!SwingUtilities.isRightMouseButton(evt)) {
					return;
				}
				int locationRow = datasourceTree.getRowForLocation(evt.getX(), evt.getY());
				if (locationRow >= 0) {
					datasourceTree.setSelectionRow(locationRow);
				} else {
					if (datasourceTree.getSelectionCount() <= 0) {
						datasourceTree.setSelectionRow(0);
					}
				}
				TreePath selectedTreePath = datasourceTree.getSelectionPath();
				if (selectedTreePath == null) {
					return;
				}
				ReportParameterBean reportParameterBean = ReportTools.getReportParameterBean(reportPane.getReport());

				if (ReportTools.isSameReportType(reportParameterBean, "EMPTY_REPORT")) {
					ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath.getLastPathComponent();
					mouseReleased_base_LinearReport(reportPane, datasourceTree, evt, selectedTreeNode);
				} else {
					mouseReleased_base_GroupReport(datasourceTree, evt, selectedTreePath);
				}

			}

			// Same node rules as the main tree's group handling, with EditActionForFZTableData and
			// AddNewFZTableData in place of the main tree's actions.
			private void mouseReleased_base_GroupReport(final DatasourceTree datasourceTree, MouseEvent evt, final TreePath selectedTreePath) {
				ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath.getLastPathComponent();
				Object usrObj = selectedTreeNode.getUserObject();
				if (usrObj instanceof NameObject) {
					final NameObject no = (NameObject) usrObj;
					Object initObj = no.getObject();
					if (initObj instanceof TableData) {
						JPopupMenu popupMenu = new JPopupMenu();
						EditActionForFZTableData editAction = new EditActionForFZTableData(selectedTreeNode, datasourceTree, TXT_BJ);
						popupMenu.add(editAction.getMenuItem());
						GUICoreUtils.showPopupMenu(popupMenu, datasourceTree, evt.getX() - 1, evt.getY() - 1);
					}
				} else if (usrObj instanceof DSTypeUserObject) {
					if (selectedTreeNode.getChildCount() == 0) {
						JPopupMenu popupMenu = new JPopupMenu();
						AddNewFZTableData editAction = new AddNewFZTableData(selectedTreeNode, datasourceTree, TXT_TJFZSJY);
						popupMenu.add(editAction.getMenuItem());
						GUICoreUtils.showPopupMenu(popupMenu, datasourceTree, evt.getX() - 1, evt.getY() - 1);
					} else {

						// 选中第一个子
						TreeNode subNode = selectedTreeNode.getChildAt(0);
						// As in the main tree, a non-empty category redirects the Edit item to its
						// first child.
						TreePath subPath = GUICoreUtils.getTreePath(subNode);
						datasourceTree.setSelectionPath(subPath);
						selectedTreeNode = (ExpandMutableTreeNode) datasourceTree.getLastSelectedPathComponent();

						JPopupMenu popupMenu = new JPopupMenu();
						EditActionForFZTableData editAction = new EditActionForFZTableData(selectedTreeNode, datasourceTree, TXT_BJ);
						popupMenu.add(editAction.getMenuItem());
						GUICoreUtils.showPopupMenu(popupMenu, datasourceTree, evt.getX() - 1, evt.getY() - 1);

					}
				}

			}

			public void mouseReleased1(MouseEvent evt) {
				if (!SwingUtilities.isRightMouseButton(evt)) {
					return;
				}
				int locationRow = datasourceTree.getRowForLocation(evt.getX(), evt.getY());
				if (locationRow >= 0) {
					datasourceTree.setSelectionRow(locationRow);
				} else {
					if (datasourceTree.getSelectionCount() <= 0) {
						datasourceTree.setSelectionRow(0);
					}
				}
				TreePath selectedTreePath = datasourceTree.getSelectionPath();
				if (selectedTreePath == null) {
					return;
				}
				ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath.getLastPathComponent();

				mouseReleased_base_LinearReport(reportPane, datasourceTree, evt, selectedTreeNode);
			}

			// Mirrors the main tree's linear handling; an empty category gets the FZ add action,
			// while the Edit items are EditActionForReportDataSource with the recorded default
			// name.
			private void mouseReleased_base_LinearReport(final ReportPane reportPane, final DatasourceTree datasourceTree, MouseEvent evt, ExpandMutableTreeNode selectedTreeNode) {
				Object usrObj = selectedTreeNode.getUserObject();

				String selectTableDataName = "";

				ReportParameterBean reportParameterBean = ReportTools.getReportParameterBean(reportPane.getReport());
				String reportType = reportParameterBean.getReportType();
				if ("EMPTY_REPORT".equalsIgnoreCase(reportType) || "GROUP_REPORT_BOTH".equalsIgnoreCase(reportType)) {
					if (usrObj instanceof NameObject) {
						NameObject nameObject = (NameObject) usrObj;

						selectTableDataName = nameObject.getName();

						TreeNode subNode = selectedTreeNode.getParent();
						selectedTreeNode = (ExpandMutableTreeNode) subNode;
					}

				}

				usrObj = selectedTreeNode.getUserObject();

				if (usrObj instanceof NameObject) {
					final NameObject no = (NameObject) usrObj;
					Object initObj = no.getObject();
					if (initObj instanceof TableData) {
						JPopupMenu popupMenu = new JPopupMenu();
						EditActionForReportDataSource editAction = new EditActionForReportDataSource(selectedTreeNode, datasourceTree, TXT_BJ);
						editAction.setDefaultSelectDataSourceName(selectTableDataName);
						popupMenu.add(editAction.getMenuItem());
						GUICoreUtils.showPopupMenu(popupMenu, datasourceTree, evt.getX() - 1, evt.getY() - 1);
					}
				} else if (usrObj instanceof DSTypeUserObject) {
					if (selectedTreeNode.getChildCount() == 0) {
						JPopupMenu popupMenu = new JPopupMenu();
						AddNewFZTableData editAction = new AddNewFZTableData(selectedTreeNode, datasourceTree, TXT_TJFZSJY);
						popupMenu.add(editAction.getMenuItem());
						GUICoreUtils.showPopupMenu(popupMenu, datasourceTree, evt.getX() - 1, evt.getY() - 1);

					} else {
						JPopupMenu popupMenu = new JPopupMenu();
						EditActionForReportDataSource editAction = new EditActionForReportDataSource(selectedTreeNode, datasourceTree, TXT_BJ);
						editAction.setDefaultSelectDataSourceName(selectTableDataName);
						popupMenu.add(editAction.getMenuItem());
						GUICoreUtils.showPopupMenu(popupMenu, datasourceTree, evt.getX() - 1, evt.getY() - 1);

					}
				}
			}

			public void mouseClicked(MouseEvent e) {
				super.mouseClicked(e);
				if (e.getClickCount() > 1) {
				}
			}
		});
	}

	/**
	 * 编辑辅助数据源菜单。
	 */
	class EditActionForFZTableData extends TreeNodeUpdateAction {
		private static final long serialVersionUID = -2338381019716211603L;
		/**
		 * Tree that the action passes to the dialog; the node to edit comes from the
		 * TreeNodeUpdateAction superclass.
		 */
		private DatasourceTree datasourceTree;
		private String defaultSelectDataSourceName;

		public EditActionForFZTableData(ExpandMutableTreeNode selectedTreeNode, DatasourceTree datasourceTree, String showTxt) {
			super(selectedTreeNode);
			this.datasourceTree = datasourceTree;
			this.setName(showTxt);
			this.setMnemonic('E');
			this.setSmallIcon(DesignUtils.getIcon("/images/report/editQuery.png"));
		}

		/**
		 * Opens the multi table data dialog for the selected FZ node in the designer's active
		 * report frame, with this pane as the IFZDataSourceDetail callback.
		 */
		public void actionPerformed(ActionEvent evt) {

			IFZDataSourceDetail  fzdataSourceDetailImpl = DataSourceDetailAtFrame.this;
			
			IDataSourceDetail dataSourceDetailImpl=DataSourceDetailAtFrame.this;
			

			try {
				ShowComponentControl showComponentControl = (ShowComponentControl) DataSourceDetailAtFrame.this.getShowComponentControl().clone();
				if (showComponentControl == null) {
					showComponentControl = new ShowComponentControl();
				}
				showComponentControl.setShowButtons(true);

				// All five column, group and summary sections are hidden on the cloned control, so
				// the dialog shows only the data source part under the given display name.
				showComponentControl.setShow_1_ColumnSelectPane(false);
				showComponentControl.setShow_2_extendedTableData(false);
				showComponentControl.setShow_3_GroupSelectPanel_inner(false);
				showComponentControl.setShow_4_SummarySelectPane(false);
				showComponentControl.setShow_5_GroupSelectPanel_outerByXue(false);

				showComponentControl.setTxtDataSourceDisplayName("辅助数据源");

				// Without a designer frame the action does nothing.
				DesignerFrame designerFrame=DesignerContext.getDesignerFrame();
				if(designerFrame==null){
					return;
				}
				// The currently selected internal frame must be a JReportInternalFrame, and its
				// report is the one passed to the dialog.
				JReportInternalFrame selectedFrame=(JReportInternalFrame)designerFrame.getDesktopPane().getSelectedFrame();

				// This local shadows the field, so the dialog always gets null as the default
				// selection even if the setter was called.
				String  defaultSelectDataSourceName=null;
				Report report=selectedFrame.getReportPane().getReport();

				
				EditDataSourceTools.showMoreTableDataDialog(this.selectedTreeNode, datasourceTree, fzdataSourceDetailImpl, showComponentControl, selectedFrame, report, defaultSelectDataSourceName);
			} catch (Exception ex) {
				MessageBox.showErrorMessge(ex);
			}
		}

		public String getDefaultSelectDataSourceName() {
			return defaultSelectDataSourceName;
		}

		public void setDefaultSelectDataSourceName(String defaultSelectDataSourceName) {
			this.defaultSelectDataSourceName = defaultSelectDataSourceName;
		}

	}

	/**
	 * 新增辅助数据源菜单。
	 */
	class AddNewFZTableData extends TreeNodeUpdateAction {
		private DatasourceTree datasourceTree;

		public AddNewFZTableData(ExpandMutableTreeNode selectedTreeNode, DatasourceTree datasourceTree, String showText) {
			super(selectedTreeNode);
			this.datasourceTree = datasourceTree;
			this.setName(StringEx.sNull(showText));
			this.setSmallIcon(DesignUtils.getIcon("/images/control/add.png"));
		}

		/**
		 * Same dialog setup as EditActionForFZTableData, started from a category node, and it also
		 * logs failures at debug level.
		 */
		public void actionPerformed(ActionEvent evt) {
			IFZDataSourceDetail  fzdataSourceDetailImpl = DataSourceDetailAtFrame.this;
			try {
				ShowComponentControl showComponentControl = (ShowComponentControl) DataSourceDetailAtFrame.this.getShowComponentControl().clone();
				if (showComponentControl == null) {
					showComponentControl = new ShowComponentControl();
				}
				showComponentControl.setShowButtons(true);

				showComponentControl.setShow_1_ColumnSelectPane(false);
				showComponentControl.setShow_2_extendedTableData(false);
				showComponentControl.setShow_3_GroupSelectPanel_inner(false);
				showComponentControl.setShow_4_SummarySelectPane(false);
				showComponentControl.setShow_5_GroupSelectPanel_outerByXue(false);

				showComponentControl.setTxtDataSourceDisplayName("辅助数据源");

				DesignerFrame designerFrame=DesignerContext.getDesignerFrame();
				if(designerFrame==null){
					return;
				}
				JReportInternalFrame selectedFrame=(JReportInternalFrame)designerFrame.getDesktopPane().getSelectedFrame();

				String  defaultSelectDataSourceName=null;
				Report report=selectedFrame.getReportPane().getReport();
				EditDataSourceTools.showMoreTableDataDialog(this.selectedTreeNode, datasourceTree, fzdataSourceDetailImpl, showComponentControl, selectedFrame, report, defaultSelectDataSourceName);
			} catch (Exception ex) {
				MessageBox.showErrorMessge(ex);
				Log.logger.debug("",ex);
			}

		}

	}

	public void populateExtendedTableData(Map map) {

	}


	/**
	 * Clears the list, then adds the map entry for each name found and collects a line for each
	 * name missing; returns null when every name was found or when either input is null. Example:
	 * names {"id", "Amount"} with only "ID" in the map add one entry and return a message that
	 * mentions AMOUNT.
	 */
	private String populateColumns(String[] selectionColumnArray, JList jlist, Map selectionColumnMap) {

		if (jlist == null) {
			return null;
		}

		// The list is cleared before the null checks, so a null name array or null map still
		// leaves the list empty.
		this.clearGroupList(jlist);
		if (null == selectionColumnArray) {
			return null;
		}
		if (selectionColumnMap == null) {
			return null;
		}

		StringBuffer str = null;

		DefaultListModel listModel = (DefaultListModel) jlist.getModel();

		int length = selectionColumnArray.length;

		for (int i = 0; i < length; i++) {
			// Names are trimmed and upper-cased to match the map's keys.
			String columnName = StringEx.sNullTrim(selectionColumnArray[i]).toUpperCase();

			Object obj = selectionColumnMap.get(columnName);
			if (obj == null) {
				if (str == null) {
					str = new StringBuffer();
				}
				str.append("\n\t选取的").append(columnName).append("字段不存在于数据源的列中.可能是数据源的动态sql的数据不一致.请修改报表.");
			} else {
				// The map's value is added, not the name, so the list holds the column objects
				// that the shared renderer draws.
				listModel.addElement(obj);
			}
		}
		return str == null ? null : str.toString();
	}

	/**
	 * Lazily creates the single renderer shared by the column lists.
	 */
	private SelectionColumnRenderer getSelectionColumnRenderer() {
		if (this.selectionColumnRenderer == null) {
			this.selectionColumnRenderer = new SelectionColumnRenderer();
		}
		return this.selectionColumnRenderer;
	}

	// 汇总列拖拽属性面板
	private SummayColumnDrogAttributePanel getSummayColumnDrogAttributePanel() {
		if (null == this.summayColumnDrogAttributePanel) {
			this.summayColumnDrogAttributePanel = new SummayColumnDrogAttributePanel();
		}
		return this.summayColumnDrogAttributePanel;
	}

	/**
	 * GROUP_REPORT_BOTH gets the summary list together with the attribute panel; any other type
	 * gets only the summary list in a scroll pane.
	 */
	protected JComponent getSummaryPanel(String reportType) {
		if ("GROUP_REPORT_BOTH".equalsIgnoreCase(reportType)) {
			return this.getSummary_6_Panel();
		} else {
			return new JScrollPane(this.getListSumColumns());
		}
	}

	/**
	 * Places the summary list in the centre and the attribute panel's component below it.
	 */
	protected JComponent getSummary_6_Panel() {
		JPanel panel = new JPanel(new BorderLayout());
		
		panel.add(new JScrollPane(this.getListSumColumns()), BorderLayout.CENTER);

		// initComponents is called on the shared attribute panel every time this method runs,
		// before its component is added.
		this.getSummayColumnDrogAttributePanel().initComponents();

		panel.add(this.getSummayColumnDrogAttributePanel().getPluginComponent(), BorderLayout.SOUTH);

		return panel;
	}

	/**
	 * Only Report arguments are handled; any other object is ignored.
	 */
	public void update(Object obj) {
		if (obj instanceof Report) {
			update((Report) obj);
		}
	}

	/**
	 * Writes back only for GROUP_REPORT_BOTH reports, the same condition under which populate
	 * loaded the attribute panel.
	 */
	public void update(Report rep) {
		if (rep == null) {
			return;
		}
		ReportParameterBean reportParameterBean = ReportTools.getReportParameterBean(rep);
		String reportType = ReportTools.getReportType(rep);
		if ("GROUP_REPORT_BOTH".equalsIgnoreCase(reportType)) {
			// A missing SimpleDetialRuntimeBean is created and attached first, so the panel always
			// writes into a bean held by the report's parameter bean.
			SimpleDetialRuntimeBean sdrb = reportParameterBean.getSimpleDetialRuntimeBean();
			if (sdrb == null) {
				sdrb = new SimpleDetialRuntimeBean();
				reportParameterBean.setSimpleDetialRuntimeBean(sdrb);
			}
			this.update(sdrb);
		}
	}
	
	/**
	 * Copies the attribute panel's values into the given bean; the panel is created first if no
	 * earlier call has built it.
	 */
	public void update(SimpleDetialRuntimeBean simpleDetialRuntimeBean){
		this.getSummayColumnDrogAttributePanel().update(simpleDetialRuntimeBean);
	}

}
