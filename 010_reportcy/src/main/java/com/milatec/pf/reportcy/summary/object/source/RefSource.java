/*
 * Points to a column in another source by holding a source ID and a source column ID, serialized
 * as one self-closing RefSource element. Its XML methods mirror each other: readXML reads the same
 * two attribute names that asXML writes, taken directly from the element passed in.
 */
package com.milatec.pf.reportcy.summary.object.source;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.BaseUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;

public class RefSource implements IXMLAble {
    private static final long serialVersionUID = 7720717929350797192L;

    protected String sourceColID;
    protected String sourceID;

    public RefSource() {
    }

    public void asXML(StringBuffer buffer) {
        if (buffer == null) {
            return;
        }

        buffer.append("<RefSource");

        AsXMLUtil.append(buffer, "sourceID", sourceID);
        AsXMLUtil.append(buffer, "sourceColID", sourceColID);

        buffer.append("/>");
    }

    /**
     * A missing attribute keeps the field's previous value, so reading into an existing instance
     * keeps any value the XML omits.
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

    /**
     * Returns a copy sharing the two immutable strings, or null after logging if super.clone
     * throws.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            Log.logger.error("", ex);
        }

        return null;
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
