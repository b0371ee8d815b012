/*
 * Holds one cell's expansion settings and saves them to XML and loads them back. The settings are
 * an expand flag, an integer direction, left and up parent IDs each with a "use default" flag,
 * begin and end level strings, and an optional IExpandToSource. asXML writes an Attributes
 * element, then BeginLevel and EndLevel CDATA elements, then an ExpandToSource element carrying
 * its implementing class name. readXML reads that same layout back and uses the class name to
 * create and fill a new to-source. clone copies the object and also clones the to-source, so the
 * copy and the original don't share it.
 */
package com.milatec.pf.reportcy.summary.object.expand;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.summary.iface.expand.IExpandAble;
import com.milatec.pf.reportcy.summary.iface.expand.IExpandToSource;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.BaseUtils;
import com.fr.base.FCloneable;
import com.fr.base.core.FRCoreContext;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AbstractCellExpandAble implements IExpandAble {

	/** 克隆对象 */
	public Object clone() {
		// super.clone gives a field-by-field copy, so the to-source reference is replaced with its
		// own clone; the cast assumes the to-source implements FCloneable. If cloning is refused,
		// the error is logged and null is returned.
		try {
			AbstractCellExpandAble obj = (AbstractCellExpandAble) super.clone();
			if(getToSource() != null){
				obj.setToSource((IExpandToSource) ((FCloneable)getToSource()).clone());
			}
			return obj;
		} catch (CloneNotSupportedException ex) {
			Log.logger.error("", ex);
		}
		return null;
	}

	/**
	 * Plain settings, with defaults of not expanded, direction 0 and neither parent taken from the
	 * default; the parent IDs start as null.
	 */
	protected boolean expand = false;
	protected int direction = 0;
	protected boolean leftParentToDefault = false;
	protected String leftParentID;
	protected boolean upParentToDefault = false;
	protected String upParentID;

	private static final long serialVersionUID = 2518821174393797738L;

	/**
	 * Level bounds are kept as strings; asXML writes each one only when it is non-null.
	 */
	protected String beginLevel;
	protected String endLevel;

	/**
	 * 得到XML描述
	 */
	public void asXML(StringBuffer sb) {
		// A null buffer is ignored, so nothing is written.
		if (sb == null) {
			return;
		}
		sb.append("<Attributes ");
		AsXMLUtil.append(sb, "direction", getDirection());
		AsXMLUtil.append(sb, "expand", isExpand());
		AsXMLUtil.append(sb, "leftParentToDefault", isLeftParentToDefault());
		AsXMLUtil.append(sb, "upParentToDefault", isUpParentToDefault());
		AsXMLUtil.append(sb, "leftParentID", getLeftParentID());
		AsXMLUtil.append(sb, "upParentID", getUpParentID());
		sb.append("/>");

		String tmpVal = null;

		// A null level produces no element, so reading the output back leaves that field at
		// whatever value it already had.
		if ((tmpVal = getBeginLevel()) != null) {
			sb.append("<BeginLevel>");
			AsXMLUtil.appendCDATA(sb, tmpVal);
			sb.append("</BeginLevel>");
		}
		if ((tmpVal = getEndLevel()) != null) {
			sb.append("<EndLevel>");
			AsXMLUtil.appendCDATA(sb, tmpVal);
			sb.append("</EndLevel>");
		}
		IExpandToSource toSource = getToSource();
		if (toSource != null) {
			// The class attribute records the to-source's runtime class, which readXML needs to
			// rebuild the right type before handing it the element.
			sb.append("<ExpandToSource");
			AsXMLUtil.appendClass(sb, toSource.getClass().getName()).append(">");
			toSource.asXML(sb);
			sb.append("</ExpandToSource>");
		}
	}
	
	/**
	 * Walks only the direct child elements of e and ignores names it does not know. Each attribute
	 * or element that is absent leaves the current field value unchanged, so reading into an
	 * object that already holds values merges rather than resets. The parameter e is reused to
	 * hold each child in turn.
	 */
	public void readXML(Element e){
		String tmpName, tmpVal;
		NodeList nl = e.getChildNodes();
		Node n;
		for (int i = 0, size = nl.getLength(); i < size; i++) {
			n = nl.item(i);
			if (n instanceof Element) {
				e = (Element) n;
				tmpName = e.getNodeName();
				if ("Attributes".equals(tmpName)) {
					// attribute
					if ((tmpVal = BaseUtils.getAttrValue(e, "direction")) != null) {
						this.setDirection(StringEx.parseInt(tmpVal, 0));
					}
					if ((tmpVal = BaseUtils.getAttrValue(e, "expand")) != null) {
						this.setExpand(StringEx.parseBoolean(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(e, "leftParentToDefault")) != null) {
						this.setLeftParentToDefault(StringEx.parseBoolean(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(e, "upParentToDefault")) != null) {
						this.setUpParentToDefault(StringEx.parseBoolean(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(e, "leftParentID")) != null) {
						this.setLeftParentID(StringEx.sNull(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(e, "upParentID")) != null) {
						this.setUpParentID(StringEx.sNull(tmpVal));
					}
				}
				else if ("BeginLevel".equals(tmpName)) {
					tmpVal = BaseUtils.getElementValue(e);
					this.setBeginLevel(tmpVal);
				}
				else if ("EndLevel".equals(tmpName)) {
					tmpVal = BaseUtils.getElementValue(e);
					this.setEndLevel(tmpVal);
				}
				else if ("ExpandToSource".equals(tmpName)) {
					// An ExpandToSource element without a class attribute is skipped. The named
					// class is created through its no-argument constructor, and an instance that
					// is not an IExpandToSource is dropped silently. Any failure is logged and the
					// previous to-source stays in place.
					if ((tmpVal = BaseUtils.getAttrValue(e, "class")) != null) {
						try {
							Class cls = FRCoreContext.classForName(tmpVal);
							Object obj = cls.newInstance();
							if (obj instanceof IExpandToSource) {
								IExpandToSource toSource = (IExpandToSource) obj;
								toSource.readXML(e);
								this.setToSource(toSource);
							}
						}
						catch (Exception ex) {
							Log.logger.error("", ex);
						}
					}
				}
			}
		}
	}

	/** 输出XML描述 */
	public void writeXML(PrintWriter pw) {
		// Builds the whole description in memory first, then prints it with no line terminator.
		StringBuffer sb = AsXMLUtil.createStringBuffer(1024);
		asXML(sb);
		pw.print(sb.toString());
	}

	/**
	 * @return the expand
	 */
	public boolean isExpand() {
		return expand;
	}

	/**
	 * @param expand
	 *            the expand to set
	 */
	public void setExpand(boolean expand) {
		this.expand = expand;
	}

	/**
	 * @return the beginLevel
	 */
	public String getBeginLevel() {
		return beginLevel;
	}

	/**
	 * @param beginLevel
	 *            the beginLevel to set
	 */
	public void setBeginLevel(String beginLevel) {
		this.beginLevel = beginLevel;
	}

	/**
	 * @return the direction
	 */
	public int getDirection() {
		return direction;
	}

	/**
	 * @param direction
	 *            the direction to set
	 */
	public void setDirection(int direction) {
		this.direction = direction;
	}

	/**
	 * @return the endLevel
	 */
	public String getEndLevel() {
		return endLevel;
	}

	/**
	 * @param endLevel
	 *            the endLevel to set
	 */
	public void setEndLevel(String endLevel) {
		this.endLevel = endLevel;
	}

	/**
	 * 左父项ID
	 */
	public String getLeftParentID() {
		return leftParentID;
	}

	public void setLeftParentID(String parentID) {
		this.leftParentID = parentID;
	}

	/**
	 * 是否以默认为左父项
	 */
	public boolean isLeftParentToDefault() {
		return leftParentToDefault;
	}

	public void setLeftParentToDefault(boolean defaultAsParent) {
		this.leftParentToDefault = defaultAsParent;
	}

	/**
	 * @return the toSource
	 */
	public IExpandToSource getToSource() {
		return toSource;
	}

	/**
	 * @param toSource
	 *            the toSource to set
	 */
	public void setToSource(IExpandToSource toSource) {
		this.toSource = toSource;
	}

	/**
	 * Null means no ExpandToSource element is written and clone has nothing extra to copy.
	 */
	protected IExpandToSource toSource;

	public String getUpParentID() {
		return upParentID;
	}

	public void setUpParentID(String upParentID) {
		this.upParentID = upParentID;
	}

	public boolean isUpParentToDefault() {
		return upParentToDefault;
	}

	public void setUpParentToDefault(boolean upParentToDefault) {
		this.upParentToDefault = upParentToDefault;
	}
	
}
