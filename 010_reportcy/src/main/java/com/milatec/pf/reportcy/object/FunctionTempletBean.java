/*
 * Holds the descriptive attributes of a function template plus an array of parameters, and
 * converts itself to and from XML. writeXML emits the six text fields as attributes of a
 * FunctionTempletBean element and nests a ParametersArrays element whose length attribute is
 * followed by each parameter's own XML. readXML reverses this: it sizes the parameter array from
 * that length attribute, then fills it from the ParameterBean child elements through readXMLArray.
 * The two main methods are ad-hoc drivers, one building and writing a bean to a file and one
 * reading such a file back.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.base.BaseUtils;
import com.fr.base.CloneableObject;
import com.fr.base.XMLable;
import com.fr.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FunctionTempletBean implements Serializable, CloneableObject, XMLable {
    private static final long serialVersionUID = 3026934486153521816L;
    private String templetEnName;
    private String templetChName;
    private String templetRemark;
    /**
     * Set directly by setParameters or rebuilt by readXML; readXML only replaces it when a
     * ParametersArrays element carries a length attribute.
     */
    private IParameter[] parameters;
    private String templetPath;
    private String templetID;
    private String templetKind;

    public IParameter[] getParameters() {
        return parameters;
    }

    public void setParameters(IParameter[] param) {
        this.parameters = param;
    }

    public FunctionTempletBean() {
    }

    public String getTempletChName() {
        return templetChName;
    }

    public void setTempletChName(String templetChName) {
        this.templetChName = templetChName;
    }

    public String getTempletEnName() {
        return templetEnName;
    }

    public void setTempletEnName(String templetEnName) {
        this.templetEnName = templetEnName;
    }

    public String getTempletID() {
        return templetID;
    }

    public void setTempletID(String templetID) {
        this.templetID = templetID;
    }

    public String getTempletPath() {
        return templetPath;
    }

    public void setTempletPath(String templetPath) {
        this.templetPath = templetPath;
    }

    public String getTempletRemark() {
        return templetRemark;
    }

    public void setTempletRemark(String templetRemark) {
        this.templetRemark = templetRemark;
    }

    public String getTempletKind() {
        return templetKind;
    }

    public void setTempletKind(String templetKind) {
        this.templetKind = templetKind;
    }

    /**
     * Counts only direct child elements named like ParameterBean, so readXML never allocates more
     * slots than there are elements to fill them.
     */
    private static int countParameterElements(Element ep) {
        NodeList children = ep.getChildNodes();
        int count = 0;
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (node instanceof Element && ParameterBean.class.getSimpleName().equals(node.getNodeName())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns early when parameters is null, which happens on a fresh bean whose XML had no length
     * attribute.
     */
    private void readXMLArray(Element ep) {
        if (ep == null || parameters == null)
            return;
        NodeList children = ep.getChildNodes();
        int len = children.getLength();
        // position in parameters, counting only ParameterBean elements
        int index = 0;
        for (int i = 0; i < len; i++) {
            Node node = children.item(i);
            if (node instanceof Element) {
                Element ele = (Element) node;
                String name = ele.getNodeName();
                // Non-ParameterBean elements are skipped without advancing index, and elements
                // beyond the array's length are ignored.
                if (ParameterBean.class.getSimpleName().equals(name) && index < parameters.length) {
                    ParameterBean paramterBeans = new ParameterBean();
                    paramterBeans.readXML(ele);
                    parameters[index++] = paramterBeans;
                }
            }
        }
    }

    /**
     * Absent attributes leave the current field values unchanged, so reading into a populated bean
     * merges rather than resets it.
     */
    public void readXML(Element ep) {
        if (ep == null)
            return;
        NodeList children = ep.getChildNodes();
        int len = children.getLength();
        for (int i = 0; i < len; i++) {
            Node node = children.item(i);
            if (node instanceof Element) {
                Element ele = (Element) node;
                String name = ele.getNodeName();
                // Each ParametersArrays child reallocates the array, so with several of them only
                // the last one's parameters survive.
                if ("ParametersArrays".equals(name)) {
                    String length;
                    if ((length = BaseUtils.getAttrValue(ele, "length")) != null) {
                        try {
                            int l = Integer.parseInt(length);
                            // Clamps the declared length between zero and the actual element
                            // count: length "5" with 3 ParameterBean children gives an array of 3,
                            // and "-2" gives 0.
                            l = Math.max(0, Math.min(l, countParameterElements(ele)));
                            parameters = new IParameter[l];
                        } catch (NumberFormatException e) {
                            // A non-numeric length yields an empty array, so readXMLArray then
                            // stores nothing.
                            parameters = new IParameter[0];
                        }
                    }
                    // Runs even without a length attribute, in which case it fills whatever array
                    // parameters already holds.
                    readXMLArray(ele);
                }
            }
        }
        String tag;
        if ((tag = BaseUtils.getAttrValue(ep, "templetEnName")) != null) {
            this.setTempletEnName(tag);
        }

        if ((tag = BaseUtils.getAttrValue(ep, "templetChName")) != null) {
            this.setTempletChName(tag);
        }
        if ((tag = BaseUtils.getAttrValue(ep, "templetRemark")) != null) {
            this.setTempletRemark(tag);
        }

        if ((tag = BaseUtils.getAttrValue(ep, "templetPath")) != null) {
            this.setTempletPath(tag);
        }

        if ((tag = BaseUtils.getAttrValue(ep, "templetID")) != null) {
            this.setTempletID(tag);
        }

        if ((tag = BaseUtils.getAttrValue(ep, "templetKind")) != null) {
            this.setTempletKind(tag);
        }

    }

    /**
     * Null text fields are omitted as attributes, which readXML in turn treats as leaving the
     * field unchanged.
     */
    public void writeXML(PrintWriter writer) {
        TextXML.xmlElemBegin(writer, FunctionTempletBean.class.getSimpleName());
        if (this.getTempletEnName() != null) {
            TextXML.appendSyhToBeginEnd(writer, "templetEnName", this.getTempletEnName());
        }
        if (this.getTempletChName() != null) {
            TextXML.appendSyhToBeginEnd(writer, "templetChName", this.getTempletChName());
        }
        if (this.getTempletRemark() != null) {
            TextXML.appendSyhToBeginEnd(writer, "templetRemark", this.getTempletRemark());
        }
        if (this.getTempletPath() != null) {
            TextXML.appendSyhToBeginEnd(writer, "templetPath", this.getTempletPath());
        }
        if (this.getTempletID() != null) {
            TextXML.appendSyhToBeginEnd(writer, "templetID", this.getTempletID());
        }
        if (this.getTempletKind() != null) {
            TextXML.appendSyhToBeginEnd(writer, "templetKind", this.getTempletKind());
        }

        // Closes the opening tag so the parameter elements below become children of the
        // FunctionTempletBean element.
        TextXML.xmlTagEnd(writer);

        // An empty or null array writes no ParametersArrays element, so reading the output back
        // into a fresh bean leaves parameters null instead of an empty array.
        if (null != this.getParameters() && this.getParameters().length > 0) {
            TextXML.xmlElemBegin(writer, "ParametersArrays");
            // Written before the parameter elements so readXML can size the array before filling
            // it.
            TextXML.appendSyhToBeginEnd(writer, "length", "" + this.getParameters().length);
            TextXML.xmlTagEnd(writer);
            for (int i = 0; i < this.getParameters().length; i++) {
                this.getParameters()[i].writeXML(writer);
            }
            TextXML.xmlElemEnd(writer, "ParametersArrays");
        }
        TextXML.xmlElemEnd(writer, FunctionTempletBean.class.getSimpleName());
    }

    /**
     * Object.clone copies fields shallowly, so the copy shares the same parameters array with the
     * original; on CloneNotSupportedException it prints the trace and returns null.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a fixed file and passes every top-level element whose tag matches FunctionTempletBean,
     * ignoring case, to readXML on the same bean, so later matches overwrite earlier ones.
     */
    public static void main(String[] args) {
        FunctionTempletBean func = new FunctionTempletBean();
        Document doc = TextXML.parseXmlFile("c:\\xml\\1175326560498.xml", false);
        Element el = doc.getDocumentElement();
        NodeList children = el.getChildNodes();
        int len = children.getLength();
        for (int i = 0; i < len; i++) {
            Node node = children.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String tagName = tmpElem.getTagName();
                if ("FunctionTempletBean".equalsIgnoreCase(tagName)) {
                    func.readXML(tmpElem);
                }
            }
        }
    }

    /**
     * Builds a bean whose Chinese name holds XML special characters, creates the target file and
     * its parent folders if missing, then hands file and bean to TextXML.testToXML.
     */
    public static void main1(String[] args) {
        FunctionTempletBean func = new FunctionTempletBean();
        func.setTempletChName("hello中文</.&>ssssss");
        func.setTempletEnName("englishName");
        func.setTempletID("id");
        func.setTempletKind("templetKind");
        func.setTempletRemark("templetRemark");

        String path = "c:\\xml\\" + System.currentTimeMillis() + ".xml";
        path = "c:\\xml\\1175326560498.xml";
        File f = new File(path);
        if (!f.exists()) {
            Utils.mkdirs(f.getParentFile());
            try {
                f.createNewFile();
            } catch (IOException e) {
                Log.logger.error("", e);
            }
        }
        TextXML.testToXML(f, func);
    }

}
