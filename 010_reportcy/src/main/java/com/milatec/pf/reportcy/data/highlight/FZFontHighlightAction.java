/*
 * Extends the font highlight action so that, after the inherited action runs, it also sets the
 * horizontal alignment of the cells its scope covers. The alignment is an int that starts at 5; it
 * is written after the superclass's XML as an Alignment element with a val attribute and read back
 * from that element.
 */
package com.milatec.pf.reportcy.data.highlight;

import com.milatec.pf.reportcy.common.util.StringEx;
import com.fr.base.BaseUtils;
import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.highlight.FRFontHighlightAction;
import com.fr.report.script.Calculator;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FZFontHighlightAction extends FRFontHighlightAction {

	private static final long serialVersionUID = -316239552311507380L;

	public FZFontHighlightAction() {

	}

	public FZFontHighlightAction(FRFont frFont, int scope) {
		super(frFont, scope);
	}

	public void action(CellElement currentCellElement, Calculator calculator) {
		super.action(currentCellElement, calculator);

		if (currentCellElement == null) {
			return;
		}

		Report currentReport = calculator.getCurrentReport();
		// Scope 1 realigns every cell in the current cell's row and scope 2 every cell in its
		// column; both return early when the calculator has no current report. Any other scope
		// changes only the current cell.
		switch (getScope()) {
		case 1: {
			if (currentReport == null) {
				return;
			}

			int row = currentCellElement.getRow();
			CellElement[] cerow = currentReport.getRow(row);
			int len = cerow.length;
			for (int i = 0; i < len; i++) {
				modifyAlignment(cerow[i], getAlignment());
			}
		}
			break;
		case 2:
			if (currentReport == null) {
				return;
			}
			int col = currentCellElement.getColumn();
			CellElement[] cecol = currentReport.getColumn(col);
			int len = cecol.length;
			for (int i = 0; i < len; i++) {
				modifyAlignment(cecol[i], getAlignment());
			}
			break;
		default:
			modifyAlignment(currentCellElement, getAlignment());
		}

	}

	public void readXML(Element element) {
		super.readXML(element);
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (!(node instanceof Element)) {
				continue;
			}
			Element tmpElem = (Element) node;
			String name = tmpElem.getNodeName();
			if ("Alignment".equals(name)) {
				String tmpVal = BaseUtils.getAttrValue(tmpElem, "val");
				// Passes 5, the same value the field starts with, as the second argument alongside
				// the raw attribute text.
				setAlignment(StringEx.parseInt(tmpVal, 5));
			}
		}
	}

	/**
	 * Null entries in a row or column array are skipped. The cell gets a style derived from its
	 * current one with only the horizontal alignment changed.
	 */
	private void modifyAlignment(CellElement cellElement, int alignment) {
		if (cellElement == null) {
			return;
		}
		Style style = cellElement.getStyle();
		cellElement.setStyle(style.deriveHorizontalAlignment(alignment));
	}

	public void writeXML(PrintWriter writer) {
		super.writeXML(writer);
		writer.print("<Alignment val=\"" + getAlignment() + "\" />");
	}

	protected int alignment = 5;

	public int getAlignment() {
		return alignment;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}
}
