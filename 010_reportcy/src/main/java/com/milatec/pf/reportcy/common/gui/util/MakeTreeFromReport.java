/*
 * Builds a Swing tree from the header rows of a grouped report, with one tree level per header row
 * under the given root. updateTreeNode checks its inputs, empties the root and runs
 * treeLevelOnlyReport. That method reads the user-defined header rows and hangs each header cell
 * under the node in the same column on the previous header row. On the last header row it also
 * attaches that column's detail cells, its cells grouped by row type, and its width. Stored cells
 * are marked clones made by getNewCellElementWithMark. clearBlantNode reads the header rows kept
 * by the last build, so it should run after updateTreeNode.
 */
package com.milatec.pf.reportcy.common.gui.util;

import com.milatec.pf.reportcy.common.gui.basicpanel.report.clientsetting.ColumnLevelTree;
import com.milatec.pf.reportcy.common.gui.uibean.BlankCellBean;
import com.milatec.pf.reportcy.common.gui.uibean.IntKeyObject;
import com.milatec.pf.reportcy.common.gui.uibean.NameObject1;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanel;
import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.MapList;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.Globals;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.painter.BiasTextPainter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

public class MakeTreeFromReport {
	/**
	 * Must be set through setReport before updateTreeNode, which throws while it is null.
	 */
	private Report report = null;
	/**
	 * Used only as the owner of the "no header area" dialog; when it is null, MessageBox falls
	 * back to its main frame.
	 */
	private IPluginPanel pluginPanel;

	/**
	 * Both root and report must be non-null, otherwise IllegalArgumentException. Each call
	 * rebuilds from scratch because the children are removed first. The root is left empty when no
	 * header area is defined or the report is not a GroupReport.
	 */
	public void updateTreeNode(ExpandMutableTreeNode root) throws Exception {
		if (root == null)
			throw new IllegalArgumentException("树节的ROOT不允许为null.");
		if ((this.report == null))
			throw new IllegalArgumentException("请设置 GroupReport对象.");

		root.removeAllChildren();
		treeLevelOnlyReport(this.report, root);
	}

	// 这是表头区域分别占的行号.
	int[] rowIndexArrayOfPageHeader = null;
	/**
	 * Filled again from CreateGroupReport.getRowIndexs(3, ...) by both detail-gathering methods
	 * during every build, so a value given to the setter lasts only until the next updateTreeNode.
	 */
	int[] rowIndexArrayOfDetail = null;

	/*
	 * 这里的 列,指的是列号,行指的是行号
	 * 
	 * @param columnRowPath 单元格路径
	 * 
	 * @param cellElement 这是CELL哈
	 */
	private NameObject1 getNameObjectByNote(String columnRowPath, CellElement cellElement) {
		NameObject1 nameObject = null;
		Object obj = cellElement.getValue();
		// There are four outcomes. A blank string gives a BlankCellBean named by its column-row
		// path, and a non-blank string gives a NameObject1 with its text and style. A
		// BiasTextPainter gives a NameObject1 with the painter's text. Every result carries the
		// row span and a marked clone.
		if (obj instanceof String) {
			String txt = StringEx.sNullTrim(obj);
			if ("".equalsIgnoreCase(txt)) {
				// 为空
				nameObject = new BlankCellBean(txt, txt);

				nameObject.setRowSpan(cellElement.getRowSpan());// 下挂的跨了的单元个数
				nameObject.setName(columnRowPath);

				// 空单元格也代表这个地方有个树节点
				CellElement copyCellElement = getNewCellElementWithMark(cellElement);
				nameObject.setCellElement(copyCellElement);
			} else {
				nameObject = new NameObject1(txt, txt);
				nameObject.setStyle(cellElement.getStyle());

				nameObject.setRowSpan(cellElement.getRowSpan());// 下挂的跨了的单元个数
				CellElement copyCellElement = getNewCellElementWithMark(cellElement);
				nameObject.setCellElement(copyCellElement);
			}
		} else if (obj instanceof BiasTextPainter) {
			BiasTextPainter biasTextPainter = (BiasTextPainter) obj;
			String name = biasTextPainter.getText();

			nameObject = new NameObject1(name, name);
			nameObject.setStyle(cellElement.getStyle());

			nameObject.setRowSpan(cellElement.getRowSpan());// 下挂的跨了的单元个数
			CellElement copyCellElement = getNewCellElementWithMark(cellElement);
			nameObject.setCellElement(copyCellElement);
		}

		// Reached for a null value or any type other than String and BiasTextPainter, so every
		// non-null cell still yields a node. This branch sets no style.
		if (nameObject == null) {
			String txt = StringEx.sNullTrim(cellElement.getValue());
			nameObject = new BlankCellBean(txt, txt);
			nameObject.setRowSpan(cellElement.getRowSpan());// 下挂的跨了的单元个数
			nameObject.setName(columnRowPath);

			// 空单元格也代表这个地方有个树节点
			CellElement copyCellElement = getNewCellElementWithMark(cellElement);
			nameObject.setCellElement(copyCellElement);
		}

		return nameObject;
	}

	/**
	 * Delegates to the GroupReport overload when it can. Otherwise it walks rows from 0 up to, but
	 * not including, getLastRow, and skips rows listed in pageHeaderList. Each non-null cell's
	 * row, note, style, value and marked clone go under its column number.
	 */
	private MapList getDetailObjects(Report report) {
		if (report instanceof GroupReport) {
			return getDetailObjects((GroupReport) report);
		}
		MapList mapList = new MapList();

		List pageHeaderList = new LinkedList();

		if (rowIndexArrayOfPageHeader != null) {
			for (int i = 0; i < rowIndexArrayOfPageHeader.length; i++) {
				pageHeaderList.add(i + "");
			}
		}

		int lastRow = report.getLastRow();
		int lastColumn = report.getLastColumn();
		for (int row = 0; row < lastRow; row++) {
			if (!pageHeaderList.contains(row + "")) {
				for (int column = 0; column <= lastColumn; column++) {
					CellElement cellElement = report.getCellElement(column, row);
					CellElement copyCellElement = getNewCellElementWithMark(cellElement);

					if (cellElement != null) {
						IntKeyObject intKeyObject = new IntKeyObject(cellElement.getRow());
						intKeyObject.setCellElement(copyCellElement);
						intKeyObject.setNote(cellElement.getNote());
						intKeyObject.setStyle(cellElement.getStyle());
						intKeyObject.setValue(cellElement.getValue());

						mapList.add(new Integer(column), intKeyObject);
					}
				}
			}
		}
		return mapList;
	}

	/**
	 * Returns null for a null cell, or when clone throws; in that case the stack trace is printed.
	 * Stored objects therefore hold the clone rather than the report's own cell object.
	 */
	private CellElement getNewCellElementWithMark(CellElement cellElement) {
		CellElement copyCellElement = null;
		if (cellElement != null) {
			try {
				copyCellElement = (CellElement) cellElement.clone();
				ReportTools.getCellElementMark(copyCellElement);
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
		return copyCellElement;
	}

	/**
	 * 以列号为KEY,值为按行类型分组的 MapList
	 * 
	 * @param groupReport
	 * @param rowIndexArrayOfPageHeader
	 * @return
	 */
	private Map getCellObjects(GroupReport groupReport, int[] rowIndexArrayOfPageHeader) {
		// 行类型 MapList
		rowIndexArrayOfDetail = CreateGroupReport.getRowIndexs(3, groupReport);
		// Sets rowIndexArrayOfDetail as a side effect, then returns null when no such rows exist;
		// the caller checks for null before using the result.
		if (rowIndexArrayOfDetail == null) {
			return null;
		}
		Map rowTypeMap = new HashMap();
		Map columnMap = new HashMap();

		// Each row type yields cells grouped by row. Within one row's list the column key is the
		// cell's position in that list, restarting at 0 for every row, not its report column. For
		// example, a row of type 1 holding cells A and B files A under key 0 and B under key 1,
		// both under row type 1 in that key's MapList.
		for (int rowByte = 0; rowByte < Globals.GROUT_ROW_TYPE_ARRAY.length; rowByte++) {
			MapList ml = CreateGroupReport.getCellListArray(groupReport, rowByte);
			Integer ROW_TYPE = (new Integer(rowByte));
			rowTypeMap.put(ROW_TYPE, ml);

			Iterator it = ml.keySet().iterator();
			while (it.hasNext()) {
				Object row = it.next();
				List rowTypeList = ml.getList(row);
				int column = 0;
				for (Iterator iter = rowTypeList.iterator(); iter.hasNext();) {
					CellElement cell = (CellElement) iter.next();
					Integer COLUMN = (new Integer(column));
					IntKeyObject intKeyObject = generenatlObj(cell);
					column = column + 1;
					MapList rowTypeMapList = (MapList) columnMap.get(COLUMN);
					if (rowTypeMapList == null) {
						rowTypeMapList = new MapList();
						columnMap.put(COLUMN, rowTypeMapList);
					}
					rowTypeMapList.add(ROW_TYPE, intKeyObject);
				}
			}
		}
		if (Log.isDebugEnabled()) {
			Log.logger.debug("********" + columnMap);
		}
		return columnMap;
	}

	/**
	 * Takes every non-null cell in the detail rows, from column 0 to getLastColumn inclusive, and
	 * keys it by report column in detail-row order. Returns null when there are no detail rows.
	 */
	private MapList getDetailObjects(GroupReport groupReport) {
		MapList mapList = new MapList();
		rowIndexArrayOfDetail = CreateGroupReport.getRowIndexs(3, groupReport);
		if (rowIndexArrayOfDetail == null) {
			return null;
		}
		int lastColumn = groupReport.getLastColumn();
		for (int i = 0; i < rowIndexArrayOfDetail.length; i++) {
			int row = rowIndexArrayOfDetail[i];
			for (int column = 0; column <= lastColumn; column++) {// 这儿是列
				CellElement cellElement = groupReport.getCellElement(column, row);
				if (cellElement != null) {
					IntKeyObject intKeyObject = generenatlObj(cellElement);
					mapList.add(new Integer(column), intKeyObject);
				}
			}
		}
		return mapList;
	}

	/**
	 * The cell must not be null, because getRow is read before anything else.
	 */
	private IntKeyObject generenatlObj(CellElement cellElement) {
		IntKeyObject intKeyObject = new IntKeyObject(cellElement.getRow());
		CellElement copyCellElement = getNewCellElementWithMark(cellElement);
		intKeyObject.setCellElement(copyCellElement);
		intKeyObject.setNote(cellElement.getNote());
		intKeyObject.setStyle(cellElement.getStyle());
		intKeyObject.setValue(cellElement.getValue());
		return intKeyObject;
	}

	/**
	 * 得到父节点ROW
	 * 
	 * @param rowIndexArray
	 * @param i
	 * @param columnIndex
	 * @return
	 */
	private String getParentRowKey(int[] rowIndexArray, int i, int columnIndex) {
		// For example, with header rows {2, 3}, i = 1 and column 4 give the path of cell (4, 2).
		// When i = 0 the key is ROOT_INDEX, so the first header row hangs directly under the root.
		boolean parentIsRoot = i == 0;
		String parentRowIndex;
		if (parentIsRoot) {
			parentRowIndex = ColumnLevelTree.ROOT_INDEX;
		} else {
			parentRowIndex = ReportTools.getCellElementPath(columnIndex, rowIndexArray[i - 1]);
		}

		return parentRowIndex;
	}

	public int[] getRowIndexArrayOfPageHeader() {
		return rowIndexArrayOfPageHeader;
	}

	public int[] getRowIndexArrayOfDetail() {
		return rowIndexArrayOfDetail;
	}

	public void setRowIndexArrayOfDetail(int[] rowIndexArrayOfDetail) {
		this.rowIndexArrayOfDetail = rowIndexArrayOfDetail;
	}

	public Report getReport() {
		return report;
	}

	public void setReport(Report report) {
		this.report = report;
	}

	public void setPluginPanel(IPluginPanel pluginPanel) {
		this.pluginPanel = pluginPanel;
	}

	private void treeLevelOnlyReport(Report report, ExpandMutableTreeNode root) throws Exception {

		rowIndexArrayOfPageHeader = ReportTools.getRowIndexArrayByUserDefineHeaderArea(report);

		// A null array means no header area has been defined. The user is told through a dialog
		// and the tree stays empty.
		if (rowIndexArrayOfPageHeader == null) {
			JComponent comp = pluginPanel == null ? null : pluginPanel.getPluginComponent();
			MessageBox.showMessageDialog("请通过鼠标右键定义表头区域.", comp);
			return;
		}

		if (report instanceof GroupReport) {
			// rowNodeMap maps a column-row path to the node standing at that position, so the next
			// header row can find its parent. thisRowCell maps a cell's own path to its node
			// across all rows.
			Map rowNodeMap = new HashMap();
			rowNodeMap.put(ColumnLevelTree.ROOT_INDEX, root);
			ExpandMutableTreeNode node = null;
			int column = report.getLastColumn();
			String parentRowIndex = null;
			Map thisRowCell = new HashMap();

			// 下面两行得到详细信息
			MapList detailColumn = getDetailObjects(report);

			Map columnRows = getCellObjects((GroupReport) report, rowIndexArrayOfPageHeader);

			boolean isRegDetailMessage = false;
			for (int i = 0; i < rowIndexArrayOfPageHeader.length; i++) {
				int rowIndex = rowIndexArrayOfPageHeader[i];

				// Only the last header row gets detail lists and column width, so this data sits
				// on the deepest header nodes.
				if (i == rowIndexArrayOfPageHeader.length - 1) {
					isRegDetailMessage = true;// 表头最后一行
				} else {
					isRegDetailMessage = false;
				}

				for (int col = 0; col <= column; col++) {
					CellElement cellElement = report.getCellElement(col, rowIndex);
					parentRowIndex = getParentRowKey(rowIndexArrayOfPageHeader, i, col);
					if (cellElement != null) {
						String columnRowPath = ReportTools.getCellElementPath(col, rowIndex);
						String fullPath = ReportTools.getCellElementPath(cellElement);

						// fullPath is taken from the cell element, but columnRowPath comes from
						// the loop position. When the same cell already has a node, no new node is
						// made; this position is mapped to the existing node so that cells below
						// in this column still find a parent.
						if (thisRowCell.keySet().contains(fullPath)) {
							ExpandMutableTreeNode nodeRepeat = (ExpandMutableTreeNode) thisRowCell.get(fullPath);
							rowNodeMap.put(columnRowPath, nodeRepeat);

							if (isRegDetailMessage) {
								NameObject1 nameObject = (NameObject1) nodeRepeat.getUserObject();
								if (detailColumn != null) {
									nameObject.setDetailIntKeyObjectList(detailColumn.getList(new Integer(col)));
								}
								if (columnRows != null) {
									nameObject.setColumnIntkeyObjectMapList((MapList) columnRows.get(new Integer(col)));
								}
								nameObject.setColumnWidth(report.getColumnWidth(col));
							}

						} else {
							NameObject1 nameObject = getNameObjectByNote(columnRowPath, cellElement);
							if (isRegDetailMessage) {
								nameObject.setColumnWidth(report.getColumnWidth(col));
							}

							if (isRegDetailMessage && detailColumn != null) {
								nameObject.setDetailIntKeyObjectList(detailColumn.getList(new Integer(col)));
							}
							if (isRegDetailMessage && columnRows != null) {
								nameObject.setColumnIntkeyObjectMapList((MapList) columnRows.get(new Integer(col)));
							}

							node = BuildPanelTools.makeTreeNode(nameObject, false);
							thisRowCell.put(fullPath, node);

							rowNodeMap.put(columnRowPath, node);
							ExpandMutableTreeNode parentNode;
							parentNode = (ExpandMutableTreeNode) rowNodeMap.get(parentRowIndex);

							// A missing parent is only logged. The node stays detached but is
							// still registered, so cells below it attach to a detached node.
							if (parentNode == null) {
								if (Log.isDebugEnabled()) {
									StringBuffer txt = new StringBuffer();
									txt.append("").append("这里需要进行处理:parentNode==null的情况");
									Log.logger.debug(txt.toString());
								}
							} else {
								parentNode.add(node);
							}
						}
					}
				} // end for
			} // end for
		}
	}

	/**
	 * The copy gets its own copies of both row arrays but neither the report nor the plugin panel,
	 * so it needs setReport before updateTreeNode.
	 */
	public Object clone() {
		try {
			MakeTreeFromReport copyobj = new MakeTreeFromReport();
			if (rowIndexArrayOfPageHeader != null) {
				copyobj.rowIndexArrayOfPageHeader = rowIndexArrayOfPageHeader.clone();
			}
			if (rowIndexArrayOfDetail != null) {
				copyobj.rowIndexArrayOfDetail = rowIndexArrayOfDetail.clone();
			}
			return copyobj;
		} catch (Throwable ex) {
			throw ex;
		}
	}

	public void clearBlantNode(ColumnLevelTree tree) {
		// Looks up the nodes at the tree's full depth, using the number of header rows from the
		// last build. For each blank node it prunes upward. When no list exists for that depth it
		// returns without changes.
		int dept = tree.getDepth();
		int rowCount = 0;
		if (rowIndexArrayOfPageHeader != null) {
			rowCount = rowIndexArrayOfPageHeader.length;
		}
		Map deptNodes = DrawReport.getTreeAllDeptNodes(tree, rowCount);

		List list = (List) deptNodes.get(new Integer(dept));
		if (list == null) {
			return;
		}
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			ExpandMutableTreeNode node = (ExpandMutableTreeNode) iter.next();
			if (node.getUserObject() instanceof BlankCellBean) {
				whileBeankCellNode(node);
			}
		}
		if (Log.isDebugEnabled()) {
			StringBuffer txt = new StringBuffer();
			txt.append("deptNodes=").append(deptNodes);
			Log.logger.debug(txt.toString());
		}
	}

	/**
	 * Removes a blank leaf that sits directly under the root. When the parent is also blank and
	 * this node is its only child, the node is detached, the parent is emptied and the same check
	 * runs on the parent. Chains of single blank nodes collapse upward until the first parent that
	 * is not blank.
	 */
	private void whileBeankCellNode(ExpandMutableTreeNode beankNode) {
		beankNode.getPath();
		ExpandMutableTreeNode parentNode = (ExpandMutableTreeNode) beankNode.getParent();

		if (parentNode.isRoot() && beankNode.isLeaf()) {
			beankNode.removeFromParent();
		}

		if (parentNode.getUserObject() instanceof BlankCellBean) {
			if (parentNode.getChildCount() == 1) {// 刚刚添加进来的
				if (Log.isDebugEnabled()) {
					StringBuffer txt = new StringBuffer();
					txt.append("").append("已经从父节点上面删除了字节");
					Log.logger.debug(txt.toString());
				}
				beankNode.removeFromParent();
				parentNode.removeAllChildren();
			}
			whileBeankCellNode(parentNode);
		}
	}
}
