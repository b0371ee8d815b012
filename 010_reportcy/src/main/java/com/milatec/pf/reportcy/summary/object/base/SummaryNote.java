/*
 * Implements a report note whose only serialized content is one pluggable IExpandAble object.
 * asXML writes that object as an ExpandAble element that records its implementing class name and
 * then its own XML. readXML does the reverse. It scans the child elements for ExpandAble, creates
 * an instance of the named class through reflection, lets the instance read its own XML and stores
 * it. writeXML renders asXML into a 1 KB buffer and prints it, and painting is left to the
 * superclass.
 */
package com.milatec.pf.reportcy.summary.object.base;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.summary.iface.INote;
import com.milatec.pf.reportcy.summary.iface.expand.IExpandAble;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.BaseUtils;
import com.fr.base.Style;
import com.fr.base.core.FRCoreContext;
import com.fr.report.write.AbstractNote;

import java.awt.Graphics;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>Title: 汇总Note实现</p>
 * <p>Description: 汇总Note实现，方便汇总Note可导出XML</p>
 */
public class SummaryNote extends AbstractNote implements INote {
	private static final long serialVersionUID = 8644590640399524192L;
    /**
     * Null means the note has no extension; asXML then writes nothing at all.
     */
    protected IExpandAble expandAble;
   
    public void paint(Graphics g, double width, double height, Style style) {
		super.paint(g, width, height, style);
    }

    /**
     * Appends nothing when expandAble is null, so a plain note serializes to an empty string.
     */
    public void asXML(StringBuffer buffer) {
        IExpandAble expand = this.getExpandAble();
        if (expand != null) {
            buffer.append("<ExpandAble");
            AsXMLUtil.appendClass(buffer, expand.getClass().getName()).append(">");
            expand.asXML(buffer);
            buffer.append("</ExpandAble>");
        }
    }

    public void readXML(Element element) {
        NodeList nodeList = element.getChildNodes();
        int length = nodeList.getLength();
        String tmpName;
        String tmpVal;
        for (int i = 0; i < length; i++) {
            Node tmpNode = nodeList.item(i);
            if (tmpNode instanceof Element) {
                Element tmpElement = (Element) tmpNode;
                tmpName = tmpElement.getNodeName();
                // Every ExpandAble child is processed in document order, so when several are
                // present the last one that loads successfully becomes the stored extension.
                if ("ExpandAble".equals(tmpName)) {
                    // IExpandAble
                    tmpVal = BaseUtils.getAttrValue(tmpElement, "class");
                    if (tmpVal != null) {
                        try {
                            // The class must be loadable and have an accessible no-argument
                            // constructor. Any failure here or in the instance's readXML is logged
                            // and skipped, leaving the previous expandAble in place.
                            Class clazz = FRCoreContext.classForName(tmpVal);
                            Object value = clazz.newInstance();
                            // An instance that is not an IExpandAble is dropped without a log
                            // entry.
                            if (value instanceof IExpandAble) {
                                IExpandAble source = (IExpandAble) value;
                                source.readXML(tmpElement);
                                this.setExpandAble(source);
                            }
                        } catch (Exception e) {
                        	Log.logger.error("", e);
                        }
                    }
                }
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        if (writer == null) return;
        StringBuffer buffer = AsXMLUtil.createStringBuffer(1024);
        asXML(buffer);
        writer.println(buffer);
    }

    /**
     * Returns null instead of throwing when the superclass refuses to clone, after logging the
     * exception.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
        	Log.logger.error("", ex);
            return null;
        }
    }
    
	/**
	 * @return the expandAble
	 */
	public IExpandAble getExpandAble() {
		return expandAble;
	}

	/**
	 * @param expandAble the expandAble to set
	 */
	public void setExpandAble(IExpandAble expandAble) {
		this.expandAble = expandAble;
	}	
}
