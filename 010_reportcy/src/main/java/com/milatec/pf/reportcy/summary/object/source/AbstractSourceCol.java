/*
 * Holds one source column's ID, type and optional enumeration reference, and converts it to and
 * from XML. asXML writes an Attributes element, followed by the RefEnumSource element when one is
 * set. readXML walks an element's children looking for exactly those two names, so the two methods
 * match only if the written fragment is later wrapped in an enclosing element. clone also copies
 * the RefEnumSource, so a copy can be edited without touching the original.
 */
package com.milatec.pf.reportcy.summary.object.source;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.summary.iface.ISourceCol;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.BaseUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AbstractSourceCol implements ISourceCol {
    protected String colID;
    protected String colType;
    protected RefEnumSource refEnumSource;
    private static final long serialVersionUID = 5269897382401444697L;

    public AbstractSourceCol() {
        super();
    }

    /**
     * Copies the strings field by field and gives the copy its own RefEnumSource; if super.clone
     * throws, the error is logged and null is returned.
     */
    public Object clone() {
        AbstractSourceCol inst = null;
        try {
            inst = (AbstractSourceCol) super.clone();

            RefEnumSource _refEnumSource = getRefEnumSource();
            if (_refEnumSource != null) {
                RefEnumSource cloneVal = (RefEnumSource) _refEnumSource.clone();
                inst.setRefEnumSource(cloneVal);
            }
        } catch (CloneNotSupportedException ex) {
            Log.logger.error("", ex);
        }
        return inst;
    }

    public String getColType() {
        return this.colType;
    }

    /**
     * Returns the same colID as getColID.
     */
    public String getSourceColID() {
        return colID;
    }

    public void asXML(StringBuffer buffer) {
        if (buffer == null) {
            return;
        }
        buffer.append("<Attributes ");

        AsXMLUtil.append(buffer, "colID", colID);
        AsXMLUtil.append(buffer, "colType", colType);

        buffer.append("/>");

        // The reference is written as a sibling after Attributes, not inside it, which matches the
        // child-by-child scan in readXML.
        RefEnumSource _refEnumSource = getRefEnumSource();
        if (_refEnumSource != null) {
            _refEnumSource.asXML(buffer);
        }
    }

    /**
     * Reads the children of element, not its own attributes. Unknown children are skipped, a
     * missing attribute leaves the field as it was, and if several RefEnumSource children appear
     * the last one wins.
     */
    public void readXML(Element element) {
        if (element == null) {
            return;
        }

        NodeList nodeList = element.getChildNodes();
        int length = nodeList.getLength();

        for (int i = 0; i < length; i++) {
            Node node = nodeList.item(i);

            if (node instanceof Element) {
                Element element1 = (Element) node;
                String tmpName = element1.getNodeName();

                if ("Attributes".equals(tmpName)) {
                    String tmpVal;

                    if ((tmpVal = BaseUtils.getAttrValue(element1, "colID")) != null) {
                        setColID(tmpVal);
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(element1, "colType")) != null) {
                        setColType(tmpVal);
                    }
                } else if ("RefEnumSource".equals(tmpName)) {
                    RefEnumSource refEnumSource = new RefEnumSource();
                    refEnumSource.readXML(element1);
                    setRefEnumSource(refEnumSource);
                }
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        if (writer == null) {
            return;
        }

        StringBuffer buffer = AsXMLUtil.createStringBuffer(1024);

        this.asXML(buffer);

        // println adds a line terminator after the fragment.
        writer.println(buffer);
    }

    public String getColID() {
        return colID;
    }

    public void setColID(String colID) {
        this.colID = colID;
    }

    public RefEnumSource getRefEnumSource() {
        return refEnumSource;
    }

    public void setRefEnumSource(RefEnumSource refEnumSource) {
        this.refEnumSource = refEnumSource;
    }

    public void setColType(String colType) {
        this.colType = colType;
    }
}
