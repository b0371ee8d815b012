/*
 * A cell note holding three optional beans (parameter, function and function template) plus named
 * properties kept in two parallel arrays, keyIndex for names and result for values. readXML builds
 * each bean from its tag and loads props straight into the arrays. It hands a nested ParameterNote
 * element to readXMLPnot, which reads the same tags but follows no deeper nesting. Area-map
 * entries are merged through setObjcetValue only after all children are read. writeXML emits the
 * beans and props inside a ParameterNote element. paint draws the inherited note, then red markers
 * chosen by the REPORT_AREA_HEADER and REPORT_AREA_QUERY_RESULTS properties.
 */
package com.milatec.pf.reportcy.design.functionm.note;

import com.milatec.pf.reportcy.common.gui.util.GraphicsTools;
import com.milatec.pf.reportcy.common.gui.util.ReportAreaMapXmlTools;
import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportAreaTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.milatec.pf.reportcy.data.note.IFZNote;
import com.milatec.pf.reportcy.object.FunctionBean;
import com.milatec.pf.reportcy.object.FunctionTempletBean;
import com.milatec.pf.reportcy.object.ParameterBean;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.base.BaseUtils;
import com.fr.base.Style;
import com.fr.report.parameter.Parameter;
import com.fr.report.write.AbstractNote;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParameterNote extends AbstractNote implements IFZNote {

	private static final long serialVersionUID = -3875136884724758123L;
	//当前注释使用参数
    private FunctionBean functionBean;
    /**
     * clone casts this value to Parameter, so any bean stored here must also be a Parameter for
     * copying to succeed.
     */
    private IParameter parameterBean;
    private FunctionTempletBean functionTempletBean;

    /**
     * Dispatches on each child element's tag: ParameterBean, ParameterNote, reportAreaMap and
     * props match case-sensitively, while FunctionBean and FunctionTempletBean ignore case. A
     * repeated tag replaces the bean read before it.
     */
    public void readXML(Element parentElement) {
        // Held until the loop ends so that arrays replaced by a props element are in place before
        // area-map entries are merged into them, whatever order the elements come in.
        Map mapReportAreaMap = null;
        NodeList nods = parentElement.getChildNodes();
        int xmlLen = nods.getLength();
        for (int i = 0; i < xmlLen; i++) {
            Node xmlNode = nods.item(i);
            // Text and comment nodes between elements fail this test and are passed over.
            if (xmlNode instanceof Element) {
                Element xmlElement = (Element) xmlNode;
                String strTagName = xmlElement.getNodeName();
                if ("ParameterBean".equals(strTagName)) {
                    IParameter param = new ParameterBean();
                    param.readXML(xmlElement);
                    this.setParameterBean(param);
                } else if ("FunctionBean".equalsIgnoreCase(strTagName)) {
                    FunctionBean functionbean = new FunctionBean();
                    functionbean.readXML(xmlElement);
                    this.setFunctionBean(functionbean);
                } else if ("FunctionTempletBean".equalsIgnoreCase(strTagName)) {
                    FunctionTempletBean templetBean = new FunctionTempletBean();
                    templetBean.readXML(xmlElement);
                    this.setFunctionTempletBean(templetBean);
                } else if ("ParameterNote".equals(strTagName)) {
                    this.readXMLPnot(xmlElement);
                } else if ("DefaultFZReportHeaderAreaNote".equals(strTagName)) {
                    // Each element child of the header-area wrapper is read as an area map with a
                    // null entry name; with several children only the last map read is kept.
                    NodeList childNodes = xmlElement.getChildNodes();
                    for (int k = 0; k < childNodes.getLength(); k++) {
                        xmlNode = childNodes.item(k);
                        if (xmlNode instanceof Element) {
                            xmlElement = (Element) xmlNode;
                            strTagName = xmlElement.getNodeName();
                            mapReportAreaMap = ReportAreaMapXmlTools.readAreaMap(xmlElement, null);
                        }
                    }
                }else if ("reportAreaMap".equals(strTagName)) {
                	mapReportAreaMap = ReportAreaMapXmlTools.readAreaMap(xmlElement, "entrySet");
                } else if ("props".equals(strTagName)) {
                	String len;
                	int size;
                    // With a length attribute, both arrays are replaced by fresh ones of that
                    // size, e.g. length="3" gives three empty name and value slots. Without it,
                    // the existing arrays are handed to the reader as they are.
                    if ((len = BaseUtils.getAttrValue(xmlElement, "length")) != null) {
                        size = StringEx.parseInt(len);
                        keyIndex = new String[size];
                        result = new Object[size];
                    }
                    TextXML.readStringArraysByXML(xmlElement,  "prop", keyIndex, result);
                }
            }
        }
        // Entries go through setObjcetValue, so a key already loaded from props gets its value
        // replaced, a new key is appended, and a null value removes the key.
        if (mapReportAreaMap != null) {
        	if (!mapReportAreaMap.isEmpty()) {
                Iterator iter = mapReportAreaMap.keySet().iterator();
	            while (iter.hasNext()) {
	                String key = StringEx.sNull(iter.next());
	                Object value = mapReportAreaMap.get(key);
	                this.setObjcetValue(key, value);
	            }
	        }
	        mapReportAreaMap = null;
        }
    }

    /**
     * Mirrors readXML for an embedded ParameterNote element, with two differences: a further
     * nested ParameterNote is skipped, which limits recursion to one level, and there is no
     * header-area branch.
     */
    private void readXMLPnot(Element parentElement){
    	Map mapReportAreaMap = null;
        NodeList nods = parentElement.getChildNodes();
        int xmlLen = nods.getLength();
        for (int i = 0; i < xmlLen; i++) {
            Node xmlNode = nods.item(i);
            if (xmlNode instanceof Element) {
                Element xmlElement = (Element) xmlNode;
                String strTagName = xmlElement.getNodeName();
                if ("ParameterBean".equals(strTagName)) {
                    IParameter param = new ParameterBean();
                    param.readXML(xmlElement);
                    this.setParameterBean(param);
                } else if ("FunctionBean".equalsIgnoreCase(strTagName)) {
                    FunctionBean functionbean = new FunctionBean();
                    functionbean.readXML(xmlElement);
                    this.setFunctionBean(functionbean);
                } else if ("FunctionTempletBean".equalsIgnoreCase(strTagName)) {
                    FunctionTempletBean templetBean = new FunctionTempletBean();
                    templetBean.readXML(xmlElement);
                    this.setFunctionTempletBean(templetBean);
                } else if ("ParameterNote".equals(strTagName)) {
                	continue;
                } else if ("reportAreaMap".equals(strTagName)) {
                	// As in readXML, the area map is read from the child element itself.
                	mapReportAreaMap = ReportAreaMapXmlTools.readAreaMap(xmlElement, "entrySet");
                } else if ("props".equals(strTagName)) {
                	String len;
                	int size;
                    if ((len = BaseUtils.getAttrValue(xmlElement, "length")) != null) {
                        size = StringEx.parseInt(len);
                        keyIndex = new String[size];
                        result = new Object[size];
                    }
                    TextXML.readStringArraysByXML(xmlElement,  "prop", keyIndex, result);
                }
            }else{
            	System.out.println(xmlNode);
            }
        }
        if (mapReportAreaMap != null) {
        	if (!mapReportAreaMap.isEmpty()) {
                Iterator iter = mapReportAreaMap.keySet().iterator();
	            while (iter.hasNext()) {
	                String key = StringEx.sNull(iter.next());
	                Object value = mapReportAreaMap.get(key);
	                this.setObjcetValue(key, value);
	            }
	        }
	        mapReportAreaMap = null;
        }   	
    }
    
    /**
     * 输出 xml节点
     *
     * @param writer PrintWriter
     */
    public void writeXML(PrintWriter writer) {
        // Beans are written in the order parameter, function, template, then props, and any null
        // bean is left out; the readers accept the tags in any order.
        TextXML.xmlElemBegin(writer, "ParameterNote");
        TextXML.xmlTagEnd(writer);
        if (this.parameterBean != null) {
            parameterBean.writeXML(writer);
        }
        if (this.functionBean != null) {
            functionBean.writeXML(writer);
        }
        if (this.functionTempletBean != null) {
            functionTempletBean.writeXML(writer);
        }
        // A note with no properties writes no props element, so reading it back leaves the arrays
        // untouched.
        if(this.keyIndex != null){
        	TextXML.writeStringArrays(writer, "props", "prop", this.keyIndex, this.result);
        }
        TextXML.xmlElemEnd(writer, "ParameterNote");
    }

    public IParameter getParameterBean() {
        return parameterBean;
    }

    public void setParameterBean(IParameter parameterBean) {
        this.parameterBean = parameterBean;
    }

    public FunctionBean getFunctionBean() {
        return functionBean;
    }

    public void setFunctionBean(FunctionBean functionBean) {
        this.functionBean = functionBean;
    }

    public FunctionTempletBean getFunctionTempletBean() {
        return functionTempletBean;
    }

    public void setFunctionTempletBean(FunctionTempletBean functionTempletBean) {
        this.functionTempletBean = functionTempletBean;
    }

    /**
     * 拷贝
     *
     * @return Object
     */
    public Object clone() {
        // The three beans and the keyIndex and result arrays are cloned here so the copy does not
        // share them.
        ParameterNote parameterNote = null;
        try {
            parameterNote = (ParameterNote) super.clone();
            // Array clone copies only the slots, so the value objects inside result are still
            // shared with the original note.
            parameterNote.keyIndex = (keyIndex == null) ? null : keyIndex.clone();
            parameterNote.result = (result == null) ? null : result.clone();

            FunctionBean newfunctionBean = null;
            newfunctionBean = (FunctionBean) ((functionBean != null) ? functionBean.clone() : null);
            parameterNote.setFunctionBean(newfunctionBean);

            FunctionTempletBean newfunctionTempletBean = null;
            newfunctionTempletBean = (FunctionTempletBean) ((functionTempletBean != null) ? functionTempletBean.clone() : null);
            parameterNote.setFunctionTempletBean(newfunctionTempletBean);

            IParameter newparameterBean = null;
            newparameterBean = (IParameter) ((parameterBean == null) ? null : ((Parameter) parameterBean).clone());
            parameterNote.setParameterBean(newparameterBean);
        } catch (CloneNotSupportedException e) {
        	Log.logger.error("", e);
        }
        return parameterNote;
    }
    
    /**
    *
    * @param g    绘图句柄
    * @param cellWidth    单元格当前宽度
    * @param cellHeight   单元格当前高度
    */
   private void paintReportHeaderAreaStyle(Graphics g, double cellWidth, double cellHeight) {
	   // Draws the red label only when the REPORT_AREA_HEADER property equals Boolean.TRUE.
	   if(ReportAreaTools.isReportAreaValues(this, "REPORT_AREA_HEADER", Boolean.TRUE)){
		   GraphicsTools.dwawString(g, cellWidth, "表头", Color.RED, 0);
	   }
   }
   /**
    *
    * @param g    绘图句柄
    * @param cellWidth    单元格当前宽度
    * @param cellHeight   单元格当前高度
    */
   private void paintReportQueryResultStyle(Graphics g, double cellWidth, double cellHeight, Style elementStyle) {
	   if(ReportAreaTools.isReportAreaValues(this, "REPORT_AREA_QUERY_RESULTS", Boolean.TRUE)){
           // Fills a right-angled triangle with 7-pixel legs in the cell's bottom-right corner.
           // For an 80x20 cell the points are (73,20), (80,20) and (80,13).
           int hei = 7;
           //填充
           int startx = (int)cellWidth - hei;
           int starty = (int)cellHeight - hei;
           Point p1 = new Point(startx, (int)cellHeight);
           Point p2 = new Point((int)cellWidth, (int)cellHeight);
           Point p3 = new Point((int)cellWidth, starty);
           GraphicsTools.drawTriangle(g, Color.RED, p1, p2, p3, null);
	   }
   }

   public void paint(Graphics g, double cellWidth, double cellHeight, Style elementStyle) {
	   // The inherited note is painted first so that the area markers are drawn on top of it.
	   super.paint(g, cellWidth, cellHeight, elementStyle);
	   paintReportHeaderAreaStyle(g, cellWidth, cellHeight);
	   paintReportQueryResultStyle(g, cellWidth, cellHeight, elementStyle);
   }


   public String toString(){
	   // Lists only the property values; keys are not shown.
	   return "note:" + StringEx.asList(this.result);
   }
   /**
	 * 属性Key数组
	 */
	protected String[] keyIndex = null;

	/**
	 * 属性值数组
	 */
	protected Object[] result;

	/**
	 * 获得显示的文本值
	 *
	 * @param propName 属性名称
	 * @return 显示的文本值
	 */
	public String getStringValue(String propName) {
		final Object value = getObjectValue(propName);
		// Gives null both when the key is absent and when its stored value is null.
		return value == null ? null : StringEx.sNull(value);
	}

	public int getIntValue(String propName) {
		final Object value = getObjectValue(propName);
		// An absent key gives 0, and 0 is also passed as the fallback for text that does not
		// parse.
		return value == null ? 0 : StringEx.parseInt(value.toString(), 0);
	}

	public boolean getBooleanValue(String propName) {
		final Object value = getObjectValue(propName);
		// An absent key gives false, with false also passed as the fallback for unparsable text.
		return value == null ? false : StringEx.parseBoolean(value.toString(), false);
	}

	/**
	 * 取得属性值
	 *
	 * @param propName 属性名称
	 * @return 属性值
	 */
	public Object getObjectValue(String propName) {
		// Arrays are null until the first property is set or a props element with a length is
		// read, and again after the last property is removed.
		if (keyIndex == null || result == null){
			return null;
		}
		if(StringEx.isEmpty(propName)){ 
			return null;
		}
		if (propName == null){ 
			return null;
		}
		propName = StringEx.sNull(propName); 

		// Linear scan in which the first match wins, so if a props element holds the same name
		// twice, the earlier slot is returned.
		for (int i = 0; i < keyIndex.length; i++) {
			if (propName.equals(keyIndex[i])) {
				if(i > result.length){
					return null;
				}
				Object obj = result[i];

				return obj;
			}
		}
		return null; 
	}

	@SuppressWarnings("unchecked")
	public void setObjcetValue(String key, Object value) {
		// A null key is ignored, so the arrays are never touched for it.
		if (key == null){ 
			return;
		}
		// Position of the key in keyIndex, or -1 when it is absent; that position is also the
		// value's slot in result.
		int index = ArrayUtils.indexOf(keyIndex, key);
		if(value != null){
			// An existing key keeps its slot and only the value is replaced.
			if (index != -1 && keyIndex != null) {
				keyIndex[index] = key;
				result[index] = value;
				return;
			}else{
				// A new key grows keyIndex by one, and result is grown by one with the value in
				// its last slot, so both stay parallel. For example, keys [a,b] with values [1,2]
				// become [a,b,c] and [1,2,3] after setting c=3.
				keyIndex = (String[]) ArrayUtils.add(keyIndex, key);
				// First property of an empty note: result is created from nothing here.
				if (result == null) {
					result = ArrayUtils.add(result, value);
				} else {
					int length = result.length;
					int listSize = length + 1;
					// Old values are copied in order into a list one longer, the new value is
					// added at the end, and the list is turned back into an array.
					List list = new ArrayList(listSize);
					for (int i = 0; i < length; i++) {
						list.add(i, result[i]);
					}
					list.add(length, value);
					result = new Object[listSize];
					list.toArray(result);
				}
			}
		}else{
			// A null value removes the key. For example, keys [a,b,c] with values [1,2,3] become
			// [a,c] and [1,3] after setting b to null, with the result slot at the same index
			// dropped.
			if (index != -1) {
				keyIndex = (String[]) ArrayUtils.remove(keyIndex, index);
				if(keyIndex != null && keyIndex.length > 0){
					int length = result.length;
					int listSize = length - 1;
					List list = new ArrayList(listSize);
					int tindex = 0;
					for (int i = 0; i < length; i++) {
						if(index != i){
							list.add(tindex, result[i]);
							tindex ++;
						}
					}
					result = new Object[listSize];
					list.toArray(result);
				}else{
					// Removing the last key sets both arrays back to null, which isEmpty and
					// getObjectValue treat as a note with no properties.
					keyIndex = null;
					result = null;
				}
			}
		}
	}

	public boolean isEmpty(){
		// Only keyIndex is checked, so the note counts as empty whenever no property names are
		// held.
		return keyIndex == null || keyIndex.length <= 0;
	}
}
