/*
 * Converts summary reports and other IXMLAble objects to and from XML files. Writing wraps the
 * object's own asXML output in a root tag named by a label, puts the concrete class name on that
 * tag, and passes the text to TextXML. Reading runs the other way: reportXMLAble opens the file,
 * and generateReport parses it and checks the root name against the label. It then instantiates
 * the class named in the root's class attribute by reflection and lets that object fill itself
 * through readXML. The two array readers apply the same reflect-and-readXML step to each matching
 * child element, and readReportFromClassName falls back to a plain SummaryReport whenever
 * reflection fails.
 */
package com.milatec.pf.reportcy.summary.util;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.milatec.pf.reportcy.summary.iface.ISummaryReport;
import com.milatec.pf.reportcy.summary.iface.cell.ICellElement;
import com.milatec.pf.reportcy.summary.object.SummaryReport;
import com.fr.base.BaseUtils;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.FRCoreContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * 报表IO操作。
 */
public class ReportIO {
    /**
     * 根据具体类名得到一个报表。
     * @param className  {@link String} 报表类名。
     * @return  {@link ISummaryReport} 报表。
     */
    public static ISummaryReport readReportFromClassName(String className) {
        ISummaryReport report = null;
        try {
            // Any failure here is logged and replaced by a new SummaryReport, so callers always
            // get a report: a class that cannot be found or instantiated, or an instance that is
            // not an ISummaryReport so the cast throws.
            Class reportClass = FRCoreContext.classForName(className);
            report = (ISummaryReport) reportClass.newInstance();
        } catch (Exception exp) {
            FRCoreContext.log(exp);
            report = new SummaryReport();
        }
        if(report == null) {
            report = new SummaryReport();
        }
        return report;
    }

    /**
     * 解析单元阵列。
     * @param element Element 要解析的节点。
     * @return ICellElement[] 单元阵列。
     */
    public static ICellElement[] readCellElementArray(Element element) {
        ICellElement[] array = null;
        List list = new ArrayList();
        String attrValue = null;
        // A missing length attribute makes the method return null instead of an empty array. When
        // length is present, the returned array is rebuilt below from the list, so its size equals
        // the number of children actually read.
        if ((attrValue = BaseUtils.getAttrValue(element, "length")) != null) {
            int length = StringEx.parseInt(attrValue);
            array = new ICellElement[length];
        } else {
            return array;
        }

        NodeList nodeList = element.getChildNodes();
        int nodeCount = nodeList.getLength();
        for (int i = 0; i < nodeCount; i++) {
            Node node = nodeList.item(i);
            // Text, comment and other non-element nodes between the children are skipped.
            if (!(node instanceof Element)) {
                continue;
            }
            Element childElement = (Element) node;
            String name = childElement.getNodeName();
            if ("CellElement".equals(name)) { // 是元素，分析。
                // A CellElement child without a class attribute is ignored, and one whose class
                // does not implement ICellElement is dropped without a log entry.
                if ((attrValue = BaseUtils.getAttrValue(childElement, "class")) != null) {
                    try {
                        Class elementClass = FRCoreContext.classForName(attrValue);
                        Object value = elementClass.newInstance();
                        if (value instanceof ICellElement) {
                            ICellElement cellElement = (ICellElement) value;
                            cellElement.readXML(childElement);
                            list.add(cellElement);
                        }
                    } catch (Exception e) {
                        // A child that fails to load or parse is logged and skipped so the
                        // remaining cells are still read; the result keeps the document order of
                        // the children that succeeded.
                        Log.logger.error("", e);
                        continue;
                    }
                }
            }
        }
        int listSize = list.size();
        array = new ICellElement[listSize];
        list.toArray(array);

        return array;
    }

    /**
     * 解析IXMLAble阵列。
     * @param element 要解析的节点。
     * @param key 节点的名称
     * @return IXMLAble[] IXMLAble阵列。
     */
    public static IXMLAble[] readXMLAbleArray(Element element, String key) {
        // Returns null, not an empty array, for a null element, an empty key or an element without
        // a length attribute; otherwise the result holds only the children named key that loaded,
        // possibly none.
        if (element == null) {
            return null;
        }
        if (StringEx.isEmpty(key)) {
            return null;
        }
        IXMLAble[] array = null;
        List list = new ArrayList();
        String attrValue = null;
        if ((attrValue = BaseUtils.getAttrValue(element, "length")) == null) {
            return array;
        }

        NodeList nodeList = element.getChildNodes();
        int nodeCount = nodeList.getLength();
        for (int i = 0; i < nodeCount; i++) {
            Node node = nodeList.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            Element childElement = (Element) node;
            String name = childElement.getNodeName();
            // Same rules as readCellElementArray, but the child tag name is the caller's key and
            // the type checked is IXMLAble.
            if (key.equals(name)) { // 是元素，分析。
                if ((attrValue = BaseUtils.getAttrValue(childElement, "class")) != null) {
                    try {
                        Class elementClass = FRCoreContext.classForName(attrValue);
                        Object value = elementClass.newInstance();
                        if (value instanceof IXMLAble) {
                            IXMLAble xmlAble = (IXMLAble) value;
                            xmlAble.readXML(childElement);
                            list.add(xmlAble);
                        }
                    } catch (Exception e) {
                        Log.logger.error("", e);
                        continue;
                    }
                }
            }
        }
        int listSize = list.size();
        array = new IXMLAble[listSize];
        list.toArray(array);

        return array;
    }

    /**
     * Returns false without writing for a null report or path and throws for a directory. It
     * delegates with SummaryReport as the root tag, which is the tag reportSummaryReport and
     * generateXMLAble expect when reading back.
     */
    public static boolean writeReport(ISummaryReport summaryReport, File path) throws SummaryException {
        if (summaryReport == null) {
            return false;
        }
        if (path == null) {
            return false;
        }
        if (path.isDirectory()) {
            throw new SummaryException("path+\"" + path + "\"+不允许为目录.");
        }
        writeReport(summaryReport, path, "SummaryReport");
        return true;
    }

    /**
     * Returns false for null input, throws SummaryException for a directory path, and otherwise
     * returns true after the file is written; nothing thrown by TextXML.writeXMLFile is caught
     * here.
     */
    public static boolean writeReport(IXMLAble xmlAble, File path, String label) throws SummaryException {
        if (xmlAble == null) {
            return false;
        }
        if (path == null) {
            return false;
        }
        if (path.isDirectory()) {
            throw new SummaryException("path+\"" + path + "\"+不允许为目录.");
        }

        // Requests an initial size of 50 * 1024 = 51200 characters for the generated XML.
        StringBuffer s = AsXMLUtil.createStringBuffer(50 * 1024);

        s.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        s.append("<" + label + "" );
        // The concrete class name goes into the root tag, and generateReport later reads the
        // root's class attribute to decide what to instantiate, so renaming or moving an
        // implementing class makes files already written unreadable.
        AsXMLUtil.appendClass(s, xmlAble.getClass().getName());
        s.append(">");
        // The object appends its own content between the opening and closing tags, and the closing
        // tag must repeat the same label.
        xmlAble.asXML(s);
        s.append("</" + label + ">");
        TextXML.writeXMLFile(path, s);
        if(Log.isDebugEnabled()) {
            StringBuffer txt = new StringBuffer();
            txt.append("").append(path).append("\n");
	        Log.logger.debug(txt.toString());
        }

        return true;
    }

    /**
     * Returns null for a null path or for a file whose root is not SummaryReport. A root class
     * that is an IXMLAble but not an ISummaryReport makes the cast throw ClassCastException.
     */
    public static ISummaryReport reportSummaryReport(File path) throws Exception {
        if (null == path) {
            return null;
        }
        return (ISummaryReport) reportXMLAble(path, "SummaryReport");
    }

    public static IXMLAble reportXMLAble(File path, String label) throws Exception {
        if (null == path) {
            return null;
        }
        IXMLAble xmlable = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(path);
            // The file is parsed as UTF8, which matches the encoding that writeReport declares in
            // the XML header.
            xmlable = generateReport(fileInputStream, "UTF8", label);
        } catch (SAXParseException spe) {
            StringBuffer sb = new StringBuffer(spe.toString());
            sb.append("\n  Line number: " + spe.getLineNumber());
            sb.append("\nColumn number: " + spe.getColumnNumber());
            sb.append("\n Public ID: " + spe.getPublicId());
            sb.append("\n System ID: " + spe.getSystemId());
            sb.append("\n path: " + path+"\n");
            Log.logger.error(sb.toString());
            throw spe;
        } catch (SAXException se) {
            throw se;
        }
        catch (Exception ex) {
            throw ex;
        } finally {
            // The stream is closed whether parsing succeeded or failed.
            if (fileInputStream != null) {
                fileInputStream.close();
            }
            fileInputStream = null;
        }
        return xmlable;
    }

	/**
	 * Throws when parsing yields no document or no root. Returns null rather than failing when the
	 * root is named other than lable, has no class attribute, or names a class that is not
	 * IXMLAble; a class that cannot be loaded or instantiated throws.
	 */
	public static IXMLAble generateReport(InputStream inputStream, String xmlEncode, String lable) throws Exception {
        Document doc = BaseCoreUtils.parseXML(inputStream, xmlEncode);
        if (doc == null) {
            throw new Exception("Cannot parse template file.");
        }
        Element docElem = doc.getDocumentElement();
        if (docElem == null) {
            throw new Exception("Error template file.");
        }
        String nodeName = docElem.getNodeName();
        if (nodeName == null) {
            throw new Exception("Error template file.");
        }
        IXMLAble xmlable = null;
        String classValue;
        // Example: with lable SummaryReport, a root SummaryReport tag with a class attribute is
        // instantiated and read, while a root named Report returns null.
        if (nodeName.equals(lable) && (classValue = BaseUtils.getAttrValue(docElem, "class")) != null) {
            Class elementClass = FRCoreContext.classForName(classValue);
            Object value = elementClass.newInstance();
            if (value instanceof IXMLAble) {
                xmlable = (IXMLAble) value;
                xmlable.readXML(docElem);
            }
        }
		return xmlable;
	}
	/**
	 * Reads a stream whose root must be SummaryReport, in the given encoding, with the same null
	 * and cast behaviour as reportSummaryReport.
	 */
	public static ISummaryReport generateXMLAble(InputStream inputStream, String xmlEncode) throws Exception {
        return (ISummaryReport)generateReport(inputStream, xmlEncode, "SummaryReport");
	}
}
