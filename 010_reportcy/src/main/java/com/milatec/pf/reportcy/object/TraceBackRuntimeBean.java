/*
 * Carries the runtime state for tracing back between reports: whether printing allows tracing into
 * this report, the traced report's ID, name and summary text, and a map of trace conditions.
 * writeXML emits a PrintTraceBack element with the flag and the non-null strings, followed by a
 * ReportTraceBack element wrapping the map, and readXML picks those two elements back up by tag
 * name. getFirstHyperlikM searches the map's values for the first FZHyperlinkM. clone is shallow,
 * so a copy shares one map object with its source.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.milatec.pf.reportcy.data.hyl.FZHyperlinkM;
import com.fr.base.BaseUtils;
import com.fr.base.XMLable;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TraceBackRuntimeBean implements XMLable {
    private boolean isPrintTraceBack = false; // 打印时是否可追溯【从其他报表】到当前报表.
    private String printTraceBack_ReportID = null; //被追溯的报表ID
    private String printTraceBack_ReportName = null;//被追溯的报表名称
    private String printTraceBack_DisplayTxt = null; // 进行报表查询,打开追溯,来源说明的摘要信息.
    /**
     * trcKey={vchint,vchCurCode} 明细账界面追溯其它对象,传输的追溯条件={计算参数列,值}
     * 跳转数据条件,被追溯的单元格的追溯条件={计算参数列,值}
     */
    private Map traceBaceMap = null;

    private static final long serialVersionUID = -9125366644636857550L;

    public TraceBackRuntimeBean() {
        // Starts with an empty LinkedHashMap, so iteration follows insertion order, which decides
        // what getFirstHyperlikM returns.
        traceBaceMap = new LinkedHashMap();
    }

    /**
     * 浅克隆
     *
     * @return 浅克隆对象
     */
    public Object clone() {
        Object oobj;
        try {
            // Object.clone copies fields only: the copy and this bean share one traceBaceMap, so
            // putting an entry through either shows up in both.
            oobj = super.clone();
            return oobj;
        } catch (CloneNotSupportedException ex) {
            Log.logger.error("", ex);
        }
        // Reached only after a CloneNotSupportedException has been logged.
        return null;
    }

    /**
     * @param element
     */
    public void readXML(Element element) {
        NodeList nodeList = element.getChildNodes();
        int length = nodeList.getLength();
        for (int i = 0; i < length; i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String tmpName = tmpElem.getTagName();
                // PrintTraceBack is matched case-sensitively and ReportTraceBack ignoring case;
                // other children are skipped. Within PrintTraceBack each attribute sets its field
                // only when present.
                if ("PrintTraceBack".equals(tmpName)) {// 读取有关其他报表对当前报表能够进行追溯的内容.
                    String tmpVal;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem,
                            "printTraceBack_ReportName")) != null) {
                        this.setPrintTraceBack_ReportName(tmpVal);
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem,
                            "isPrintTraceBack")) != null) {
                        this.setPrintTraceBack(StringEx.parseBoolean(tmpVal,
                                false));
                    }

                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem,
                            "printTraceBack_DisplayTxt")) != null) {
                        this.setPrintTraceBack_DisplayTxt(tmpVal);
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem,
                            "printTraceBack_ReportID")) != null) {
                        this.setPrintTraceBack_ReportID(tmpVal);
                    }

                } else if("ReportTraceBack".equalsIgnoreCase(tmpName)){//追溯报表Map对象

                    // The map is replaced by whatever TextXML.readMap builds, not merged, so
                    // entries held before reading are dropped.
                    traceBaceMap =   TextXML.readMap(tmpElem);

                }
            }
        }
    }

    /**
     * @param writer
     */
    public void writeXML(PrintWriter writer) {
        
        // isPrintTraceBack is always written as true or false, the three strings only when
        // non-null, so a null field is left untouched by a later readXML rather than reset.
        TextXML.xmlElemBegin(writer, "PrintTraceBack");
        // 0.输出被追溯(printTraceBack)信息
        TextXML.appendSyhToBeginEnd(writer, "isPrintTraceBack", this.isPrintTraceBack() + "");
        // 追溯的介绍性内容.
        String printTraceBack_DisplayTxt = this.getPrintTraceBack_DisplayTxt();
        if (printTraceBack_DisplayTxt != null) {
            TextXML.appendSyhToBeginEnd(writer, "printTraceBack_DisplayTxt", printTraceBack_DisplayTxt);
        }
        // 被追溯的报表ID.
        String printTraceBack_ReportID = this.getPrintTraceBack_ReportID();
        if(printTraceBack_ReportID !=null){
            TextXML.appendSyhToBeginEnd(writer, "printTraceBack_ReportID", printTraceBack_ReportID);
        }
        // 被追溯的报表Name.
        String printTraceBack_ReportName = this.getPrintTraceBack_ReportName();
        if(printTraceBack_ReportName !=null){
            TextXML.appendSyhToBeginEnd(writer, "printTraceBack_ReportName", printTraceBack_ReportName);
        }

        
        TextXML.xmlElemEnd(writer);
        //追溯报表Map对象
        TextXML.xmlElemBegin(writer, "ReportTraceBack");
        TextXML.xmlTagEnd(writer);
        TextXML.writeMap(writer, this.traceBaceMap);
        TextXML.xmlElemEnd(writer,"ReportTraceBack");
        
    }

    /**
     * @return the isPrintTraceBack
     */
    public boolean isPrintTraceBack() {
        return isPrintTraceBack;
    }

    /**
     * @param isPrintTraceBack the isPrintTraceBack to set
     */
    public void setPrintTraceBack(boolean isPrintTraceBack) {
        this.isPrintTraceBack = isPrintTraceBack;
    }

    /**
     * @return the printTraceBack_DisplayTxt
     */
    public String getPrintTraceBack_DisplayTxt() {
        return printTraceBack_DisplayTxt;
    }

    /**
     * @param printTraceBack_DisplayTxt the printTraceBack_DisplayTxt to set
     */
    public void setPrintTraceBack_DisplayTxt(String printTraceBack_DisplayTxt) {
        this.printTraceBack_DisplayTxt = printTraceBack_DisplayTxt;
    }

    /**
     * @return the printTraceBack_ReportID
     */
    public String getPrintTraceBack_ReportID() {
        return printTraceBack_ReportID;
    }

    /**
     * @param printTraceBack_ReportID the printTraceBack_ReportID to set
     */
    public void setPrintTraceBack_ReportID(String printTraceBack_ReportID) {
        this.printTraceBack_ReportID = printTraceBack_ReportID;
    }

    /**
     * @return the printTraceBack_ReportName
     */
    public String getPrintTraceBack_ReportName() {
        return printTraceBack_ReportName;
    }

    /**
     * @param printTraceBack_ReportName the printTraceBack_ReportName to set
     */
    public void setPrintTraceBack_ReportName(String printTraceBack_ReportName) {
        this.printTraceBack_ReportName = printTraceBack_ReportName;
    }

    /**
     * @return the traceBaceMap
     */
    public Map getTraceBaceMap() {
        return traceBaceMap;
    }

    /**
     * @param traceBaceMap the traceBaceMap to set
     */
    public void setTraceBaceMap(Map traceBaceMap) {
        this.traceBaceMap = traceBaceMap;
    }
    /**
     * 获得第一个追溯的HyperlinkM对象
     * @return 第一个 FZHyperlinkM，没有则为 null
     */
    public FZHyperlinkM getFirstHyperlikM(){
        FZHyperlinkM linkm = null;
        // Walks the map in its iteration order and returns the first value that is an
        // FZHyperlinkM, skipping values of any other type; a null map, an empty map or one with no
        // such value gives null. Example: values in order a String, link A, link B yield link A.
        if(this.traceBaceMap !=null){
            Iterator iter  = this.traceBaceMap.keySet().iterator();
            while(iter.hasNext()){
                Object key = iter.next();
                Object element =  this.traceBaceMap.get(key);
                if(element instanceof FZHyperlinkM){
                    linkm = (FZHyperlinkM)element;
                    if(linkm !=null)
                    return linkm;
                }
            }
        } 
        return linkm;
    }
}
