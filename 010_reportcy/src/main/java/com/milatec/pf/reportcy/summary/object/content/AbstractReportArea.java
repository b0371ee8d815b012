/*
 * Holds a report area's cells as an array and finds the cell whose span covers a given column and
 * row. asXML writes the array as a CellElementArray element with a length attribute, wrapping each
 * non-null cell in a CellElement that carries its class name. readXML hands that element to
 * ReportIO to rebuild the array. clone gives the copy its own array of cloned cells, and the add
 * methods grow the array through ArrayUtils, replacing the field each time.
 */
package com.milatec.pf.reportcy.summary.object.content;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.summary.iface.cell.ICellElement;
import com.milatec.pf.reportcy.summary.iface.content.IReportArea;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.milatec.pf.reportcy.summary.util.ReportIO;
import com.fr.base.FCloneable;

import java.awt.Rectangle;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AbstractReportArea implements IReportArea {
	/**
	 * Cells of this area; null means no cells, which getCellElementCount reports as zero.
	 */
	protected ICellElement[] cellElementArray;

	private static final long serialVersionUID = -2188198746856459935L;

	/**
	 * Linear scan returning the first cell whose span rectangle contains the point, or null.
	 * Example: a cell at column 2, row 1 with column span 3 and row span 2 covers columns 2 to 4
	 * and rows 1 to 2, so (4, 2) finds it and (5, 2) does not. A cell with a zero span contains no
	 * point.
	 */
	public ICellElement getCellElement(int column, int row) {
		ICellElement[] cellArray = getCellElementArray();
		if (cellArray == null) {
			return null;
		}
		int count = cellArray.length;
		for (int k = 0; k < count; k++) {
			ICellElement tmpCellElement = cellArray[k];
			Rectangle tmpCellElementRectangle = new Rectangle(
					tmpCellElement.getColumn(), tmpCellElement.getRow(),
					tmpCellElement.getColumnSpan(), tmpCellElement.getRowSpan());
			if (tmpCellElementRectangle.contains(column, row)) {
				return tmpCellElement;
			}

		}
		return null;

	}

	public ICellElement[] getCellElementArray() {
		return this.cellElementArray;
	}

	public int getCellElementCount() {
		return this.cellElementArray == null ? 0 : this.cellElementArray.length;
	}

	/**
	 * The length attribute is the full array length, null slots included, yet null slots produce
	 * no CellElement. Each cell must implement IXMLAble or the cast throws ClassCastException. Its
	 * class name is written on the wrapper ahead of its own XML.
	 */
	public void asXML(StringBuffer buffer) {
		if (buffer == null) {
			return;
		}

		ICellElement[] cellElementArray = getCellElementArray();

		if (cellElementArray != null) {
			buffer.append("<CellElementArray");
			int length = cellElementArray.length;
			AsXMLUtil.append(buffer, "length", length).append(">");
			for (int i = 0; i < length; i++) {
				IXMLAble source = (IXMLAble) cellElementArray[i];
				if (source != null) {
					buffer.append("<CellElement");
					AsXMLUtil.appendClass(buffer, source.getClass().getName())
							.append(">");
					source.asXML(buffer);
					buffer.append("</CellElement>");
				}
			}
			buffer.append("</CellElementArray>");
		}
	}

	/**
	 * A null element is ignored. Each CellElementArray child replaces the whole array with what
	 * ReportIO builds from it, so the last one wins; other children are skipped.
	 */
	public void readXML(Element element) {
		if (element == null) {
			return;
		}

		NodeList nodelist1 = element.getChildNodes();
		int node_length = nodelist1.getLength();
		for (int i = 0; i < node_length; i++) {
			// 遍历下层的孩子
			Node node = nodelist1.item(i);
			if (node instanceof Element) {
				Element child = (Element) node;
				String name = child.getNodeName();
				if ("CellElementArray".equals(name)) {
					ICellElement[] array = ReportIO.readCellElementArray(child);
					setCellElementArray(array);
				}
			}
		}
	}

	/**
	 * A null writer is ignored; output is exactly asXML's, followed by a line break.
	 */
	public void writeXML(PrintWriter writer) {
		if (writer == null) {
			return;
		}
		StringBuffer buffer = AsXMLUtil.createStringBuffer(10240);
		asXML(buffer);
		writer.println(buffer);
	}

	/**
	 * The copy gets a new array holding a clone of each cell, so it never shares the array with
	 * the original; every cell must implement FCloneable. On CloneNotSupportedException the error
	 * is logged and inst is returned as it stands, which is null if super.clone failed.
	 */
	public Object clone() {
		AbstractReportArea inst = null;
		try {
			inst = (AbstractReportArea) super.clone();
			ICellElement[] array = getCellElementArray();
			if (array != null) {
				ICellElement[] tmpArray = new ICellElement[array.length];
				for (int i = 0; i < tmpArray.length; i++) {
					tmpArray[i] = (ICellElement) ((FCloneable) array[i])
							.clone();
				}
				inst.setCellElementArray(tmpArray);
			}
		} catch (CloneNotSupportedException ex) {
			Log.logger.error("", ex);
		}
		return inst;
	}

	/**
	 * Stores the given reference without copying, so later changes to the caller's array show
	 * through.
	 */
	public void setCellElementArray(ICellElement[] cellElementArray) {
		this.cellElementArray = cellElementArray;
	}

	/**
	 * Appends the given cells after the current ones via ArrayUtils.addAll and stores the returned
	 * array.
	 */
	public void addCellElementArray(ICellElement[] cellElementArray) {
		this.cellElementArray = (ICellElement[]) ArrayUtils.addAll(
				this.cellElementArray, cellElementArray);
	}

	/**
	 * Appends one cell at the end, so getCellElement checks it last and an earlier cell
	 * overlapping the same position still wins.
	 */
	public void addCellElement(ICellElement cellElement) {
		this.cellElementArray = (ICellElement[]) ArrayUtils.add(
				this.cellElementArray, cellElement);
	}
}
