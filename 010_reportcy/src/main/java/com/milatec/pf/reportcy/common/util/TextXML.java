/*
 * Reads and writes fragments of report-style XML by hand. Small static writers push start tags,
 * attributes, end tags and CDATA sections straight into a PrintWriter, and matching readers walk a
 * DOM Element's child elements to rebuild maps, hyperlinks and arrays. A writer builds a tag in
 * steps: open it with xmlElemBegin, add attributes with appendSyhToBeginEnd, then end it with
 * xmlTagEnd if it has children (closing later with xmlElemEnd and the tag name) or with xmlElemEnd
 * alone if it is self-closing. Objects that serialize themselves go through the library's XMLable
 * interface, with their concrete class kept in a class attribute so the reader can instantiate
 * them again. Other helpers parse a file into a Document, write a buffer to a file or stream, and
 * convert strings between the ISO-8859-1 and GBK charsets.
 */
package com.milatec.pf.reportcy.common.util;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.report.hyperlink.EmailHyperlink;
import com.fr.report.hyperlink.Hyperlink;
import com.fr.report.hyperlink.ReportletHyperlink;
import com.fr.report.hyperlink.WebHyperlink;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.io.xml.SynchronizedStyleList;
import com.fr.report.parameter.Parameter;
import com.fr.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class TextXML {
	

	/**
	 * Attribute name under which xmlElemBegin records the fully qualified class name of the object
	 * being written.
	 */
	public static final String XML_CLASS    = "class";
	
	
	/**
	 * Returns a fixed layout: a panel holding a card of text and combobox fields, a separator
	 * line, and a flow panel with two buttons. The prolog declares gbk, but the result is a Java
	 * String, so that declaration only counts once the text is encoded and parsed again.
	 */
	String getXML(){
		StringBuffer sb = new StringBuffer();
				sb.append("<?xml version=\"1.0\" encoding=\"gbk\"?>");
				sb.append("<panel id=\"panel_sysroleedit\" title=\"\" heightReadjustable=\"true\" leftInset='10' rightInset='10' topInset='10'>");
				sb.append("<card id=\"card_sysroleedit\" heightReadjustable=\"true\"  columnWidth=\"235\">");
				sb.append("<text id=\"role_id\" title=\"角色ID:\" visible='false' widthReadjustable=\"false\"/>");
				sb.append("<text id=\"role_code\" title=\"角色编号:\" maxLength='42' widthReadjustable=\"false\"/>");
				sb.append("<text id=\"role_name\" title=\"角色名称:\" maxLength='60' widthReadjustable=\"false\"/>");
				sb.append("<combobox id=\"org_type\" title=\"机构类型:\"  proportion='0.35' widthReadjustable=\"false\"/>");
				sb.append("<combobox id=\"sys_id\" title=\"所属业务子系统:\"  widthReadjustable=\"false\"/>");
				sb.append("<combobox id=\"set_year\" title=\"业务年度\" widthReadjustable=\"false\"/>");
				// The checkbox sits inside an XML comment, so a parser skips it and the card has
				// only the six fields above.
				sb.append("<!-- checkbox id=\"enabled\" title=\"启用标识:\" value='true' widthReadjustable=\"false\"/-->");
				sb.append("</card>");
				sb.append("<line/>");
				sb.append("<flpanel id='panel_btns' alignment=\"2\" rows=\"2\">");
				sb.append("<button id='btn_ok' title='确定' />");
				sb.append("<button id='btn_cancel' title='取消' />");
				sb.append("</flpanel>");
				sb.append("</panel>");
		return sb.toString();
	}
	
	
    /**
     * Rebuilds a map written by writeMap. Each mapValue child with both a key and a class
     * attribute becomes one entry, whose value is a new instance of that class, made with its
     * no-argument constructor and filled by its own readXML from the same element. Children with
     * another tag name, a missing attribute, an unloadable class or a class that is not XMLable
     * are skipped, so the result can be empty but is never null.
     */
    public static Map readMap(Element element) {

        // A LinkedHashMap keeps entries in document order; a repeated key replaces the earlier
        // value but keeps its first position.
        Map enumerateTypeMap = new LinkedHashMap();

        try {
            NodeList nodeList = element.getChildNodes();
            int length = nodeList.getLength();
            for (int i = 0; i < length; i++) {
                Object object = nodeList.item(i);
                // Text, comment and whitespace nodes also appear in the child list, so only
                // element nodes are examined.
                if (!(object instanceof Element)) {
                    continue;
                }
                Element elem = (Element) object;
                String tagName = elem.getNodeName();

                if ("mapValue".equalsIgnoreCase(tagName)) {
                	
                    String key = null;
                    String temp = null;
                    if ((temp = BaseUtils.getAttrValue(elem, "key")) != null) {
                        key = StringEx.sNull(temp);
                    }
                    
                    // 按class属性创建value对象并读取其xml内容
                    Object value = null;
                    if ((temp = BaseUtils.getAttrValue(elem, "class")) != null) {
                        try {
                            Class valueClass = FRCoreContext.classForName(temp);
                            // A class that does not implement XMLable leaves value null, and the
                            // entry is dropped without logging.
                            if (com.fr.base.XMLable.class.isAssignableFrom(valueClass)) {
                                value = valueClass.newInstance();
                                ((com.fr.base.XMLable) value).readXML(elem);
                            }
                        } catch (Exception e) {
                            Log.logger.error("", e);
                        }
                    }

                    if ((value != null) && (key != null)) {
                        enumerateTypeMap.put(key, value);
                    }
                }
            }
        } catch (Exception ex) {
            // Anything thrown outside the per-entry try, such as by a null element, is logged only
            // at debug level, and the entries read so far are returned.
            Log.logger.debug("", ex);
        }
        return enumerateTypeMap;
    }
    
	/**
	 * Builds a Hyperlink from the class attribute of parentElem, then fills subtype-specific
	 * fields from its child elements: URL, Parameters, TargetFrame and Features for WebHyperlink;
	 * Email, TargetFrame and Features for EmailHyperlink; ReportletName, Parameters, TargetFrame
	 * and Features for ReportletHyperlink. Returns null when the attribute is missing, the class
	 * cannot be loaded or instantiated, or it is not a Hyperlink. Any other Hyperlink subclass is
	 * returned freshly constructed, with no children read.
	 */
	public static Hyperlink readHyperlink(Element parentElem) {
        String tmpVal;
        Hyperlink hyperlink = null;
        if ((tmpVal = BaseUtils.getAttrValue(parentElem, "class")) != null) {
            try {
                Class hyperlinkClass = FRCoreContext.classForName(tmpVal);
                if (Hyperlink.class.isAssignableFrom(hyperlinkClass)) {
                    hyperlink  = (Hyperlink) hyperlinkClass.newInstance();
                }
            } catch (Exception e) {
                Log.logger.error("", e);
            }
        }

        if (hyperlink == null) {
            return hyperlink;
        }
        if (hyperlink instanceof WebHyperlink) {
            WebHyperlink webHyperlink = (WebHyperlink) hyperlink;

            Element tmpElem;

            NodeList nodeList = parentElem.getChildNodes();
            int length = nodeList.getLength();
            for (int i = 0; i < length; i++) {
                Object object = nodeList.item(i);
                if (!(object instanceof Element)) {
                    continue;
                }
                tmpElem = (Element) object;
                String name = tmpElem.getNodeName();
                // Tag names here are compared case-sensitively, unlike the array readers below;
                // when getElementValue yields null the setter is skipped, so the new instance
                // keeps its default.
                if (name.equals("URL")) {
                    if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
                    	webHyperlink.setURL(tmpVal);
                    }
                } else if (name.equals("Parameters")) {
                    // Unlike the text fields, Parameters is set with whatever readParameters
                    // returns, without a null check.
                    Parameter[] newParameters = ReportXMLUtils.readParameters(tmpElem);
                    webHyperlink.setParameters(newParameters);
                } else if (name.equals("TargetFrame")) {
                    if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
                    	webHyperlink.setTargetFrame(tmpVal);
                    }                    
                } else if (name.equals("Features")) {
                    if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
                    	webHyperlink.setFeatures(tmpVal);
                    } 
                } 
            }
        } else if (hyperlink instanceof EmailHyperlink) {
        	EmailHyperlink emailHyperlink = (EmailHyperlink) hyperlink;

            Element tmpElem;

            NodeList nodeList = parentElem.getChildNodes();
            int length = nodeList.getLength();
            for (int i = 0; i < length; i++) {
                Object object = nodeList.item(i);
                if (!(object instanceof Element)) {
                    continue;
                }
                tmpElem = (Element) object;
                String name = tmpElem.getNodeName();
                if (name.equals("Email")) {
                    if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
                    	emailHyperlink.setEmail(tmpVal);
                    }
                } else if (name.equals("TargetFrame")) {
                    if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
                    	emailHyperlink.setTargetFrame(tmpVal);
                    }                    
                } else if (name.equals("Features")) {
                    if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
                    	emailHyperlink.setFeatures(tmpVal);
                    } 
                } 
            }        	
        } else if (hyperlink instanceof ReportletHyperlink) {
        	ReportletHyperlink reportletHyperlink = (ReportletHyperlink) hyperlink;

            Element tmpElem;

            NodeList nodeList = parentElem.getChildNodes();
            int length = nodeList.getLength();
            for (int i = 0; i < length; i++) {
                Object object = nodeList.item(i);
                if (!(object instanceof Element)) {
                    continue;
                }
                tmpElem = (Element) object;
                String name = tmpElem.getNodeName();
                // The ReportletName element supplies the reportlet path.
                if (name.equals("ReportletName")) {
                    if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
                    	reportletHyperlink.setReportletPath(tmpVal);
                    }
                } else if (name.equals("Parameters")) {
                    Parameter[] newParameters = ReportXMLUtils.readParameters(tmpElem);
                    reportletHyperlink.setParameters(newParameters);
                } else if (name.equals("TargetFrame")) {
                    if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
                    	reportletHyperlink.setTargetFrame(tmpVal);
                    }                    
                } else if (name.equals("Features")) {
                    if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
                    	reportletHyperlink.setFeatures(tmpVal);
                    } 
                } 
            }        	
        }
        return hyperlink;
    }    	
    
    /**
     * Writes each entry as <mapValue key="k" class="pkg.Type">, then on a new line the value's own
     * writeXML output, then </mapValue>, which is the layout readMap expects. Entries with a null
     * key or a value that is not XMLable are skipped, and a null map writes nothing.
     */
    public static void writeMap(PrintWriter writer, Map enumerateTypeMap) {
        if (enumerateTypeMap == null) {
            return;
        }
        Iterator iter = enumerateTypeMap.keySet().iterator();
        while(iter.hasNext()) { 
            Object key = iter.next();
            if (key == null) {
                continue;
            }
            Object val = enumerateTypeMap.get(key);
            if (val == null || !(val instanceof XMLable)) {
                continue;
            } 
            xmlElemBegin(writer, "mapValue");
            // The key goes through the Object overload, so it passes through StringEx.sNull and
            // BaseXMLUtils.xmlAttrEncode.
            appendSyhToBeginEnd(writer, "key", key);
            // The runtime class name is stored so readMap can instantiate the same type through
            // FRCoreContext.classForName. That type needs an accessible no-argument constructor,
            // or readMap logs the error and drops the entry.
            appendSyhToBeginEnd(writer, "class", val.getClass().getName());
            xmlTagEnd(writer);
            writer.println();
            //用map中的value去写xml
            ((XMLable) val).writeXML(writer);
            xmlElemEnd(writer, "mapValue");
        }

    }    
    
	/**
     * 转码函数,主要是将字符串从ISO8859-1转换成GBK
     */
    public static String convGbk(String arg) {
        // Encodes arg as ISO-8859-1, one byte per character, and decodes those bytes as GBK, so a
        // pair of Latin-1 characters that really stand for one two-byte GBK character becomes that
        // single character. A null argument is treated as an empty string, characters above U+00FF
        // become question marks, and null is returned only if a charset lookup fails and is
        // logged.
        String result = null;
        try {
            arg = (arg == null) ? "" : arg;
            byte tmp[] = arg.getBytes("ISO8859-1");
            result = new String(tmp, "GBK");
        } catch (Exception ex) {
        	Log.logger.error(ex);
        }
        return result;
    }

    // 逆向转码函数,主要将字符串从GBK转换成ISO8859-1
    public static String reverseGbk(String arg) {
        // Inverse of convGbk: the GBK bytes of the text are read back one byte per character, so a
        // two-byte character becomes two Latin-1 characters, and convGbk(reverseGbk(s)) returns s
        // for any text GBK can encode. A null argument is treated as an empty string.
        String result = null;
        try {
            arg = (arg == null) ? "" : arg;
            byte tmp[] = arg.getBytes("GBK");
            result = new String(tmp, "ISO8859-1");
        } catch (Exception e) {
        	Log.logger.error(e);
        }
        return result;
    }    
    
    /**
     * Writes xmlable to the file as a UTF-8 document wrapped in a <Report class=""> root. The
     * synchronized style list keyed by the current thread is fetched before writeXML and removed
     * after the writer is closed, so it exists only for this one write. If the file cannot be
     * opened, the error is logged and nothing is registered.
     */
    public static void testToXML(File file, XMLable xmlable) {
    	PrintWriter printwriter;
    	try {
    		OutputStream outputstream = new FileOutputStream(file);
    	    // "UTF8" is Java's alias for UTF-8, matching the encoding declared in the prolog
    	    // below.
    	    printwriter = new PrintWriter(new OutputStreamWriter(outputstream, "UTF8"));
    	} catch (Exception e)
    	{
    	    Log.logger.error("", e);
    	    return;
    	}
    	SynchronizedStyleList.getSynchronizedStyleList(Thread.currentThread());
    	printwriter.println("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
    	printwriter.println("<Report class=\"\">");
    	xmlable.writeXML(printwriter);
    	printwriter.println("</Report>");
    	printwriter.flush();
    	printwriter.close();
    	SynchronizedStyleList.removeSynchronizedCellStyleList(Thread.currentThread());
    }
    
    // 向xml输出流中附加 ""
    public static void appendSyhToBeginEnd(PrintWriter writer, String str) {
   	 	// Writes a space and the text in double quotes, with no attribute name and no attribute
   	 	// encoding; for "abc" the output is  "abc". The text passes through StringEx.sNull, and a
   	 	// null writer writes nothing.
   	 	if (writer == null) {
            return;
        }
   	 	StringBuffer source = new StringBuffer();
   	 	source.append(" ")
             .append("\"")
             .append(StringEx.sNull(str))
             .append("\"");
   	 	writer.write(source.toString());
   }
    
    // 向xml输出流中附加 ""
    public static void appendSyhToBeginEnd(PrintWriter writer, String key, Object value) {
        // Writes one attribute of the form  key="value" by building it with the StringBuffer
        // overload; a null key writes nothing.
        if (key == null) {
            return;
        }
        StringBuffer source = new StringBuffer();
        appendSyhToBeginEnd(source, key, value);
        writer.write(source.toString());
    }    
    
    /**
     * Appends  key="value" to source, with value passed through StringEx.sNull and then
     * BaseXMLUtils.xmlAttrEncode, while the key is added unencoded. For key "length" and value 3,
     * the text appended is  length="3".
     */
    public static void appendSyhToBeginEnd(StringBuffer source, String key, Object value) {
		if (source == null) {
	        return;
		}
		source.append(" ")
		.append(StringEx.sNull(key))
		.append("=")
		.append("\"")
		.append(BaseXMLUtils.xmlAttrEncode(StringEx.sNull(value)))
		.append("\"");
    }
    
    // 向xml输出流中附加""
    public static void appendSyhToBeginEnd(PrintWriter writer, String key, int value) {
        if (key == null) {
            return;
        }
        // The int is turned into a String first, so the call resolves to the Object overload.
        appendSyhToBeginEnd(writer, key, value + "");
    }
	
	
    // 向xml输出流中附加封装xml开始元素 <keyName class="name.class"
    public static void xmlElemBegin(PrintWriter writer, String keyName, Object clazz) {
        // Writes the name of the object's runtime class, so xmlElemBegin(w, "Cell", obj) with obj
        // of class pkg.Type writes <Cell class="pkg.Type" and leaves the tag open for more
        // attributes. A Class argument whose static type is Object lands here too and records
        // java.lang.Class; a null writer or object writes nothing.
        if (writer == null || clazz == null) {
            return;
        }
        xmlElemBegin(writer, keyName, clazz.getClass());
    }
   
    // 向xml输出流中附加封装xml开始元素 <keyName class="name.class"
    public static void xmlElemBegin(PrintWriter writer, String keyName, Class clazz) {
        // Writes < and the encoded tag name, then the class attribute under XML_CLASS; the caller
        // must still end the tag.
        if (writer == null || clazz == null) {
            return;
        }
        writer.write("<");
        writer.write(BaseXMLUtils.xmlAttrEncode(keyName));
        appendSyhToBeginEnd(writer, XML_CLASS, clazz.getName());
    }   
    
    // 向xml输出流中附加换行
    public static void xmlNewLine(PrintWriter writer) {
        if (writer == null) {
            return;
        }
        // println of "\n" emits that newline and then the line separator, so two line breaks are
        // written.
        writer.println("\n");
    }
    
	  // 向xml输出流中附加封装xml开始元素 <keyName
    public static void xmlElemBegin(PrintWriter writer, String keyName) {
        // Opens a tag without a class attribute; it stays open until xmlTagEnd or
        // xmlElemEnd(writer) is written.
        if (writer == null) {
            return;
        }
        writer.write("<");
        writer.write(BaseXMLUtils.xmlAttrEncode(keyName));
    }	
     
    // 向xml输出流中附加封装xml结束元素, 属性需要和xmlElemBegin()对应
    // 如果带参数的xmlElemBegin()调用，请用带参数的xmlElemEnd()封装此元素
    // 此方法只附加/>
    public static void xmlElemEnd(PrintWriter writer) {

        if (writer == null) {
            return;
        }
        // Ends the open start tag as self-closing, so no xmlElemEnd with the name may follow for
        // that element.
        writer.write("/>");
    }    

    // 向xml输出流中附加封装xml结束元素, 属性需要和xmlElemBegin()对应
    public static void xmlElemEnd(PrintWriter writer, String key) {
   	 	// Writes </key> for an element that was opened with xmlElemBegin and ended with xmlTagEnd.
   	 	if (writer == null) {
   	 		return;
        }
   	 	StringBuffer str = new StringBuffer();
   	 	str.append("<")
   	 	.append("/")
   	 	.append(BaseXMLUtils.xmlAttrEncode(key))
   	 	.append(">");
   	 	writer.write(str.toString());
    }

     // 向xml输出流中附加开始元素的结束符 >
    public static void xmlTagEnd(PrintWriter writer) {

        // Ends a start tag that will have children; the element then needs xmlElemEnd(writer,
        // name) after them.
        if (writer == null) {
            return;
        }
        writer.write(">");
    }
    
    private static void lookupElement(Document doc)
    {
        // 按id查找相应的Element
        doc.getElementById("key1");
        
        ReportXMLUtils.writeObject(null, null);
    }
    
    /**
     * 解析xml文件
     */
    public static Document parseXmlFile(String filePath, boolean validating) {

        // Builds a DOM Document from the file at filePath, with DTD validation turned on or off by
        // validating. Returns null after logging when the file cannot be read or parsed; other
        // runtime exceptions, such as one from a null path, propagate.
        try {
            // 创建一个解析xml的工厂对象
            DocumentBuilderFactory factory = DocumentBuilderFactory
                    .newInstance();
            factory.setValidating(validating);
            // 不解析外部实体
            try {
                // External general and parameter entities are turned off, so entity references are
                // not loaded from outside files or URLs. A parser that rejects a feature keeps its
                // defaults instead of failing; if the first call throws, the second is skipped
                // too.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // 解析器不支持时沿用默认设置
            }

            // 创建一个解析xml的对象
            DocumentBuilder builder = factory.newDocumentBuilder();
            // 解析xml文件
            return builder.parse(new File(filePath));
        } catch (SAXException e) {
            Log.logger.error("", e);
        } catch (ParserConfigurationException e) {
            Log.logger.error("", e);
        } catch (IOException e) {
            Log.logger.error("", e);
        }
        return null;
    }

    //==数组的读取===================================================================================
    
    public static void writeStringArrays(PrintWriter writer, String tag, String attributeName,
    		String[] indexArrays) {
    	// Writes the array as <tag length="n">, then one self-closing attributeName element per
    	// item, then </tag>. For tag "Names", attributeName "Name" and {"a","b"}, the output is
    	// <Names length="2"><Name index="0" value="a"/><Name index="1" value="b"/></Names>. A null
    	// or empty array writes nothing, and a null item is written as the text null because of
    	// the string concatenation.
    	if (writer == null) {
            return;
        }
    	if (StringEx.isEmpty(tag)) {
    		return;
    	}
    	if (StringEx.isEmpty(tag)) {
    		return;
    	}
    	if (null != indexArrays && indexArrays.length > 0) {
    		xmlElemBegin(writer, tag);
    		appendSyhToBeginEnd(writer, "length", indexArrays.length + "");
    		xmlTagEnd(writer);
            for (int i = 0, len = indexArrays.length; i < len; i++) {
            	xmlElemBegin(writer, attributeName);
            	appendSyhToBeginEnd(writer, "index", i + "");
            	appendSyhToBeginEnd(writer, "value", indexArrays[i] + "");
            	xmlElemEnd(writer);
    		}
            xmlElemEnd(writer, tag);
    	}   	
    }    
    
    
    public static void writeStringArrays(PrintWriter writer, String tag, String attributeName, String[] key,
    		Object[] indexArrays) {
    	// Same layout with an extra key attribute taken from key at the same index, so key must
    	// hold at least as many items as indexArrays. The four-argument readStringArraysByXML
    	// fills both arrays back.
    	if (writer == null) {
            return;
        }
    	if (StringEx.isEmpty(tag)) {
    		return;
    	}
    	if (StringEx.isEmpty(tag)) {
    		return;
    	}
    	if (null != indexArrays && indexArrays.length > 0) {
    		xmlElemBegin(writer, tag);
    		appendSyhToBeginEnd(writer, "length", indexArrays.length + "");
    		xmlTagEnd(writer);
            for (int i = 0, len = indexArrays.length; i < len; i++) {
            	xmlElemBegin(writer, attributeName);
            	appendSyhToBeginEnd(writer, "index", i + "");
            	appendSyhToBeginEnd(writer, "key", key[i] + "");
            	appendSyhToBeginEnd(writer, "value", indexArrays[i] + "");
            	xmlElemEnd(writer);
    		}
            xmlElemEnd(writer, tag);
    	}   	
    }    
    

    public static void writeStringArraysCDATA(PrintWriter writer, String tag, String attributeName,
    		String[] indexArrays) {
    	// Puts each item's text in a CDATA section inside <attributeName index="i"> instead of a
    	// value attribute, so the text is not attribute-encoded, and println leaves a line break
    	// after each section. With no value attribute, readStringArraysByXML takes the
    	// element-text path for these items.
    	if (writer == null) {
            return;
        }
    	if (StringEx.isEmpty(tag)) {
    		return;
    	}
    	if (StringEx.isEmpty(tag)) {
    		return;
    	}
    	if (null != indexArrays && indexArrays.length > 0) {
    		xmlElemBegin(writer, tag);
    		appendSyhToBeginEnd(writer, "length", indexArrays.length + "");
    		xmlTagEnd(writer);
            for (int i = 0, len = indexArrays.length; i < len; i++) {
            	writer.write("<" + attributeName + " index=\"" + i + "\">");
            	writer.print("<![CDATA[");
            	writer.print(StringEx.sNull(indexArrays[i]));
            	writer.println("]]>");
            	writer.write("</" + attributeName + ">");
    		}
            xmlElemEnd(writer, tag);
    	}   	
    }    
    

    public static void writeIntArrays(PrintWriter writer, String attributeName,
    		int[] indexArrays) {
    	// Writes the ints under an outer element named attributeName, with the fixed child tag
    	// columnIndex; for {4,7} and "Cols" the output is <Cols length="2"><columnIndex index="0"
    	// value="4"/><columnIndex index="1" value="7"/></Cols>. To read it back, pass the Cols
    	// element and "columnIndex" to readIntArraysByXML.
    	if (writer == null) {
            return;
        }
    	if (StringEx.isEmpty(attributeName)) {
    		return;
    	}
    	if (null != indexArrays && indexArrays.length > 0) {
    		xmlElemBegin(writer, attributeName);
    		appendSyhToBeginEnd(writer, "length", indexArrays.length + "");
    		xmlTagEnd(writer);
            for (int i = 0, len = indexArrays.length; i < len; i++) {
            	xmlElemBegin(writer, "columnIndex");
            	appendSyhToBeginEnd(writer, "index", i + "");
            	appendSyhToBeginEnd(writer, "value", indexArrays[i] + "");
            	xmlElemEnd(writer);
    		}
            xmlElemEnd(writer, attributeName);
    	}   	
    }    
    
	/**
	 * 解析xml对象数据, 读入int类型数组
	 */
	public static void readIntArraysByXML(Element element, int[] objectArray,
			int defaultValue, String attributeName) {
		// Fills objectArray in place from children whose tag matches attributeName ignoring case,
		// storing the parsed value at the position named by the index attribute. A child with no
		// index attribute writes to position 0, and a later child with the same index overwrites
		// an earlier one. The array must already be sized: an index outside it throws inside the
		// try, which is logged at debug level and ends the loop, keeping items already set.
		// Positions with no matching child keep their previous contents.
		if (objectArray == null) {
			return;
		}
		String attributeNameTmp = StringEx.sNull(attributeName);
		if ("".equalsIgnoreCase(attributeNameTmp)) {
			return;
		}
		try {
			NodeList nodeList = element.getChildNodes();
			int length = nodeList.getLength();
			for (int i = 0; i < length; i++) {
				Object object = nodeList.item(i);
				if (!(object instanceof Element)) {
					continue;
				}
				Element elem = (Element) object;
				String tagName = elem.getNodeName();

				if (attributeNameTmp.equalsIgnoreCase(tagName)) {
					int index = 0;
					String temp = null;
					if ((temp = BaseUtils.getAttrValue(elem, "index")) != null) {
						index = StringEx.parseInt(temp);
					}

					String value = null;
					if ((temp = BaseUtils.getAttrValue(elem, "value")) != null) {
						value = temp;
					}
					// The value text, or null when the attribute is absent, goes to
					// StringEx.parseInt along with defaultValue.
					objectArray[index] = StringEx.parseInt(value, defaultValue);
				}
			}
		} catch (RuntimeException ex) {
			Log.logger.debug("", ex);
		}
	}    
    
    
    
	public static void readStringArraysByXML(Element element, String[] objectArray, 
			String attributeName) {
		// String counterpart with the same index rules. When a child has no value attribute, the
		// element's own text is used instead, which is the path taken for the CDATA form.
		if (objectArray == null) {
	        return;
	    }
	    String attributeNameTmp = StringEx.sNull(attributeName);
	    if ("".equalsIgnoreCase(attributeNameTmp)) {
	    	return;
	    }
	    try {
	        NodeList nodeList = element.getChildNodes();
	        int length = nodeList.getLength();
	        for (int i = 0; i < length; i++) {
	            Object object = nodeList.item(i);
	            if (!(object instanceof Element)) {
	                continue;
	            }
	            Element elem = (Element) object;
	            String tagName = elem.getNodeName();
	
	            if (attributeNameTmp.equalsIgnoreCase(tagName)) {
                    int index = 0;
                    String temp = null;
                    if ((temp = BaseUtils.getAttrValue(elem, "index")) != null) {
                        index = StringEx.parseInt(temp);
                    }

                    String value = null;
                    if ((temp = BaseUtils.getAttrValue(elem, "value")) != null) {
                        value = temp;
                    }
                    if (value == null) {
                        value = BaseUtils.getElementValue(elem);
                    }
                    objectArray[index] = value;
	            }
	        }
	    } catch (RuntimeException ex) {
	        Log.logger.debug("", ex);
	    }
	}    
	
	/**
	 * Reads pairs written by the five-argument writeStringArrays: key goes to objectArray and
	 * value to valueArray at the same index, each falling back to the element's text when its
	 * attribute is missing. Both arrays must already be sized to hold every index present.
	 */
	public static void readStringArraysByXML(Element element, String attributeName, String[] objectArray, Object[] valueArray) {
		if (objectArray == null) {
	        return;
	    }
	    String attributeNameTmp = StringEx.sNull(attributeName);
	    if ("".equalsIgnoreCase(attributeNameTmp)) {
	    	return;
	    }
	    try {
	        NodeList nodeList = element.getChildNodes();
	        int length = nodeList.getLength();
	        for (int i = 0; i < length; i++) {
	            Object object = nodeList.item(i);
	            if (!(object instanceof Element)) {
	                continue;
	            }
	            Element elem = (Element) object;
	            String tagName = elem.getNodeName();
	
	            if (attributeNameTmp.equalsIgnoreCase(tagName)) {
                    int index = 0;
                    String temp = null;
                    if ((temp = BaseUtils.getAttrValue(elem, "index")) != null) {
                        index = StringEx.parseInt(temp);
                    }
                    
                    String key = null;
                    if ((temp = BaseUtils.getAttrValue(elem, "key")) != null) {
                        key = temp;
                    }
                    if (key == null) {
                    	key = BaseUtils.getElementValue(elem);
                    }

                    String value = null;
                    if ((temp = BaseUtils.getAttrValue(elem, "value")) != null) {
                        value = temp;
                    }
                    if (value == null) {
                        value = BaseUtils.getElementValue(elem);
                    }
                    objectArray[index] = key;
                    valueArray[index] = value;
	            }
	        }
	    } catch (RuntimeException ex) {
	        Log.logger.debug("", ex);
	    }
	}    
	
	/**
	 * Writes sb to xmlFile, creating missing parent directories first, and logs failures instead
	 * of throwing; a null file writes nothing. writeOutputStreamXML already closes the stream, and
	 * closing a FileOutputStream again in finally has no further effect.
	 */
	public static void writeXMLFile(File xmlFile, StringBuffer sb){
	  	if (xmlFile == null) {
	  		return;
	  	}
	   	if(xmlFile.getParentFile() != null && !xmlFile.getParentFile().exists()) {
	   		Utils.mkdirs(xmlFile.getParentFile());
	   	}
	   	FileOutputStream fos = null;
	   	try{
	   		fos = new FileOutputStream(xmlFile);
	   		writeOutputStreamXML(fos, sb);
	   	}catch(Exception ex){
	   		Log.logger.error(
	   			"进行把本地记忆保存到文件的时候出错,file is:"
	   				+ xmlFile, ex);
	   		return;
	   	} finally {
	   		if (fos != null) {
	   			try {
						fos.close();
					} catch (IOException ex) {
						Log.logger.error("", ex);
					}
	       	}
	       	fos = null;
	   	}
	}	
    
    /**
     * 把sb数据输出到输出流
     */
    public static void writeOutputStreamXML(OutputStream outputStream, StringBuffer sb) {	
    	// Writes sb as UTF-8, falling back to the platform default charset if UTF-8 is not
    	// available, and closes outputStream before returning, so callers cannot write to it
    	// afterwards. A null buffer or stream returns at once and leaves the stream open.
    	if (sb == null || outputStream == null) {
            return;
        }
        OutputStreamWriter outputStreamWriter = null;
        PrintWriter printWriter = null;
        // 字符转换为utf8编码
        
        try {
        	outputStreamWriter = new OutputStreamWriter(outputStream, "UTF8");
        	printWriter = new PrintWriter(outputStreamWriter);
        } catch (UnsupportedEncodingException exp) {
        	outputStreamWriter = new OutputStreamWriter(outputStream);
        	printWriter = new PrintWriter(outputStreamWriter);
        }
        try {
        	printWriter.write(sb.toString());
        	printWriter.flush();
        	// PrintWriter does not throw IOException from write or flush but records it, so
        	// checkError is the only way a failed write is noticed; it is logged and the method
        	// still returns normally.
        	if (printWriter.checkError()) {
        		Log.logger.error("Failed to write XML data to the output stream");
        	}
        	printWriter.close();
        } catch (Exception ex) {
        	Log.logger.error("", ex);
        	return;
        } finally {
        	// Closing here also covers an exception thrown before the first close; closing these
        	// writers a second time has no further effect.
        	if (outputStreamWriter != null) {
        		try {
        			outputStreamWriter.close();
        		} catch (IOException ex) {
        			Log.logger.error("", ex);
        		}
        		outputStreamWriter = null;
        	}
        	if (printWriter != null) {
        		printWriter.close();
        		printWriter = null;
        	}
        }	
        
    }
    
    /**
     * Writes <tag>, the value in a CDATA section, and </tag>, each ending a line. The value passes
     * through StringEx.sNull, and a null writer or empty tag writes nothing.
     */
    public static void writeCDATA(PrintWriter writer, String tag, String value) {
    	if (writer == null) {
    		return;
    	}
    	String tmpTag = StringEx.sNull(tag);
    	if (StringEx.isEmpty(tmpTag)) {
    		return;
    	}
    	writer.println("<" + tmpTag + ">");
    	writer.print("<![CDATA[");
    	writer.print(StringEx.sNull(value));
    	writer.println("]]>");
    	writer.println("</" + tmpTag + ">");
    }

    public static void appendClass(PrintWriter writer, String clazzName) {
    	// Writes  class="clazzName" followed by a line break, which is still valid inside an open
    	// start tag because line breaks may separate attributes.
    	if (writer == null || clazzName == null) {
    		return;
    	}
    	append(writer, "class", clazzName);
    }
    
    
    public static void append(PrintWriter writer, String key, int value) {
    	// Writes  key="value" and then a line break, with neither the key nor the number encoded;
    	// for key "rows" and 2 the line is  rows="2".
    	if (writer == null) {
    		return;
    	}
    	StringBuffer buffer = new StringBuffer();
    	buffer.append(" ").append(key).append("=").append("\"").append(value).append("\"");      
    	writer.println(buffer.toString());
    }
    
    
    public static void append(PrintWriter writer, String key, String value) {
    	// String version: the value goes through xmlAttrEncode, the key does not, and a line break
    	// follows as in the int version.
    	if (writer == null) {
    		return;
    	}
    	StringBuffer buffer = new StringBuffer();
    	buffer.append(" ").append(key).append("=").append("\"").append(BaseXMLUtils.xmlAttrEncode(value)).append("\"");      
    	writer.println(buffer.toString());
    }

    
    public static void appendCDATA(PrintWriter writer, String value) {
    	// Writes value in a CDATA section, followed by a line break, with no enclosing element. A
    	// null value writes the text null, because StringBuffer.append(String) appends null that
    	// way.
    	if (writer == null) {
    		return;
    	}
    	String tmp = value;
   		StringBuffer buffer = new StringBuffer();
   		buffer.append("<![CDATA[")
    	.append(tmp)
    	.append("]]>");
    	writer.println(buffer.toString());
    }
    
    
}
