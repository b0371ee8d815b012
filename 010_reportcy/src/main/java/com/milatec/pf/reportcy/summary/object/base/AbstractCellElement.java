/*
 * Base cell of a report grid that keeps position, spans, style index, ID, an optional note and a
 * value, and moves them to and from XML. asXML writes a Location element, then a Note element and
 * a Value element only when those are set. readXML reads the same three names back and rebuilds
 * notes and non-text values by instantiating the class named in a class attribute. Values that are
 * not IXMLAble are written as text and so come back as String. clone gives the copy its own note
 * and, for IXMLAble values, its own value.
 */
package com.milatec.pf.reportcy.summary.object.base;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.summary.iface.INote;
import com.milatec.pf.reportcy.summary.iface.cell.ICalculateValueAble;
import com.milatec.pf.reportcy.summary.iface.cell.ICellElement;
import com.milatec.pf.reportcy.summary.iface.cell.IFormula;
import com.milatec.pf.reportcy.summary.iface.cell.IGroupValue;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.BaseUtils;
import com.fr.base.FCloneable;
import com.fr.base.Style;
import com.fr.base.core.FRCoreContext;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 单元格要素的一个基础实现。</br>
 * 
 */
public abstract class AbstractCellElement implements ICellElement {
	// ==============================================
	// XML属性
	// ==============================================

	/**
	 * 单元格的ID。 </br>
	 */
	protected String cellID;

	/**
	 * 单元格 row。
	 */
	protected int row;

	/**
	 * 单元格 column。
	 */
	protected int column;

	/**
	 * 单元格 RowSpan。
	 */
	protected int rowSpan = 1;

	/**
	 * 单元格 ColumnSpan。
	 */
	protected int columnSpan = 1;

	/**
	 * 单元格样式索引。<br>
	 */
	protected int styleIndex;

	/**
	 * 注解。
	 */
	protected INote note;

	/**
	 * 单元格的值。
	 */
	protected Object value;

	// ==============================================
	// 其他属性
	// ==============================================

	/**
	 * 单元格格式。
	 */
	protected Style style;

	private static final long serialVersionUID = -8989573381237470342L;

	// ==============================================
	// 工具方法
	// ==============================================

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.milatec.pf.reportcy.common.ifun.io.IXMLAble#asXML(java.lang.StringBuffer
	 * )
	 */
	public void asXML(StringBuffer buffer) {
		// A null buffer writes nothing; the Style object itself is never written, only styleIndex,
		// so a cell read back through readXML gets no Style from this class.
		if (buffer == null) {
			return;
		}

		// Location
		buffer.append("<Location");
		// row
		AsXMLUtil.append(buffer, "row", row);
		// column
		AsXMLUtil.append(buffer, "column", column);
		// rowSpan
		AsXMLUtil.append(buffer, "rowSpan", rowSpan);
		// columnSpan
		AsXMLUtil.append(buffer, "columnSpan", columnSpan);
		// styleIndex
		AsXMLUtil.append(buffer, "styleIndex", styleIndex);
		// cellID
		AsXMLUtil.append(buffer, "cellID", cellID);
		// The Location element is self-closing and holds all six placement attributes, which
		// readXML reads back by the same names.
		buffer.append("/>");

		// Note
		INote note = getNote();
		if (note != null) {
			// Note
			buffer.append("<Note");
			// class
			AsXMLUtil.appendClass(buffer, note.getClass().getName()).append(">");
			note.asXML(buffer);
			buffer.append("</Note>");
		}

		// Value
		Object value = getValue();
		if (value != null) {
			if (value instanceof IXMLAble) {
				IXMLAble xmlValue = (IXMLAble) value;
				// Value
				buffer.append("<Value");
				// t
				String type = null;
				// The checks run in this order, so a value that is both IGroupValue and
				// ICalculateValueAble gets t="GroupValue"; readXML only tells "String" apart from
				// the rest and relies on the class attribute.
				if (value instanceof IGroupValue) {
					// GroupValue
					type = "GroupValue";
				} else if (value instanceof ICalculateValueAble) {
					// CalculateValue
					type = "CalculateValue";
				} else if (value instanceof IFormula) {
					// Formula
					type = "Formula";
				} else {
					// Other
					type = "Other";
				}
				AsXMLUtil.append(buffer, "t", type);

				// class
				AsXMLUtil.appendClass(buffer, xmlValue.getClass().getName()).append(">");
				xmlValue.asXML(buffer);
				buffer.append("</Value>");
			} else {
				// Value
				buffer.append("<Value");
				// t
				AsXMLUtil.append(buffer, "t", "String").append(">");
				// Any value that is not IXMLAble is written as CDATA text through StringEx.sNull,
				// and readXML restores it as a String, so its original type is not kept.
				AsXMLUtil.appendCDATA(buffer, StringEx.sNull(value));
				buffer.append("</Value>");
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.milatec.pf.reportcy.common.ifun.io.IXMLAble#readXML(org.w3c.dom.Element
	 * )
	 */
	public void readXML(Element element) {
		if (element == null) {
			return;
		}

		// Only element children named Location, Note or Value are used; any attribute or element
		// that is absent leaves its field as it was.
		NodeList childNodes = element.getChildNodes();
		int childCount = childNodes.getLength();
		for (int i = 0; i < childCount; i++) {
			Node node = childNodes.item(i);
			if (node instanceof Element) {
				Element childElement = (Element) node;
				String name = childElement.getNodeName();
				if ("Location".equals(name)) {
					// Location
					String tmp = null;
					// row
					if ((tmp = BaseUtils.getAttrValue(childElement, "row")) != null) {
						// Every Location number is parsed with -1 as the second argument,
						// including rowSpan and columnSpan, whose field defaults are 1.
						setRow(StringEx.parseInt(tmp, -1));
					}
					// column
					if ((tmp = BaseUtils.getAttrValue(childElement, "column")) != null) {
						setColumn(StringEx.parseInt(tmp, -1));
					}
					// rowSpan
					if ((tmp = BaseUtils.getAttrValue(childElement, "rowSpan")) != null) {
						setRowSpan(StringEx.parseInt(tmp, -1));
					}
					// columnSpan
					if ((tmp = BaseUtils.getAttrValue(childElement, "columnSpan")) != null) {
						setColumnSpan(StringEx.parseInt(tmp, -1));
					}
					// styleIndex
					if ((tmp = BaseUtils.getAttrValue(childElement, "styleIndex")) != null) {
						setStyleIndex(StringEx.parseInt(tmp, -1));
					}
					// cellID
					if ((tmp = BaseUtils.getAttrValue(childElement, "cellID")) != null) {
						setCellID(tmp);
					}

				} else if ("Note".equals(name)) {
					// Note
					// class
					String className = null;
					if ((className = BaseUtils.getAttrValue(childElement, "class")) != null) {
						try {
							// The class is loaded through FRCoreContext and built with
							// newInstance, so it needs an accessible no-argument constructor; a
							// class that is not an INote is dropped silently, and any failure is
							// logged with the note left unchanged.
							Class clazz = FRCoreContext.classForName(className);
							Object value = clazz.newInstance();

							if (value instanceof INote) {
								INote note = (INote) value;
								note.readXML(childElement);
								setNote(note);
							}
						} catch (Exception e) {
							Log.logger.error("", e);
						}
					}
				} else if ("Value".equals(name)) {
					// Value
					// t
					String t = null;
					if ((t = BaseUtils.getAttrValue(childElement, "t")) != null) {
						if ("String".equals(t)) {
							t = BaseUtils.getElementValue(childElement);

							setValue(t);
						} else {
							if ((t = BaseUtils.getAttrValue(childElement, "class")) != null) {
								try {
									Class clazz = FRCoreContext.classForName(t);
									// Same pattern as Note: the class attribute picks the
									// implementation, which reads its own state from the Value
									// element; classes that are not IXMLAble are ignored, and a
									// missing class attribute leaves the value unchanged.
									Object value = clazz.newInstance();

									if (value instanceof IXMLAble) {
										IXMLAble xmlAble = (IXMLAble) value;
										xmlAble.readXML(childElement);

										setValue(xmlAble);
									}
								} catch (Exception e) {
									Log.logger.error("", e);
								}
							}
						}
						// By this point t holds the element text for String values or the class
						// name otherwise, not the original type code.
						if (Log.isDebugEnabled()) {
							StringBuffer debugText = new StringBuffer();
							debugText.append("t=").append(t);

							Log.logger.debug(debugText.toString());
						}
					}
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.milatec.pf.reportcy.common.ifun.io.IXMLAble#writeXML(java.io.PrintWriter
	 * )
	 */
	public void writeXML(PrintWriter writer) {
		if (writer == null) {
			return;
		}

		StringBuffer buffer = AsXMLUtil.createStringBuffer(1024);
		asXML(buffer);
		// A null writer is ignored; otherwise the whole XML goes out in one println.
		writer.println(buffer);
	}

	/**
	 * 克隆。
	 * 
	 * @return Object 克隆成功则返回克隆后的对象，不成功则返回null。
	 */
	public Object clone() {
		// Stays null if super.clone throws, and that null is what the method returns after
		// logging.
		AbstractCellElement cloned = null;
		try {
			cloned = (AbstractCellElement) super.clone();

			// note
			INote note = getNote();
			if (note != null) {
				// The note must implement FCloneable; the copy gets its own note object.
				INote noteTmp = (INote) ((FCloneable) note).clone();
				cloned.setNote(noteTmp);
			}

			// value
			Object value = getValue();
			// Only IXMLAble values are cloned, and they must implement FCloneable; any other
			// value, such as a String, and the style are shared between original and copy through
			// the shallow super.clone.
			if (value != null && value instanceof IXMLAble) {
				IXMLAble xml = (IXMLAble) value;
				Object cloneVal = ((FCloneable) xml).clone();
				cloned.setValue(cloneVal);
			}

		} catch (CloneNotSupportedException ex) {
			Log.logger.error("", ex);
		}
		return cloned;
	}

	/**
	 * 单元格要素的描述。</br>
	 * 
	 * @return String 返回值。
	 */
	public String toString() {
		// Uses Object's toString, class name plus hash code, so it shows nothing of the cell's
		// contents.
		return super.toString();
	}

	// ==============================================
	// 保存到模板的结构构成
	// ==============================================

	/**
	 * Getter
	 */
	public String getCellID() {
		return cellID;
	}

	/**
	 * Setter
	 */
	public void setCellID(String cellID) {
		this.cellID = cellID;
	}

	/**
	 * Getter
	 */
	public int getColumnSpan() {
		return columnSpan;
	}

	/**
	 * Setter
	 */
	public void setColumnSpan(int columnSpan) {
		this.columnSpan = columnSpan;
	}

	/**
	 * Getter
	 */
	public INote getNote() {
		return note;
	}

	/**
	 * Setter
	 */
	public void setNote(INote note) {
		this.note = note;
	}

	/**
	 * Getter
	 */
	public int getRow() {
		return row;
	}

	/**
	 * Setter
	 */
	public void setRow(int row) {
		this.row = row;
	}

	/**
	 * Getter
	 */
	public int getRowSpan() {
		return rowSpan;
	}

	/**
	 * Setter
	 */
	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	/**
	 * Getter
	 */
	public int getStyleIndex() {
		return styleIndex;
	}

	/**
	 * Setter
	 */
	public void setStyleIndex(int styleIndex) {
		this.styleIndex = styleIndex;
	}

	/**
	 * Getter
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * Setter
	 */
	public void setValue(Object value) {
		// Any object is accepted; asXML later decides how to write it by whether it implements
		// IXMLAble.
		this.value = value;
	}

	/**
	 * Getter
	 */
	public int getColumn() {
		return column;
	}

	/**
	 * Setter
	 */
	public void setColumn(int column) {
		this.column = column;
	}

	/**
	 * Getter 获得Style。 </br>
	 * 
	 * @return Style 返回Style。
	 */
	public Style getStyle() {
		return style;
	}

	/**
	 * Setter 设置Style。 </br>
	 * 
	 * @param style
	 */
	public void setStyle(Style style) {
		this.style = style;
	}

}
