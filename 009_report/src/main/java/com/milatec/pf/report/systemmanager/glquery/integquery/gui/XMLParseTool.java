/*
 * Turns a report XML string into model objects for a report query screen. The XML is parsed once
 * into a dom4j Document that every method shares: the constructor and putXml fill it, and
 * initializtion refills it. Readers pull different sections into lists, maps or a string matrix:
 * Head cells with spans and child counts, Cols and Display columns, Data rows, Condition
 * parameters, Tails, Retros and root report attributes. Many readers, when the document is null,
 * parse the stored text and return an empty result, so only a later call sees data. The remove and
 * add methods change that same document in place, so later reads see their changes.
 * fixEleFromXmlBySelect and fixEleFromXmlBySelectboolean index into getColObjectVFromXML(true), so
 * their column number counts visible columns only.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.gui;

import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.ReportObj;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.ReptColProperty;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.ReptPamProperty;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.RetroProperty;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.RetroReplaceColObj;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.RetroReplaceObj;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.RetroReplacePamObj;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.TailProperty;
import com.milatec.pf.report.systemmanager.glquery.integquery.table.HeadCellObject;
import com.milatec.pf.report.systemmanager.reportmanager.model.ReportItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.tree.DefaultAttribute;

/**
 * <p>Description:用于解析和格式化PamXML</p>
 */
public class XMLParseTool {


    /**
     * Source text and the document parsed from it. Most readers treat a null doc as "parse now and
     * return the empty default". The constructor parses the text, so a null doc there only follows
     * a failed parse.
     */
    private String pamXML = "";
    /**
     * Only getParObjectMFromPamXMLboolean sets this, to the first Condition Para's par_type. The
     * value outlives the call, so a later call that parses, finds no Para or fails falls back on
     * what was stored before.
     */
    private String strparType;
    private Document doc;
    /**
     * Stores the text and parses it into doc; doc stays null if parsing fails.
     */
    public XMLParseTool(String xml) {
        pamXML = xml;
        initializtion();
    }
    /**
     * Replaces the text and reparses it. doc is cleared first, so a failed parse leaves null
     * rather than the previous document. Readers then reparse the same text and return their empty
     * defaults.
     */
    public void putXml(String xml){
        pamXML = xml;
        try{
            doc = null;
            doc = DocumentHelper.parseText(pamXML.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Reparses the stored text. Unlike putXml it does not clear doc first, so a failed parse keeps
     * whatever document was held before.
     */
    public void initializtion(){
        try{
            doc = DocumentHelper.parseText(pamXML.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one HeadCellObject per Head/Cell in document order, then sets each cell's index to
     * its list position and works out its child count. row, col, rowspan and colspan go through
     * Integer.decode, which also accepts sign and hex prefixes. If Head is missing or one of these
     * values is absent or not numeric, the exception is caught and the cells built so far come
     * back without indexes or child counts.
     */
    public Vector getHeadObjectVFromXML() {
        Vector headObjectV = new Vector();
        try {
        	if(doc!=null){
        		Element root = doc.getRootElement();
        		Element head = root.element("Head");
        		Iterator i = head.elementIterator("Cell"); // 获取对象下属的Elements 节点
        		while(i.hasNext()) {
        			Element foo = (Element) i.next();
        			HeadCellObject node = new HeadCellObject(0,0,0,0,"","");
        			node.setRownum(Integer.decode(foo.attributeValue("row")).intValue());
        			node.setColnum(Integer.decode(foo.attributeValue("col")).intValue());
        			node.setRowSpan(Integer.decode(foo.attributeValue("rowspan")).intValue());
        			node.setColSpan(Integer.decode(foo.attributeValue("colspan")).intValue());
        			node.setDispValue(foo.attributeValue("dispvalue"));
        			node.setInValue(foo.attributeValue("invalue"));
        			headObjectV.add(node);
        		}
        	}
        	else{
        		// On this path the list stays empty, so cells only come back from a later call.
        		doc = DocumentHelper.parseText(pamXML.trim());
        	}
            //给与每一个Vector对象设置其在主对象中的位置
            for(int i = 0; i < headObjectV.size(); i++) {
                ( (HeadCellObject) headObjectV.get(i)).setIndex(i);

            }
            // A cell's child count is the number of cells right after it that have a larger row
            // number, stopping at the first cell on the same or a smaller row. This assumes each
            // parent is listed just before its sub-cells. Example: rows 1,2,2,1,2 give counts
            // 2,0,0,1,0, because cell 0 counts cells 1 and 2 and stops at cell 3.
            int childCount = 0;
            //处理父子关系
            for(int i = 0; i < headObjectV.size(); i++) {
                int currow = ( (HeadCellObject) headObjectV.get(i)).getRownum();
                childCount = 0;
                for(int j = i + 1; j < headObjectV.size(); j++) {
                    int nexrow = ( (HeadCellObject) headObjectV.get(j)).getRownum();
                    // A following cell on the same or an outer row ends this cell's subtree, so
                    // the count so far is stored and scanning stops.
                    if (currow >= nexrow) {
                        ( (HeadCellObject) headObjectV.get(i)).setChildCount(childCount);
                        break;
                    }
                    childCount++;
                }
                // The last cell has no followers, so its inner loop never runs and it gets 0.
                if (i == headObjectV.size() - 1) {
                    ( (HeadCellObject) headObjectV.get(i)).setChildCount(childCount);
                    continue;
                }
                // If the inner loop reached the end without a stopping cell, the count is stored
                // only here, where the next cell is deeper. In the 1,2,2,1,2 example, cell 3 gets
                // 1 this way.
                if (i < headObjectV.size() - 1) {
                    if ( ( (HeadCellObject) headObjectV.get(i)).getRownum() <
                         ( (HeadCellObject) headObjectV.get(i + 1)).getRownum()) {
                        ( (HeadCellObject) headObjectV.get(i)).setChildCount(childCount);
                    }
                }
            }
			return headObjectV;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headObjectV;
    }

    /**
     * Returns the Condition Para entries whose par_type decodes to 1, each holding code, name,
     * value, display value and is_display. When istrue is false no Para is taken and the list
     * comes back empty. A missing Condition, or a par_type or is_display that is absent or not
     * numeric, throws inside; the exception is caught and the entries collected so far are
     * returned.
     */
    public Vector getReptPamParType(boolean istrue) {
        Vector reptPamV = new Vector();
        try {
            if(doc == null){
                doc= DocumentHelper.parseText(pamXML.trim());
            }
            else{
                Element root = doc.getRootElement();
                Element parm = root.element("Condition");
                // Checking for a first Para lets a Condition with no parameters return the empty
                // list at once.
                if (parm.element("Para")==null) {
                    return reptPamV;
                }
                Iterator i = parm.elementIterator("Para"); // 获取对象下属的Elements 节点
                while(i.hasNext()) {
                    Element foo = (Element) i.next();
                    if(istrue){
                        Map retpPamMap = new HashMap();
                        if(Integer.decode(foo.attributeValue("par_type")).intValue()==1){
                            ReptPamProperty fieldProperty = new ReptPamProperty();
                            fieldProperty.setpar_code(foo.attributeValue("par_code"));
                            fieldProperty.setdisp_name(foo.attributeValue("par_name"));
                            fieldProperty.setvalue(foo.attributeValue("par_value"));
                            fieldProperty.setdisp_value(foo.attributeValue("par_dispvalue"));
                            fieldProperty.setis_display(Integer.parseInt(foo.attributeValue("is_display")));
                            retpPamMap.put(foo.attributeValue("par_code"),fieldProperty);
                            reptPamV.add(fieldProperty);

                        }
                    }
                }
            }
            return reptPamV;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reptPamV;

    }


    /**
     * Reads Cols/Col into column properties. With isvisual, only columns whose is_visual decodes
     * to 1 are kept; otherwise every column is kept. col_type, is_visual, int_number and
     * disp_width must be numeric, or the caught exception returns the partial list. A column's
     * position in this list is the index that the fixEle methods use.
     */
    public Vector getColObjectVFromXML(boolean isvisual) {
        Vector headObjectV = new Vector();
        try {
            if (doc==null) {
                doc = DocumentHelper.parseText(pamXML.trim());
            }
            else {
                Element root = doc.getRootElement();
                Element cols = root.element("Cols");
                if (cols == null) {
                    return headObjectV;
                }
                if(cols.element("Col")==null){
                    return headObjectV;
                }
                Iterator i = cols.elementIterator("Col"); // 获取对象下属的Elements 节点
                while(i.hasNext()) {
                    Element foo = (Element) i.next();
                    if(isvisual){
                        Map eleMap = new HashMap();
                        if(Integer.decode(foo.attributeValue("is_visual")).intValue()==1){
                            ReptColProperty colProperty = new ReptColProperty();
                            colProperty.setcol_Filed(foo.attributeValue("col_field"));
                            colProperty.setis_number(Integer.decode(foo.attributeValue("is_visual")).intValue());
                            colProperty.setCol_type(Integer.decode(foo.attributeValue("col_type")).intValue());
                            colProperty.setis_visual(Integer.decode(foo.attributeValue("is_visual")).intValue());
                            colProperty.setint_number(Integer.decode(foo.attributeValue("int_number")).intValue());
                            colProperty.setdisp_width(Integer.decode(foo.attributeValue("disp_width")).intValue());
                            colProperty.setcol_align(foo.attributeValue("col_align"));
                            colProperty.setis_number(Integer.decode(foo.attributeValue("is_number")).intValue());
                            List attributes = foo.attributes();
                            Iterator it = attributes.iterator();
                            while(it.hasNext()){
                                String attribute = ((org.dom4j.tree.DefaultAttribute)it.next()).getQualifiedName();
                                // Keeps only attribute names that end in "code": for "acct_code"
                                // (length 9), the last "code" starts at 5, which is 9 - 4. Each
                                // kept name becomes a key. Its property takes its value from
                                // name+"_in_value" and its display from name+"_disp_name", for
                                // example "acct_code_in_value"; a missing companion gives null.
                                if(attribute.lastIndexOf("code")!= attribute.length()-4) continue;
                                ReptPamProperty fieldProperty = new ReptPamProperty();
                                fieldProperty.setpar_code(attribute);
                                fieldProperty.setdisp_name("");
                                fieldProperty.setvalue(foo.attributeValue(attribute+"_in_value"));
                                fieldProperty.setdisp_value(foo.attributeValue(attribute+"_disp_name"));
                                fieldProperty.setis_display(0);
                                eleMap.put(attribute,fieldProperty);
                            }
                            // The map is keyed by attribute name, so fixEle callers can merge
                            // these entries straight into their own parameter maps.
                            colProperty.setEleInfoM(eleMap);
                            headObjectV.add(colProperty);
                        }
                    }
                    else{
                        // Same fields as the visible branch except is_number, which this branch
                        // does not read.
                        Map eleMap = new HashMap();
                        ReptColProperty colProperty = new ReptColProperty();
                        colProperty.setcol_Filed(foo.attributeValue("col_field"));
                        colProperty.setCol_type(Integer.decode(foo.attributeValue("col_type")).intValue());
                        colProperty.setis_visual(Integer.decode(foo.attributeValue("is_visual")).intValue());
                        colProperty.setint_number(Integer.decode(foo.attributeValue("int_number")).intValue());
                        colProperty.setdisp_width(Integer.decode(foo.attributeValue("disp_width")).intValue());
                        colProperty.setcol_align(foo.attributeValue("col_align"));
                        List attributes = foo.attributes();
                        Iterator it = attributes.iterator();
                        while(it.hasNext()){
                            String attribute = ((org.dom4j.tree.DefaultAttribute)it.next()).getQualifiedName();
                            if(attribute.lastIndexOf("code")!= attribute.length()-4) continue;
                            ReptPamProperty fieldProperty = new ReptPamProperty();
                            fieldProperty.setpar_code(attribute);
                            fieldProperty.setdisp_name("");
                            fieldProperty.setvalue(foo.attributeValue(attribute + "_in_value"));
                            fieldProperty.setdisp_value(foo.attributeValue(attribute + "_disp_name"));
                            fieldProperty.setis_display(0);
                            eleMap.put(attribute, fieldProperty);
                        }
                        colProperty.setEleInfoM(eleMap);
                        headObjectV.add(colProperty);
                    }

                }
                return headObjectV;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headObjectV;
    }




    /**
     * Works like the all-columns branch of the boolean overload, with one addition. Each column's
     * map also gets an entry keyed by the col_field value itself, with empty value and display,
     * unless that value contains "disp_name". The code-attribute loop runs afterwards, so an
     * attribute named like col_field replaces that empty entry.
     */
    public Vector getColObjectVFromXML() {
        Vector headObjectV = new Vector();
        try {
            if (doc == null) {
                doc = DocumentHelper.parseText(pamXML.trim());
            }
            else {
                Element root = doc.getRootElement();
                Element cols = root.element("Cols");
                if (cols == null) {
                    return headObjectV;
                }
                if(cols.element("Col")==null){
                    return headObjectV;
                }
                Iterator i = cols.elementIterator("Col"); // 获取对象下属的Elements 节点
                while(i.hasNext()) {

                    Element foo = (Element) i.next();
                    Map eleMap = new HashMap();
                    ReptColProperty colProperty = new ReptColProperty();
                    colProperty.setcol_Filed(foo.attributeValue("col_field"));
                    colProperty.setCol_type(Integer.decode(foo.attributeValue("col_type")).intValue());
                    colProperty.setis_visual(Integer.decode(foo.attributeValue("is_visual")).intValue()); 
                    colProperty.setint_number(Integer.decode(foo.attributeValue("int_number")).intValue());
                    colProperty.setdisp_width(Integer.decode(foo.attributeValue("disp_width")).intValue());
                    colProperty.setcol_align(foo.attributeValue("col_align"));
                    if(foo.attributeValue("col_field").indexOf("disp_name")<0){
                        ReptPamProperty fieldProperty = new ReptPamProperty();
                        fieldProperty.setpar_code(foo.attributeValue("col_field"));
                        fieldProperty.setdisp_name("");
                        fieldProperty.setvalue("");
                        fieldProperty.setdisp_value("");
                        fieldProperty.setis_display(0);
                        eleMap.put(foo.attributeValue("col_field"), fieldProperty);
                    }
                    List attributes = foo.attributes();
                    Iterator it = attributes.iterator();
                    while(it.hasNext()){
                        String attribute = ((org.dom4j.tree.DefaultAttribute)it.next()).getQualifiedName();
                        if(attribute.lastIndexOf("code")!= attribute.length()-4) continue;
                        ReptPamProperty fieldProperty = new ReptPamProperty();
                        fieldProperty.setpar_code(attribute);
                        fieldProperty.setdisp_name("");
                        fieldProperty.setvalue(foo.attributeValue(attribute+"_in_value"));
                        fieldProperty.setdisp_value(foo.attributeValue(attribute+"_disp_name"));
                        fieldProperty.setis_display(0);
                        eleMap.put(attribute,fieldProperty);
                    }
                    colProperty.setEleInfoM(eleMap);
                    headObjectV.add(colProperty);
                }
                return headObjectV;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headObjectV;
    }

    /**
     * Fills StringPamfoM from the Data/Row whose rowno equals selectrow, then adds the element map
     * of the visible column at position selecrCol. Only the first matching row is used; if no row
     * matches, the map is left unchanged. Nothing here is caught. A failed parse, a missing Data
     * element, a row without a numeric rowno, or a selecrCol outside the visible columns throws to
     * the caller.
     */
    public void fixEleFromXmlBySelect(int selectrow, int selecrCol,Map StringPamfoM) {
        if (doc == null) {
            try {
                doc = DocumentHelper.parseText(pamXML.trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Vector colInf = getColObjectVFromXML(true);
        // If the parse above failed, doc is still null and this line throws NullPointerException
        // to the caller.
        Element root = doc.getRootElement();
        Element data = root.element("Data");
        Iterator i = data.elementIterator("Row");
        while (i.hasNext()) {
            Element foo = (Element) i.next();
            if (Integer.parseInt(foo.attributeValue("rowno")) == selectrow) {
                List attributes = foo.attributes();
                Iterator it = attributes.iterator();
                while (it.hasNext()) {
                    String attribute = ( (org.dom4j.tree.DefaultAttribute) it.next()).
                        getQualifiedName();
                    // rowno only identifies the row and is not copied into the map.
                    if (attribute.equals("rowno")) {
                        continue;
                    }
                    ReptPamProperty fieldProperty = new ReptPamProperty();
                    fieldProperty.setpar_code(attribute);
                    fieldProperty.setdisp_name("");
                    String dispValue = "";
                    String value = "";
                    // For a name containing "code", the last four characters are dropped and
                    // companion attributes are looked up. "acct_code" reads "acct_code_in_value"
                    // for the value and "acct_disp_name" for the display, and each falls back to
                    // the attribute's own value when absent. The companion attributes are also
                    // copied under their own names, normally through that fallback.
                    if (attribute.indexOf("code") >= 0) {
                        value = foo.attributeValue(attribute.substring(0,
                            attribute.length() - 4) + "code_in_value");
                        if (value == null) {
                            value = foo.attributeValue(attribute);
                        }
                        dispValue = foo.attributeValue(attribute.substring(0,
                                attribute.length() - 4) + "disp_name");
                        if (dispValue == null) {
                            dispValue = foo.attributeValue(attribute);
                        }
                    } else {
                        dispValue = foo.attributeValue(attribute);
                        value = foo.attributeValue(attribute);
                    }
                    fieldProperty.setdisp_value(dispValue);
                    fieldProperty.setvalue(value);
                    fieldProperty.setis_display(0);
                    // The region code is stored under sys_rg_code; every other key keeps its
                    // attribute name.
                    if (attribute.equals("rg_code")) {
                        attribute = "sys_rg_code";
                    }
                    StringPamfoM.put(attribute, fieldProperty);
                }
                // Column entries are put after the row entries, so they replace any row entry with
                // the same key.
                ReptColProperty colpro = (ReptColProperty) colInf.get(selecrCol);
                Map eleInfoM = colpro.getEleInfoM();
                Set elekeys = eleInfoM.keySet();
                Iterator item = elekeys.iterator();
                while (item.hasNext()) {
                    String elekey = (String) item.next();
                    StringPamfoM.put(elekey,eleInfoM.get(elekey));
                }
                return;
            }
        }
    }
    /**
     * For each Condition Para, its par_code becomes the key of one property holding that Para's
     * par_code, par_value and par_dispvalue; rg_code is keyed as sys_rg_code. The element map of
     * visible column selecrCol is added last. Returns before that step when Condition has no Para.
     * Nothing is caught.
     */
    public void fixEleFromXmlBySelectboolean(int selectrow, int selecrCol,Map StringPamfoM) {
        if (doc == null) {
            try {
                doc = DocumentHelper.parseText(pamXML.trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Vector colInf = getColObjectVFromXML(true);
        Element root = doc.getRootElement();
        Element parm = root.element("Condition");
        // A missing Condition element makes this line throw NullPointerException to the caller.
        if (parm.element("Para")==null) {
            return;
        }
        Iterator i = parm.elementIterator("Para"); // 获取对象下属的Elements 节点
        while(i.hasNext()) {
            Element foo = (Element) i.next();
            // One object per Para, put under that Para's par_code; a Para with no attributes adds
            // nothing.
            ReptPamProperty fieldProperty = new ReptPamProperty();

            if(foo.attributeCount() > 0){
                String attribute = foo.attributeValue("par_code");

                String value = foo.attributeValue("par_value");
                String dispValue = foo.attributeValue("par_dispvalue");
                fieldProperty.setdisp_value(dispValue);
                fieldProperty.setvalue(value);
                fieldProperty.setis_display(0);
                fieldProperty.setpar_code(attribute);
                if ("rg_code".equals(attribute)) {
                    attribute = "sys_rg_code";
                }
                StringPamfoM.put(attribute, fieldProperty);
            }
        }
        // A selecrCol outside the visible column list makes Vector.get throw
        // ArrayIndexOutOfBoundsException.
        ReptColProperty colpro = (ReptColProperty) colInf.get(selecrCol);
        Map eleInfoM = colpro.getEleInfoM();
        Set elekeys = eleInfoM.keySet();
        Iterator item = elekeys.iterator();
        while (item.hasNext()) {
            String elekey = (String) item.next();
            StringPamfoM.put(elekey,eleInfoM.get(elekey));
        }
        return;
    }

    /**
     * Returns the held document itself, not a copy. Changes made by the remove and add methods
     * show here, and changes made through it show in every later read. It is null after a failed
     * parse.
     */
    public Document getDocument(){
        return doc;
    }
    /**
     * Reads Data's issumquery with parseInt and defaults to 1. A failed parse, a missing Data
     * element, or a missing or non-numeric value all leave 1. Unlike the list readers, it parses
     * and reads in the same call.
     */
    public int getIsSumFromDataXml(){
        int isSum = 1;
        try{
            if(doc == null){
                doc = DocumentHelper.parseText(pamXML.trim());
            }
            Element root = doc.getRootElement();
            Element data = root.element("Data");
            isSum = Integer.parseInt(data.attributeValue("issumquery"));
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return isSum;
    }

    /**
     * Returns a matrix with one row per Data/Row and one column per entry of colinf, in colinf
     * order. Cell [k][j] is the Row attribute named by column j's col_field, or null if the row
     * lacks it; for example, 3 rows and 2 columns give a 3x2 array. colinf must hold
     * ReptColProperty objects such as those from getColObjectVFromXML. Nothing is caught, so a
     * missing Data element throws.
     */
    public String[][] getDataObjectVFromXML(Vector colinf) {
        Vector ColObjectV = colinf;
        if(doc==null){
            try {
                doc = DocumentHelper.parseText(pamXML.trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Element root = doc.getRootElement();
        Element data = root.element("Data");
        // The array is sized from the Row count up front, and k walks the rows in the same
        // document order.
        String[][] value = new String[data.elements("Row").size()][ColObjectV.size()];
        int k = 0;
        Iterator i = data.elementIterator("Row");
        while(i.hasNext()) {
            Element foo = (Element) i.next();
            if(!ColObjectV.equals(null)){
                for(int j=0;j<ColObjectV.size();j++){
                    ReptColProperty colProperty = new ReptColProperty();
                    colProperty = (ReptColProperty)ColObjectV.get(j);
                    value[k][j] = foo.attributeValue(colProperty.getcol_Filed());
                }
            }
            k++;
        }
        int ss=0;
        return value;
    }
    /**
     * Reads Tails/Tail into tail properties with field, name, value and a parsed is_visual. A
     * missing Tails gives an empty list. A non-numeric is_visual is caught and returns the tails
     * read so far.
     */
    public Vector getTailObjectVFromDataXML() {
        Vector tailObjectV = new Vector();
        try {
            if(doc == null){
                doc = DocumentHelper.parseText(pamXML.trim());
            }
            else {
                Element root = doc.getRootElement();
                if(root.element("Tails")==null){
                    return tailObjectV;
                }
                Element data = root.element("Tails");
                Iterator i = data.elementIterator("Tail"); // 获取对象下属的Elements 节点
                while(i.hasNext()) {
                    Element foo = (Element) i.next();
                    TailProperty tail = new TailProperty();
                    tail.settailField(foo.attributeValue("tail_field"));
                    tail.settailName(foo.attributeValue("tail_name"));
                    tail.settailValue(foo.attributeValue("tail_value"));
                    tail.setisVisual(Integer.parseInt(foo.attributeValue("is_visual")));
                    tailObjectV.add(tail);
                }
                return tailObjectV;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tailObjectV;
    }

    /**
     * Decodes Data's intpage_size, reading in the same call that parses. Returns 0 when the
     * document, Data or the value is missing or not numeric.
     */
    public int getIntPagesize() {
        int Pagesize = 0;
        try {
            if(doc == null){
                doc = DocumentHelper.parseText(pamXML.trim());
            }
            Element root = doc.getRootElement();
            Pagesize = Integer.decode(root.element("Data").
                                      attributeValue("intpage_size")).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Pagesize;
    }
    /**
     * Returns the root's rep_id: null when the attribute is absent, and "" only when an exception
     * occurs, such as a failed parse.
     */
    public String getReportId(){
        String report_id = "";
        try {
            if(doc == null){
                doc = DocumentHelper.parseText(pamXML.trim());
            }
            Element root = doc.getRootElement();
            report_id = root.attributeValue("rep_id");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return report_id;
    }
    /**
     * Copies root attributes into a ReportItem in order. The three flags go through parseInt, so a
     * missing or non-numeric flag stops the copying and the item keeps only the fields set before
     * it. For example, without is_checkbill the code, name, value-only flag and id are set, but
     * the check-bill and advance flags are not.
     */
    public ReportItem getReportItem(){
        ReportItem item= new ReportItem();
        try{
            if(doc == null){
                doc = DocumentHelper.parseText(pamXML.trim());
            }
            Element root = doc.getRootElement();
            item.setReportCode(root.attributeValue("report_code"));
            item.setReportName(root.attributeValue("rep_name"));
            item.setIsValueOnlyDisplay(Integer.parseInt(root.attributeValue("is_valueonlydisp")));
            item.setReportID(root.attributeValue("rep_id"));
            item.setIsCheckBill(Integer.parseInt(root.attributeValue("is_checkbill")));
            item.setisDispAdvance(Integer.parseInt(root.attributeValue("is_disadvance")));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }
    /**
     * The page index is read from Condition, while page size and count come from Data. Returns 0
     * on any failure.
     */
    public int getIntPageIndex() {
        int Pageindex = 0;
        try {
            if(doc == null){
                doc = DocumentHelper.parseText(pamXML.trim());
            }
            Element root = doc.getRootElement();
            Pageindex = Integer.decode(root.element("Condition").
                                       attributeValue("intpage_index")).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Pageindex;
    }

    /**
     * Decodes Data's intpage_count. Returns 0 when the document, Data or the value is absent or
     * not numeric.
     */
    public int getIntPagecount() {
        int Pagecount = 0;
        try {
            if(doc == null){
                doc = DocumentHelper.parseText(pamXML.trim());
            }
            Element root = doc.getRootElement();
            Pagecount = Integer.decode(root.element("Data").
                                       attributeValue("intpage_count")).
                        intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Pagecount;
    }
    /**
     * Returns Data's tmp_tablename: null if the attribute is absent, "" if an exception occurs.
     */
    public String getTmp_Table() {
        String tmp_TableName = "";
        try {
            if(doc == null){
                doc = DocumentHelper.parseText(pamXML.trim());
            }
            Element root = doc.getRootElement();
            tmp_TableName = root.element("Data").attributeValue(
                "tmp_tablename");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return tmp_TableName;
    }

    /**
     * Maps retro_id to a RetroProperty for each Condition/Retros/Retro whose enable is 1; disabled
     * retros are built and then dropped. Each retro_replace child yields parameter replacements
     * keyed by par_code and column replacements keyed by col_code under display. A retro_replace
     * without display throws; the exception is caught and the retros stored so far are returned.
     */
    public Map getRetroMFromPamXML(){
        Map RetroObjectM=new HashMap();
        try {
            if(doc == null){
                doc = DocumentHelper.parseText(pamXML.trim());
            }
            else {
                Element root = doc.getRootElement();
                Element parm = root.element("Condition");
                // Retros are looked up under Condition here, while getRetroObjectFromPamXML reads
                // them directly under the root.
                if(parm.element("Retros")==null){
                    return RetroObjectM;
                }
                Element cols =parm.element("Retros");
                Iterator i = cols.elementIterator("Retro");
                while(i.hasNext()) {
                    Element foo = (Element)i.next();
                    RetroProperty retroProperty=new RetroProperty();
                    retroProperty.setRetorId(foo.attributeValue("retro_id"));
                    retroProperty.setRetro_code(foo.attributeValue("retro_code"));
                    retroProperty.setdisp_name(foo.attributeValue("disp_name"));
                    retroProperty.setRetroReportId(foo.attributeValue("retro_report_id"));
                    retroProperty.setRetroCol(foo.attributeValue("retro_col"));
                    retroProperty.setEnable(Integer.parseInt(foo.attributeValue("enable")));

                    // Each retro_replace overwrites the object set by the previous one, so only
                    // the last retro_replace of a Retro remains.
                    Iterator j = foo.elementIterator("retro_replace");
                    while(j.hasNext()){
                        Element fooReplace=(Element)j.next();
                        RetroReplaceObj replaceObj=new RetroReplaceObj();
                        Map replacePamM=new HashMap();
                        Map replaceColM=new HashMap();
                        Iterator k= fooReplace.elementIterator("para");
                        while(k.hasNext()){
                            Element fooReplacePam=(Element)k.next();
                            RetroReplacePamObj replacePamObj=new RetroReplacePamObj();
                            replacePamObj.setOldPamCode(fooReplacePam.attributeValue("par_code"));
                            replacePamObj.setNewPamCode(fooReplacePam.attributeValue("new_par_code"));
                            replacePamObj.setReplaceType(fooReplacePam.attributeValue("replace_type"));
                            replacePamObj.setvalue(fooReplacePam.attributeValue("value"));
                            replacePamObj.setDispValue(fooReplacePam.attributeValue("dispvalue"));
                            // A repeated par_code within one retro_replace keeps the later para.
                            replacePamM.put(fooReplacePam.attributeValue("par_code"),replacePamObj);
                        }
                        Element fooReplaceDisplay=fooReplace.element("display");
                        Iterator k1 =fooReplaceDisplay.elementIterator("col");
                        while(k1.hasNext()){
                            Element fooReplaceCol=(Element)k1.next();
                            RetroReplaceColObj replaceColObj=new RetroReplaceColObj();
                            replaceColObj.setOldColCode(fooReplaceCol.attributeValue("col_code"));
                            replaceColObj.setNewColCode(fooReplaceCol.attributeValue("new_col_code"));
                            replaceColObj.setReplaceType(fooReplaceCol.attributeValue("replace_type"));
                            replaceColM.put(fooReplaceCol.attributeValue("col_code"),replaceColObj);
                        }

                        replaceObj.setRetroReplaceColM(replaceColM);
                        replaceObj.setRetroReplacePam(replacePamM);
                        retroProperty.setRetroReplaceObj(replaceObj);

                    }

                    // enable was already parsed for setEnable, so a non-numeric value fails there
                    // before this check runs.
                    if(Integer.parseInt(foo.attributeValue("enable"))==1){

                        RetroObjectM.put(foo.attributeValue("retro_id"),retroProperty);

                    }


                    }
                return RetroObjectM;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RetroObjectM;
    }


    /**
     * Maps par_code to a property for each Condition/Para; a repeated par_code keeps the last
     * Para. is_display must be numeric, or the caught exception returns the map built so far.
     */
    public Map getParObjectMFromPamXML() {
        Map ParObjectM=new HashMap();
        try {
            if(doc == null){
                doc = DocumentHelper.parseText(pamXML.trim());
            }
            else {
                Element root = doc.getRootElement();
                Element parm = root.element("Condition");
                if(parm.element("Para")==null){
                    return ParObjectM;
                }
                Iterator i = parm.elementIterator("Para"); // 获取对象下属的Elements 节点
                while(i.hasNext()) {
                    Element foo = (Element) i.next();
                    ReptPamProperty fieldProperty=new ReptPamProperty();
                    fieldProperty.setpar_code(foo.attributeValue("par_code"));
                    fieldProperty.setdisp_name(foo.attributeValue("par_name"));
                    fieldProperty.setvalue(foo.attributeValue("par_value"));
                    fieldProperty.setdisp_value(foo.attributeValue("par_dispvalue"));
                    fieldProperty.setis_display(Integer.parseInt(foo.attributeValue("is_display")));
                    ParObjectM.put(foo.attributeValue("par_code") ,fieldProperty);
                }
                return ParObjectM;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ParObjectM;
    }
    /**
     * Returns true only when the first Condition/Para has par_type "1", compared without regard to
     * case. The value is also kept in strparType. If the document was null, no Para exists, or an
     * exception occurs first, the result comes from strparType as last stored, which is null at
     * the start and gives false. A missing par_type makes equalsIgnoreCase throw; the exception is
     * caught and the fallback then reads null and returns false.
     */
    public boolean getParObjectMFromPamXMLboolean(int selectRow, int selectCol){
        Map ParObjectM=new HashMap();
        try {
            if(doc == null){
                doc = DocumentHelper.parseText(pamXML.trim());
            }
            else {
                Element root = doc.getRootElement();
                Element parm = root.element("Condition");
                if(parm.element("Para")!=null){
                    Iterator i = parm.elementIterator("Para"); // 获取对象下属的Elements 节点
                    // only the first parameter decides the result
                    if(i.hasNext()) {
                        Element foo = (Element) i.next();
                        ReptPamProperty fieldProperty=new ReptPamProperty();

                        strparType=foo.attributeValue("par_type");
                        if(!strparType.equalsIgnoreCase("1")){
                            return false;
                        }
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if("1".equalsIgnoreCase(strparType)) return true;
            return false;
    }
    /**
     * Reads Para elements directly under the root, not under Condition as getParObjectVFromDataXML
     * does. It also reads is_visual and par_index. is_display, is_visual and par_index must all be
     * numeric, or the partial list is returned. The list follows document order, not par_index.
     */
    public Vector getParObjectVFromPamXML() {
        Vector ParObjectV = new Vector();
        try {
            if(doc == null){
                doc = DocumentHelper.parseText(pamXML.trim());
            }
            else {
                Element root = doc.getRootElement();
                if(root.element("Para")==null){
                    return ParObjectV;
                }
                Iterator i = root.elementIterator("Para"); // 获取对象下属的Elements 节点
                while(i.hasNext()) {
                    Element foo = (Element) i.next();
                    ReptPamProperty fieldProperty = new ReptPamProperty();
                    fieldProperty.setpar_code(foo.attributeValue("par_code"));
                    fieldProperty.setdisp_name(foo.attributeValue("par_name"));
                    fieldProperty.setvalue(foo.attributeValue("par_value"));
                    fieldProperty.setdisp_value(foo.attributeValue(
                        "par_dispvalue"));
                    fieldProperty.setis_display(Integer.parseInt(foo.attributeValue("is_display")));
                    fieldProperty.setis_visual(Integer.parseInt(foo.attributeValue("is_visual")));
                    fieldProperty.setpar_index(Integer.parseInt(foo.attributeValue("par_index")));
                    ParObjectV.add(fieldProperty);
                }
                return ParObjectV;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return ParObjectV;
    }
    /**
     * Reads the same fields as getParObjectVFromPamXML, but from Condition/Para. A missing
     * Condition throws inside and yields an empty list.
     */
    public Vector getParObjectVFromDataXML() {
        Vector ParObjectV = new Vector();
        try {
            if(doc == null){
                doc = DocumentHelper.parseText(pamXML.trim());
            }
            else {
                Element root = doc.getRootElement();
                Element condition = root.element("Condition");
                if(condition.element("Para")==null){
                    return ParObjectV;
                }
                Iterator i = condition.elementIterator("Para"); // 获取对象下属的Elements 节点
                while(i.hasNext()) {
                    Element foo = (Element) i.next();
                    ReptPamProperty fieldProperty = new ReptPamProperty();
                    fieldProperty.setpar_code(foo.attributeValue("par_code"));
                    fieldProperty.setdisp_name(foo.attributeValue("par_name"));
                    fieldProperty.setvalue(foo.attributeValue("par_value"));
                    fieldProperty.setdisp_value(foo.attributeValue("par_dispvalue"));
                    fieldProperty.setis_display(Integer.parseInt(foo.attributeValue("is_display")));
                    fieldProperty.setis_visual(Integer.parseInt(foo.attributeValue("is_visual")));
                    fieldProperty.setpar_index(Integer.parseInt(foo.attributeValue("par_index")));
                    ParObjectV.add(fieldProperty);
                }
                return ParObjectV;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return ParObjectV;
    }

    /**
     * Fills a ReportObj from root attributes. is_valueonlydisp is required: "1" gives true and any
     * other value gives false. If it is absent, the caught exception skips every later field.
     * is_disadvance, is_checkbill and link_id are optional and keep ReportObj's own values when
     * absent.
     */
    public ReportObj getReportObjectVFromPamXML() {
        ReportObj reportObj=new ReportObj();
        try {
            if(doc == null){
                doc = DocumentHelper.parseText(pamXML.trim());
            }
            else {
                Element root = doc.getRootElement();
                reportObj.setReportCode(root.attributeValue("report_code"));
                reportObj.setReportName(root.attributeValue("rep_name"));
                reportObj.setReportID(root.attributeValue("rep_id"));
                if(root.attributeValue("is_valueonlydisp").equals("1")){
                    reportObj.setIsValueOnlyDisplay(true);
                }
                else {
                    reportObj.setIsValueOnlyDisplay(false);
                }
                if(root.attributeValue("is_disadvance")!=null){
                    if(root.attributeValue("is_disadvance").equals("1")){
                        reportObj.setIS_disAdvance(true);
                    }
                    else{
                        reportObj.setIS_disAdvance(false);
                    }
                }
                if(root.attributeValue("is_checkbill")!=null){
                	if(root.attributeValue("is_checkbill").equals("1")){
                		reportObj.setIs_checkBill(true);
                	}
                	else{
                		reportObj.setIs_checkBill(false);
                	}
                }
                if(root.attributeValue("link_id")!=null){
                	reportObj.setLink_Id(root.attributeValue("link_id"));
                }

            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return reportObj;
    }

    /**
     * Removes the root's first child with this name from the held document and returns the whole
     * root serialized with a GB2312 declaration in front. The change is made in place, so later
     * reads on this instance no longer see the element, while pamXML keeps the old text until
     * putXml or initializtion reparses it. With no document it only parses and returns "".
     */
    public String removeElementFromPamXML(String elementName) {
        String returnsr="";
        try {
            if(doc == null){
                doc= DocumentHelper.parseText(pamXML.trim());
            }
            else
            {
                Element root = doc.getRootElement();
                Element data = root.element(elementName);
                root.remove(data);
                returnsr=root.asXML();
                // root.asXML() serializes just the element, so the declaration is added here as
                // text.
                returnsr="<?xml version='1.0' encoding='GB2312'?>" + returnsr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnsr;
    }
    /**
     * Works like the name overload, but removes the given element object. root.remove acts only on
     * direct children of the root, such as one taken from getDocument().getRootElement().
     */
    public String removeElementFromPamXML(Element element) {
        String returnsr="";
        try {
            if(doc == null){
                doc= DocumentHelper.parseText(pamXML.trim());
            }
            else
            {
                Element root = doc.getRootElement();
                root.remove(element);
                returnsr=root.asXML();
                returnsr="<?xml version='1.0' encoding='GB2312'?>" + returnsr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnsr;
    }
    /**
     * Appends a new root child named by userMap's "root" entry and gives it every entry of the
     * "attribute" map as an attribute. Then it returns the serialized root with the GB2312
     * declaration. The "attribute" value is cast to HashMap; if that cast or a String cast fails,
     * the element has already been added, the error is printed and "" is returned. Attribute order
     * follows HashMap iteration.
     */
    public String addElementFromPamXML(Map userMap) {
        String returnsr="";
        try {
            if(doc == null){
                doc= DocumentHelper.parseText(pamXML.trim());
            }
            else
            {
                Element root = doc.getRootElement();
                Element userElement=root.addElement((String)userMap.get("root"));
                Map attributeMap=(HashMap)userMap.get("attribute");
                Set keys = attributeMap.keySet();

                Iterator it =keys.iterator();
                while(it.hasNext()){
                    String eleKey=(String)it.next();
                    userElement.addAttribute(eleKey,(String)attributeMap.get(eleKey));
                }
                returnsr=root.asXML();
                returnsr="<?xml version='1.0' encoding='GB2312'?>" + returnsr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnsr;
    }

    /**
     * Reads root/Display/Col into column properties. col_index is required and parsed; the other
     * numeric attributes are read only when present, so absent ones keep ReptColProperty's own
     * values. A non-numeric value ends the loop, and the partial list is returned.
     */
    public Vector getColObjectVFromPamXML(){
        Vector ColObjectV = new Vector();
         try {
             if(doc == null) {
                 doc = DocumentHelper.parseText(pamXML.trim());
             }
             else {
                 Element root = doc.getRootElement();
                 Element data = root.element("Display");
                 if(data==null){
                     return ColObjectV;
                 }
                 if(data.element("Col")==null){
                     return ColObjectV;
                 }
                 Iterator i = data.elementIterator("Col"); // 获取对象下属的Elements 节点
                 while(i.hasNext()) {
                     Element foo = (Element) i.next();
                     ReptColProperty fieldProperty=new ReptColProperty();
                     fieldProperty.setcol_code(foo.attributeValue("col_code"));
                     if(foo.attributeValue("enable")!=null){
                         fieldProperty.setEnabled(Integer.parseInt(foo.attributeValue("enable")));
                     }
                     if(foo.attributeValue("b_level")!=null){
                         fieldProperty.setb_level(Integer.parseInt(foo.attributeValue("b_level")));
                     }
                     if(foo.attributeValue("e_level")!=null){
                         fieldProperty.sete_level(Integer.parseInt(foo.attributeValue("e_level")));
                     }
                     fieldProperty.setcol_index(Integer.parseInt(foo.attributeValue("col_index")));
                     if(foo.attributeValue("is_cross")!=null){
                         fieldProperty.setis_cross(Integer.parseInt(foo.attributeValue("is_cross")));
                     }
                     fieldProperty.setdisp_name(foo.attributeValue("col_name"));
                     if(foo.attributeValue("is_visual")!=null){
                         fieldProperty.setis_visual(Integer.parseInt(foo.attributeValue("is_visual")));
                     }
                     if(foo.attributeValue("ele_dispmode")!=null){
                         fieldProperty.setELE_DispMode(foo.attributeValue("ele_dispmode"));
                     }
                     if(foo.attributeValue("is_dispother")!=null){
                         fieldProperty.setIS_DISPOther(Integer.parseInt(foo.attributeValue("is_dispother")));
                     }
                     if(foo.attributeValue("is_total")!=null){
                         fieldProperty.setis_total(Integer.parseInt(foo.attributeValue("is_total")));
                     }
                     if(foo.attributeValue("col_align")!=null){
                         fieldProperty.setcol_align(foo.attributeValue("col_align"));
                     }
                     ColObjectV.add(fieldProperty);
                 }
                 return ColObjectV;
             }
         }
     catch (Exception e) {
         e.printStackTrace();
         }
         return ColObjectV;
    }
    /**
     * Reads the same fields as getColObjectVFromPamXML, but from Condition/Display, and adds
     * is_number when present. A missing Condition throws inside and yields an empty list.
     */
    public Vector getColObjectVFromDataXML() {
        Vector ColObjectV = new Vector();
        try {
            if(doc == null) {
                doc= DocumentHelper.parseText(pamXML.trim());
            }
            else {
                Element root = doc.getRootElement();
                Element condition = root.element("Condition");
                Element data = condition.element("Display");
                if(data==null){
                    return ColObjectV;
                }
                if(data.element("Col")==null){
                    return ColObjectV;
                }
                Iterator i = data.elementIterator("Col"); // 获取对象下属的Elements 节点
                while(i.hasNext()) {
                    Element foo = (Element) i.next();
                    ReptColProperty fieldProperty=new ReptColProperty();
                    fieldProperty.setcol_code(foo.attributeValue("col_code"));
                    if(foo.attributeValue("enable")!=null){
                        fieldProperty.setEnabled(Integer.parseInt(foo.attributeValue("enable")));
                    }
                    if(foo.attributeValue("b_level")!=null){
                        fieldProperty.setb_level(Integer.parseInt(foo.attributeValue("b_level")));
                    }
                    if(foo.attributeValue("e_level")!=null){
                        fieldProperty.sete_level(Integer.parseInt(foo.attributeValue("e_level")));
                    }
                    fieldProperty.setcol_index(Integer.parseInt(foo.attributeValue("col_index")));
                    if(foo.attributeValue("is_cross")!=null){
                        fieldProperty.setis_cross(Integer.parseInt(foo.attributeValue("is_cross")));
                    }
                    // Unlike the optional attributes around it, col_type is required: if it is
                    // absent, parseInt throws and stops the loop.
                    fieldProperty.setCol_type(Integer.parseInt(foo.attributeValue("col_type")));
                    fieldProperty.setdisp_name(foo.attributeValue("col_name"));
                    if(foo.attributeValue("is_visual")!=null){

                        fieldProperty.setis_visual(Integer.parseInt(foo.attributeValue("is_visual")));
                    }
                    if(foo.attributeValue("ele_dispmode")!=null){
                        fieldProperty.setELE_DispMode(foo.attributeValue("ele_dispmode"));
                    }
                    if(foo.attributeValue("is_dispother")!=null){
                        fieldProperty.setIS_DISPOther(Integer.parseInt(foo.attributeValue("is_dispother")));
                    }
                    if(foo.attributeValue("is_total")!=null){
                        fieldProperty.setis_total(Integer.parseInt(foo.attributeValue("is_total")));
                    }
                    if(foo.attributeValue("col_align")!=null){
                        fieldProperty.setcol_align(foo.attributeValue("col_align"));
                    }
                    if(foo.attributeValue("is_number")!=null){
                        fieldProperty.setis_number(Integer.parseInt(foo.attributeValue("is_number")));
                    }
                    ColObjectV.add(fieldProperty);
                }
                return ColObjectV;
            }
        }
     catch (Exception e) {
         e.printStackTrace();
         }
         return ColObjectV;
    }



    /**
     * Lists every root/Retros/Retro, enabled or not, with display name, id, enable and
     * retro_index. Both numbers must parse, or the partial list is returned. It reads no
     * replacement rules and looks under the root rather than under Condition.
     */
    public Vector getRetroObjectFromPamXML(){
        Vector RetroObjectV=new Vector();
         try {
             if(doc == null)
             {
                 doc = DocumentHelper.parseText(pamXML.trim());
             }
             else
             {
                Element root = doc.getRootElement();
                if(root.element("Retros")==null){
                    return RetroObjectV;
                }
                Element data =root.element("Retros");
                if(data!=null){
                    Iterator i = data.elementIterator("Retro");
                    while(i.hasNext())
                    {
                        Element foo = (Element)i.next();
                        RetroProperty fieldProperty=new RetroProperty();
                        fieldProperty.setdisp_name(foo.attributeValue("disp_name"));
                        fieldProperty.setRetorId(foo.attributeValue("retro_id"));
                        fieldProperty.setEnable(Integer.parseInt(foo.attributeValue("enable")));
                        fieldProperty.setRetro_index(Integer.parseInt(foo.attributeValue("retro_index")));
                        RetroObjectV.add(fieldProperty);       
                    }
                    return RetroObjectV;
                }
             }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return RetroObjectV;
   }

/**
 * Only drops the document reference; it runs, if ever, when the garbage collector finalizes the
 * instance.
 */
public void finalize(){
    doc=null;
}
}
