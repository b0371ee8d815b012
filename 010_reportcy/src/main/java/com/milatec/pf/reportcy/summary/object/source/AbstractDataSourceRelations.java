/*
 * Holds one relation's id, name and array of RefSource entries. It writes them as an Attributes
 * element plus an optional RefSourceArray element and reads the same layout back.
 * readRefSourceArray is the static parser for that element and builds a RefSource from each
 * RefSource child. clone copies the relation and clones each entry.
 */
package com.milatec.pf.reportcy.summary.object.source;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.summary.iface.source.IDataSourceRelations;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.BaseUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AbstractDataSourceRelations implements IDataSourceRelations {
    protected String relationsID;
    protected String relationsName;
    protected RefSource[] refSourceArray;

    public AbstractDataSourceRelations() {
    }

    /**
     * getID returns relationsID while getName returns relationsName, and the manager's by-ID
     * lookups for relations go through getName.
     */
    public String getID() {
        return this.getRelationsID();
    }

    /**
     * RefSourceArray is written only for a non-empty array, so an empty array and null both
     * produce just the Attributes element, and reading that back leaves refSourceArray as it was.
     * Each non-null entry writes its own XML, but readRefSourceArray accepts only children named
     * RefSource.
     */
    public void asXML(StringBuffer buffer) {
        if (buffer != null) {
            buffer.append("<Attributes");
            AsXMLUtil.append(buffer, "relationsID", this.relationsID);
            AsXMLUtil.append(buffer, "relationsName", this.relationsName);
            buffer.append("/>");
            RefSource[] refSourceArray = this.getRefSourceArray();
            if (refSourceArray != null) {
                int length = refSourceArray.length;
                if (length > 0) {
                    buffer.append("<RefSourceArray ");
                    AsXMLUtil.append(buffer, "length", length).append(">");

                    for(int i = 0; i < length; ++i) {
                        if (refSourceArray[i] != null) {
                            refSourceArray[i].asXML(buffer);
                        }
                    }

                    buffer.append("</RefSourceArray>");
                }
            }

        }
    }

    public void readXML(Element element) {
        if (element != null) {
            NodeList nodeList = element.getChildNodes();
            int length = nodeList.getLength();

            for(int i = 0; i < length; ++i) {
                Node node = nodeList.item(i);
                if (node instanceof Element) {
                    Element childElement = (Element)node;
                    String tmpName = childElement.getNodeName();
                    if ("Attributes".equals(tmpName)) {
                        String tmpVal;
                        if ((tmpVal = BaseUtils.getAttrValue(childElement, "relationsID")) != null) {
                            this.setRelationsID(tmpVal);
                        }

                        if ((tmpVal = BaseUtils.getAttrValue(childElement, "relationsName")) != null) {
                            this.setRelationsName(tmpVal);
                        }
                    } else if ("RefSourceArray".equals(tmpName)) {
                        RefSource[] refArray = readRefSourceArray(childElement);
                        this.setRefSourceArray(refArray);
                    }
                }
            }

        }
    }

    /**
     * Returns null for a null element or one without a length attribute. Otherwise the attribute's
     * value is not used, and the array size is the number of RefSource children, kept in document
     * order. With length="3" and two RefSource children the result has two entries; other child
     * elements are skipped.
     */
    public static RefSource[] readRefSourceArray(Element element) {
        if (element == null) {
            return null;
        } else {
            RefSource[] array = null;
            List list = new ArrayList();
            String lengthAttr;
            if ((lengthAttr = BaseUtils.getAttrValue(element, "length")) != null) {
                NodeList nodeList = element.getChildNodes();
                int nodeLength = nodeList.getLength();

                for(int i = 0; i < nodeLength; ++i) {
                    Node node = nodeList.item(i);
                    if (node instanceof Element) {
                        Element childElement = (Element)node;
                        String name = childElement.getNodeName();
                        if ("RefSource".equals(name)) {
                            RefSource ref = new RefSource();
                            ref.readXML(childElement);
                            list.add(ref);
                        }
                    }
                }

                int listSize = list.size();
                array = new RefSource[listSize];
                list.toArray(array);
            }

            return array;
        }
    }

    public void writeXML(PrintWriter writer) {
        if (writer != null) {
            StringBuffer buffer = AsXMLUtil.createStringBuffer(1024);
            this.asXML(buffer);
            writer.println(buffer);
        }
    }

    public String getName() {
        return this.getRelationsName();
    }

    /**
     * After the shallow super.clone, each RefSource is cloned into a new array so the copy owns
     * its entries. Every slot must be non-null here, since this loop does not skip nulls as asXML
     * does. A refused super.clone is logged and yields null.
     */
    public Object clone() {
        try {
            AbstractDataSourceRelations inst = (AbstractDataSourceRelations)super.clone();
            RefSource[] array = this.getRefSourceArray();
            RefSource[] tmpArray;
            if (array != null) {
                tmpArray = new RefSource[array.length];
                for(int i = 0; i < tmpArray.length; ++i) {
                    tmpArray[i] = (RefSource)array[i].clone();
                }
                inst.setRefSourceArray(tmpArray);
            }
            return inst;
        } catch (CloneNotSupportedException ex) {
            Log.logger.error("", ex);
            return null;
        }
    }

    public RefSource[] getRefSourceArray() {
        return this.refSourceArray;
    }

    public void setRefSourceArray(RefSource[] refSourceArray) {
        this.refSourceArray = refSourceArray;
    }

    public String getRelationsID() {
        return this.relationsID;
    }

    public void setRelationsID(String relationsID) {
        this.relationsID = relationsID;
    }

    public String getRelationsName() {
        return this.relationsName;
    }

    public void setRelationsName(String relationsName) {
        this.relationsName = relationsName;
    }
}
