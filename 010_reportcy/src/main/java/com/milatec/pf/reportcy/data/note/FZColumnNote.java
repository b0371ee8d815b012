/*
 * Report note for one column: it wraps an IFZColumnXMLAble object and passes display name,
 * painting, toString and XML to it, on top of the inherited key/value properties. In XML, the
 * inherited props come first, followed by an IFZColumnXMLAble element. That element's class
 * attribute gives the implementation to create by reflection, and the column then reads its own
 * content from the element. Every method that uses the column checks first whether it is null.
 */
package com.milatec.pf.reportcy.data.note;

import com.milatec.pf.reportcy.common.ifun.IDisplayName;
import com.milatec.pf.reportcy.common.ifun.column.IFZColumnXMLAble;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.fr.base.BaseUtils;
import com.fr.base.FCloneable;
import com.fr.base.Style;
import com.fr.base.core.FRCoreContext;

import java.awt.Graphics;
import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 列
 */
public class FZColumnNote extends DefaultFZReportHeaderAreaNote
		implements IDisplayName, Serializable {

	private static final long serialVersionUID = 5868732298017932765L;
	
	private IFZColumnXMLAble fzColumn;
	
	public FZColumnNote() {
		
	}
	
	/**
	 * After the parent clone, the copy gets its own clone of the column. This cast requires the
	 * column to implement FCloneable. If the column throws CloneNotSupportedException, it is
	 * logged and the copy keeps whatever column the parent clone left.
	 */
	public Object clone() {
		FZColumnNote note = (FZColumnNote) super.clone();
		if (fzColumn != null) {
			try {
				note.setFzColumn((IFZColumnXMLAble) ((FCloneable) fzColumn).clone());
			} catch (CloneNotSupportedException e) {
				Log.logger.debug("", e);
			}
		}
		return note;
	}	
	
	/**
	 * Returns an empty string when there is no column. The setter below silently ignores the call
	 * in that same case.
	 */
	public String getDisplayName() {
		if (null == fzColumn) {
			return "";
		}
		return fzColumn.getDisplayName();
	}

	public void setDisplayName(String displayName) {
		if (null == fzColumn) {
			return;
		}
		this.fzColumn.setDisplayName(displayName);
	}
	
	public IFZColumnXMLAble getFzColumn() {
		return fzColumn;
	}

	public void setFzColumn(IFZColumnXMLAble fzColumn) {
		this.fzColumn = fzColumn;
	}
	
	/**
	 * The column is painted after the inherited header and query marks, so its drawing lies on top
	 * of them.
	 */
	public void paint(Graphics g, double width, double height, Style style) {
		super.paint(g, width, height, style);
		if (getFzColumn() != null) {
			getFzColumn().paint(g, width, height, style);
		}
	}

	/**
	 * With no column this returns an empty string instead of the inherited "note:" text.
	 */
	public String toString() {
		return getFzColumn() == null ? "" : getFzColumn().toString();
	}

	/**
	 * Writes the class attribute before the column's own XML so that readXML can recreate the same
	 * type. A RuntimeException is logged and swallowed, and any output already written stays in
	 * the writer.
	 */
	public void writeXML(PrintWriter writer) {
		super.writeXML(writer);
		try {
			if (getFzColumn() != null) {
				TextXML.xmlElemBegin(writer, "IFZColumnXMLAble");
				TextXML.appendSyhToBeginEnd(writer, "class",
						getFzColumn().getClass().getName());
				TextXML.xmlTagEnd(writer);
				getFzColumn().writeXML(writer);
				TextXML.xmlElemEnd(writer, "IFZColumnXMLAble");
			}
		} catch (RuntimeException ex) {
			Log.logger.debug("", ex);
		}
	}

	/**
	 * The parent reads the props first, then the direct children are scanned for IFZColumnXMLAble.
	 * The named class must have a no-argument constructor. A class that does not implement the
	 * interface is skipped, any failure is only logged, and a later matching element replaces an
	 * earlier column.
	 */
	public void readXML(Element element) {
		super.readXML(element);
		NodeList nodeList = element.getChildNodes();
		int length = nodeList.getLength();
		for (int i = 0; i < length; ++i) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String tmpName = tmpElem.getTagName();
				String tmp;
				if ("IFZColumnXMLAble".equals(tmpName)) {
					if ((tmp = BaseUtils.getAttrValue(tmpElem, "class")) != null) {
						try {
							Class clazz = FRCoreContext.classForName(tmp);
							Object value = clazz.newInstance();
							if (value instanceof IFZColumnXMLAble) {
								fzColumn = (IFZColumnXMLAble) value;
								fzColumn.readXML(tmpElem);
							}
						} catch (Exception exception) {
							Log.logger.debug("", exception);
						}
					}
				}
			}
		}
	}
	
}
