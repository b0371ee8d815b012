/*
 * Records a column to add as a pair of source ID and source column ID, written as a single
 * self-closing AddColumn element. readXML reads those same two attribute names straight off the
 * element it is given, so the output of asXML is read back by passing that AddColumn element
 * itself.
 */
package com.milatec.pf.reportcy.summary.object.source;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.BaseUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;

public class AddColumn implements IXMLAble {
    private static final long serialVersionUID = -5323700702598066217L;

    protected String sourceColID;
    protected String sourceID;

    public AddColumn() {
    }

    /**
     * Both fields are immutable strings, so the field-by-field copy from super.clone fully
     * separates the copy; on failure it logs and returns null.
     */
    public Object clone() {
        try {
            AddColumn inst = (AddColumn) super.clone();

            return inst;
        } catch (CloneNotSupportedException ex) {
            Log.logger.error("", ex);
            return null;
        }
    }

    public void asXML(StringBuffer buffer) {
        if (buffer == null) {
            return;
        }

        buffer.append("<AddColumn");

        AsXMLUtil.append(buffer, "sourceID", sourceID);
        AsXMLUtil.append(buffer, "sourceColID", sourceColID);

        buffer.append("/>");
    }

    /**
     * An absent attribute leaves the current value unchanged rather than clearing it.
     */
    public void readXML(Element element) {
        String value;

        if ((value = BaseUtils.getAttrValue(element, "sourceID")) != null) {
            setSourceID(value);
        }

        if ((value = BaseUtils.getAttrValue(element, "sourceColID")) != null) {
            setSourceColID(value);
        }
    }

    public void writeXML(PrintWriter writer) {
        if (writer == null) {
            return;
        }

        StringBuffer buffer = AsXMLUtil.createStringBuffer(1024);

        this.asXML(buffer);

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
}
