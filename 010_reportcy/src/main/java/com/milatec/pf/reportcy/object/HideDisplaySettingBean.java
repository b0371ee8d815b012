/*
 * Holds per-column show/hide settings for a report header and applies them to a pair of column
 * trees. The setting map keys each column by its cell ID, or else by its joined header text, and
 * stores a two-string list: the column index ("-1" when hidden) and the width. parseDate builds
 * the map from the runtime report and any cached hidden-column report, and readXML and writeXML
 * move it to and from a HideDisplaySetting XML block. update rebuilds the visible tree, after
 * which loadLocalHideDisplaySetting moves hidden leaves to a second tree and reorders the rest by
 * stored index. It then serializes a report drawn from the hidden columns to a temp file and
 * records that file on the runtime bean.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.gui.basicpanel.report.clientsetting.ColumnLevelTree;
import com.milatec.pf.reportcy.common.gui.uibean.NameObject1;
import com.milatec.pf.reportcy.common.gui.util.MakeTreeFromReport;
import com.milatec.pf.reportcy.common.gui.util.TreeNodeMoveSupport;
import com.milatec.pf.reportcy.common.ifun.LocalCatchAble;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.FileEx;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.painter.BiasTextPainter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class HideDisplaySettingBean implements LocalCatchAble {
	private static final long serialVersionUID = 8808251577264429638L;

	/**
	 * Maps a column key to [index string, width string]. When null, update only releases and
	 * writeXML writes nothing.
	 */
	private Map setting;

	/**
	 * TreePaths of leaves that markTree found with index -1; removeHideColumnNode later moves
	 * these out of tree.
	 */
	private List hideNodeList = new ArrayList();

	Report report = null;

	/**
	 * Checked in update: the value 1 stops right after the tree is populated, skipping the
	 * hide/sort pass and the release.
	 */
	int saveType;// 保存类型

	/**
	 * Visible column tree, built from the source report when one exists.
	 */
	ColumnLevelTree tree = null;

	/**
	 * Receives the hidden leaves and draws them into a cloned report for the cache file.
	 */
	ColumnLevelTree hideTree = null;

	private TreeNodeMoveSupport nodeMoveSupport = new TreeNodeMoveSupport();

	/**
	 * Only group reports are processed. markTree must run before removeHideColumnNode because it
	 * fills hideNodeList and the ordering map while every leaf is still in tree; sorting then
	 * applies to the nodes that remain.
	 */
	public void loadLocalHideDisplaySetting(com.fr.report.Report report) {
		if (report instanceof GroupReport) {
			Map treeMap = new HashMap();
			DefaultMutableTreeNode root = tree.getRoot();
			markTree(treeMap, root);
			removeHideColumnNode();
			sortTreeNode(treeMap, root);
			tree.update(report);
			try {
				MakeTreeFromReport mtfr = tree.getMakeTreeFromReport();
				// Clones the tree builder and the report so that hideTree draws into a separate
				// report object rather than the one passed in.
				mtfr = (MakeTreeFromReport) mtfr.clone();

				ReportParameterBean rpb = ReportTools.getReportParameterBean(report);
				SimpleDetialRuntimeBean runtimeBean = ReportTools.getSimpleDetialRuntimeBean(rpb);

				GroupReport groupReportSaveFile = (GroupReport) report.clone();

				mtfr.setReport(groupReportSaveFile);
				hideTree.setMakeTreeFromReport(mtfr);
				hideTree.setTheOperatReport(groupReportSaveFile);

				boolean isSaveCatch = hideTree.toDrawReport();
				// A false drawing result writes no cache file and leaves the runtime bean's cache
				// file as it was.
				if (!isSaveCatch) {
					return;
				}

				// parseDataBySaveType later reads this file back to mark these columns as hidden
				// with -1.
				File cacheFile = saveFileToDisk(groupReportSaveFile);
				runtimeBean.setCacheFile_ColumnLevelTree(cacheFile);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Produces names like TITLETREE<millis>_<0..999>; the random suffix keeps apart two files made
	 * in the same millisecond.
	 */
	private String getFileNameByTime() {
		return "TITLETREE" + System.currentTimeMillis() + "_" +
				((int) (Math.random() * 1000));
	}

	/**
	 * Writes the whole report with Java object serialization. Any Throwable is printed and
	 * swallowed, so the result is null only when temp-file creation failed, and the file may be
	 * incomplete when the write failed.
	 */
	private File saveFileToDisk(Report groupReport) {
		File cacheFile = null;
		try {
			String fileName = getFileNameByTime();
			cacheFile = FileEx.createTempFile(fileName, null);
			if(Log.isDebugEnabled()){
				StringBuffer txt1 = new StringBuffer();
				txt1.append("cacheFile=").append(cacheFile);
				Log.logger.debug(txt1.toString());
			}

			// 写入到硬盘
			FileOutputStream out = new FileOutputStream(cacheFile);
			// The outer finally closes the raw file stream even when writeObject throws.
			try {
				ObjectOutputStream reportPageObjectOutput = new ObjectOutputStream(out);
				reportPageObjectOutput.writeObject(groupReport);
				reportPageObjectOutput.flush();
				reportPageObjectOutput.close();
			} finally {
				out.close();
			}
		} catch (Throwable ioe) {
			ioe.printStackTrace();
		}
		return cacheFile;
	}

	/**
	 * Post-order walk. A leaf with a stored setting gets its width applied; index -1 adds its path
	 * to hideNodeList, and any other index maps its path to that index string. Leaves with no
	 * list, or a list shorter than two, stay unmarked. An inner node takes the largest index among
	 * its mapped children, so children at 3 and 5 give the parent 5. An inner node with no mapped
	 * child gets no entry.
	 */
	private void markTree(Map treeMap, DefaultMutableTreeNode parent) {
		if (parent.isLeaf()) {
			List list = getLocalCacheSettingForTreeNode(parent);
			if (list == null || list.size() < 2)
				return;

			String num = (String) list.get(0);
			String width = (String) list.get(1);

			Object userObject = parent.getUserObject();
			if (userObject instanceof NameObject1) {
				NameObject1 nameObject = (NameObject1) userObject;
				// Double.parseDouble throws on a non-numeric width, and Integer.parseInt below
				// does the same on a non-numeric index.
				nameObject.setColumnWidth(Double.parseDouble(width));
			}

			if (Integer.parseInt(num) == -1) {
				hideNodeList.add(new TreePath(parent.getPath()));
			} else {
				treeMap.put(new TreePath(parent.getPath()), num);
			}
		} else {

			int num = -1;
			Enumeration child = parent.children();
			while (child.hasMoreElements()) {
				DefaultMutableTreeNode n = (DefaultMutableTreeNode) child.nextElement();
				markTree(treeMap, n);
				// The child is looked up after its own recursion, so inner children already carry
				// their subtree maximum.
				String temp = (String) treeMap.get(new TreePath(n.getPath()));
				if (temp != null) {
					int tempNum = Integer.parseInt(temp);
					if (tempNum > num) {
						num = tempNum;
					}
				}
			}
			if (num >= 0) {
				treeMap.put(new TreePath(parent.getPath()), "" + num);
			}

		}
	}

	private void removeHideColumnNode() {
		if (hideNodeList.size() > 0) {
			Iterator iterator = hideNodeList.iterator();
			while (iterator.hasNext()) {
				TreePath treePath = (TreePath) iterator.next();
				// Each hidden path is moved out of tree into the root of hideTree.
				this.nodeMoveSupport.moveSelectedPathToOther(treePath, this.tree.getRoot(), this.hideTree.getRoot());
			}
		}
	}

	/**
	 * Bottom-up: each child's subtree is ordered first, and then the child is ordered among its
	 * siblings.
	 */
	private void sortTreeNode(Map treeMap, DefaultMutableTreeNode parent) {
		if (!parent.isLeaf()) {
			List nodeList = new LinkedList();

			Enumeration child = parent.children();
			while (child.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) child.nextElement();
				sortTreeNode(treeMap, node);
				nodeList.add(new TreePath(node.getPath()));
			}

			sortSiblingTreeNode(nodeList, treeMap);
		}
	}

	/**
	 * Selection sort on the index strings. A node with no index is never picked as the minimum,
	 * and it is never replaced while it is the current minimum, though a swap can still move it.
	 * Example with indexes [4, none, 1]: for i=0 the pair involving none is skipped, 1 beats 4,
	 * and positions 0 and 2 swap to give [1, none, 4]; for i=1 the none/4 pair is skipped, so the
	 * order stays.
	 */
	private void sortSiblingTreeNode(List nodeList, Map treeMap) {
		int size = nodeList.size();
		// 选择排序 
		for (int i = 0; i < size - 1; i++) {
			int minIndex = i;

			for (int j = i + 1; j < size; j++) {
				TreePath treePath = (TreePath) nodeList.get(j);
				TreePath minTreePath = (TreePath) nodeList.get(minIndex);
				String strTreePath = (String) treeMap.get(treePath);
				String strMinTreePath = (String) treeMap.get(minTreePath);

				if (strTreePath == null || strMinTreePath == null) {
					// 没有序号的节点不参与比较
				} else {
					int indexOfTreePath = Integer.parseInt(strTreePath);
					int indexOfMinTreePath = Integer.parseInt(strMinTreePath);
					if (indexOfTreePath < indexOfMinTreePath) {
						minIndex = j;
					}
				}
			}

			if (i != minIndex) {
				TreePath temp = (TreePath) nodeList.get(i);
				nodeList.set(i, (TreePath) nodeList.get(minIndex));
				nodeList.set(minIndex, temp);
			}

		}

		// Removing each node and reinserting it at position i rebuilds the parent's child order to
		// match the sorted list.
		Iterator iterator = nodeList.iterator();
		int i = 0;
		while (iterator.hasNext()) {
			TreePath treePath = (TreePath) iterator.next();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath.getLastPathComponent();
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
			node.removeFromParent();
			parent.insert(node, i);
			i++;
		}
	}

	/**
	 * Recursive key builder. The root gives "" and each lower level appends "_" plus its cell
	 * text, so every result starts with "_". An inner node whose cell spans k rows repeats its
	 * text k times, so root > "Sales" (2 rows) > "Q1" gives "_Sales_Sales_Q1". A node whose user
	 * object is not NameObject1 contributes an empty segment.
	 */
	private String getTreeNodeDisplayName1(TreeNode node) {
		String name = "";
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node.getParent();
		if (((DefaultMutableTreeNode) node).isRoot()) {
			name = "";
		} else {

			String subName = "";
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) node;
			Object userObj = treeNode.getUserObject();
			if (userObj instanceof NameObject1) {
				NameObject1 no = (NameObject1) userObj;
				CellElement cell = no.getCellElement();
				int rowSpan = cell.getRowSpan();
				Object valueObj = cell.getValue();
				// A BiasTextPainter contributes its text; any other value is cast to String.
				String value = valueObj instanceof BiasTextPainter ? ((BiasTextPainter) valueObj).getText() : (String) valueObj;
				subName = value;
				if (rowSpan > 1 && !treeNode.isLeaf()) {
					for (int i = 1; i < rowSpan; i++) {
						subName = subName + "_" + value;
					}
				}
			}

			name = getTreeNodeDisplayName1(parentNode) + "_" + subName;
		}

		return name;
	}

	/**
	 * Looks up by cell ID first. It falls back to the header-text name, with its leading "_"
	 * removed, only when the ID is empty or has no entry, and returns null when neither key is
	 * present.
	 */
	private List getLocalCacheSettingForTreeNode(TreeNode node) {
		List list = null;

		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) node;
		Object userObj = treeNode.getUserObject();

		if (userObj instanceof NameObject1) {
			NameObject1 no = (NameObject1) userObj;
			CellElement cell = no.getCellElement();
			String cellID = CellElementTools.getCellElementID(cell, false);
			if (!StringEx.isEmpty(cellID)) {
				list = (List) this.setting.get(cellID);
				if (list != null) {
					return list;
				}
			}
		}

		String name = getTreeNodeDisplayName1(node);
		if (!StringEx.isEmpty(name) && name.indexOf("_") == 0) {
			name = name.substring(1);
		}

		list = (List) this.setting.get(name);

		return list;
	}

	/**
	 * Gives the key used for setting and widthMap entries: the cell ID when it is present,
	 * otherwise the header path name starting at row.
	 */
	private String getCellElementMark(Report report, CellElement cellElement, int row) {
		String cellID = CellElementTools.getCellElementID(cellElement, false);
		if (!StringEx.isEmpty(cellID)) {
			return cellID;
		}
		return getCellElementPathName(report, cellElement, row);

	}

	// 以表头中从起始行到该单元格所在行的各单元格值用"_"连接作为名称
	private String getCellElementPathName(Report report, CellElement cellElement, int row) {
		// A null cell yields the empty key.
		if (null == cellElement) {
			return "";
		}

		StringBuffer name = new StringBuffer();
		int column = cellElement.getColumn();
		int lastRow = cellElement.getRow();
		// Walks the cell's column from the header start row down to the cell's own row. For
		// example, "Sales" at row 2 and "Q1" at row 3 give "Sales_Q1". Empty positions are
		// skipped, and a null value becomes the text "null".
		for (int i = row; i <= lastRow; i++) {
			CellElement cell = report.getCellElement(column, i);
			if (cell != null) {
				Object valueObj = cell.getValue();
				String valueTemp = null;
				if (valueObj instanceof String)
					valueTemp = valueObj.toString();
				else if (valueObj instanceof BiasTextPainter)
					valueTemp = ((BiasTextPainter) valueObj).getText();
				else
					valueTemp = String.valueOf(valueObj);

				name.append(valueTemp).append("_");
			}
		}

		// Drops the trailing "_" left by the last append.
		if (name.length() > 0) {
			name.deleteCharAt(name.length() - 1);
		}
		return name.toString();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Writes one Column element per non-null entry, in the map's iteration order, with name and
	 * width as attributes and the index string as text. readXML parses this same form.
	 */
	public void writeXML(PrintWriter writer) {
		if (setting == null)
			return;
		TextXML.xmlElemBegin(writer, "HideDisplaySetting");
		TextXML.xmlTagEnd(writer);

		Set keys = setting.keySet();
		Iterator iterator = keys.iterator();
		while (iterator.hasNext()) {
			String columnName = (String) iterator.next();
			List list = (List) setting.get(columnName);
			if (list == null)
				continue;
			String value = (String) list.get(0);
			String width = (String) list.get(1);

			TextXML.xmlElemBegin(writer, "Column");
			TextXML.appendSyhToBeginEnd(writer, "name", columnName);
			TextXML.appendSyhToBeginEnd(writer, "width", width);
			TextXML.xmlTagEnd(writer);
			writer.write(value);
			TextXML.xmlElemEnd(writer, "Column");
		}

		TextXML.xmlElemEnd(writer, "HideDisplaySetting");
	}

	/**
	 * A null report leaves setting untouched.
	 */
	public void parseDate(Report report) {
		if (report == null)
			return;

		parseDataBySaveType(report);
	}

	/**
	 * Rebuilds setting from scratch. The runtime report's header area supplies the start row (its
	 * first entry) and the key row (its last entry). Cached hidden columns are put first with
	 * "-1", then each non-empty runtime column is put with its position, so a runtime column
	 * overwrites a cached entry that has the same key.
	 */
	private void parseDataBySaveType(Report report) {
		setting = new HashMap();
		setReport(report);

		ReportParameterBean rpb = ReportTools.getReportParameterBean(report);
		SimpleDetialRuntimeBean runtimeBean = ReportTools.getSimpleDetialRuntimeBean(rpb);

		Report sourceReport = runtimeBean.getSourceReport();
		Report runtimeReport = runtimeBean.getRuntime_base_Report();

		// Without a source report, setting stays an empty map rather than null.
		if (sourceReport == null)
			return;
		int[] rowArray = ReportTools.getRowIndexArrayByUserDefineHeaderArea(runtimeReport);
		if (rowArray == null)
			return;

		int row = rowArray[rowArray.length - 1];
		Map widthMap = new HashMap();
		// Widths from the passed report, keyed the same way, so runtime columns found here take
		// those widths instead of their own.
		int tempInt = report.getLastColumn();
		for (int i = 0; i <= tempInt; i++) {
			CellElement cellTemp = report.getCellElement(i, row);
			String name = getCellElementMark(report, cellTemp, rowArray[0]);
			widthMap.put(name, report.getColumnWidth(i) + "");
		}

		// 缓存文件中的列为隐藏列，序号记为-1
		File cacheFile = runtimeBean.getCacheFile_ColumnLevelTree();
		if (cacheFile != null && cacheFile.exists()) {
			Report reportHide = null;
			ObjectInputStream reportInput = null;
			FileInputStream fileInput = null;
			try {
				fileInput = new FileInputStream(cacheFile);
				reportInput = new ObjectInputStream(fileInput);
				reportHide = (Report) reportInput.readObject();
				reportInput.close();
			} catch (FileNotFoundException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			} catch (ClassNotFoundException ex) {
				ex.printStackTrace();
			} finally {
				// Closing the ObjectInputStream also closes the file stream beneath it; the raw
				// stream is closed directly only when the object stream was never built.
				if (reportInput != null) {
					try {
						reportInput.close();
					} catch (IOException ex) {
						// 忽略关闭异常
					}
					reportInput = null;
				} else if (fileInput != null) {
					try {
						fileInput.close();
					} catch (IOException ex) {
						// 忽略关闭异常
					}
				}
			}

			// The cached report's own header rows are used when it has them; otherwise the runtime
			// rows apply.
			int[] cacheArray = reportHide == null ? null : ReportTools.getRowIndexArrayByUserDefineHeaderArea(reportHide);
			int cacheRow = row;
			if (cacheArray != null) {
				cacheRow = cacheArray[cacheArray.length - 1];
			}

			int startRow = rowArray[0];
			if (cacheArray != null) {
				startRow = cacheArray[0];
			}
			int columnCount1 = reportHide == null ? -1 : reportHide.getLastColumn();
			for (int i = 0; i <= columnCount1; i++) {
				CellElement cell1 = reportHide.getCellElement(i, cacheRow);
				// Stops at the first missing or empty cell in the key row, so cached columns after
				// a gap are not read.
				if (cell1 == null || "".equals(cell1.getValue()))
					break;

				String name1 = getCellElementMark(reportHide, cell1, startRow);

				String width = reportHide.getColumnWidth(i) + "";

				List list1 = new ArrayList();
				list1.add("-1");
				list1.add(width);
				setting.put(name1, list1);
			}
		}

		// 取runtimeReport
		int columnCount2 = runtimeReport.getLastColumn();
		for (int i = 0; i <= columnCount2; i++) {
			CellElement cell = runtimeReport.getCellElement(i, row);
			// Unlike the cached loop, a blank runtime column is skipped and the scan continues.
			if (null == cell || "".equals(cell.getValue()))
				continue;

			String name = getCellElementMark(runtimeReport, cell, rowArray[0]);
			String pathName = getCellElementPathName(runtimeReport, cell, rowArray[0]);
			// Width priority: passed report by key, then passed report by path name, then the
			// runtime report's own column width.
			double width;
			if (widthMap.containsKey(name))
				width = Double.parseDouble((String) widthMap.get(name));
			else if (widthMap.containsKey(pathName))
				width = Double.parseDouble((String) widthMap.get(pathName));
			else
				width = runtimeReport.getColumnWidth(i);
			List list = new ArrayList();
			list.add(i + "");
			list.add(width + "");

			setting.put(name, list);

		}

	}

	/**
	 * Null settings only clear the fields. Otherwise it builds fresh trees, populates the visible
	 * one, applies the saved layout unless saveType is 1, and then releases.
	 */
	public void update(Report report) {
		if (setting == null) {
			release();
			return;
		}

		tree = new ColumnLevelTree();
		hideTree = new ColumnLevelTree();

		int[] rowIndex = ReportTools.getRowIndexArrayByUserDefineHeaderArea(report);
		// Without a header area the new trees stay unpopulated and nothing is released.
		if (rowIndex == null)
			return;

		ReportParameterBean rpb = ReportTools.getReportParameterBean(report);
		SimpleDetialRuntimeBean runtimeBean = ReportTools.getSimpleDetialRuntimeBean(rpb);
		Report tempReport = runtimeBean.getSourceReport();
		if (tempReport != null)
			tree.populate(tempReport);
		else
			tree.populate(report);

		setReport(report);

		if (saveType == 1) {
			return;
		}

		// Needs tree and hideTree populated above; release afterwards drops them and the report.
		loadLocalHideDisplaySetting(report);

		this.release();

	}

	public void release() {
		report = null;
		tree = null;
		hideTree = null;
	}

	/**
	 * Clears the same three fields as release; setting and saveType are kept.
	 */
	public void release1() {
		report = null;
		tree = null;
		hideTree = null;
	}

	/**
	 * Merges Column elements, matched at any depth, into setting as [text, width attribute] under
	 * the name attribute; a later duplicate name replaces an earlier one. A null root sets setting
	 * to null. Each Column is read through its first child as a text node.
	 */
	public void readXML(Element root) {
		if (setting == null) {
			setting = new HashMap();
		}
		if (root == null) {
			setting = null;
			return;
		}
		NodeList children = root.getElementsByTagName("Column");
		if (children == null) {
			setting = null;
			return;
		}
		int length = children.getLength();
		for (int i = 0; i < length; i++) {
			Element column = (Element) children.item(i);

			Text t = (Text) column.getFirstChild();
			String value = t.getNodeValue();
			String name = column.getAttribute("name");
			String width = column.getAttribute("width");

			List lst = new ArrayList();
			lst.add(value);
			lst.add(width);
			setting.put(name, lst);
		}
	}

	public Report getReport() {
		return report;
	}

	public void setReport(Report report) {
		this.report = report;
	}

	public void setSaveType(int saveType) {
		this.saveType = saveType;
	}

	public void setSetting(Map setting) {
		this.setting = setting;
	}
}
