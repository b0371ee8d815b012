/*
 * Stores a formula's text without its leading "=", an optional display value and an array of
 * function references, and saves them both to XML and through Java serialization. The setters
 * strip one leading "=" after trimming and the getters add it back, so the stored text is bare
 * while callers see the "=..." form. The result is transient for default serialization but is
 * written by hand right after it, with images wrapped in ImageSerializable and unwrapped on read;
 * it is never part of the XML. equals compares only reserveExecute and the content as returned
 * with its "=".
 */
package com.milatec.pf.reportcy.summary.object.cellvalue;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.summary.iface.cell.IFormula;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.BaseUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.serializable.ImageSerializable;

import java.awt.Image;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AbstractFormula implements IFormula {
    private static final long serialVersionUID = 2642602590989373750L;

    /**
     * Kept without a leading "=" when set through setContent; it starts empty, so getContent on a
     * new instance returns "=".
     */
    protected String content = ""; // 公式字符串

    /**
     * Marked transient so default serialization skips it; writeObject and readObject write and
     * read it themselves.
     */
    protected transient Object result = null; // 公式执行结果 最终结果

    protected boolean reserveExecute = false; // 是否保留结果

    protected String displayValue; // 表内计算展示内容 中间结果

    protected FunctionRef[] functionRefArray; // 关联表中具体函数数组

    public AbstractFormula() {
        super();
    }

    public AbstractFormula(String content) {
        super();
        setContent(content);
    }

    public String getContent() {
        // Example: a stored "SUM(A1)" comes back as "=SUM(A1)", while a stored value that already
        // starts with "=" is returned unchanged.
        if (content.trim().startsWith("=")) {
            return content;
        } else {
            return "=" + content;
        }
    }

    public void setContent(String content) {
        // Trims first, then removes exactly one leading "=": " =A1 " becomes "A1", and "==A1"
        // becomes "=A1".
        this.content = StringEx.sNull(content).trim();
        if (this.content.startsWith("=")) {
            this.content = this.content.substring(1);
        }
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public boolean isReserveExecute() {
        return reserveExecute;
    }

    public void setReserveExecute(boolean reserveExecute) {
        this.reserveExecute = reserveExecute;
    }

    private void readObject(ObjectInputStream s) throws ClassNotFoundException,
            IOException {
        // The default fields must be read first, then the one extra object that writeObject
        // appended, in the same order it was written.
        s.defaultReadObject();
        Object obj = s.readObject();
        // A null written object leaves result at null.
        if (obj != null) {
            // obj可能是ImageSerializable
            if (obj instanceof ImageSerializable) {
                result = ((ImageSerializable) obj).getImage();
            } else {
                result = obj;
            }
        }
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.defaultWriteObject();
        // 如果结果是Image 那么转换为ImageSerializable
        if (result != null && result instanceof Image) {
            ImageSerializable wrapper = new ImageSerializable((Image) result);
            stream.writeObject(wrapper);
        } else {
            // Exactly one extra object is always written, null included, so readObject can read
            // one unconditionally.
            stream.writeObject(result);
        }

    }

    /**
     * The formula text is read from the text of the Attributes element, not from an attribute; a
     * null element does nothing, and absent elements leave their fields unchanged.
     */
    public void readXML(Element element) {
        if (element == null)
            return;

        NodeList nodeList = element.getChildNodes();
        int length = nodeList.getLength();
        for (int i = 0; i < length; i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element child = (Element) node;
                String tmpName = child.getNodeName();
                if ("Attributes".equals(tmpName)) {
                    String tmpVal;
                    if ((tmpVal = BaseUtils.getAttrValue(child,
                            "reserveExecute")) != null)
                        setReserveExecute(Boolean.valueOf(tmpVal).booleanValue());
                    if ((tmpVal = BaseUtils.getElementValue(child)) != null)
                        setContent(tmpVal);
                } else if ("DisplayValue".equals(tmpName)) {
                    String tmpVal = BaseUtils.getElementValue(child);
                    setDisplayValue(tmpVal);
                } else if ("FunctionRefArray".equals(tmpName)) {
                    FunctionRef[] refArray = readFunctionRefArray(child);
                    setFunctionRefArray(refArray);
                }
            }
        }
    }

    /**
     * Returns null when the length attribute is missing, and readXML then clears any existing
     * array; otherwise the array is sized by the FunctionRef children actually found. Example:
     * length="3" with two FunctionRef children gives an array of two.
     */
    private FunctionRef[] readFunctionRefArray(Element arrayElement) {
        if (arrayElement == null)
            return null;

        FunctionRef[] array = null;
        List list = new ArrayList();
        String value;
        if ((value = BaseUtils.getAttrValue(arrayElement, "length")) != null) {
            NodeList children = arrayElement.getChildNodes();
            int childCount = children.getLength();
            for (int i = 0; i < childCount; i++) {
                Node node = children.item(i);
                if (node instanceof Element) {
                    Element refElement = (Element) node;
                    String name = refElement.getNodeName();
                    if ("FunctionRef".equals(name)) {
                        FunctionRef ref = new FunctionRef();
                        ref.readXML(refElement);
                        list.add(ref);
                    }
                }
            }

            int listSize = list.size();
            array = new FunctionRef[listSize];
            list.toArray(array);
        }

        return array;
    }

    public void writeXML(PrintWriter writer) {
        if (writer == null)
            return;

        StringBuffer buffer = AsXMLUtil.createStringBuffer(1024);
        asXML(buffer);

        writer.println(buffer);
    }

    /**
     * Ignores displayValue, functionRefArray and result, and compares content after getContent
     * adds the "=", so formulas set with "A1" and "=A1" are equal.
     */
    public boolean equals(Object obj) {
        return obj instanceof AbstractFormula
                && this.isReserveExecute() == ((AbstractFormula) obj)
                        .isReserveExecute()
                && ComparatorUtils.equals(this.getContent(),
                        ((AbstractFormula) obj).getContent());
    }

    public String toString() {
        return getContent();
    }

    public Object clone() {
        try {
            // The shallow copy shares displayValue and result with the original; only
            // functionRefArray is rebuilt below.
            AbstractFormula inst = (AbstractFormula) super.clone();

            FunctionRef[] refArray = getFunctionRefArray();
            if (refArray != null) {
                FunctionRef[] tmpArray = new FunctionRef[refArray.length];
                for (int i = 0; i < tmpArray.length; i++) {
                    // Each reference is cloned directly, so every entry of the array must be
                    // non-null.
                    tmpArray[i] = (FunctionRef) refArray[i].clone();
                }
                inst.setFunctionRefArray(tmpArray);
            }
            return inst;
        } catch (CloneNotSupportedException ex) {
            Log.logger.error("", ex);
            return null;
        }
    }

    public void asXML(StringBuffer buffer) {
        buffer.append("<Attributes");
        AsXMLUtil.append(buffer, "reserveExecute", reserveExecute).append(">");

        // The content is written as CDATA text inside Attributes, with its leading "=", and
        // readXML strips that again through setContent.
        String content2 = getContent();
        if (content2 != null) {
            AsXMLUtil.appendCDATA(buffer, content2);
            buffer.append("</Attributes>");
        }

        String displayVal = getDisplayValue();
        if (displayVal != null) {
            buffer.append("<DisplayValue>");
            AsXMLUtil.appendCDATA(buffer, displayVal);
            buffer.append("</DisplayValue>");
        }

        FunctionRef[] functionRefArray = getFunctionRefArray();
        if (functionRefArray != null) {
            int length = functionRefArray.length;
            // Null entries are skipped, so fewer FunctionRef elements than length may appear; the
            // reader sizes its array from the elements it finds.
            buffer.append("<FunctionRefArray length=");
            AsXMLUtil.append(buffer, length).append(">");
            for (int i = 0; i < length; i++) {
                IXMLAble xmlAble = functionRefArray[i];
                if (xmlAble != null)
                    xmlAble.asXML(buffer);
            }
            buffer.append("</FunctionRefArray>");
        }
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    public FunctionRef[] getFunctionRefArray() {
        return functionRefArray;
    }

    public void setFunctionRefArray(FunctionRef[] functionRefArray) {
        this.functionRefArray = functionRefArray;
    }

    /**
     * @see com.milatec.pf.reportcy.summary.iface.cell.IFormula#getDispContent()
     */
    public String getDispContent() {
        // Like getContent but trimmed before the test, so surrounding spaces are dropped: " B1 "
        // gives "=B1".
        String tmp = StringEx.sNull(displayValue).trim();
        if (tmp.startsWith("=")) {
            return tmp;
        } else {
            return "=" + tmp;
        }
    }

    /**
     * @see com.milatec.pf.reportcy.summary.iface.cell.IFormula#setDispContent(java.lang.String)
     */
    public void setDispContent(String dispContent) {
        // Mirrors setContent: "=B1" is stored as "B1", so the DisplayValue element that asXML
        // writes holds the bare text.
        displayValue = StringEx.sNull(dispContent).trim();
        if (displayValue.startsWith("=")) {
            displayValue = displayValue.substring(1);
        }
    }
}
