/*
 * Describes how a column refers to an enumeration, through an enum ID, a join type, an integer
 * reference type and a column code stored as attributes of one RefEnumSource element.
 * AbstractSourceCol writes it after its Attributes element and rebuilds it when it meets a
 * RefEnumSource child, handing that child element to readXML.
 */
package com.milatec.pf.reportcy.summary.object.source;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.BaseUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;

public class RefEnumSource implements IXMLAble {
    private static final long serialVersionUID = 6441710822945391246L;

    protected String enumID;
    /**
     * refEnumColCode starts empty and refType starts at zero, while enumID and joinType start
     * null; these defaults survive readXML when the matching attribute is missing.
     */
    protected String refEnumColCode = "";
    protected int refType = 0;
    protected String joinType;

    public void asXML(StringBuffer buffer) {
        if (buffer == null) {
            return;
        }

        buffer.append("<RefEnumSource");

        AsXMLUtil.append(buffer, "enumID", enumID);
        AsXMLUtil.append(buffer, "joinType", joinType);
        AsXMLUtil.append(buffer, "refType", refType);
        AsXMLUtil.append(buffer, "refEnumColCode", refEnumColCode);

        buffer.append("/>");
    }

    public void readXML(Element element) {
        String value;

        if ((value = BaseUtils.getAttrValue(element, "enumID")) != null) {
            setEnumID(value);
        }

        if ((value = BaseUtils.getAttrValue(element, "joinType")) != null) {
            setJoinType(value);
        }

        // refType is the only non-string field, so its text is converted with StringEx.parseInt
        // before it is stored.
        if ((value = BaseUtils.getAttrValue(element, "refType")) != null) {
            setRefType(StringEx.parseInt(value));
        }

        if ((value = BaseUtils.getAttrValue(element, "refEnumColCode")) != null) {
            setRefEnumColCode(value);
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
     * All fields are strings or an int, so the shallow copy shares nothing mutable, which is why
     * AbstractSourceCol.clone can copy it with a single call. Returns null after logging if
     * super.clone throws.
     */
    public Object clone() {
        RefEnumSource inst = null;
        try {
            inst = (RefEnumSource) super.clone();
        } catch (CloneNotSupportedException ex) {
            Log.logger.error("", ex);
        }
        return inst;
    }

    public String getEnumID() {
        return enumID;
    }

    public void setEnumID(String enumID) {
        this.enumID = enumID;
    }

    public String getJoinType() {
        return joinType;
    }

    public void setJoinType(String joinType) {
        this.joinType = joinType;
    }

    public String getRefEnumColCode() {
        return refEnumColCode;
    }

    public void setRefEnumColCode(String refEnumColCode) {
        this.refEnumColCode = refEnumColCode;
    }

    public int getRefType() {
        return refType;
    }

    public void setRefType(int refType) {
        this.refType = refType;
    }
}
