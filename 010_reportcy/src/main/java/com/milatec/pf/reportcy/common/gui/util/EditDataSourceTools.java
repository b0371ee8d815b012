/*
 * Opens the report designer's data set dialogs for the report in the selected internal frame, and
 * applies a result only when the dialog returns OK_OPTION. The public entry points find that frame
 * through DesignerContext. They build a ShowComponentControl from the report's type string, which
 * decides which panes GroupReportDialog shows, and then pick a dialog from the user object of the
 * selected tree node. Embedded table data goes to DataTableDialog; other table data, client string
 * data sets and extended data sets go to GroupReportDialog. After a confirmed edit, the tree node
 * gets a placeholder child and its model is reloaded and expanded. Then the parameter list and
 * table list are shown again and the report is marked as changed. The class keeps no state; each
 * call reads the frame and report afresh.
 */
package com.milatec.pf.reportcy.common.gui.util;

import com.milatec.pf.reportcy.common.datasourcem.op.DatasourceAttr;
import com.milatec.pf.reportcy.common.datasourcem.ui.DatasourceTree;
import com.milatec.pf.reportcy.common.gui.uibean.ShowComponentControl;
import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.common.ifun.ui.IDataSourceDetail;
import com.milatec.pf.reportcy.common.ifun.ui.IFZDataSourceDetail;
import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.FZClientTableData;
import com.milatec.pf.reportcy.design.DSTypeUserObject;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.dialog.DataTableDialog;
import com.milatec.pf.reportcy.design.dialog.groupwizard.GroupReportDialog;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.fr.base.core.NameObject;
import com.fr.cell.ReportPane;
import com.fr.data.TableData;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.WorkSheet;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

/**
 * Static helpers that open the data set dialogs of the designer. Only OK from a
 * dialog counts as confirmed. On confirm they write the result into the report and refresh the
 * data source tree, the parameter list and the table list.
 */
public class EditDataSourceTools {

	/**
	 * 显示查询条件参数列表.
	 * 
	 * @param report
	 *            Report
	 * @param selectedFrame
	 *            JReportInternalFrame
	 */
	public static void displayParametersList(Report report,
			JReportInternalFrame selectedFrame) {
		// If either argument is null the call returns without touching the frame, so an existing
		// list stays on screen.
		if (report == null || selectedFrame == null) {
			return;
		}

		// DatasourceAttr builds the list from the report, and the frame only shows it, so the
		// report must already hold its new data sets when this runs.
		java.util.List paramList = DatasourceAttr
				.gerenalReportParemetersNoRepeat(report);
		selectedFrame.displayParametersList(paramList);
	}

	/**
	 * 显示表参数.
	 * 
	 * @param report
	 *            Report
	 * @param selectedFrame
	 *            JReportInternalFrame
	 */
	public static void displayTableBeanList(Report report,
			JReportInternalFrame selectedFrame) {
		if (report == null || selectedFrame == null) {
			return;
		}

		// The frame reads the tables from the report itself, so this must run after the report's
		// table data has been replaced.
		selectedFrame.displayTableBeanList(report);
	}

	/**
	 * 显示数据集选择对话框.
	 * 
	 * @param selectedTreeNode
	 *            ExpandMutableTreeNode
	 * @param datasourceTree
	 *            DatasourceTree
	 * @param dataSourceDetailImpl
	 *            IDataSourceDetail
	 * @throws Exception
	 */
	public static void showAddDataSourceDialog(
			ExpandMutableTreeNode selectedTreeNode,
			DatasourceTree datasourceTree,
			IDataSourceDetail dataSourceDetailImpl) throws Exception {

		// A null tree is treated as a caller error and thrown, while a missing designer frame or
		// selected frame below just ends the call with nothing shown.
		if (datasourceTree == null) {
			throw new Exception("这里不正确,datasourceTree对象不应该为null");
		}
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		if (designerFrame == null) {
			return;
		}
		// The desktop's selected frame is cast to JReportInternalFrame, so any other frame type
		// selected there would raise ClassCastException.
		JReportInternalFrame selectedFrame = (JReportInternalFrame) designerFrame
				.getDesktopPane().getSelectedFrame();
		if (selectedFrame == null) {
			return;
		}
		Report report = selectedFrame.getReportPane().getReport();
		// For report types that have no control the result is null, and that null is passed on to
		// the dialog unchanged.
		ShowComponentControl showComponentControl = makeShowComponentControlByType(report);
		showAddDataSourceDialog(selectedTreeNode, datasourceTree,
				dataSourceDetailImpl, showComponentControl);
	}

	/**
	 * 显示数据集选择对话框.
	 * 
	 * @param selectedTreeNode
	 *            ExpandMutableTreeNode
	 * @param datasourceTree
	 *            DatasourceTree
	 * @param dataSourceDetailImpl
	 *            IDataSourceDetail
	 * @param showComponentControl
	 *            ShowComponentControl
	 * @throws Exception
	 */
	public static void showAddDataSourceDialog(
			ExpandMutableTreeNode selectedTreeNode,
			DatasourceTree datasourceTree,
			IDataSourceDetail dataSourceDetailImpl,
			ShowComponentControl showComponentControl) throws Exception {

		if (datasourceTree == null) {
			throw new Exception("这里不正确,datasourceTree对象不应该为null");
		}
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		if (designerFrame == null) {
			return;
		}
		JReportInternalFrame selectedFrame = (JReportInternalFrame) designerFrame
				.getDesktopPane().getSelectedFrame();
		if (selectedFrame == null) {
			return;
		}
		Report report = selectedFrame.getReportPane().getReport();

		// The dialog is parented to the window that holds the tree, so it opens over the data
		// source panel.
		GroupReportDialog dialog = GroupReportDialog.showWindow(
				datasourceTree == null ? DesignerContext.getFrame()
						: SwingUtilities.getWindowAncestor(datasourceTree),
				showComponentControl);

		// Only a GroupReport pre-fills the dialog with its current settings; other report types
		// open it empty.
		if (report instanceof GroupReport) {
			dialog.populate((GroupReport) report);
		}
		dialog.show();
		// The button that closed the dialog is read right after show(); any value other than
		// OK_OPTION skips every change below.
		int returnValue = dialog.getReturnValue();

		// Anything but OK leaves the report untouched.
		if (returnValue == JOptionPane.OK_OPTION) {

			// For a GroupReport the chosen table data is set first, and dialog.update then writes
			// the grouping settings into the same report; for other report types the selection is
			// read but not stored anywhere.
			TableData dbTableData = dialog.getSelectedTableData();
			if (report instanceof GroupReport) {
				GroupReport gr = (GroupReport) report;
				gr.setTableData(dbTableData);
				dialog.update(gr);
			}

			// 计算完数据集,更新数据源树
			if (selectedTreeNode != null) {
				// Replacing the children with one Boolean.TRUE node leaves a placeholder, so the
				// node still shows an expand handle while its real children are built later by
				// loadChildTreeNodes.
				selectedTreeNode.removeAllChildren();
				selectedTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
				// 如果当前节点是已经展开，则重新加载数据源树
				if (selectedTreeNode.isExpanded() && datasourceTree != null) {
					// Only a node that is already expanded is filled at once; a collapsed node
					// keeps the placeholder until the user opens it.
					datasourceTree.loadChildTreeNodes(selectedTreeNode);
				}
				if (datasourceTree != null) {
					((DefaultTreeModel) datasourceTree.getModel())
							.reload(selectedTreeNode);
					// 将当前节点展开
					selectedTreeNode.expandCurrentTreeNode(datasourceTree);
				}
			}

			// 查询条件列表显示
			java.util.List paramList = DatasourceAttr
					.gerenalReportParemetersNoRepeat(report);
			selectedFrame.displayParametersList(paramList);

			// Listeners hear about the new data before the detail panel and the lists below are
			// rebuilt from the report.
			selectedFrame.getReportPane().fireReportDataChanged();

			if (dataSourceDetailImpl != null) {
				// The detail panel is cleared first so that groups from the old data set do not
				// remain; for non-group reports it stays empty.
				dataSourceDetailImpl.clear();

				if (report instanceof GroupReport) {
					GroupReport gr = (GroupReport) report;
					// ------------- 前台界面显示局部变量 ------------
					dataSourceDetailImpl.populate(gr);
				}
			}

			displayParametersList(report, selectedFrame);
			displayTableBeanList(report, selectedFrame);
			// Marks the pane's report data as changed last, after the report, tree and lists all
			// reflect the new data set.
			ReportTools.updateReportDataChange(selectedFrame.getReportPane(),
					true);
		}
	}

	/**
	 * 显示数据集编辑对话框.
	 * 
	 * @param selectedTreeNode
	 *            ExpandMutableTreeNode
	 * @param datasourceTree
	 *            DatasourceTree
	 * @param dataSourceDetailImpl
	 *            IDataSourceDetail
	 * @throws Exception
	 */
	public static void showEditDataSourceDialog(
			ExpandMutableTreeNode selectedTreeNode,
			DatasourceTree datasourceTree,
			IDataSourceDetail dataSourceDetailImpl) throws Exception {

		if (datasourceTree == null) {
			throw new Exception("这里不正确,datasourceTree对象不应该为null");
		}
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		if (designerFrame == null) {
			return;
		}
		JReportInternalFrame selectedFrame = (JReportInternalFrame) designerFrame
				.getDesktopPane().getSelectedFrame();
		// Unlike the other entry points, there is no null check on the selected frame before it is
		// used here.
		Report report = selectedFrame.getReportPane().getReport();

		ShowComponentControl showComponentControl = makeShowComponentControlByType(report);
		// With no default name, the client data set dialog selects nothing in particular.
		String defaultSelectDataSourceName = null;
		showEditDataSourceDialog(selectedTreeNode, datasourceTree,
				dataSourceDetailImpl, showComponentControl,
				defaultSelectDataSourceName);
	}

	/**
	 * 显示数据集编辑对话框.
	 * 
	 * @param selectedTreeNode
	 *            ExpandMutableTreeNode
	 * @param datasourceTree
	 *            DatasourceTree
	 * @param dataSourceDetailImpl
	 *            IDataSourceDetail 分组对象
	 * @param showComponentControl
	 *            ShowComponentControl
	 * @param defaultSelectDataSourceName
	 *            String 默认选中的数据源名称
	 * @throws Exception
	 */
	public static void showEditDataSourceDialog(
			ExpandMutableTreeNode selectedTreeNode,
			DatasourceTree datasourceTree,
			IDataSourceDetail dataSourceDetailImpl,
			ShowComponentControl showComponentControl,
			String defaultSelectDataSourceName) throws Exception {

		// Editing, unlike adding, needs a node, because the kind of data set is read from the
		// node's user object.
		if (selectedTreeNode == null) {
			throw new Exception("这里不正确,treeNode节点不应该为null");
		}
		if (datasourceTree == null) {
			throw new Exception("这里不正确,datasourceTree对象不应该为null");
		}
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		if (designerFrame == null) {
			return;
		}
		JReportInternalFrame selectedFrame = (JReportInternalFrame) designerFrame
				.getDesktopPane().getSelectedFrame();
		if (selectedFrame == null) {
			return;
		}
		ReportPane reportPane = selectedFrame.getReportPane();
		Report report = reportPane.getReport();

		// The dispatch works like this: a NameObject holding EmbeddedTableData goes to the grid
		// editor, a NameObject holding any other TableData goes to the group dialog, and a
		// DSTypeUserObject goes to the client string data sets. Any other user object opens
		// nothing.
		Object userObject = selectedTreeNode.getUserObject();

		if (userObject instanceof NameObject) {
			NameObject nameObject = (NameObject) userObject;
			String dataSourceName = nameObject.getName();
			Object object = nameObject.getObject();

			// EmbeddedTableData is tested first, so it never reaches the general TableData branch.
			if (object instanceof EmbeddedTableData) {
				showEmbeddedTableDataDialog(selectedTreeNode, datasourceTree,
						selectedFrame, report, nameObject, dataSourceName,
						object, defaultSelectDataSourceName);

			} else if (object instanceof TableData) {
				showGroupReportTableDataDialog(selectedTreeNode,
						datasourceTree, dataSourceDetailImpl,
						showComponentControl, selectedFrame, report,
						nameObject, dataSourceName, object);

			}
		} else if (userObject instanceof DSTypeUserObject) {
			showWorkSheetTableDataDialog(selectedTreeNode, datasourceTree,
					dataSourceDetailImpl, showComponentControl, selectedFrame,
					report, defaultSelectDataSourceName);
		}

		// These two steps run whatever button closed the dialog, and also when no branch matched,
		// so every call that gets this far marks the frame as changed.
		selectedFrame.setDataChanged(true);

		reportPane.fireReportDataChanged();

	}

	/**
	 * 显示分组报表的数据集编辑对话框.
	 * 
	 * @param selectedTreeNode
	 *            ExpandMutableTreeNode
	 * @param datasourceTree
	 *            DatasourceTree
	 * @param dataSourceDetailImpl
	 *            IDataSourceDetail 分组对象
	 * @param showComponentControl
	 *            ShowComponentControl
	 */
	private static void showGroupReportTableDataDialog(
			ExpandMutableTreeNode selectedTreeNode,
			DatasourceTree datasourceTree,
			IDataSourceDetail dataSourceDetailImpl,
			ShowComponentControl showComponentControl,
			JReportInternalFrame selectedFrame, Report report,
			NameObject nameObject, String dataSourceName, Object object) {
		// The owner window is the tree's window, or the designer frame if the tree is null.
		GroupReportDialog dialog = GroupReportDialog.showWindow(datasourceTree == null ? DesignerContext
				.getFrame() : SwingUtilities
				.getWindowAncestor(datasourceTree), showComponentControl);
		TableData tableData = (TableData) object;
		boolean isRemoveAllDBNode = true;
		// The node's current table data is loaded into the dialog under the node's name, with the
		// flag true just as for the first data set added in the other dialogs.
		dialog.addPrivateDatasource(tableData, dataSourceName,
				isRemoveAllDBNode);
		if (report instanceof GroupReport) {
			dialog.populate((GroupReport) report);
		}
		dialog.show();
		int returnValue = dialog.getReturnValue();

		if (returnValue == JOptionPane.OK_OPTION) {
			ReportPane reportPane = selectedFrame.getReportPane();

			if (reportPane != null) {
				// An undo record is taken before the report changes and another one after all
				// refreshes, so the edit is bracketed by two records.
				reportPane.undoRecord();
			}

			if (report instanceof GroupReport) {
				GroupReport gr = (GroupReport) report;
				// 是否需要保留原分组头尾单元格
				boolean isSaveOldCell = false;
				// 界面选择的分组列信息和原先分组列信息内容不一样才需要执行替换。
				try {
					GroupReport newGroupReport = null;
					// The dialog's choices are applied to a clone so that the new group columns
					// can be compared with the old ones while gr is left untouched; the clone is
					// thrown away afterwards.
					newGroupReport = (GroupReport) gr.clone();
					dialog.update(newGroupReport);
					int[] newGroupColumnIndex = newGroupReport
							.getGroupColumnIndexs();
					newGroupReport.getGroupColumnNameArray();

					int[] oldGroupColumnIndex = gr.getGroupColumnIndexs();
					gr.getGroupColumnNameArray();

					// Old header and footer cells are kept only when both the old and new column
					// index arrays are non-empty and differ. For example, old {1} and new {1,2}
					// gives true; old {1} and new {1} gives false; an empty or null side gives
					// false.
					if (newGroupColumnIndex == null
							|| newGroupColumnIndex.length <= 0
							|| oldGroupColumnIndex == null
							|| oldGroupColumnIndex.length <= 0) {
						isSaveOldCell = false;
					} else {
						if (ArrayUtils.equals(newGroupColumnIndex,
								oldGroupColumnIndex)) {
							isSaveOldCell = false;
						} else {
							isSaveOldCell = true;
						}
					}

				} catch (Exception ex) {
					// If cloning or comparing throws, isSaveOldCell stays false and the report is
					// updated the plain way below.
					Log.logger.error("", ex);
				}

				if (isSaveOldCell) {
					if (Log.isDebugEnabled()) {
						StringBuffer txt1 = new StringBuffer();
						// This is debug output only and has no effect on the update.
						txt1.append("reportPane.getUndoManager().getLimit()=")
								.append(reportPane.getUndoManager().getLimit());
						Log.logger.debug(txt1.toString());
					}

					// The order matters. The existing header and footer cells are saved, those
					// rows are cleared, the dialog rewrites the grouping, and then the saved cells
					// are written back. Clearing before saving would lose the cells.
					UpdateGroupHeaderFotter instance = new UpdateGroupHeaderFotter();

					instance.saveGroupHeaderFotterCellToMapList(gr);
					GroupReportInnerUtil.clearGroupHeaderRows(gr);
					GroupReportInnerUtil.clearGroupFotterRows(gr);
					dialog.update(gr);
					instance.updateOldGroupHeaderFotterCellToReport(gr);

				} else {
					dialog.update(gr);
				}
				// The node is pointed at the report's table data after the update, so the tree and
				// the report refer to the same object.
				nameObject.setObject(gr.getTableData());
			} else {
				// For non-group reports the node takes the dialog's selection while the report
				// itself is not changed.
				TableData dbTableData = dialog.getSelectedTableData();
				nameObject.setObject(dbTableData);
			}
			// The tree is used here without null checks, so this relies on the caller having
			// rejected a null tree and node.
			selectedTreeNode.removeAllChildren();
			selectedTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
			if (selectedTreeNode.isExpanded()) {
				datasourceTree.loadChildTreeNodes(selectedTreeNode);
			}
			((DefaultTreeModel) datasourceTree.getModel())
					.reload(selectedTreeNode);

			// 将当前节点展开
			selectedTreeNode.expandCurrentTreeNode(datasourceTree);

			// 显示分组信息
			if (dataSourceDetailImpl != null) {
				// The detail panel is rebuilt from the updated report, so it shows the new
				// grouping rather than the old one.
				dataSourceDetailImpl.clear();

				if (report instanceof GroupReport) {
					GroupReport gr = (GroupReport) report;

					// ------------- 前台界面显示局部变量 ------------
					dataSourceDetailImpl.populate(gr);
				}
			}

			displayParametersList(report, selectedFrame);
			displayTableBeanList(report, selectedFrame);
			// The report is flagged as changed before the closing undo record is taken.
			ReportTools.updateReportDataChange(reportPane, true);

			if (reportPane != null) {
				reportPane.undoRecord();
			}
		}
	}

	/**
	 * 显示数据集编辑对话框(内置数据集).
	 * 
	 * @param selectedTreeNode
	 *            ExpandMutableTreeNode
	 * @param datasourceTree
	 *            DatasourceTree
	 * @param defaultSelectDataSourceName
	 *            String 默认选中的数据源名称
	 */
	private static void showEmbeddedTableDataDialog(
			ExpandMutableTreeNode selectedTreeNode,
			DatasourceTree datasourceTree, JReportInternalFrame selectedFrame,
			Report report, NameObject nameObject, String dataSourceName,
			Object object, String defaultSelectDataSourceName) {
		// The caller guarantees the object is EmbeddedTableData, so this cast cannot fail.
		EmbeddedTableData editableTableData = (EmbeddedTableData) object;
		DataTableDialog dataTableDialog = DataTableDialog.showWindow(datasourceTree == null ? DesignerContext
				.getFrame() : SwingUtilities
				.getWindowAncestor(datasourceTree));
		// The dialog edits a clone so that Cancel leaves the node's object as it was; if cloning
		// is refused, the original object is passed in instead.
		try {
			dataTableDialog
					.populate((EmbeddedTableData) editableTableData.clone());
		} catch (CloneNotSupportedException e) {
			dataTableDialog.populate(editableTableData);
		}
		dataTableDialog.setVisible(true);
		int returnValue = dataTableDialog.getReturnValue();
		if (returnValue == JOptionPane.OK_OPTION) {
			// The edited result replaces the object in the tree node and is also stored in the
			// report under the same name, so both refer to the new table data.
			TableData dataTableData = dataTableDialog.update();
			nameObject.setObject(dataTableData);
			selectedFrame.getReportPane().getReport()
					.putTableData(dataSourceName, dataTableData);
			// The report listeners are notified before the tree node is rebuilt from the new data.
			selectedFrame.getReportPane().fireReportDataChanged();
			selectedTreeNode.removeAllChildren();
			selectedTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
			// As elsewhere, children are loaded at once only for an expanded node; a collapsed one
			// keeps the placeholder.
			if (selectedTreeNode.isExpanded()) {
				datasourceTree.loadChildTreeNodes(selectedTreeNode);
			}
			((DefaultTreeModel) datasourceTree.getModel())
					.reload(selectedTreeNode);
			// 将当前节点展开
			selectedTreeNode.expandCurrentTreeNode(datasourceTree);
			// 查询条件列表显示
			displayParametersList(report, selectedFrame);

			// 刷新表列表
			displayTableBeanList(report, selectedFrame);

			// The report is flagged as changed only on OK; Cancel leaves it as it was apart from
			// the caller's own marking.
			ReportTools.updateReportDataChange(selectedFrame.getReportPane(),
					true);

		}
	}

	/**
	 * 显示数据集编辑对话框(字符型数据集).
	 * 
	 * @param selectedTreeNode
	 *            ExpandMutableTreeNode
	 * @param datasourceTree
	 *            DatasourceTree
	 * @param dataSourceDetailImpl
	 *            IDataSourceDetail
	 * @param showComponentControl
	 *            ShowComponentControl
	 * @param defaultSelectDataSourceName
	 *            String
	 */
	private static void showWorkSheetTableDataDialog(
			ExpandMutableTreeNode selectedTreeNode,
			DatasourceTree datasourceTree,
			IDataSourceDetail dataSourceDetailImpl,
			ShowComponentControl showComponentControl,
			JReportInternalFrame selectedFrame, Report report,
			String defaultSelectDataSourceName) {
		// The owner window is chosen the same way as in the other dialogs.
		GroupReportDialog dialog = GroupReportDialog.showWindow(datasourceTree == null ? DesignerContext
				.getFrame() : SwingUtilities
				.getWindowAncestor(datasourceTree), showComponentControl);

		// The first client data set is added with the flag true and every later one with false.
		boolean isRemoveAllDBNode = true;
		// 将已有的字符型数据集加入对话框.
		for (Enumeration enumeration = selectedTreeNode.children(); enumeration
				.hasMoreElements();) {
			ExpandMutableTreeNode element = (ExpandMutableTreeNode) enumeration
					.nextElement();

			Object treeObj = element.getUserObject();
			if (treeObj instanceof NameObject) {
				NameObject no = (NameObject) treeObj;
				Object tableDataObj = no.getObject();
				if (tableDataObj instanceof FZClientTableData) {
					FZClientTableData fzTableData = (FZClientTableData) tableDataObj;
					dialog.addPrivateDatasource(fzTableData,
							fzTableData.getDataSourceName(), isRemoveAllDBNode);
					isRemoveAllDBNode = false;
				}
			}
		}

		// This preselects the named data set; the three-argument entry passes null here.
		dialog.selectPrivateDatasourceByName(defaultSelectDataSourceName);

		dialog.show();
		int returnValue = dialog.getReturnValue();
		if (returnValue == JOptionPane.OK_OPTION) {

			// The data set nodes are siblings under this parent, so the parent is the node that
			// gets rebuilt when the set of names changes.
			ExpandMutableTreeNode parentNode = (ExpandMutableTreeNode) selectedTreeNode
					.getParent();

			// 如果用户在数据集编辑中编辑了字符型数据源,那么需要对表进行编辑.
			Report sheet = report;
			// Only a WorkSheet receives the edited data sets; other report types just get the tree
			// and list refresh below.
			if (sheet instanceof WorkSheet) {
				WorkSheet linearReport = (WorkSheet) sheet;

				TableData[] tableDataArray = dialog.getAllPrivateTableData();
				if (tableDataArray != null) {
					// With exactly one returned data set it is stored in the report and the
					// sibling nodes are left as they are. Otherwise the parent's children are
					// rebuilt from all of the report's table data. For example, with three
					// returned sets the parent is cleared, all three are put into the report, and
					// one node is made for every name the report then holds.
					if (tableDataArray.length == 1) {
						if (tableDataArray[0] instanceof FZClientTableData) {

							FZClientTableData fzTableData = (FZClientTableData) tableDataArray[0];
							String tableDataName = fzTableData
									.getDataSourceName();
							linearReport.putTableData(tableDataName,
									fzTableData);
						}
					} else {
						// A null array skips this block, so the tree keeps its old children.
						parentNode.removeAllChildren();
						for (int k = 0; k < tableDataArray.length; k++) {
							if (tableDataArray[k] instanceof FZClientTableData) {
								FZClientTableData fzTableData = (FZClientTableData) tableDataArray[k];
								String tableDataName = fzTableData
										.getDataSourceName();
								linearReport.putTableData(tableDataName,
										fzTableData);
							}
						}

						for (Iterator it = linearReport
								.getTableDataNameIterator(); it.hasNext();) {
							String tableDataName = StringEx.sNull(it.next());
							// Every table data in the sheet is cast to FZClientTableData, so any
							// other type held by the sheet would raise ClassCastException here.
							FZClientTableData fzTableData = (FZClientTableData) linearReport
									.getTableData(tableDataName);
							linearReport.putTableData(tableDataName,
									fzTableData);

							// Each rebuilt node gets its own placeholder child, so it can be
							// expanded and filled later.
							ExpandMutableTreeNode tmpChildTreeNode = makeTableDataTreeNode(
									fzTableData, tableDataName);
							parentNode.add(tmpChildTreeNode);
						}
					}
				}

			}

			// The selected node is reset to a placeholder, and then the whole parent subtree is
			// reloaded because the siblings may have changed.
			selectedTreeNode.removeAllChildren();
			selectedTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));

			((DefaultTreeModel) datasourceTree.getModel()).reload(parentNode);
			// 将当前节点展开
			BuildPanelTools.expandTreeNode(datasourceTree);

			if (dataSourceDetailImpl != null) {
				dataSourceDetailImpl.clear();
				// Here the detail panel is given the report itself, whatever its type.
				dataSourceDetailImpl.populate(report);
			}

			// The lists are refreshed from the report after the sheet's table data has been
			// replaced.
			displayParametersList(report, selectedFrame);
			displayTableBeanList(report, selectedFrame);
			ReportTools.updateReportDataChange(selectedFrame.getReportPane(),
					true);
		}
	}

	/**
	 * 根据节点userObject make ExpandMutableTreeNode .
	 * 
	 * @param fzTableData
	 *            ITableData
	 * @param tableDataName
	 *            String
	 */
	private static ExpandMutableTreeNode makeTableDataTreeNode(
			ITableData fzTableData, String tableDataName) {
		// The NameObject wrapper is the user object that the edit dispatch recognises, so nodes
		// built here can be edited later.
		NameObject tdNameObject = new NameObject(tableDataName, fzTableData);
		ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(
				tdNameObject);
		// 添加占位子节点
		tmpChildTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
		return tmpChildTreeNode;
	}

	/**
	 * 根据Report 取得 ShowComponentControl.
	 * 
	 * @param report
	 *            Report
	 * @return ShowComponentControl
	 */
	public static ShowComponentControl makeShowComponentControlByType(
			Report report) {
		if (null == report) {
			// With no report there is no type to look up, so the dialog gets no control.
			return null;
		}
		// The type string comes from ReportTools, so Report and ReportParameterBean callers share
		// one mapping.
		return makeShowComponentControlByType(ReportTools
				.getReportType(report));
	}

	/**
	 * 根据ReportParameterBean 取得 ShowComponentControl.
	 * 
	 * @param reportParameterBean
	 *            ReportParameterBean
	 * @return ShowComponentControl
	 */
	public static ShowComponentControl makeShowComponentControlByType(
			ReportParameterBean reportParameterBean) {
		if (null == reportParameterBean) {
			// As with a null report, a null bean gives no control.
			return null;
		}
		return makeShowComponentControlByType(reportParameterBean
				.getReportType());
	}

	/**
	 * 根据类型取得 ShowComponentControl make ShowComponentControl.
	 * 
	 * @param type
	 *            String
	 * @return ShowComponentControl
	 */
	public static ShowComponentControl makeShowComponentControlByType(
			String type) {
		ShowComponentControl control = null;
		// Delegates directly, so all three overloads end in the same string mapping.
		control = makeShowComponentControlByType1(type);
		return control;
	}

	/*
	 * 根据类型取得 ShowComponentControl make ShowComponentControl.
	 * 
	 * @param String type
	 * 
	 * @return ShowComponentControl
	 */
	private static ShowComponentControl makeShowComponentControlByType1(
			String type) {
		// The type is trimmed before the comparison, so padded values still match; a type that is
		// empty after trimming gives null.
		String reportType = StringEx.sNullTrim(type);
		ShowComponentControl control = null;

		if ("".equalsIgnoreCase(reportType)) {
			return null;
		}
		// Matching ignores case. FUNC_FILL, BIG_DATA_DYNAMIC, MUILT_SHEET and every unlisted type
		// leave control null, so the dialog gets no control object.
		if ("FUNC_FILL".equalsIgnoreCase(reportType)) {
			// 此类型不返回控制对象
		} else if ("FIX_PRINT".equalsIgnoreCase(reportType)) {
			// FIX_PRINT shows the data, inner group and summary panes with buttons, and hides the
			// column pane.
			control = new ShowComponentControl();
			control.setReportType(reportType);
			control.setShow_0_DataSelectPane(true);
			control.setShow_1_ColumnSelectPane(false);
			control.setShow_2_extendedTableData(false);
			control.setShow_3_GroupSelectPanel_inner(true);
			control.setShow_4_SummarySelectPane(true);
			control.setShowButtons(true);
			control.setTxt_3_GroupSelectPanel_inner("分组列");
			control.setTxt_5_GroupSelectPanel_outer("王五的分组");

		} else if ("SIMPLE_DETAIL_QUERY".equalsIgnoreCase(reportType)) {
			// SIMPLE_DETAIL_QUERY shows the same panes as FIX_PRINT and adds the column pane with
			// its own label.
			control = new ShowComponentControl();
			control.setReportType(reportType);
			control.setShow_0_DataSelectPane(true);
			control.setShow_1_ColumnSelectPane(true);
			control.setShow_2_extendedTableData(false);
			control.setShow_3_GroupSelectPanel_inner(true);
			control.setShow_4_SummarySelectPane(true);
			control.setShowButtons(true);
			control.setTxt_1_ColumnSelectPane("显示列");
			control.setTxt_3_GroupSelectPanel_inner("分组列");
			control.setTxt_5_GroupSelectPanel_outer("王五的分组");

		} else if ("BIG_DATA_DYNAMIC".equalsIgnoreCase(reportType)
				|| "MUILT_SHEET".equalsIgnoreCase(reportType)) {
			// 此类型不返回控制对象
		} else if ("EMPTY_REPORT".equalsIgnoreCase(reportType)) {
			// EMPTY_REPORT shows only the data pane and the buttons.
			control = new ShowComponentControl();
			control.setReportType(reportType);
			control.setShow_0_DataSelectPane(true);
			control.setShow_1_ColumnSelectPane(false);
			control.setShow_2_extendedTableData(false);
			control.setShow_3_GroupSelectPanel_inner(false);
			control.setShow_4_SummarySelectPane(false);
			control.setShowButtons(true);
			control.setTxt_3_GroupSelectPanel_inner("分组列");
			control.setTxt_5_GroupSelectPanel_outer("王五的分组");

		} else if ("GROUP_REPORT_BOTH".equalsIgnoreCase(reportType)) {
			// GROUP_REPORT_BOTH hides the inner group pane and shows the outer group pane instead,
			// alongside the column and summary panes.
			control = new ShowComponentControl();
			control.setReportType(reportType);
			control.setShow_0_DataSelectPane(true);
			control.setShow_1_ColumnSelectPane(true);
			control.setShow_2_extendedTableData(false);
			control.setShow_3_GroupSelectPanel_inner(false);
			control.setShow_4_SummarySelectPane(true);
			control.setShow_5_GroupSelectPanel_outerByXue(true);
			control.setShowButtons(true);
			control.setTxt_1_ColumnSelectPane("显示列");
			control.setTxt_5_GroupSelectPanel_outer("小计列");

		} else if ("RSTATIC".equalsIgnoreCase(reportType)) {
			// RSTATIC shows only the data pane with buttons, and gives that pane its own label.
			control = new ShowComponentControl();
			control.setReportType(reportType);
			control.setShow_0_DataSelectPane(true);
			control.setShow_1_ColumnSelectPane(false);
			control.setShow_2_extendedTableData(false);
			control.setShow_3_GroupSelectPanel_inner(false);
			control.setShow_4_SummarySelectPane(false);
			control.setShowButtons(true);
			control.setTxt_0_DataSelectPane("数据源");
		} else if ("RSTATIC".equals(reportType)) {
			control = new ShowComponentControl();
			control.setReportType(reportType);
			control.setShow_0_DataSelectPane(false);
			control.setShow_1_ColumnSelectPane(false);
			control.setShow_2_extendedTableData(false);
			control.setShow_3_GroupSelectPanel_inner(false);
			control.setShow_4_SummarySelectPane(false);
			control.setShow_5_GroupSelectPanel_outerByXue(false);
			control.setShowButtons(false);
			control.setTxt_1_ColumnSelectPane("显示列");
			control.setTxt_5_GroupSelectPanel_outer("小计列");
		}
		// This is null for every type that no branch fills.
		return control;
	}

	/**
	 * 显示数据集选择对话框("更多数据"菜单事件).
	 * 
	 * @param selectedTreeNode
	 *            ExpandMutableTreeNode
	 * @param datasourceTree
	 *            DatasourceTree
	 * @param dataSourceDetailImpl
	 *            IFZDataSourceDetail
	 * @param showComponentControl
	 *            ShowComponentControl
	 * @param defaultSelectDataSourceName
	 *            String
	 */
	public static void showMoreTableDataDialog(
			ExpandMutableTreeNode selectedTreeNode,
			DatasourceTree datasourceTree,
			IFZDataSourceDetail dataSourceDetailImpl,
			ShowComponentControl showComponentControl,
			JReportInternalFrame selectedFrame, Report report,
			String defaultSelectDataSourceName) {
		// The owner window is chosen the same way as in the other dialogs.
		GroupReportDialog dialog = GroupReportDialog.showWindow(datasourceTree == null ? DesignerContext
				.getFrame() : SwingUtilities
				.getWindowAncestor(datasourceTree), showComponentControl);

		boolean isRemoveAllDBNode = true;
		SimpleDetialRuntimeBean runtimeBean = null;
		// The extended data sets live in a map on the report's runtime bean, and this method reads
		// and writes that map directly.
		runtimeBean = ReportTools
				.getSimpleDetialRuntimeBean(report);

		Map extendMapTableData = runtimeBean.getExtendedTableData();

		// A missing map is replaced by an empty one that is stored back on the bean, so the
		// entries added below reach the report.
		if (extendMapTableData == null) {
			extendMapTableData = new HashMap();
			runtimeBean.setExtendedTableData(extendMapTableData);
		}

		// Each existing entry is offered to the dialog under its map key, with the flag true only
		// for the first one.
		for (Iterator it = extendMapTableData.keySet().iterator(); it.hasNext();) {
			Object key = it.next();
			ITableData tableData = (ITableData) extendMapTableData.get(key);
			dialog.addPrivateDatasource(tableData, StringEx.sNull(key),
					isRemoveAllDBNode);
			isRemoveAllDBNode = false;
		}

		// Preselects the named data set in the dialog when a name is given.
		dialog.selectPrivateDatasourceByName(defaultSelectDataSourceName);

		dialog.show();
		int returnValue = dialog.getReturnValue();

		if (returnValue == JOptionPane.OK_OPTION) {

			ExpandMutableTreeNode parentNode = (ExpandMutableTreeNode) selectedTreeNode
					.getParent();
			TableData[] tableDataArray = dialog.getAllPrivateTableData();
			if (tableDataArray != null) {
				// Only when the dialog returns an array are the parent's children replaced, with
				// one node per ITableData. Each of those is also put into the map under its data
				// source name, so an equal name overwrites the old entry.
				parentNode.removeAllChildren();
				for (int i = 0; i < tableDataArray.length; i++) {
					if (tableDataArray[i] instanceof ITableData) {
						ITableData client = (ITableData) tableDataArray[i];
						String sourceName = client.getDataSourceName();
						extendMapTableData.put(sourceName, client);
						ExpandMutableTreeNode tmpChildTreeNode = makeTableDataTreeNode(
								client, sourceName);
						parentNode.add(tmpChildTreeNode);
					}
				}
			}

			// The selected node gets a placeholder, and the parent subtree is reloaded because its
			// children were rebuilt.
			selectedTreeNode.removeAllChildren();
			selectedTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));

			((DefaultTreeModel) datasourceTree.getModel()).reload(parentNode);
			// 将当前节点展开
			BuildPanelTools.expandTreeNode(datasourceTree);
			if (dataSourceDetailImpl != null) {
				// The detail panel receives the updated map rather than the report.
				dataSourceDetailImpl.populateExtendedTableData(extendMapTableData);

			}
			displayParametersList(report, selectedFrame);
			displayTableBeanList(report, selectedFrame);
			// The report is marked as changed only after the map, tree and lists have all been
			// updated.
			ReportTools.updateReportDataChange(selectedFrame.getReportPane(),
					true);

		}
	}

}
