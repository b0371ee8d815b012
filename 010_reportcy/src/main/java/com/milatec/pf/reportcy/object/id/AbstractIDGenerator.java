/*
 * Issues increasing long IDs from a per-instance counter and saves and restores that counter as
 * XML, so numbering can carry on after a reload. getNextId advances the counter and the string
 * forms add a prefix. asXML and writeXML emit the counter as an Attributes element, and readXML
 * takes it back from an Attributes child of the element passed in.
 */
package com.milatec.pf.reportcy.object.id;

import com.milatec.pf.reportcy.common.ifun.id.IDGenerator;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.BaseUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class just like Sequence. Make sure every item have an uniquely
 * identifier.
 *
 */
public abstract class AbstractIDGenerator implements IDGenerator {
    private static final long serialVersionUID = 3752449145441046761L;

    /**
     * Object.clone copies the counter, so a clone carries on from the same number but advances on
     * its own; the result is null if cloning is refused.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    private long uniquelyId = 0;

    public static final String PREFIX = "I_";

    /**
     * Pre-increment makes the first ID 1; synchronized so concurrent callers never receive the
     * same number.
     */
    public final synchronized long getNextId() {
        return ++uniquelyId;
    }

    /**
     * A null prefix counts as empty: with prefix I_ and the counter at 4 this gives I_5.
     */
    public String getNextId(String prefix) {
        return ((prefix == null ? "" : prefix) + getNextId());
    }

    public String getNextIdTxt() {
        return getNextId(PREFIX);
    }

    public void readXML(Element element) {
        NodeList childNodeList = element.getChildNodes();
        int length = childNodeList.getLength();
        for (int i = 0; i < length; i++) {
            Node node = childNodeList.item(i);
            String tmpVal, tmpName;
            Element tmpElement;
            if (node instanceof Element) {
                tmpElement = (Element) node;
                tmpName = tmpElement.getNodeName();
                if ("Attributes".equals(tmpName)) //$NON-NLS-1$
                {
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElement,
                            "uniquelyId")) != null) { //$NON-NLS-1$
                        uniquelyId = StringEx.parseLong(tmpVal, uniquelyId);
                    }
                }
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        if (writer == null) {
            return;
        }
        StringBuffer sb = AsXMLUtil.createStringBuffer(64);
        asXML(sb);
        writer.println(sb);
    }

    /**
     * XML应为单一节点<Attributes />
     */
    public void asXML(StringBuffer sb) {
        if (sb == null) {
            return;
        }

        sb.append("<Attributes"); //$NON-NLS-1$
        AsXMLUtil.append(sb, "uniquelyId", uniquelyId); //$NON-NLS-1$

        sb.append("/>"); //$NON-NLS-1$
    }
}
