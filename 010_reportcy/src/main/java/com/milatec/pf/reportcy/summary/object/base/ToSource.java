/*
 * Holds where a value is fetched from: a source ID, a source column ID, an enum-source flag, extra
 * SQL and an array of statistic calibers, all kept as plain fields. asXML writes an Attributes
 * element, then an optional AddSQL CDATA block and an optional StatisticCaliberArray. readXML
 * accepts the same child elements in any order and only overwrites fields whose element or
 * attribute is present. writeXML builds its text through asXML, and clone makes a shallow copy,
 * then gives it its own array of cloned calibers.
 */
package com.milatec.pf.reportcy.summary.object.base;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.summary.iface.IToSource;
import com.milatec.pf.reportcy.summary.iface.cell.IStatisticCaliber;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.milatec.pf.reportcy.summary.util.ReportIO;
import com.fr.base.BaseUtils;
import com.fr.base.FCloneable;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ToSource implements IToSource {
    protected String sourceID; // 取数表
    protected String sourceColID; // 取数列
    /**
     * Defaults to false; readXML changes it only when the isToEnumSource attribute is present, so
     * a document without that attribute keeps the current value.
     */
    protected boolean isToEnumSource = false;

    private static final long serialVersionUID = 4252822741452571969L;

    /**
     * Written to XML only when StringEx.isEmpty reports it as not empty, so an empty value
     * produces no AddSQL element.
     */
    protected String addSQL; // 追加sql

    /**
     * Public and held by reference, so it is the same array that was passed to
     * setStatisticCaliberArray; null entries are allowed, and both clone and asXML skip them.
     */
    public IStatisticCaliber[] statisticCaliberArray; // 统计口径数组

    public Object clone() {
        try {
            // super.clone gives a shallow copy, so at this point the copy still shares the
            // original's caliber array; the block below replaces it.
            ToSource to = (ToSource) super.clone();

            IStatisticCaliber[] statisticCaliberArray = getStatisticCaliberArray();

            if (statisticCaliberArray != null) {
                // A fresh array of the same length keeps each caliber at its index, so a null
                // entry stays null at the same position in the copy.
                IStatisticCaliber[] tmpArray = new IStatisticCaliber[statisticCaliberArray.length];
                for (int i = 0; i < tmpArray.length; i++) {
                    if (statisticCaliberArray[i] != null)
                        try {
                            // Each caliber is cast to FCloneable; one that does not implement it
                            // throws ClassCastException, which is not caught here.
                            tmpArray[i] = (IStatisticCaliber) ((FCloneable) statisticCaliberArray[i])
                                    .clone();
                        } catch (CloneNotSupportedException e) {
                            // A caliber whose clone throws CloneNotSupportedException is logged
                            // and left null in the copy instead of failing the whole clone.
                            Log.logger.error("", e);
                        }
                }
                to.setStatisticCaliberArray(tmpArray);
            }

            return to;
        } catch (CloneNotSupportedException ex) {
            Log.logger.error("", ex);
            // If the shallow copy itself fails, callers get null instead of an exception, so they
            // must check the result.
            return null;
        }
    }

    public void asXML(StringBuffer buffer) {
        if (buffer == null)
            return;

        // Values go in as attributes of a self-closing element, which is where readXML looks for
        // them.
        buffer.append("<Attributes ");
        AsXMLUtil.append(buffer, "sourceID", sourceID);
        AsXMLUtil.append(buffer, "sourceColID", sourceColID);
        AsXMLUtil.append(buffer, "isToEnumSource", isToEnumSource);
        buffer.append("/>");

        /*---------------AddSQL------------------------*/
        String addSQL = getAddSQL();
        if (!StringEx.isEmpty(addSQL)) {
            buffer.append("<AddSQL>");
            AsXMLUtil.appendCDATA(buffer, addSQL);
            buffer.append("</AddSQL>");
        }

        IStatisticCaliber[] statisticCaliberArray = getStatisticCaliberArray();
        if (statisticCaliberArray != null) {
            int length = statisticCaliberArray.length;
            // The length attribute records the full array size, null entries included, but the
            // loop skips nulls, so there can be fewer StatisticCaliber children than length says.
            buffer.append("<StatisticCaliberArray");
            AsXMLUtil.append(buffer, "length", length);
            buffer.append(">");
            for (int i = 0; i < length; i++) {
                IXMLAble attr = statisticCaliberArray[i];
                if (attr == null)
                    continue;
                buffer.append("<StatisticCaliber");
                // The concrete class name is written on each StatisticCaliber element, ahead of
                // the caliber's own XML.
                AsXMLUtil.appendClass(buffer, attr.getClass().getName()).append(
                        ">");
                attr.asXML(buffer);
                buffer.append("</StatisticCaliber>");
            }
            buffer.append("</StatisticCaliberArray>");
        }
    }

    /**
     * Walks only the direct element children; text nodes and unknown elements are ignored, and a
     * field whose element is absent keeps its current value, so reading into a reused object can
     * mix old and new data.
     */
    public void readXML(Element element) {
        NodeList nodeList = element.getChildNodes();
        int length = nodeList.getLength();
        for (int i = 0; i < length; i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element child = (Element) node;
                String tmpName = child.getNodeName();
                if ("Attributes".equals(tmpName)) {
                    String value;
                    if ((value = BaseUtils.getAttrValue(child, "sourceID")) != null)
                        setSourceID(value);
                    if ((value = BaseUtils.getAttrValue(child, "sourceColID")) != null)
                        setSourceColID(value);
                    if ((value = BaseUtils.getAttrValue(child, "isToEnumSource")) != null)
                        setToEnumSource(StringEx.parseBoolean(value));
                } else if ("AddSQL".equals(tmpName)) {
                    // Takes whatever BaseUtils.getElementValue returns for the element, so a
                    // present AddSQL element always replaces the existing SQL.
                    String value = BaseUtils.getElementValue(child);
                    setAddSQL(value);
                } else if ("StatisticCaliberArray".equals(tmpName)) {
                    Object[] xmlArray = ReportIO.readXMLAbleArray(child,
                            "StatisticCaliber");
                    // When readXMLAbleArray returns null, the current array is kept; otherwise
                    // each entry is cast, and an entry that is not an IStatisticCaliber throws
                    // ClassCastException out of readXML.
                    if (xmlArray != null) {
                        IStatisticCaliber[] array = new IStatisticCaliber[xmlArray.length];
                        for (int j = 0; j < xmlArray.length; j++) {
                            array[j] = (IStatisticCaliber) xmlArray[j];
                        }
                        setStatisticCaliberArray(array);
                    }
                }
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        if (writer == null)
            return;

        StringBuffer buffer = AsXMLUtil.createStringBuffer(1024);
        asXML(buffer);
        // The whole fragment is printed as one line followed by a line separator; a null writer
        // makes the method do nothing.
        writer.println(buffer);
    }

    public String getSourceColID() {
        return sourceColID;
    }

    public void setSourceColID(String sourceColID) {
        this.sourceColID = sourceColID;
    }

    public String getSourceID() {
        return sourceID;
    }

    public void setSourceID(String sourceID) {
        this.sourceID = sourceID;
    }

    public boolean isToEnumSource() {
        return isToEnumSource;
    }

    public void setToEnumSource(boolean isToEnumSource) {
        this.isToEnumSource = isToEnumSource;
    }

    public String getAddSQL() {
        return addSQL;
    }

    public void setAddSQL(String addSQL) {
        this.addSQL = addSQL;
    }

    public IStatisticCaliber[] getStatisticCaliberArray() {
        return statisticCaliberArray;
    }

    public void setStatisticCaliberArray(IStatisticCaliber[] statisticCaliber) {
        this.statisticCaliberArray = statisticCaliber;
    }
}
