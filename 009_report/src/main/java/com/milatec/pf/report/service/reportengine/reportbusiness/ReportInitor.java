/*
 * Turns an XML report request plus the report's configuration rows into the settings a report
 * query needs. initParByFile or initParByString parses the XML and hands the root to getRootAttr,
 * which reads root attributes, resets per-call fields, merges Para and Col nodes over table rows,
 * checks data rights, fills system defaults and resolves the database link. adjustLevel clips each
 * element column's level range against the data present. Results are read through getters, the
 * sorted userParValue and userColValue arrays and the tmpRoot dom4j tree; failures go to
 * errMessage with a false return.
 */
package com.milatec.pf.report.service.reportengine.reportbusiness;

import com.milatec.pf.report.service.reportengine.reportdao.TableOperation;
import com.milatec.pf.report.systemmanager.reportengine.algorithm.QuickSort;
import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Holds the whole state of one initialisation: construct it with an open Connection, call
 * initParByFile or initParByString, then read the results through the getters. freeInitPar clears
 * only part of the fields, so values such as isExistRcid and isNullSysPar carry over into a later
 * init call on the same instance.
 */
public class ReportInitor{

    /**
     * Select list shared by the column queries; DISP_NAME is aliased to COL_NAME and
     * IS_RIGHTFILTER comes from the joined SYS_REPORT_ELEMENT row. Its output names must stay in
     * step with COLUMN_DB, because the merge and tree-building code reads every COLUMN_DB key from
     * each row map and calls toString on it, so a missing key throws NullPointerException.
     */
    private static final String COLUMN_NAME =
        "COL.ENABLE, COL.COL_CODE, COL.COL_FIELD, COL.COL_TYPE, COL.B_LEVEL, " +
        "COL.E_LEVEL, COL.IS_CROSS, COL.REF_DATA_SOURCE, COL.COL_INDEX, COL.IS_TOTAL, " +
        "COL.IS_VISUAL, COL.DISP_NAME AS COL_NAME, COL.REF_INDEX, COL.DISP_WIDTH, COL.COL_ALIGN, " +
        "COL.ORDER_INDEX, COL.IS_MULTILEVEL, COL.UNION_NAME, COL.IS_NUMBER, " +
        "COL.INT_NUMBER, COL.COL_ID, COL.ELE_DISPMODE, COL.IS_DISPOTHER, " +
        "SYS_REPORT_ELEMENT.IS_RIGHTFILTER AS IS_RIGHTFILTER ";

    /**
     * Keys of a column map, in the order makeColXmlByDom4j and makeColXmlForDisp write them as
     * attributes. In the XML merge COL_INDEX, the ninth key, is filled before ORDER_INDEX, the
     * sixteenth, which lets ORDER_INDEX be copied from the already merged COL_INDEX.
     */
    private static final String[] COLUMN_DB = {
                "ENABLE", "COL_CODE", "COL_FIELD", "COL_TYPE",
                "B_LEVEL", "E_LEVEL", "IS_CROSS", "REF_DATA_SOURCE",
                "COL_INDEX", "IS_TOTAL", "IS_VISUAL", "COL_NAME",
                "REF_INDEX", "DISP_WIDTH", "COL_ALIGN", "ORDER_INDEX",
                "IS_MULTILEVEL", "UNION_NAME", "IS_NUMBER", "INT_NUMBER",
                "COL_ID", "ELE_DISPMODE", "IS_DISPOTHER", "IS_RIGHTFILTER"
            };

    /**
     * Select list for filter parameters: the default value and default display value are aliased
     * to PAR_VALUE and PAR_DISPVALUE, the names the rest of the code reads and overwrites.
     * IS_RIGHTFILTER comes from the element row joined on SELECT_SOURCE.
     */
    private static final String PAR_NAME =
        "PAR.PAR_CODE, PAR.Disp_Name AS PAR_NAME, PAR.PAR_TYPE, PAR.IS_VISUAL, " +
        "PAR.PAR_INDEX, PAR.PAR_FIELD, PAR.SELECT_SOURCE, PAR.COMPARE_TYPE, " +
        "PAR.PAR_DEFAULTVALUE AS PAR_VALUE, PAR.PAR_DEFAULTDISPLAYVALUE AS PAR_DISPVALUE, " +
        "PAR.IS_DISPLAY,PAR.ENABLE, PAR.COL_ID, SYS_REPORT_ELEMENT.IS_RIGHTFILTER AS IS_RIGHTFILTER ";

    /**
     * Keys every parameter map must carry; getParInfo fills any missing from the table row and
     * makeParXmlByDom4j writes each one as a lower-case attribute, so a key absent from both
     * sources throws NullPointerException.
     */
    private static final String[] PAR_DB = {
                "PAR_CODE", "PAR_NAME", "PAR_TYPE", "IS_VISUAL",
                "PAR_INDEX", "PAR_FIELD", "SELECT_SOURCE", "COMPARE_TYPE",
                "PAR_VALUE", "PAR_DISPVALUE", "IS_DISPLAY", "ENABLE",
                "COL_ID", "IS_RIGHTFILTER"
            };

    /**
     * Keys of a retro map as read by getRetroInfo. RETRO_REPLACE_XML is a CLOB that is read
     * separately, and both retro builders handle it apart from the plain attributes.
     */
    private static final String[] RETRO_DB = {
                "RETRO_ID", "REPORT_ID", "ENABLE", "RETRO_CODE",
                "DISP_NAME", "RETRO_REPORT_ID", "RETRO_COL", "RETRO_INDEX",
                "REMARK", "RETRO_REPLACE_XML"
            };

    /**
     * Page size used only when neither the request, the report row nor the App_Print_rows system
     * setting supplies one.
     */
    private static final String DEFAULT_PAGESIZE = "20";
    /**
     * Applied in getRootAttr when the request has no is_tmptable attribute.
     */
    private static final String DEFAULT_ISTMPTABLE = "1";
    
    /**
     * Last fallback for the SET_YEAR slot, used when neither a sys_set_year parameter nor the User
     * node's set_year gives a value.
     */
    private static final String DEFAULT_YEAR = "2005";
    private static final String DEFAULT_REGION = "420000";
    /**
     * Applied when no sys_amount_unit parameter gave a value.
     */
    private static final String DEFAULT_AMOUNTUNIT = "0";
    /**
     * Fallback for the EN_SET_TYPE slot when the App_Default_EN_SET_TYPE setting is empty.
     */
    private static final String DEFAULT_EN_SET_TYPE = "0";
    /**
     * Fallback for the SET_TYPE slot when the App_Default_SET_TYPE setting is empty.
     */
    private static final String DEFAULT_SET_TYPE = "0003";

    /**
     * Positions here are the indexes of sysParValue and isNullSysPar, and the code refers to them
     * by number: 0 SET_YEAR, 1 RG_CODE, 2 FI_CODE, 3 SET_TYPE, 4 EN_SET_TYPE, 5 LINK_ID, 6
     * REPORT_CODE. A parameter whose code is sys_ plus the lower-case name, such as sys_set_year,
     * feeds its slot instead of acting only as a filter.
     */
    private static final String[] sysParName = {"SET_YEAR", "RG_CODE", "FI_CODE", "SET_TYPE", "EN_SET_TYPE", "LINK_ID", "REPORT_CODE"};
    /**
     * Report source table read from REPORT_MANAGER by checkIsDataRightEnable; adjustLevel adds it
     * to the FROM list under alias S, and getReportSource returns it.
     */
    private String DEFAULT_REPORT_SOURCE = "";

    /**
     * System parameter values by sysParName position; getValidParInfo fills them from the request,
     * then getRootAttr, getSystemDefaultValue and createDBConn fill the gaps.
     */
    private String[] sysParValue = new String[sysParName.length];
    /**
     * True where a slot's value came from a default rather than the request; makeStaticConstraint
     * with table type 2 leaves those slots out. Sized 7 to match sysParName, and freeInitPar does
     * not reset it.
     */
    private boolean[] isNullSysPar = new boolean[7];

    /**
     * Parameter maps sorted by PAR_INDEX, built from arrParValue at the end of getRootAttr.
     */
    private HashMap[] userParValue;
    /**
     * Column maps sorted by COL_INDEX, built from arrColValue at the end of getRootAttr.
     */
    private HashMap[] userColValue;
    /**
     * Upper-case element source mapped to the field of the column or parameter whose role has
     * right type 1; adjustLevel joins VM_SYS_DATA_RIGHT_DETAIL for sources found here.
     */
    private HashMap mapPartRight = new HashMap();

    /**
     * Taken from the User node; loginUser becomes default when the node has no user_id.
     */
    private String loginUser, loginRole;

       /**
        * Accepted parameter maps, appended by getValidParInfo in table order; adjustLevel scans
        * this list, so parameters must be loaded before element columns. SortByIndex removes each
        * map it places.
        */
       private ArrayList arrParValue = new ArrayList();
       /**
        * Enabled column maps, non-element columns first and element columns after, appended by the
        * column loaders and later consumed by SortByIndex.
        */
       private ArrayList arrColValue = new ArrayList();

       /**
        * Upper-cased element sources that already passed setPartRight, so each source's right type
        * is queried at most once per init call after a successful check.
        */
       private HashMap mapDataRight = new HashMap();
       /**
        * User node attributes under ORGTYPE, ORGID, USER_ID, SET_YEAR and ROLE_ID;
        * getUserInfoByXml sets it to null and rebuilds it, and it supplies the role for rights
        * queries and the login year.
        */
       private HashMap userInfoMap = new HashMap();
       /**
        * True when the User node gives both orgtype and orgid; getValidParInfo then narrows
        * matching parameters to the user's organisation outside SEARCHMODEINIT.
        */
       private boolean isCheckUserOrgInfo = false;

       /**
        * Amount unit and page size come from the sys_amount_unit and sys_intpage_size parameters,
        * with defaults applied later in getRootAttr.
        */
       private String sys_amount_unit;
       private String sys_page_size;
       /**
        * Read from the root mode attribute. In SEARCHMODEINIT organisation narrowing is skipped
        * and every qualifying element source goes to setPartRight.
        */
       private int searchMode;
       private String tmp_tablename;
       private String is_tmptable;
       private String int_pageindex;
       private String rep_id, retro_id;
       private String rep_name;
       private String rep_code;
       /**
        * Parsed from the required is_valueonlydisp root attribute.
        */
       private int is_valueonlydisp;
       private int is_is_disadvance;
       /**
        * INT_DBTYPE of the report; the value 2 skips the region and year checks and the
        * sys_database lookup in createDBConn.
        */
       private int dbType;
    private String link_id;
    /**
     * BASE_SUM when any accepted column has COL_TYPE 3, otherwise BASE_TBUSI; recomputed at the
     * end of getRootAttr.
     */
    private int isSumQuery = SearchConstant.BASE_TBUSI;

    
    /**
     * LDB_ plus year and region for a distributed store, empty otherwise; appended to a remote
     * source name before its columns are listed.
     */
    private String strDbLink;
    /**
     * Set by adjustLevel when an element whose code is rg is used with IS_CROSS 0; freeInitPar
     * clears it.
     */
    private boolean isRgEnable=false;
    /**
     * Region taken from the App_Default_Region setting, or the requested region padded to six
     * characters.
     */
    private String rgCodeForCross = "";

       private Connection conn;
       /**
        * Helper built on the same Connection, used for generic lookups and to turn result rows
        * into maps.
        */
       private TableOperation tableOper;

       /**
        * Collects the user-facing and debug messages written when a step fails.
        */
       public ErrorMessage errMessage = new ErrorMessage();

       //报表参数序列
       public StringBuffer parForDisp = new StringBuffer();
       //报表栏目序列
       public StringBuffer ColForDisp = new StringBuffer();
       //报表扩展序列
       public StringBuffer RetroForDisp = new StringBuffer();

       /**
        * Replaced in each getRootAttr call; its Tmproot element gathers Para nodes, then the
        * Retros node, then Col nodes, in the order they are processed.
        */
       public Document docParsColsRetros = DocumentHelper.createDocument();
       public Element tmpRoot;
       /**
        * Retros element under tmpRoot; it must exist before getRetroByDom4j adds Retro children to
        * it.
        */
       public Element retrosByDom4j;

       /**
        * True when the report source table has an RCID column; then setPartRight is skipped for
        * parameters and element columns, though not for non-element columns, and adjustLevel asks
        * the data-right service for SQL instead of joining VM_SYS_DATA_RIGHT_DETAIL.
        */
       private boolean isExistRcid = false;
       /**
        * True when REPORT_SOURCE contains @; getRootAttr then lists the remote table's columns to
        * look for RCID.
        */
       private boolean isRemote = false;
       /**
        * Report source name; for remote sources the db link is appended before the column listing.
        */
       private String strEleSource = "";//元素表

    public String getDbLink() {
        return strDbLink;
    }

    public void setDbLink(String dblink) {
        this.strDbLink = dblink;
    }

    /**
     * The same Connection backs both the direct queries in this class and tableOper.
     */
    public ReportInitor(Connection conn) {
        this.conn = conn;
        tableOper = new TableOperation(conn);
    }

       /**
        * 根据外部文件读参数信息
        * @param f File
        */
       public boolean initParByFile(File f, boolean bAllInit){
           // Unlike initParByString, the reader keeps its default entity handling.
           SAXReader reader = new SAXReader();
           Document doc = null;
           try {
               doc = reader.read(f);
        } catch (DocumentException ex) {
            // On a parse failure only the user-facing message is added; no debug lines are written
            // here.
            errMessage.addErrorMessage("xml文件解析错误，可能在报表配置或者用户输入的过滤选项中包含了非法字符如（'、''等）！");
            return false;
        }

        // All further work, including every database step, happens in getRootAttr, whose boolean
        // is passed straight back.
        Element root = doc.getRootElement();
        if (!getRootAttr(root, bAllInit))
            return false;
       return true;
       }

       /**
        * 根据传递的字符串读参数信息
        * @param text String
        */
       public boolean initParByString(String text, boolean bAllInit) {
           // Parses an XML string and runs the same getRootAttr pipeline as initParByFile.
           Document doc = null;
           try {
               SAXReader reader = new SAXReader();
               // Every external entity or DTD the text names resolves to an empty input, so
               // parsing opens no file or URL referenced from the text.
               reader.setEntityResolver(new EntityResolver() {
                   public InputSource resolveEntity(String publicId, String systemId) {
                       return new InputSource(new StringReader(""));
                   }
               });
               doc = reader.read(new InputSource(new StringReader(text)));
        } catch (DocumentException ex) {
            errMessage.getdebugErrorMessage().addElement("出错发生在：ReportInitor.initParByString()");
            errMessage.getdebugErrorMessage().addElement("错误信息为：xml流解析错误，可能在报表配置或者用户输入的过滤选项中包含了非法字符（如'、''等）！");
            errMessage.addErrorMessage("xml流解析错误，可能在报表配置或者用户输入的过滤选项中包含了非法字符（如'、''等）！");
            return false;
        }
        // A NumberFormatException from a bad mode or is_valueonlydisp attribute is not caught here
        // and reaches the caller.
        Element root = doc.getRootElement();
        if (!getRootAttr(root, bAllInit))
            return false;
       return true;
       }

       /**
        * 初始化参数信息
        */
       private void freeInitPar(){
           // Clears the per-request outputs and right caches; getRootAttr calls it after reading
           // root attributes and before loading parameters, so the root values survive.
           // arrParValue, arrColValue, userInfoMap, isNullSysPar and isExistRcid are left as they
           // are.
           sys_amount_unit = null;
           sys_page_size = null;
           userParValue = null;
           userColValue = null;
           loginUser = null;
           loginRole = null;
           isRgEnable = false;

           sysParValue = new String[sysParName.length];
           mapPartRight = new HashMap();
           mapDataRight = new HashMap();
           ColForDisp = new StringBuffer();
           parForDisp = new StringBuffer();
           RetroForDisp = new StringBuffer();

       }

       /**
        * 解析扩展信息并将拼接的扩展结果写入到RetroForDisp中
        * @param root Element
        */
       private boolean getRetroIdForDisp(Element root) {
           // Builds text XML for each requested retro and appends it to RetroForDisp; a null root
           // or no Retro node is not an error and returns true.
           if (root == null)
               return true;
           try{
               Element elem = root.element("Retros");
               if (elem != null && elem.element("Retro") != null) {
                   for (Iterator i = elem.elementIterator("Retro"); i.hasNext(); ) {
                       Element foo = (Element) i.next();
                // Attribute names are upper-cased, so lookups by RETRO_DB names match whatever
                // case the request used.
                HashMap xmlMap = new HashMap();
                Attribute attr;
                for (Iterator j = foo.attributeIterator(); j.hasNext(); ) {
                    attr = (Attribute) j.next();
                    xmlMap.put(attr.getName().toUpperCase(), attr.getValue());
                }
                // A Retro node without retro_id throws NullPointerException here, which the outer
                // catch turns into a false return.
                String retroId = xmlMap.get("RETRO_ID").toString();
                // A null map means no REPORT_RETRO_MANAGER row, and that retro is skipped.
                HashMap retroMap = getRetroInfo(retroId);
                if (retroMap != null) {
                    String strRetro = "<Retro ";
                    String strRetroReplace = "";
                               int flag = 0;
                    // Request attributes win over table values; every other RETRO_DB key comes
                    // from the table row. For example retro_id='7' and disp_name='A' in the
                    // request give those two attributes from the request and the other seven from
                    // the table.
                    for (int k = 0; k < RETRO_DB.length; k++) {
                        if (!RETRO_DB[k].equalsIgnoreCase("RETRO_REPLACE_XML")) {
                            boolean isExist = false;
                            String strRetroInXML = "";
                            for (Iterator iter = xmlMap.keySet().iterator();
                                 iter.hasNext(); ) {
                                strRetroInXML = (String) iter.next();
                                if (strRetroInXML.equalsIgnoreCase(RETRO_DB[k])) {
                                    strRetro += RETRO_DB[k].toLowerCase() + "='" +
                                            xmlMap.get(RETRO_DB[k]) +
                                            "' ";
                                    isExist = true;
                                               break;
                                           }
                                       }
                            if (!isExist)
                                strRetro += RETRO_DB[k].toLowerCase() + "='" +
                                        retroMap.get(RETRO_DB[k]).toString() +
                                        "' ";
                        }
                        else {
                            // The replace text is placed as a child element rather than an
                            // attribute, and only the table value is used.
                            strRetroReplace = "<RETRO_REPLACE_XML>" +
                                    retroMap.get("RETRO_REPLACE_XML").toString() +
                                    "</RETRO_REPLACE_XML>";
                        }
                    }
                    // One complete Retro element per retro is appended, so RetroForDisp holds
                    // sibling elements with no wrapper.
                    strRetro += ">" + strRetroReplace + "</Retro>";
                    RetroForDisp.append(strRetro);
                }
                   }
                return true;
            }else
               return true;
           }catch(Exception e){
               e.printStackTrace();
            return false;
           }
       }

       /**
        * 利用Dom4j方法取得扩展信息并存入Document中
        * @param root Element
        */
       private void getRetroByDom4j(Element root) {
           // Same merge as getRetroIdForDisp, but each retro becomes a dom4j Retro element under
           // retrosByDom4j, and RETRO_REPLACE_XML is stored as an attribute taken from the table
           // row.
           if (root == null)
               return;
           try{
               Element elem = root.element("Retros");
               if (elem != null && elem.element("Retro") != null) {
                   for (Iterator i = elem.elementIterator("Retro"); i.hasNext(); ) {
                       Element foo = (Element) i.next();
                HashMap xmlMap = new HashMap();
                Attribute attr;
                for (Iterator j = foo.attributeIterator(); j.hasNext(); ) {
                    attr = (Attribute) j.next();
                    xmlMap.put(attr.getName().toUpperCase(), attr.getValue());
                }
                String retroId = xmlMap.get("RETRO_ID").toString();
                HashMap retroMap = getRetroInfo(retroId);
                if (retroMap != null) {
                       // The element is attached before its attributes are set, so an exception
                       // part way through leaves a Retro element with only some attributes.
                       Element retro = retrosByDom4j.addElement("Retro");
                    String strRetro = "<Retro ";
                    String strRetroReplace = "";
                               int flag = 0;
                    for (int k = 0; k < RETRO_DB.length; k++) {
                        if (!RETRO_DB[k].equalsIgnoreCase("RETRO_REPLACE_XML")) {
                            boolean isExist = false;
                            String strRetroInXML = "";
                            for (Iterator iter = xmlMap.keySet().iterator();
                                 iter.hasNext(); ) {
                                strRetroInXML = (String) iter.next();
                                if (strRetroInXML.equalsIgnoreCase(RETRO_DB[k])) {
                                    retro.addAttribute(RETRO_DB[k].toLowerCase(), xmlMap.get(RETRO_DB[k]).
                                                       toString());
                                    isExist = true;
                                               break;
                                           }
                                       }
                            if (!isExist)
                                retro.addAttribute(RETRO_DB[k].toLowerCase(), retroMap.get(RETRO_DB[k]).
                                                   toString());
                        }
                        else {
                            retro.addAttribute(RETRO_DB[k].toLowerCase(), retroMap.get(RETRO_DB[k]).
                                               toString());
                    }
                               }

                           }
                   }
                   return;
               }else
                   return;
           }catch(Exception e){
               // Errors are printed and swallowed; getRootAttr carries on without the remaining
               // retros.
               e.printStackTrace();
            return;
           }
       }

       /**
        * 取出扩展信息
        * @param retroid String
        * @return HashMap
        * @throws Exception
        */
       public HashMap getRetroInfo(String retroid) throws Exception{
           // Reads one retro definition by id, binding the id as a statement parameter.
           String strSQL = "select RETRO_ID,REPORT_ID,ENABLE,RETRO_CODE,DISP_NAME,RETRO_REPORT_ID,RETRO_COL,RETRO_REPLACE_XML,REMARK," +
                   "RETRO_INDEX" +
                    " from REPORT_RETRO_MANAGER " +
                   " where retro_id=?";
           PreparedStatement stmt = null;
           ResultSet rs = null;
           BufferedReader reader = null;
           HashMap retroMap = null;
           try{
               stmt = conn.prepareStatement(strSQL);
               stmt.setString(1, retroid);
               rs = stmt.executeQuery();
               // Only the first matching row is read; no row leaves the result null.
               if (rs.next()) {
                   retroMap = new HashMap();
                   // Null columns become empty strings, so callers can call toString on every
                   // RETRO_DB key.
                   for (int i = 0; i < RETRO_DB.length; i++) {
                       if (!RETRO_DB[i].equalsIgnoreCase("RETRO_REPLACE_XML")) {
                           String tmp = rs.getString(RETRO_DB[i]);
                           if (tmp == null)
                               tmp = "";
                           retroMap.put(RETRO_DB[i], tmp);
                       }
                   }
                   // The CLOB is read line by line and readLine drops the line breaks, so XML
                   // spread over several lines comes back as one line, with the break between two
                   // tags simply removed.
                   if (rs.getClob("RETRO_REPLACE_XML") != null) {
                       Clob clob = rs.getClob("RETRO_REPLACE_XML");
                       reader = new BufferedReader(clob.getCharacterStream());
                       StringBuffer str = new StringBuffer();
                       String tmp = "";
                       while ( (tmp = reader.readLine()) != null) {
                           str.append(tmp);
                       }
                       retroMap.put("RETRO_REPLACE_XML", str.toString());
                   }
                   else {
                       retroMap.put("RETRO_REPLACE_XML", "");
                   }
               }
            return retroMap;
        } catch (SQLException err) {
            // Only SQLException is wrapped; an IOException from reading the CLOB leaves unchanged
            // through the declared Exception.
            throw new Exception(err);
        }finally {
               // Resources close in reverse order of opening; an exception from a close propagates
               // out of finally.
               if (reader != null)
                   reader.close();
               if (rs != null)
                   rs.close();
               if (stmt != null)
                   stmt.close();

           }
       }

       /**
        * 取报表的默认配置信息
        * @param root Element
        * @return boolean
        */
       private boolean getRootAttr(Element root, boolean bAllInit) {
           // Drives a whole initialisation from the root element; order matters because each step
           // reads fields set by the ones before it.
           String strRepMode = root.attributeValue("mode");
           if (strRepMode != null && !strRepMode.equals("")) {
               // A non-numeric mode throws NumberFormatException, which nothing in this class
               // catches.
               searchMode = Integer.parseInt(strRepMode);
           } else { //未指定时默认为1

               searchMode = SearchConstant.SEARCHMODESTANDARD;
           }

           tmp_tablename = root.attributeValue("tmp_tablename");
        //增加链接
        link_id = root.attributeValue("link_id");
        // The link id is also copied into sysParValue slot 5 further down.
        setLinkid(link_id);

           tmp_tablename = root.attributeValue("tmp_tablename");
        //是否使用临时表，默认为1
           is_tmptable = root.attributeValue("is_tmptable");
           if (is_tmptable == null || is_tmptable.equals(""))
               is_tmptable = DEFAULT_ISTMPTABLE;

           int_pageindex = root.attributeValue("intpage_index");
           tmp_tablename = root.attributeValue("tmp_tablename");

        //取出报表编号
           rep_id = root.attributeValue("rep_id");

           rep_name = root.attributeValue("rep_name");
           rep_code = root.attributeValue("report_code");
        // A fresh document per call keeps Para, Retros and Col nodes of earlier calls out of
        // tmpRoot.
        docParsColsRetros = DocumentHelper.createDocument();
        tmpRoot = docParsColsRetros.addElement("Tmproot");
        //是否只仅显示数值
           is_valueonlydisp = Integer.parseInt(root.attributeValue(
                   "is_valueonlydisp"));

           // Must run after the root attributes are read and before anything fills sysParValue,
           // page size or the right caches.
           freeInitPar();

        // Has to precede getParInfo: it sets isExistRcid and the report source, which decide
        // whether parameter rights are checked.
        ReportInitor.this.checkIsDataRightEnable(rep_id);

           if (!getParInfo(rep_id, root))
               return false;

        // Retros is added after the Para nodes, so it sits between parameters and columns in
        // tmpRoot.
        retrosByDom4j = tmpRoot.addElement("Retros");
        getRetroByDom4j(root);

        //取出报表缺省的输出方式
           if ( (sys_page_size == null || sys_page_size.equalsIgnoreCase("")) ||
               (is_tmptable == null || is_tmptable.equals("")))
               getReportDefaultValue(rep_id);
        //获得若行政区划为缺省，再从系统设置的默认值取
           if (sysParValue[1] == null || sysParValue[1].equals(""))
               getSystemDefaultValue();
        //获得若核算期间为缺省，再从系统设置的默认值取
           if (sysParValue[4] == null || sysParValue[4].equals(""))
               getSystemDefaultValue();
        //若FI_CODE为缺省，则置空
           if (sysParValue[2] == null || sysParValue[2].equals("")) {
               // An empty FI_CODE stays empty and flagged, with no system default. Before this,
               // getSystemDefaultValue may run up to three times, filling only empty slots and
               // rereading all of sys_userpara on each call; an empty region stays empty and
               // flagged until createDBConn.
               sysParValue[2] = "";
               isNullSysPar[2] = true;
           }
        //获得若交易类型为缺省，再从系统设置的默认值取
           if (sysParValue[3] == null || sysParValue[3].equals(""))
               getSystemDefaultValue();
         // Slots 5 and 6 always take the root link_id and report_code, overriding any sys_link_id
         // or sys_report_code parameter.
         sysParValue[5] = link_id;
         isNullSysPar[6] = true;
         sysParValue[6] = this.rep_code;
         isNullSysPar[6] = true;


        //获得若会计年度为缺省，再从登录用户信息中取
           if (sysParValue[0] == null || sysParValue[0].equals("")) {
               // Year falls back first to the User node's set_year, then to DEFAULT_YEAR, and the
               // slot is flagged as defaulted either way.
               String loginYear = (String) userInfoMap.get("SET_YEAR");
               if (loginYear != null && !loginYear.equals(""))
                   sysParValue[0] = loginYear;
               else
                   sysParValue[0] = ReportInitor.this.DEFAULT_YEAR;
               isNullSysPar[0] = true;
          }

          //若金额单位为缺省，则取默认值
          if (sys_amount_unit == null || sys_amount_unit.equals("")) {
               // An empty sys_amount_unit parameter also ends up here, because getValidParInfo
               // stores the empty string.
               sys_amount_unit = DEFAULT_AMOUNTUNIT;
           }
           // Needs the year and region slots filled above; for database types other than 2 it may
           // replace the region, and it fails when year or region is still missing.
           if (!createDBConn(rep_id))
               return false;
           try {
               // In both modes non-element columns load before element columns, so arrColValue
               // lists them first; parameters are already complete, which adjustLevel relies on.
               if (searchMode == SearchConstant.SEARCHMODEINIT) { //明细报表
                   if (root != null) {
                       if (!getCompareColInfoOther(rep_id, root, null))
                           return false;
                       if (!getColInfoElem(rep_id, root, null))
                           return false;
                   }
                   else {
                       if (!getColInfoOther(rep_id))
                           return false;
                       if (!getColInfoElem(rep_id, null, null))
                           return false;
                   }
               }
               else { //汇总报表
                   if (!getCompareColInfoOther(rep_id, root, null))
                       return false;
                   if (!getColInfoElem(rep_id, root, null))
                       return false;
               }
           }catch (Exception ex) {
               // Any exception from the column loaders, such as a missing key or a non-numeric
               // ENABLE, is reported as this one generic message.
               errMessage.getdebugErrorMessage().addElement("出错发生在：ReportInitor.getRootAttr()");
               errMessage.getdebugErrorMessage().addElement("错误信息为：对列信息处理时出错，与report_col_manager或者xml文件有关！");
               errMessage.addErrorMessage("对列信息处理时出错，与report_col_manager或者xml文件有关！");
               return false;
           }

        // Reset on every call; for example a single column with COL_TYPE 3 is enough to make the
        // whole report a summary query.
        isSumQuery = SearchConstant.BASE_TBUSI;

        for (Iterator it = arrColValue.iterator(); it.hasNext(); ) {
            HashMap tmpMap = (HashMap) it.next();
            int colType = Integer.parseInt(tmpMap.get("COL_TYPE").toString());
            if (colType == 3) {

                isSumQuery = SearchConstant.BASE_SUM;
                break;
            }
        }

           // SortByIndex removes each map it places from the list, so arrParValue and arrColValue
           // keep only unmatched entries afterwards.
           userParValue = SortByIndex(arrParValue, "PAR_INDEX");
           userColValue = SortByIndex(arrColValue, "COL_INDEX");

        // Runs after parameters and columns were loaded, so finding RCID on a remote source here
        // changes isExistRcid only for later readers such as isExistRcid().
        if(isRemote){
            if(getDbLink()!=null){
                strEleSource=strEleSource+getDbLink();
            }
            try {
                List lstCols = getRemoteTableCols(strEleSource);
                for(int i=0;i<lstCols.size();i++){
                       if("RCID".equalsIgnoreCase((String)lstCols.get(i))){
                           isExistRcid = true;
                           break;
                       }
                }

            } catch (SQLException e) {
                // A failure to list remote columns is printed and ignored; initialisation still
                // returns true.
                e.printStackTrace();
            }
        }
           return true;
       }

       /**
        * 读取所有的参数信息
        * @param elemRoot Element
        * @return HashMap
        */
       private HashMap getParInfoByXML(Element elemRoot) {
           // Maps each upper-cased par_code to all attributes of its Para node; a later node with
           // the same code replaces an earlier one, and a node without par_code throws
           // NullPointerException.
           HashMap parElemAttr = new HashMap();
           String attrValue = null;
           for (Iterator i = elemRoot.elementIterator("Para"); i.hasNext(); ) {
               Element foo = (Element) i.next();
               String parCode = foo.attributeValue("par_code");
            parElemAttr.put(parCode.toUpperCase(), getAttrValueMap(foo, parCode));
           }

           return parElemAttr;
       }

       /**
        * 读取xml中所有Para节点的属性
        * @param elemRoot Element
        * @return Vector
        */
    private Vector getNewParInfoByXML(Element elemRoot) {
        // Returns one attribute map per Para node in document order, with upper-cased names;
        // duplicates are kept, and getParInfo uses the first match.
        Vector tmpVec = new Vector();
        Attribute attr;
        String attrValue = null;
        if(elemRoot.element("Para")!=null){
            for (Iterator i = elemRoot.elementIterator("Para"); i.hasNext(); ){
                Element foo = (Element) i.next();
                HashMap mapPar = new HashMap();
                for (Iterator j = foo.attributeIterator(); j.hasNext(); ) {
                    attr = (Attribute) j.next();
                    mapPar.put(attr.getName().toUpperCase(), attr.getValue());

                }
                tmpVec.addElement(mapPar);
            }
            return tmpVec;
        }else
            return tmpVec;
    }

       /**
        * 读取过滤参数信息
        * @return HashMap
        */
       private HashMap[] getParInfoByTable(String reportID) {
        // Loads enabled parameters of the report, joining the element row on trimmed, upper-cased
        // source names. On a database error it logs and returns null, which getParInfo treats as a
        // report without parameters.
        HashMap[] mapPar = null;
           try {
               mapPar = queryTable("select " + PAR_NAME + " from REPORT_PAR_MANAGER par LEFT JOIN SYS_REPORT_ELEMENT ON UPPER(TRIM(par.SELECT_SOURCE))=UPPER(TRIM(sys_report_element.ele_source))" +
                       " where par.enable=1 and par.Report_ID=?", new String[]{reportID});

        } catch (SQLException ex) {
            errMessage.getdebugErrorMessage().addElement("出错发生在：ReportInitor.getParInfoByTable()");
            errMessage.getdebugErrorMessage().addElement("错误信息为：查询表[REPORT_PAR_MANAGER]发生数据库访问错误，请确保数据库连接正常！");
            ex.printStackTrace();
            errMessage.addErrorMessage("查询表[REPORT_PAR_MANAGER]发生数据库访问错误，请确保数据库连接正常！");
        }
        return mapPar;
       }


    /**
     * 取得报表源，并检查其是否含有RCID字段及是否为远程表
     * @param rep_id String
     */
    private void checkIsDataRightEnable(String rep_id) {
        // Reads REPORT_SOURCE and records whether it is local or remote; a name containing @ is
        // remote, otherwise its columns are read from user_tab_cols of the connected schema to
        // look for RCID.
        HashMap[] mapPar = null;
        try {
            // Parameterised lookup; no row leaves every field unchanged.
            mapPar = queryTable("select REPORT_SOURCE from REPORT_MANAGER where report_id=?", new String[]{rep_id});
            if (mapPar != null && mapPar.length > 0) {
                HashMap[] tableFields = new HashMap[0];
                Map repSource = mapPar[0];
                String strSource = (String) repSource.get("REPORT_SOURCE");
                DEFAULT_REPORT_SOURCE = strSource;
                // A null REPORT_SOURCE throws NullPointerException here, which the SQLException
                // handler does not catch.
                if (strSource.indexOf("@") == -1) {
                    tableFields = queryTable("select COLUMN_NAME from user_tab_cols where table_name=UPPER(?)",
                            new String[]{strSource});
                    for (int i = 0; i < tableFields.length; i++) {
                        if ("RCID".equalsIgnoreCase(tableFields[i].get("COLUMN_NAME").toString())) {
                            isExistRcid = true;
                            break;
                        }
                    }
                    isRemote = false;
                }else{
                    isRemote = true;
                }
                strEleSource = strSource;

            }
        } catch (SQLException ex) {
            errMessage.getdebugErrorMessage().addElement(
                    "出错发生在：ReportInitor.checkIsDataRightEnable()");
            errMessage.getdebugErrorMessage().addElement(
                    "错误信息为：查询表[REPORT_MANAGER]发生数据库访问错误，请确保数据库连接正常！");
            ex.printStackTrace();
            errMessage.addErrorMessage("查询表[REPORT_MANAGER]发生数据库访问错误，请确保数据库连接正常！");
        }
    }
    
    /**
     * Returns the App_Curr_Region value, or an empty string when the row is missing or the query
     * fails; only a failing close throws.
     */
    private String getDefaultRgCode() throws SQLException{
    	String sql = "select chr_value from sys_userpara where chr_code = 'App_Curr_Region'";
    	PreparedStatement ps = null;
    	ResultSet rs = null;
    	String strChrValue = "";
    	try{
    		ps = conn.prepareStatement(sql);
    		rs = ps.executeQuery();
    		if(rs.next()){
    			strChrValue = rs.getString("chr_value");
    		}
    	} catch (SQLException ev) {
            ev.printStackTrace();
        }finally {
              if (rs != null)
                  rs.close();
              if (ps != null)
                  ps.close();
          }	
    	return strChrValue;
    }
    
    /**
     * Lists the column names of a table reached by name. Names are read only after the first row
     * is fetched, so an empty table yields an empty list.
     */
    private List getRemoteTableCols(String table) throws SQLException{
    	String sql = "select * from "+table;
    	PreparedStatement ps = null;
    	ResultSet rs = null;
    	List lstCols = new ArrayList();
    	try{
    		ps = conn.prepareStatement(sql);
    		rs = ps.executeQuery();
    		if(rs.next()){
    			ResultSetMetaData metaData = rs.getMetaData();
                int nColumns = metaData.getColumnCount();
                for (int i = 1; i <= nColumns; i++) {
                    lstCols.add(metaData.getColumnName(i));
                }
    		}
    		return lstCols;
    	} catch (SQLException e) {
                e.printStackTrace();
    	}finally {
                  if (rs != null)
                      rs.close();
                  if (ps != null)
                      ps.close();
              }	
        return lstCols;    	
    }
    /**
     * 根据linkid获得linkStr
     * @param linkID String
     * @return String
     */
    
    private String getLinkString(String linkID){
    	// Looks up LINK_STR of an enabled REPORT_LINK row; quoteLiteral doubles quotes in the id,
    	// so a'b is matched as that literal text. The result starts empty and stays so when the
    	// lookup throws.
    	StringBuffer sqlPar = new StringBuffer();
          sqlPar.append(" where enable=1 and link_id='");
          sqlPar.append(quoteLiteral(linkID)).append("'");
       String sqlAdd = sqlPar.toString();
       String returnStr = "";
          try {
                       returnStr = tableOper.findFieldByName("REPORT_LINK", "", "LINK_STR", sqlAdd);

          } catch (SQLException ex) {
              ex.printStackTrace();
              errMessage.addErrorMessage("查询表[REPORT_PAR_MANAGER]发生数据库访问错误，请确保数据库连接正常！");
          }
    	
    	return returnStr;
    }
    /**
        * 从xml的user节点读出用户的userInfo信息
        * @param elemRoot Element
        * @return boolean
        */
       private boolean getUserInfoByXml(Element elemRoot) {
           // Every User node rebuilds userInfoMap, so with several nodes the last one wins. With
           // no User node the map stays null and false is returned, which makes getParInfo fail
           // without a message.
           userInfoMap = null;
           if (elemRoot.element("User") != null) {
               for (Iterator i = elemRoot.elementIterator("User"); i.hasNext(); ) {
                   Element foo = (Element) i.next();
                   String orgType = foo.attributeValue("orgtype");
                   String orgID = foo.attributeValue("orgid");
                   // A missing or empty orgtype or orgid turns the organisation check off for this
                   // user.
                   if (orgType == null || orgType.equals("") || orgID == null ||
                       orgID.equals("")) { //用户没有约束
                       orgType = "";
                       orgID = "";
                       isCheckUserOrgInfo = false;
                   }else
                       isCheckUserOrgInfo = true;
                   userInfoMap = new HashMap();
                   userInfoMap.put("ORGTYPE", orgType);
                   userInfoMap.put("ORGID", orgID);
                   userInfoMap.put("USER_ID", foo.attributeValue("user_id"));
                   userInfoMap.put("SET_YEAR", foo.attributeValue("set_year"));
                   userInfoMap.put("ROLE_ID", foo.attributeValue("role_id"));
                   loginUser = foo.attributeValue("user_id");
                   loginRole = foo.attributeValue("role_id");
                   // Only user_id gets a fallback; a missing role_id leaves ROLE_ID null, and
                   // later role lookups that call toString on it throw NullPointerException.
                   if (loginUser == null)
                       loginUser = "default";
               }
               return true;
           }else
               return false;

       }

    /**
     * 根据报表元素编号获取相应的元素表名
     * @param strSource String
     */
    private String[] getEleSource(String strSource, String user_id) {
        // Returns the element source for an org type code in slot 0 and the user's org id in slot
        // 1; each while loop keeps the last row, and a slot stays null when its query finds
        // nothing or fails.
        String strEleSource = "";
        String[] strOrg = new String[2]; //源[0]，code[1]
        PreparedStatement ps = null;
        ResultSet rs = null;
        // The nested select feeds an equals comparison, so it must yield at most one ele_code.
        String strSQL = "select ele_source from sys_report_element where ele_code = (select ele_code from sys_orgtype where orgtype_code = ?)";
        String strSQL2 = "select org_id from sys_user_org where user_id = ?";
        try {
            ps = conn.prepareStatement(strSQL);
            ps.setString(1, strSource);

            rs = ps.executeQuery();
            while (rs.next()) {
                strOrg[0] = rs.getString("ele_source");
            }
            tableOper.closeRsPs(rs, ps);

            ps = conn.prepareStatement(strSQL2);
            ps.setString(1, user_id);

            rs = ps.executeQuery();
            while (rs.next()) {
                strOrg[1] = rs.getString("org_id");
            }
            tableOper.closeRsPs(rs, ps);
            return strOrg;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                tableOper.closeRsPs(rs, ps);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return strOrg;
    }

    /**
     * 处理用户中的有关组织机构的信息
     * @param orgType String
     * @param orgID String
     * @param elemMap HashMap
     */
    private void handleUserOrgInfo(String orgType, String orgID, HashMap elemMap) {
        // Narrows a parameter to the login user's organisation when the parameter's select source
        // equals the element table of the user's org type. The orgType and orgID passed in are
        // replaced by the values looked up from the database.
        String strSource = elemMap.get("SELECT_SOURCE").toString(); //报表条件
        String userId = (String) userInfoMap.get("USER_ID");

        //修改报表条件中人员元素约束条件
        String[] strEle = getEleSource(orgType, userId);
        orgType = strEle[0];
        orgID = strEle[1];
        // A null looked-up source throws NullPointerException here.
        if (orgType.toUpperCase().equals(strSource.toUpperCase())) {
            String parValue = elemMap.get("PAR_VALUE").toString(); //当前用户别名的对照
            // With no value set, the parameter takes the user's org id, and an in comparison is
            // switched to like.
            if (parValue.equals("") || parValue == null) {
                elemMap.put("PAR_VALUE", orgID);
                if (elemMap.get("COMPARE_TYPE").toString().equalsIgnoreCase("in")) {
                    elemMap.put("COMPARE_TYPE", "like");
                }
            }
            if (parValue.length() > 0) { //设置了用户别名的对照
                // Prefix rule, keeping the longer code: value 001 with org id 001002 becomes
                // 001002, while value 002 shares no prefix with that org id and is replaced by
                // 001002.
                if (parValue.indexOf(orgID) == 0 || orgID.indexOf(parValue) == 0) { //与登陆用户的机构存在前缀关系，取较长者
                    parValue = orgID.length() > parValue.length() ? orgID : parValue;
                    elemMap.put("PAR_VALUE", parValue);
                }else { //与登陆用户失配
                    elemMap.put("PAR_VALUE", orgID);
                    if (elemMap.get("COMPARE_TYPE").toString().equalsIgnoreCase("in")) {
                        elemMap.put("COMPARE_TYPE", "like");
                    }

                }
            }
        }
    }

       /**
        * Classifies one parameter map and, unless a right check fails, appends it to arrParValue.
        * Organisation narrowing runs first, so it can change the value before the system-slot
        * check reads it.
        */
       private boolean getValidParInfo(HashMap mapPar) {
           String parName = mapPar.get("PAR_CODE").toString();
           boolean isSysPara = false;
        if (userInfoMap != null && isCheckUserOrgInfo && searchMode != SearchConstant.SEARCHMODEINIT) {
               String orgType = userInfoMap.get("ORGTYPE").toString();
            String orgID = userInfoMap.get("ORGID").toString();
               handleUserOrgInfo(orgType, orgID, mapPar);
           }
           // A code equal to sys_ plus a lower-case sysParName, compared without case, fills that
           // slot; an empty value leaves the slot for later defaults.
           for (int i = 0; i < sysParName.length; i++) {
               String sysPara = "sys_" + sysParName[i].toLowerCase();
            if (parName.equalsIgnoreCase(sysPara)) {
                isSysPara = true;
                String parValue = "";
                parValue = mapPar.get("PAR_VALUE").toString();
                if (!parValue.equals("")) { //设置用户过滤选项的配置
                       sysParValue[i] = mapPar.get("PAR_VALUE").toString();
                    mapPar.remove(sysPara);
                }
                break;
            }
        }
        // These two codes set the amount unit and page size directly, even when the value is
        // empty.
        if (parName.equalsIgnoreCase("sys_amount_unit")) { //设置用户过滤选项的配置

            isSysPara = true;
            sys_amount_unit = mapPar.get("PAR_VALUE").toString();
            mapPar.remove("sys_amount_unit");

            } else if (parName.equalsIgnoreCase("sys_intpage_size")) {
            //该变量相当于配置一个自定义的报表查询结果的分页显示行数
                isSysPara = true;
            sys_page_size = mapPar.get("PAR_VALUE").toString();
                mapPar.remove("sys_intpage_size");
           }
           // Only non-system parameters may need a right check: one is needed when a select source
           // is set, IS_RIGHTFILTER is non-empty and not 0, and the report source has no RCID
           // column.
           if (!isSysPara) { //过滤选项条件设置
               String refDataSrc = mapPar.get("SELECT_SOURCE").toString().trim();
               String isRightFilter = mapPar.get("IS_RIGHTFILTER").toString();
            if (refDataSrc == null || refDataSrc.equals("") || isExistRcid ||  isRightFilter.equalsIgnoreCase("0") || isRightFilter == null || isRightFilter.equals("")) {

                   }else{
                       // Outside SEARCHMODEINIT the check runs only with user info and a source
                       // different from the User node's orgtype; in SEARCHMODEINIT it always runs.
                       if ((userInfoMap != null && !refDataSrc.equalsIgnoreCase(userInfoMap.get("ORGTYPE").
                               toString()) && searchMode != SearchConstant.SEARCHMODEINIT) || searchMode == SearchConstant.SEARCHMODEINIT) {
                           String parField = mapPar.get("PAR_FIELD").toString();

                      String parDispName = mapPar.get("PAR_NAME").toString();
                           if (!setPartRight(refDataSrc, isRightFilter, parField, parDispName)) {
                               return false;
                           }
                       }
                   }

               }

        // System and filter parameters alike are kept, so adjustLevel also scans sys_ codes.
        arrParValue.add(mapPar);
           return true;
       }

       /**
        * 读取元素相关信息
        * @param elemRoot Element
        * @return HashMap
        */
       private HashMap getColElemByXML(Element elemRoot) {
           // Maps each col_code, as written, to all attributes of its Col node under Display; no
           // Display node gives an empty map.
           HashMap dispElemAttr = new HashMap();
           Element foo = elemRoot.element("Display");
           if (foo != null) {
               for (Iterator i = foo.elementIterator("Col"); i.hasNext(); ) {
                   Element colElem = (Element) i.next();
                String colCode = colElem.attributeValue("col_code");
                dispElemAttr.put(colCode, getAttrValueMap(colElem, colCode));
               }
           }
           return dispElemAttr;
       }

       /**
        * 读取xml中Display下所有Col节点的属性
        * @param elemRoot Element
        * @return Vector
        */
    private Vector getNewColElemByXML(Element elemRoot) {
        // One attribute map per Col node under Display, in document order, with upper-cased names;
        // the column merges use the first match by COL_CODE.
        Vector tmpVec = new Vector();
        Attribute attr;
        String attrValue = null;
        Element foo = elemRoot.element("Display");
        if (foo != null && foo.element("Col") != null) {
            for (Iterator i = foo.elementIterator("Col"); i.hasNext(); ){
                Element colElem = (Element) i.next();
                HashMap mapCol = new HashMap();
                for (Iterator j = colElem.attributeIterator(); j.hasNext(); ) {
                    attr = (Attribute) j.next();
                    mapCol.put(attr.getName().toUpperCase(), attr.getValue());

                }
                tmpVec.addElement(mapCol);
            }
            return tmpVec;
        }else
            return tmpVec;
    }

    /**
     * 读取非元素相关信息
     * @param elemRoot Element
     * @return HashMap
     */
    private HashMap getNonColElemByXML(Element elemRoot) {
        // Gives the same result as getColElemByXML, reading the same Display/Col nodes.
        HashMap dispElemAttr = new HashMap();
        Element foo = elemRoot.element("Display");
        if (foo != null) {
            for (Iterator i = foo.elementIterator("Col"); i.hasNext(); ) {
                Element colElem = (Element) i.next();
                String colCode = colElem.attributeValue("col_code");
                dispElemAttr.put(colCode, getAttrValueMap(colElem, colCode));
            }
        }
        return dispElemAttr;
    }

    /**
     * 读取xml中Display下所有Col节点的属性
     * @param elemRoot Element
     * @return Vector
     */
    private Vector getNewNonColElemByXML(Element elemRoot) {
        // Same as getNewColElemByXML; element and non-element columns are told apart by the table
        // rows, not by the XML.
        Vector tmpVec = new Vector();
        Attribute attr;
        String attrValue = null;
        Element foo = elemRoot.element("Display");
        if (foo != null && foo.element("Col") != null) {
            for (Iterator i = foo.elementIterator("Col"); i.hasNext(); ){
                Element colElem = (Element) i.next();
                HashMap mapCol = new HashMap();
                for (Iterator j = colElem.attributeIterator(); j.hasNext(); ) {
                    attr = (Attribute) j.next();
                    mapCol.put(attr.getName().toUpperCase(), attr.getValue());

                }
                tmpVec.addElement(mapCol);
            }
            return tmpVec;
        }else
        return tmpVec;
    }

    /**
     * 取得节点所有的属性值
     * @param foo Element
     * @param mapCode String 节点属性的名字
     * @return HashMap 节点属性及属性值的map
     */
    private HashMap getAttrValueMap(Element foo, String mapCode) {
        // Copies every attribute into a map with upper-cased names, so later lookups ignore the
        // request's case; mapCode does not affect the result.
        HashMap mapValue = new HashMap();
        Attribute attr;
        for (Iterator j = foo.attributeIterator(); j.hasNext(); ) {
            attr = (Attribute) j.next();
            mapValue.put(attr.getName().toUpperCase(), attr.getValue());
        }
        return mapValue;
    }

    /**
     * 利用传递的节点与表中的参数信息合并成最终的参数信息
     * @param reportID String
     * @param root Element
     * @return boolean
     */
        private boolean getParInfo(String reportID, Element root) {
            // Table rows are the master list: a Para node whose code has no enabled table row is
            // ignored, and a table row without a Para node is used as stored.
            HashMap[] mapPar = null;


                mapPar = getParInfoByTable(reportID);
            // A null array means the table query failed; that counts as success with no
            // parameters, and the User node is then not read.
            if (mapPar == null)
                return true;
        HashMap elemParByXML = null;
        Vector vecElemParByXML = null;
           if (root != null) {
            vecElemParByXML = getNewParInfoByXML(root);
           }

            // With a root, a User node is required; its absence ends initialisation with false.
            if (root != null && !getUserInfoByXml(root)) { //user节点获得用户的组织机构信息
                    return false;
            }
            int parNum=0;
           for (int i = 0; i < mapPar.length; i++) { //循环对比XML文件中传递的参数
            String parCode = mapPar[i].get("PAR_CODE").toString();

            HashMap xmlPar=null;
            if(root!=null&&vecElemParByXML.size()>0){
                for(int n=0;n<vecElemParByXML.size();n++){
                    // Codes match without case, and the first Para node wins.
                    if(((HashMap)vecElemParByXML.elementAt(n)).get("PAR_CODE").toString().equalsIgnoreCase(parCode)){
                        xmlPar=(HashMap)vecElemParByXML.elementAt(n);
                        break;
           }
                }
           }

            // Table rows come from an enabled-only query, so this branch needs no ENABLE check.
            if(xmlPar==null){
               this.makeParXmlByDom4j(mapPar[i]);
               if (!getValidParInfo(mapPar[i])) {
                    return false;
                }
           } else{
               // Fills each PAR_DB key absent from the request with the table value. For example a
               // Para with only par_code and par_value keeps those two and takes the other twelve
               // keys from the table row.
               for (int j = 0; j < PAR_DB.length; j++) {
                   boolean isExist = false;
                   String strParInXML = "";
                   for (Iterator iter = xmlPar.keySet().iterator(); iter.hasNext(); ) {
                       strParInXML = (String) iter.next();
                       if (strParInXML.equalsIgnoreCase(PAR_DB[j])) {
                           isExist = true;
                           break;
                           }
                       }
                   if (!isExist)
                       xmlPar.put(PAR_DB[j], mapPar[i].get(PAR_DB[j]).toString());
                   }
                 // The merged parameter is added to the tree even when the request sets enable to
                 // 0, but only an enabled one reaches getValidParInfo and arrParValue; a
                 // non-numeric ENABLE throws.
                 this.makeParXmlByDom4j(xmlPar);
               if (Integer.parseInt(xmlPar.get("ENABLE").toString()) == 1) {
                   if (!getValidParInfo(xmlPar)) {
                       return false;
            }
        }
           }
           }
           return true;
   }

   /**
    * Builds a Para element as text with single-quoted attributes, leaving PAR_FIELD out. & in
    * SELECT_SOURCE and < and > in COMPARE_TYPE are escaped, so a compare type of <= is written as
    * &lt;=.
    */
   private String makeParXmlForDisp(HashMap parMap) {
       String parStr = "<Para ";
       for (int i = 0; i < PAR_DB.length; i++) {
           String parValue = parMap.get(PAR_DB[i]).toString();
           if (!PAR_DB[i].equals("PAR_FIELD")) {
               if(PAR_DB[i].equals("SELECT_SOURCE")){
                   parValue = parValue.replaceAll("&", "&amp;");
               }
               if(PAR_DB[i].equals("COMPARE_TYPE")){
                   parValue = parValue.replaceAll("<", "&lt;");
                   parValue = parValue.replaceAll(">", "&gt;");
               }
                   parStr += (PAR_DB[i].toLowerCase() + "='" + parValue + "' ");
               }
           }
           parStr += "/>";
       return parStr;
   }

   /**
    * Adds a Para element with every PAR_DB key, PAR_FIELD included, as a lower-case attribute; a
    * missing key throws NullPointerException.
    */
   private void makeParXmlByDom4j(HashMap parMap){
       Element par = tmpRoot.addElement("Para");
    String parValue;
       for (int i = 0; i < PAR_DB.length; i++) {
        parValue = parMap.get(PAR_DB[i]).toString();
           par.addAttribute(PAR_DB[i].toLowerCase(), parValue);
       }
   }

   /**
    * Text form of a Col element without COL_FIELD; only REF_DATA_SOURCE has quotes and angle
    * brackets escaped, so a source of a<b is written as a&lt;b.
    */
   private String makeColXmlForDisp(HashMap colMap) {

       String colStr = "<Col ";
       for (int i = 0; i < COLUMN_DB.length; i++) {
           if (!COLUMN_DB[i].equalsIgnoreCase("COL_FIELD")) {
               if(COLUMN_DB[i].equalsIgnoreCase("REF_DATA_SOURCE")){
                   String tmp = colMap.get(COLUMN_DB[i]).toString();
                   tmp = tmp.replaceAll("'","&apos;");
                   tmp = tmp.replaceAll("<","&lt;");
                   tmp = tmp.replaceAll(">","&gt;");
                   colStr += (COLUMN_DB[i].toLowerCase() + "='" +  tmp+ "' ");
               }else{
                   colStr += (COLUMN_DB[i].toLowerCase() + "='" + colMap.get(COLUMN_DB[i]).toString() + "' ");

               }
           }
       }

       colStr += "/>";
       return colStr;
   }

   /**
    * Adds a Col element with every COLUMN_DB key; values are copied as strings at call time, so
    * later changes to the map do not show in the tree.
    */
   private void makeColXmlByDom4j(HashMap colMap){
       Element col = tmpRoot.addElement("Col");
    String colValue="";
       for (int i = 0; i < COLUMN_DB.length; i++) {
        colValue = colMap.get(COLUMN_DB[i]).toString();
        col.addAttribute(COLUMN_DB[i].toLowerCase(), colValue);
       }
   }
   /**
    * 查询汇总表栏目
    * @param reportID String
    * @return boolean
    */

       private boolean getColInfoOther(String reportID) {
           // Loads enabled non-element columns straight from the table, ordered by COL_INDEX, with
           // no XML merge, right check or level adjustment, and adds each to the tree and
           // arrColValue.
           StringBuffer sqlOther = new StringBuffer();
           sqlOther.append(" where COL.enable=1 and COL.col_type!=2 and COL.report_id='");
           sqlOther.append(reportID);
           sqlOther.append("' order by COL.col_index");
        String sqlAdd = sqlOther.toString();
        HashMap[] mapCol = null;
           try {
            mapCol = tableOper.findTableByName("REPORT_COL_MANAGER COL LEFT JOIN sys_report_element ON UPPER(COL.REF_DATA_SOURCE)=UPPER(sys_report_element.ELE_SOURCE)", "", COLUMN_NAME, sqlAdd);
           } catch (SQLException ex) {
               errMessage.getdebugErrorMessage().addElement("出错发生在：ReportInitor.getColInfoOther()");
               errMessage.getdebugErrorMessage().addElement("错误信息为：查询表[REPORT_COL_MANAGER]时发生数据库访问错误");
               errMessage.addErrorMessage("查询表[REPORT_COL_MANAGER]时发生数据库访问错误！");
               return false;
        }
        for (int i = 0; i < mapCol.length; i++) {
            makeColXmlByDom4j(mapCol[i]);
            arrColValue.add(mapCol[i]);
           }
           return true;
       }

    /**
     * 利用传递的节点与表中的元素信息合并成最终的元素信息
     * @param reportID String
     * @param root Element
     * @return boolean
     */
       private boolean getColInfoElem(String reportID, Element root,Connection DBConn) {

        // Merges element columns (COL_TYPE 2) from the table with matching Col nodes, checks
        // rights, adjusts levels and keeps the enabled ones. A null array from a failed query
        // makes the loop throw, which getRootAttr reports.
        HashMap[] mapElem = this.getColElemByTable(reportID);

        HashMap xmlElem = null;

           Vector vecXmlElem = null;
           if (root != null) {

                vecXmlElem = this.getNewColElemByXML(root);
           }

        for (int i = 0; i < mapElem.length; i++) {
               HashMap elemByTable = mapElem[i];
               String elemName = elemByTable.get("COL_CODE").toString();


               HashMap elemByXML=null;
               if (root != null && vecXmlElem.size() > 0) {
                for (int n = 0; n < vecXmlElem.size(); n++) {
                    if (((HashMap) vecXmlElem.elementAt(n)).get("COL_CODE").toString().equalsIgnoreCase(elemName)) {
                        elemByXML = (HashMap) vecXmlElem.elementAt(n);
                        break;
                    }
                }
               }
               //若XML文件中有传来的信息，则以XML文件中为准
            if (elemByXML != null) {
                   // ORDER_INDEX is always copied from COL_INDEX, which comes earlier in COLUMN_DB
                   // and is already merged, so a request with col_index='5' gets ORDER_INDEX 5
                   // whatever order_index it sends. Other keys come from the request when present,
                   // else from the table.
                   for (int j = 0; j < COLUMN_DB.length; j++) {
                       boolean isExist = false;

                       String strColInXML = "";
                       if (!COLUMN_DB[j].equalsIgnoreCase("ORDER_INDEX")) {
                        for (Iterator iter = elemByXML.keySet().iterator(); iter.hasNext(); ) {

                            strColInXML = (String) iter.next();

                            if (strColInXML.equalsIgnoreCase(COLUMN_DB[j])) {
                                   isExist = true;
                                   break;
                               }
                           }
                           if (!isExist) {

                            elemByXML.put(COLUMN_DB[j], elemByTable.get(COLUMN_DB[j]).toString());
                           }
                       }
                       else {
                        elemByXML.put(COLUMN_DB[j], elemByXML.get("COL_INDEX").toString());
                       }
                   }
               // Only enabled columns are checked, added to the tree, adjusted and kept.
               int enable = Integer.parseInt(elemByXML.get("ENABLE").toString());
               if (enable == 1) {

                String refDataSrc = elemByXML.get("REF_DATA_SOURCE").toString().trim();
                String isRightFilter = elemByXML.get("IS_RIGHTFILTER").toString();


                // Same right rule as for parameters: a check is needed only with a source, a
                // non-empty IS_RIGHTFILTER other than 0, and no RCID column on the report source.
                if (refDataSrc == null || refDataSrc.equals("") || isExistRcid ||
                        isRightFilter.equalsIgnoreCase(
                                "0") || isRightFilter == null || isRightFilter.equals("")) {
                    }else{
                        if ((userInfoMap != null && !refDataSrc.equalsIgnoreCase(userInfoMap.get("ORGTYPE").
                                toString()) && searchMode != SearchConstant.SEARCHMODEINIT) || searchMode == SearchConstant.SEARCHMODEINIT) {
                    String elemField = elemByXML.get("COL_FIELD").toString();
                                String elemDispName = elemByXML.get("COL_NAME").toString();

                            if (!setPartRight(refDataSrc, isRightFilter, elemField, elemDispName)) {
                                return false;
                               }
                           }
                       }

                   // The tree node is written before adjustLevel, so the B_LEVEL, E_LEVEL and
                   // ELE_DISPMODE changes made there reach arrColValue but not tmpRoot.
                   this.makeColXmlByDom4j(elemByXML);
                    // A false result from adjustLevel does not drop the column; the WITHVALUE and
                    // PAR_CONSTRAINT entries it may have set go along with it.
                    adjustLevel(elemByXML, elemName,DBConn);
                    arrColValue.add(elemByXML);
               }

           }

           else {

                // No Col node: the table row is used as it is, with the same right check and level
                // adjustment.
                int enable = Integer.parseInt(elemByTable.get("ENABLE").toString());

               if (enable == 1) {

                String refDataSrc = elemByTable.get("REF_DATA_SOURCE").toString().trim();
                String isRightFilter = elemByTable.get("IS_RIGHTFILTER").toString();



                if (refDataSrc == null || refDataSrc.equals("") || isExistRcid||
                        isRightFilter.equalsIgnoreCase(
                                "0") || isRightFilter == null || isRightFilter.equals("")) {
                    }else{
                        if ((userInfoMap != null && !refDataSrc.equalsIgnoreCase(userInfoMap.get("ORGTYPE").
                                toString()) && searchMode != SearchConstant.SEARCHMODEINIT) || searchMode == SearchConstant.SEARCHMODEINIT) {
                    String elemField = elemByTable.get("COL_FIELD").toString();
                                String elemDispName = elemByTable.get("COL_NAME").toString();

                            if (!setPartRight(refDataSrc, isRightFilter, elemField, elemDispName)) {
                                return false;
                               }
                           }
                       }

                  this.makeColXmlByDom4j(elemByTable);
                    adjustLevel(elemByTable, elemName,DBConn);
                    arrColValue.add(elemByTable);
               }
           }
        }
        return true;
    }

    /**
     * 利用传递的节点与表中的非元素信息合并成最终的元素信息
     * @param reportID String
     * @param root Element
     * @return boolean
     */
    private boolean getCompareColInfoOther(String reportID, Element root,Connection DBConn) {
        // Merges non-element columns (COL_TYPE other than 2) with Col nodes the same way as
        // getColInfoElem, but runs no level adjustment, and its right check does not look at
        // isExistRcid.
        HashMap[] mapElem = this.getNonColElemByTable(reportID);
        HashMap xmlElem = null;
        Vector vecXmlElem = null;
        if (root != null) {
            vecXmlElem = this.getNewNonColElemByXML(root);
        }
        for (int i = 0; i < mapElem.length; i++) {
            HashMap elemByTable = mapElem[i];
            String elemName = elemByTable.get("COL_CODE").toString();
            HashMap elemByXML=null;
            if (root != null && vecXmlElem.size() > 0) {
                for (int n = 0; n < vecXmlElem.size(); n++) {
                    if (((HashMap) vecXmlElem.elementAt(n)).get("COL_CODE").toString().equalsIgnoreCase(elemName)) {
                        elemByXML = (HashMap) vecXmlElem.elementAt(n);
                        break;
                    }
                }
            }
            //若XML文件中有传来的信息，则以XML文件中为准
            if (elemByXML != null) {

                for (int j = 0; j < COLUMN_DB.length; j++) {
                    boolean isExist = false;
                    String strColInXML = "";
                    if (!COLUMN_DB[j].equalsIgnoreCase("ORDER_INDEX")) {
                        for (Iterator iter = elemByXML.keySet().iterator(); iter.hasNext(); ) {
                            strColInXML = (String) iter.next();
                            if (strColInXML.equalsIgnoreCase(COLUMN_DB[j])) {
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            elemByXML.put(COLUMN_DB[j], elemByTable.get(COLUMN_DB[j]).toString());
                        }
                    }
                    else {
                        elemByXML.put(COLUMN_DB[j], elemByXML.get("COL_INDEX").toString());
                    }
                }
                int enable = Integer.parseInt(elemByXML.get("ENABLE").toString());
                if (enable == 1) {
                    String refDataSrc = elemByXML.get("REF_DATA_SOURCE").toString().trim();
                    String isRightFilter = elemByXML.get("IS_RIGHTFILTER").toString();
                    if (refDataSrc != null && !refDataSrc.equals("") && isRightFilter != null && !isRightFilter.equals("") && !isRightFilter.equalsIgnoreCase("0")) {

                        if ((userInfoMap != null && !refDataSrc.equalsIgnoreCase(userInfoMap.get("ORGTYPE").
                                toString()) && searchMode != SearchConstant.SEARCHMODEINIT) || searchMode == SearchConstant.SEARCHMODEINIT) {
                            String elemField = elemByXML.get("COL_FIELD").toString();
                            String elemDispName = elemByXML.get("COL_NAME").toString();
                            if (!setPartRight(refDataSrc, isRightFilter, elemField, elemDispName)) {
                                return false;
                            }
                        }
                    }

                    this.makeColXmlByDom4j(elemByXML);
                    arrColValue.add(elemByXML);
                }

            }

            else {
                //若XML文件中无传来的信息，则以表中为准
                int enable = Integer.parseInt(elemByTable.get("ENABLE").toString());
                if (enable == 1) {
                    String refDataSrc = elemByTable.get("REF_DATA_SOURCE").toString().trim();
                    String isRightFilter = elemByTable.get("IS_RIGHTFILTER").toString();
                    if (refDataSrc != null && !refDataSrc.equals("") && isRightFilter != null && !isRightFilter.equals("") && !isRightFilter.equalsIgnoreCase("0")) {

                        if ((userInfoMap != null && !refDataSrc.equalsIgnoreCase(userInfoMap.get("ORGTYPE").
                                toString()) && searchMode != SearchConstant.SEARCHMODEINIT) || searchMode == SearchConstant.SEARCHMODEINIT) {
                            String elemField = elemByTable.get("COL_FIELD").toString();
                            String elemDispName = elemByTable.get("COL_NAME").toString();
                            if (!setPartRight(refDataSrc, isRightFilter, elemField, elemDispName)) {
                                return false;
                            }
                        }
                    }

                    this.makeColXmlByDom4j(elemByTable);
                    arrColValue.add(elemByTable);
                }
            }
        }
        return true;
    }

       /**
        * 读取元素相关信息
        * @return HashMap
        */
       private HashMap[] getColElemByTable(String reportID) {

           // Fetches all element columns of the report, enabled or not, in COL_INDEX order, one
           // map per row; it returns null after printing the error when the query fails.
           PreparedStatement ps = null;
           ResultSet rs = null;
           StringBuffer sqlElemCol = new StringBuffer();
           sqlElemCol.append("SELECT ");
           sqlElemCol.append(COLUMN_NAME);
           sqlElemCol.append(" FROM REPORT_COL_MANAGER COL ");
           sqlElemCol.append("LEFT JOIN sys_report_element ON UPPER(COL.REF_DATA_SOURCE)=UPPER(sys_report_element.ELE_SOURCE) ");
           sqlElemCol.append("WHERE COL.COL_TYPE=2 AND COL.REPORT_ID=?");
           sqlElemCol.append(" ORDER BY COL.COL_INDEX");

        HashMap[] tableElem = null;
           try {
               ps = conn.prepareStatement(sqlElemCol.toString());
               ps.setString(1, reportID);
               rs = ps.executeQuery();
               Vector vectTable = new Vector();
               while (rs.next()) {
                HashMap map = new HashMap();
                map = tableOper.getProperties(rs);
                vectTable.add(map);
                }
               tableOper.closeRsPs(rs, ps);
            tableElem = new HashMap[vectTable.size()];
            for (int i = 0; i < vectTable.size(); i++) {
                   tableElem[i] = (HashMap) vectTable.get(i);
               }

           } catch (SQLException e) {
               e.printStackTrace();
           }
           return tableElem;
       }

    /**
     * 读取非元素相关信息
     * @return HashMap
     */
    private HashMap[] getNonColElemByTable(String reportID) {
        // Same as getColElemByTable for columns whose COL_TYPE is not 2.
        PreparedStatement ps = null;
        ResultSet rs = null;
        StringBuffer sqlElemCol = new StringBuffer();
        sqlElemCol.append("SELECT ");
        sqlElemCol.append(COLUMN_NAME);
        sqlElemCol.append(" FROM REPORT_COL_MANAGER COL ");
        sqlElemCol.append("LEFT JOIN sys_report_element ON UPPER(COL.REF_DATA_SOURCE)=UPPER(sys_report_element.ELE_SOURCE) ");
        sqlElemCol.append("WHERE COL.COL_TYPE!=2 AND COL.REPORT_ID=?");
        sqlElemCol.append(" ORDER BY COL.COL_INDEX");

        HashMap[] tableElem = null;
        try {
            ps = conn.prepareStatement(sqlElemCol.toString());
            ps.setString(1, reportID);
            rs = ps.executeQuery();
            Vector vectTable = new Vector();
            while (rs.next()) {
                HashMap map = new HashMap();
                map = tableOper.getProperties(rs);
                vectTable.add(map);
            }
            tableOper.closeRsPs(rs, ps);
            tableElem = new HashMap[vectTable.size()];
            for (int i = 0; i < vectTable.size(); i++) {
                tableElem[i] = (HashMap) vectTable.get(i);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return tableElem;
    }

       /**
        * 调整实际的级次
        * @param elemMap HashMap
        */
       private boolean adjustLevel(HashMap elemMap, String colCode,Connection DBConn) {
           // For one element column: builds conditions from matching parameters, reads the
           // element's metadata, asks for the deepest level present under rights and static
           // constraints, and clips B_LEVEL and E_LEVEL to it. Writes WITHVALUE, PAR_VALUE,
           // PAR_CONSTRAINT and ELE_STATCONSTRAINT into the map and returns false when metadata or
           // data is missing.
           boolean IsSingle=false;
           // B_LEVEL and E_LEVEL must be numeric; the originals are kept so only changed values
           // are written back.
           int bLevel = Integer.parseInt(elemMap.get("B_LEVEL").toString());
           int origBLevel=bLevel;
           int eLevel = Integer.parseInt(elemMap.get("E_LEVEL").toString());
           int origELevel=eLevel;

           //确定有效的过滤参数
           int[] nParIndex = ReportInitor.this.getArrayIndex(arrParValue,
                   "PAR_INDEX");
           String parValue = "";
           String colID = elemMap.get("COL_ID").toString();
           String radioValue = ""; //过滤参数唯一值

           String allParCond = ""; //所有过滤参数条件（用来写入到级次约束中）
           // Runs once per collected parameter, taking maps from arrParValue in list order.
           for (int i = 0; i < nParIndex.length; i++) {
               HashMap tmpMap = (HashMap) arrParValue.get(i);
            String parColID = tmpMap.get("COL_ID").toString();
            String parCode = tmpMap.get("PAR_CODE").toString();
            // A parameter applies when its COL_ID matches this column's COL_ID or its code matches
            // the column code, both compared without case.
            if (parColID.equalsIgnoreCase(colID) ||
                   colCode.equalsIgnoreCase(parCode)) {
                parValue = tmpMap.get("PAR_VALUE").toString();
                String parType = tmpMap.get("PAR_TYPE").toString();
                String parCompare = tmpMap.get("COMPARE_TYPE").toString();
                   if (parValue != null && !parValue.equals("")) {
                       // For example a like parameter with value 001 adds  and chr_code like
                       // '001%'; the first like value becomes the single value returned in
                       // PAR_VALUE.
                       if (parCompare.equalsIgnoreCase("like")) {
                           allParCond = allParCond + " and chr_code " + parCompare + " '" + quoteLiteral(parValue) +
                                   "%'";
                        if (!IsSingle) {
                            radioValue = parValue;
                            IsSingle = true;
                        }
                       }
                       else if (parCompare.equalsIgnoreCase("in")) {
                           String tmp = "";
                        // For example 01,02 adds  and chr_code in ('01','02'), and 01 alone adds
                        // and chr_code in ('01').
                        if(parValue.indexOf(",")!=-1){
                       while (parValue.indexOf(",") != -1) {
                               tmp = tmp + "'" + quoteLiteral(parValue.substring(0, parValue.indexOf(","))) + "',";
                               parValue = parValue.substring(parValue.indexOf(",") + 1);
                           }
                           tmp = tmp + "'" + quoteLiteral(parValue) + "'";

                           allParCond = allParCond + " and chr_code " + parCompare + " (" + tmp + ")";
                            continue;
                    }else{
                           allParCond = allParCond + " and chr_code " + parCompare + " ('" + quoteLiteral(parValue) +
                               "')";

                    }

                       }
                       else {
                           // Any other operator is used as given, so = with value 05 adds  and
                           // chr_code = '05'.
                           allParCond = allParCond + " and chr_code " + parCompare + " '" + quoteLiteral(parValue) +
                                   "'";
                       }
                   }
               }
           }
           String dataSrc = elemMap.get("REF_DATA_SOURCE").toString();

           String eleCode = elemMap.get("COL_TYPE").toString();
           String tableAlias = "";
           // Stays an array of three nulls until makeStaticConstraint runs, so the no-metadata
           // exit stores nulls as ELE_STATCONSTRAINT.
           String[] strTmp = new String[3]; //级次判断条件（静态约束） 反馈给前台所需的参数,strTmp[2]用来查询出该元素在参数和静态约束下的级次
        	HashMap[] rsMap = null;
           // Both branches issue the same metadata query for the column's data source.
           if (eleCode.equalsIgnoreCase("3")) {

        	   try {
                rsMap = queryTable("select ELE_CODE, MAX_LEVEL, IS_NOLEVEL, DISPMODE from sys_report_element where UPPER(ele_source)=UPPER(?)", new String[]{dataSrc});
               } catch (SQLException ex) {
                   errMessage.getdebugErrorMessage().addElement("出错发生在：ReportInitor.adjustLevel()");
                   errMessage.getdebugErrorMessage().addElement("错误信息为：查询表[sys_report_element]时发生数据库访问错误，请确保数据库连接正常！");
                   errMessage.addErrorMessage("查询表[sys_report_element]时发生数据库访问错误，请确保数据库连接正常！");
                   return false;
               }
           }
           else {

               try {
                rsMap = queryTable("select ELE_CODE, MAX_LEVEL, IS_NOLEVEL, DISPMODE from sys_report_element where UPPER(ele_source)=UPPER(?)", new String[]{dataSrc});
           } catch (SQLException ex) {
               errMessage.getdebugErrorMessage().addElement("出错发生在：ReportInitor.adjustLevel()");
               errMessage.getdebugErrorMessage().addElement("错误信息为：查询表[sys_report_element]时发生数据库访问错误，请确保数据库连接正常！");
               errMessage.addErrorMessage("查询表[sys_report_element]时发生数据库访问错误，请确保数据库连接正常！");
               return false;
        }
           }
           int maxLevel = 0;
           // Only the first metadata row is used.
           if (rsMap.length > 0) {

            String sysDispMode = rsMap[0].get("DISPMODE").toString();
            String eleDispMode = elemMap.get("ELE_DISPMODE").toString();
               // The column's own display mode wins; an empty one takes the element's DISPMODE.
               if (eleDispMode == null || eleDispMode.equals("")) {
                   elemMap.put("ELE_DISPMODE", sysDispMode);
               }
           tableAlias = rsMap[0].get("ELE_CODE").toString();
           // An rg element used with IS_CROSS 0 turns isRgEnable on for the report.
           if (tableAlias.equalsIgnoreCase("rg") && elemMap.get("IS_CROSS").toString().equals("0")) {

               isRgEnable=true;
           }

           // An alias of file in any case gets ALIA appended, so file becomes fileALIA.
           if (tableAlias.toLowerCase().equalsIgnoreCase("file"))
               tableAlias += "ALIA";
           elemMap.put("TABLE_ALIAS", tableAlias);

            maxLevel = Integer.parseInt(rsMap[0].get("MAX_LEVEL").toString());
               elemMap.put("MAX_LEVEL", String.valueOf(maxLevel));
               elemMap.put("IS_NOLEVEL",
                       rsMap[0].get("IS_NOLEVEL").toString());
           }
           else {
               // No metadata: the column is marked as having no values, and the parameter
               // conditions are still handed back in the map.
               elemMap.put("WITHVALUE", "0");
               elemMap.put("PAR_VALUE", "");
               elemMap.put("PAR_CONSTRAINT", allParCond);
            elemMap.put("ELE_STATCONSTRAINT", strTmp);
       		return false;
           }
           TableOperation busiTableOper = new TableOperation(conn);
        HashMap[] tableFields = null;

           int realMaxLevel = 0;
        StringBuffer sqlRight = new StringBuffer();
        String levelAlias;
        // Without RCID, a type-1 right for this source adds an inner join to the role's allowed
        // codes, and the static and parameter conditions, which start with and, are appended
        // directly after the join text. Otherwise where 1=1 gives those conditions a clause to
        // extend.
        if (!isExistRcid) {//报表源不含RCID字段时按数据权限明细约束
               if (mapPartRight.get(dataSrc.toUpperCase()) != null) {
               	sqlRight.append(" Inner join ");
               	sqlRight.append("(select chr_code from VM_SYS_DATA_RIGHT_DETAIL");
               	sqlRight.append(" WHERE ELE_SOURCE='" + quoteLiteral(dataSrc.toUpperCase()) + "' and ");
               	sqlRight.append("role_id='" + quoteLiteral(userInfoMap.get("ROLE_ID").toString()) + "') SDRD");
               	sqlRight.append(" ON SDRD.chr_code=" + tableAlias + ".chr_code");
               }
            else
               sqlRight.append(" where 1=1 ");

           }
               else {
            // With RCID, the data-right bean supplies extra SQL for the user and role with S as
            // the last argument; if it throws, only where 1=1 remains.
            IDataRight dr = (IDataRight)SessionUtil.getServerBean("sys.dataRightService");
            sqlRight.append(" where 1=1 ");
            try {
                sqlRight.append(dr.getSqlBusiRight((String) userInfoMap.get("USER_ID"), (String) userInfoMap.get("ROLE_ID"), "S"));
            } catch (Exception e) {
                e.printStackTrace();
            }
           }

           try {
               // Columns of the element table decide which system parameters become static
               // constraints.
               tableFields = queryTable("select COLUMN_NAME from user_tab_cols where table_name=UPPER(?)",
                       new String[]{dataSrc});
            // Index 2 of the result holds the literal SQL conditions used in the level query.
            strTmp = makeStaticConstraint(tableFields, tableAlias, 1); //计算出级次的最终约束取值
            // When the right SQL refers to S. and the element alias is not S, the report source
            // joins the FROM list as S and level_num is qualified: alias en and source T give the
            // FROM alias en,T S and max(en.level_num).
            if (sqlRight.indexOf("S.") > 0 &&  !tableAlias.toUpperCase().equalsIgnoreCase("S")){
                levelAlias = tableAlias;
                tableAlias = tableAlias + "," + ReportInitor.this.DEFAULT_REPORT_SOURCE + " S";
                rsMap = busiTableOper.findTableByName(dataSrc, tableAlias,
                        "max(" + levelAlias + ".level_num) as REALMAX_LEVEL",
                        sqlRight.toString() +
                        strTmp[2] +
                        allParCond.replaceAll("chr_code", tableAlias + ".chr_code"));
            }else{

                rsMap = busiTableOper.findTableByName(dataSrc, tableAlias,
                        "max(level_num) as REALMAX_LEVEL",
                        sqlRight.toString() +
                        strTmp[2] +
                        allParCond.replaceAll("chr_code", tableAlias + ".chr_code"));
            }
           } catch (SQLException ex1) {
               errMessage.getdebugErrorMessage().addElement("出错发生在：ReportInitor.adjustLevel()");
               errMessage.getdebugErrorMessage().addElement("错误信息为：查询要素表时发生数据库访问错误，请确保数据库连接正常！");
               errMessage.addErrorMessage("查询要素表时发生数据库访问错误，请确保数据库连接正常！");
               return false;
        }
           // An empty REALMAX_LEVEL, or no row at all, marks the column as having no values.
           if (rsMap.length > 0) {
               String tmpStr = rsMap[0].get("REALMAX_LEVEL").toString();
            if (tmpStr == null || tmpStr.equalsIgnoreCase("")) { //查询的结果为空，则证明元素表中不含有该元素基表

                   elemMap.put("WITHVALUE", "0");
                   elemMap.put("PAR_VALUE", "");
                   elemMap.put("PAR_CONSTRAINT", allParCond);
                elemMap.put("ELE_STATCONSTRAINT", strTmp);
                return false;
               } else {

                realMaxLevel = Integer.parseInt(tmpStr);
               }

           }
           else {
               elemMap.put("WITHVALUE", "0");
               elemMap.put("PAR_VALUE", "");
               elemMap.put("PAR_CONSTRAINT", allParCond);
            elemMap.put("ELE_STATCONSTRAINT", strTmp);
            return false;
           }
           // A start level deeper than any present level keeps WITHVALUE 1 but leaves both levels
           // unchanged and returns false.
           if (bLevel > realMaxLevel) {
               elemMap.put("WITHVALUE", "1");
               elemMap.put("PAR_VALUE", radioValue);
               elemMap.put("PAR_CONSTRAINT", allParCond);
            elemMap.put("ELE_STATCONSTRAINT", strTmp);
            return false;
           }
           // For example B_LEVEL 1 and E_LEVEL 5 with levels up to 3 give E_LEVEL 3; B_LEVEL -1
           // and E_LEVEL -1 with levels up to 4 give 1 and 4.
           if (eLevel > realMaxLevel || eLevel < 0)
               eLevel = realMaxLevel;
           if (bLevel < 0)
               bLevel = 1;
           elemMap.put("WITHVALUE", "1");
       elemMap.put("PAR_VALUE", radioValue);
       elemMap.put("PAR_CONSTRAINT", allParCond);
       elemMap.put("ELE_STATCONSTRAINT", strTmp);
        //调整了级次，则以调整后的为准
        if (bLevel != origBLevel) {

           elemMap.put("B_LEVEL", String.valueOf(bLevel));

        }
           if (eLevel != origELevel) {
               elemMap.put("E_LEVEL", String.valueOf(eLevel));

           }

           return true;
       }

       /**
        * 根据INDEX进行排序
        * @param listIndex ArrayList
        * @return HashMap[]
        */
       public HashMap[] SortByIndex(ArrayList listIndex, String indexName) {
           // Returns the maps in the order of the sorted index values: for each value it takes the
           // first remaining map with that index and removes it from the list, so equal indexes
           // keep list order and the input list is consumed. A null list yields an empty array and
           // an error message.
           if (listIndex != null) {
               int[] nIndex = getArrayIndex(listIndex, indexName);
            HashMap[] mapTmp = new HashMap[nIndex.length];
               if (nIndex != null) {
                   for (int i = 0; i < nIndex.length; i++) {
                       for (int j = 0; j < listIndex.size(); j++) {
                        HashMap mapDetail = (HashMap) listIndex.get(j);
                           // Index values must parse as integers here; a sorted value with no
                           // remaining match leaves a null slot in the result.
                           int nDetailIndex = Integer.parseInt(mapDetail.get(indexName).toString());
                           if (nDetailIndex == nIndex[i]) {

                            mapTmp[i] = mapDetail;
                               listIndex.remove(j);
                               break;
                           }
                       }
                   }

               }
               else {
                   errMessage.getdebugErrorMessage().addElement("出错发生在：ReportInitor.SortByIndex()");
                   errMessage.getdebugErrorMessage().addElement("错误信息为：要素空，缺少排序对象！");
                   errMessage.addErrorMessage("要素空，缺少排序对象！");
                   return null;
               }
            return mapTmp;
           }
           else {
               errMessage.getdebugErrorMessage().addElement("出错发生在：ReportInitor.SortByIndex()");
               errMessage.getdebugErrorMessage().addElement("错误信息为：要素空，缺少排序对象！");
               errMessage.addErrorMessage("要素空，缺少排序对象！");
            return new HashMap[0];
           }
       }

       /**
        * 从ArrayList中得到每个HashMap中INDEX的数组
        * @param listIndex ArrayList
        * @return int[]
        */
       private int[] getArrayIndex(ArrayList listIndex, String indexName) {
           // Collects one int per map, with empty or 0 indexes as 0, then hands the array to
           // QuickSort.sort, whose in-place order drives SortByIndex; a sort failure is printed
           // and the array returned as it stands.
           int size = listIndex.size();
           int[] nIndex = new int[size];
           if (size > 0) {
               for (int i = 0; i < size; i++) {
                   HashMap mapTmp = (HashMap) listIndex.get(i);
                String strIndex = mapTmp.get(indexName).toString();
                if ( (strIndex != null) && (!strIndex.equals("")) && (!strIndex.equals("0"))) {
                       nIndex[i] = Integer.parseInt(strIndex);
                }

                else {
                    nIndex[i] = 0;
                }
            }
            QuickSort sort = new QuickSort();
            try {
                   sort.sort(nIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return nIndex;
           }else
               return nIndex;
       }

       /**
        * 获得报表的默认设置
        */
       private void getReportDefaultValue(String reportID) {
        // getRootAttr calls this when the page size or is_tmptable is empty; is_tmptable is
        // defaulted before that, so in practice the page size decides. An empty IS_TMPTABLE
        // becomes 0, an empty DEFAULT_PAGESIZE defers to getSystemDefaultValue, and no row changes
        // nothing.
        HashMap[] tmpMap;
           try {
            tmpMap = queryTable("select IS_TMPTABLE, DEFAULT_PAGESIZE from report_manager where report_id=?", new String[]{reportID});
               if (tmpMap.length > 0) {
                   if (is_tmptable == null || is_tmptable.equals("")) {
                       is_tmptable = tmpMap[0].get("IS_TMPTABLE").toString();
                       if (is_tmptable == null || is_tmptable.equals(""))
                           is_tmptable = "0";
                   }

                if (sys_page_size == null || sys_page_size.equalsIgnoreCase("")){
                    sys_page_size = tmpMap[0].get("DEFAULT_PAGESIZE").toString();
                    if (sys_page_size == null || sys_page_size.equalsIgnoreCase(""))
                       ReportInitor.this.getSystemDefaultValue();
                }
               }

           } catch (SQLException ex) {
               ex.printStackTrace();
               errMessage.getdebugErrorMessage().addElement("出错发生在：ReportInitor.getReportDefaultValue()");
               errMessage.addErrorMessage("查询表[REPORT_MANAGER]发生数据库访问错误，请确保数据库连接正常！");
        }
       }

       /**
        * 获得系统的默认设置
        */
       private void getSystemDefaultValue() {

        // Reads every sys_userpara row through tableOper and fills only empty slots from four
        // known codes; other codes are ignored.
        HashMap[] tmpMap = null;
           try {
               tmpMap = tableOper.findTableByName("sys_userpara", "", "*", null);

               if (tmpMap.length > 0) {
                   for (int i = 0; i < tmpMap.length; i++) {
                    String fieldName = tmpMap[i].get("CHR_CODE").toString();
                    String fieldValue = tmpMap[i].get("CHR_VALUE").toString();

                    if (fieldName.equalsIgnoreCase("App_Default_Region")) { //行政区划

                        // An empty region stays empty and is flagged as defaulted; the
                        // App_Default_Region value is kept only in rgCodeForCross.
                        if (sysParValue[1] == null || sysParValue[1].equals("")) {
                            rgCodeForCross = fieldValue;
                            sysParValue[1] = "";
                            isNullSysPar[1] = true;
                        }else{
                            // A set region shorter than six characters is right-padded with zeros
                            // for rgCodeForCross only, so 12 becomes 120000 there while
                            // sysParValue keeps 12.
                            String strRg = sysParValue[1];
                            if (strRg != null && strRg.length() > 0 && strRg.length() < 6) {
                                while (strRg.length() < 6) {
                                    strRg += "0";
                                }
                            }
                            rgCodeForCross = strRg;

                }
                    }
                    else if (fieldName.equalsIgnoreCase("App_Print_rows")) { //输出设置
                        // App_Print_rows sets the page size, falling back to DEFAULT_PAGESIZE when
                        // the setting is empty.
                        if (sys_page_size == null || sys_page_size.equals("")) {
                            if (fieldValue == null || fieldValue.equals(""))
                                 sys_page_size = DEFAULT_PAGESIZE;
                            else
                              sys_page_size = fieldValue;
                       }
                    }
                    else if (fieldName.equalsIgnoreCase("App_Default_EN_SET_TYPE")) { //会计期间
                        if (sysParValue[4] == null || sysParValue[4].equals("")){

                            if (fieldValue == null || fieldValue.equals("")){

                                   sysParValue[4] = DEFAULT_EN_SET_TYPE;
                                }else{

                             sysParValue[4] = fieldValue;
                                }
                            isNullSysPar[4] = true;
                       }
                    }
                    else if (fieldName.equalsIgnoreCase("App_Default_SET_TYPE")) { //交易类型
                        if (sysParValue[3] == null || sysParValue[3].equals("")) {
                            if (fieldValue == null || fieldValue.equals(""))
                                   sysParValue[3] = DEFAULT_SET_TYPE;
                            else
                             sysParValue[3] = fieldValue;
                            isNullSysPar[3] = true;
                       }
                   }
                }
            }
           } catch (SQLException ex) {
               ex.printStackTrace();
               errMessage.getdebugErrorMessage().addElement("出错发生在：ReportInitor.getSystemDefaultValue()");
               errMessage.addErrorMessage("查询表[sys_userpara]发生数据库访问错误，请确保数据库连接正常！");
        }
       }

       /**
        * 获得得静态级次约束
        * 分两种：
        * 过滤选项中条件的静态级次约束
        * 调整级次时基表中要素的级次约束
        * @param tableFields HashMap[] 基表的字段信息
        * @param aliasName String 基表别名
        * @param tableType int 1：调整级次的时候取级次的静态约束 2：过滤选项中的静态约束
        * @return String[] [0]过滤选项中的约束，[1]存储过程中使用的级次约束，[2]级次约束
        */
       public String[] makeStaticConstraint(HashMap[] tableFields, String aliasName, int tableType) {
           // Builds conditions for each system parameter that is also a column of the element
           // table, skipping RG_CODE when the alias is rg. Type 1 fills [2] with literal SQL and
           // [1] with the same conditions quoted for a stored procedure's p_sys_ variables; type 2
           // fills [0] only for slots not flagged as defaulted.
           StringBuffer statConstraint = new StringBuffer(); //调整级次时基表中要素的级次约束
           StringBuffer statConstraintInSQL = new StringBuffer();
           StringBuffer statWhereInSQL = new StringBuffer();
           String[] tmpStr = new String[3];
           for (int i = 0; i < sysParName.length; i++) {
               if (IsFieldInTable(sysParName[i], tableFields)) { //要素中存在与系统约束相同的字段
                if ( (aliasName.equalsIgnoreCase("rg") == false) ||
                    (aliasName.equalsIgnoreCase("rg") &&
                     (sysParName[i].equalsIgnoreCase("rg_code") ==
                      false))) {
                       if (tableType == 1) { //调整级次的时候取级次的静态约束
                           // For example alias en with year Y gives  and en.SET_YEAR='Y'  in [2]
                           // and  and en.SET_YEAR='''||p_sys_set_year||'''  in [1].
                           if (i == 0) { //会计年度
                               statConstraint.append(" and " + aliasName + "." + sysParName[i]);
                               statConstraintInSQL.append(" and " + aliasName + "." + sysParName[i]);
                               statConstraint.append("='" + quoteLiteral(sysParValue[0]) + "' ");
                               statConstraintInSQL.append("='''||p_sys_set_year||''' ");
                           }
                           else { //表中包含与系统约束名相同的字段
                               statConstraint.append(" and " + aliasName + "." + sysParName[i]);
                               statConstraintInSQL.append(" and " + aliasName + "." + sysParName[i]);
                            // Any slot other than region with no value becomes is null, so an
                            // unset FI_CODE value only matches rows whose FI_CODE is null.
                            if ( (i != 1) && (sysParValue[i] == null || sysParValue[i].equals(""))) { //系统参数值为空
                                   statConstraint.append(" is null ");
                                   statConstraintInSQL.append(" is null ");
                               }
                            else if (i == 1) { //特殊处理行政区划
                                String strTmp = sysParValue[1];
                                if (strTmp == null || strTmp.equals("")) {
                                       statConstraint.append(" like '%' ");
                                       statConstraintInSQL.append(" like ''%'' ");
                                   }
                                else { //行政区划的所有精度都可以
                                    if (strTmp != null && strTmp.length() > 0 && strTmp.length() < 6) {


                                       statConstraint.append(" like '" + quoteLiteral(strTmp) + "%' ");
                                    statConstraintInSQL.append(" like '''||p_sys_rg_code||'%'' ");
                            }
                            else {
                                  statConstraint.append(" like '" + quoteLiteral(strTmp) + "%' ");
                                  statConstraintInSQL.append(" like RPAD('||p_sys_rg_code||',6,''0'') ");
                            }
                                }
                            }
                            else { //其余的均按照like处理

                               // Other slots match by prefix, so SET_TYPE 00 with alias en gives
                               // and en.SET_TYPE like '00%' .
                               statConstraint.append(" like '" + quoteLiteral(sysParValue[i]) + "%' ");
                               statConstraintInSQL.append(" like '''||p_sys_" + sysParName[i].toLowerCase() +
                                                       "||'%'' ");
                            }
                        }
                       }
                    else if (tableType == 2) { //过滤选项中的静态约束
                        // Defaulted slots add nothing here; only values taken from the request
                        // constrain the filter options.
                        if (!isNullSysPar[i]) {

                            if (i == 0) { //会计年度
                                statWhereInSQL.append(" and " + aliasName + "." + sysParName[i]);
                                statWhereInSQL.append("='||p_sys_set_year||' ");
                            }
                            else { //表中包含与系统约束名相同的字段
                                statWhereInSQL.append(" and " + aliasName + "." + sysParName[i]);
                                statWhereInSQL.append(" like '''||p_sys_" + sysParName[i].toLowerCase() +
                                                   "||'%'' ");
                            }

                        }

                    }
                }
               }
           }

           tmpStr[0] = statWhereInSQL.toString();
           tmpStr[1] = statConstraintInSQL.toString();
           tmpStr[2] = statConstraint.toString();
           return tmpStr;
       }

       /**
        * 要素中含有系统默认参数的字段时处理
        * @param fieldName String 系统参数字段名
        * @param tableFields HashMap[] 当前要素的字段信息
        * @return boolean 是否存在与系统默认字段名相同的字段
        */
       private boolean IsFieldInTable(String fieldName, HashMap[] tableFields) {
           // Case-insensitive match against the COLUMN_NAME of each row.
           for (int i = 0; i < tableFields.length; i++) {
               if (fieldName.equalsIgnoreCase(tableFields[i].get("COLUMN_NAME").toString())) {
                   return true;

               }
           }
           return false;
       }

       /**
        * 利用参数，确定报表对应的库类型及数据库链接
        * @return boolean
        */
       private boolean createDBConn(String rep_id) {
           // Reads the report's INT_DBTYPE and, except for type 2, picks the sys_database row for
           // the year and region to set the db link. Returns false with a message when the report
           // row, a six-character region, the year or a matching database row is missing.
           HashMap[] baseType = null;
           try {
            baseType = queryTable("select INT_DBTYPE from report_manager where report_id=?", new String[]{rep_id});
           } catch (SQLException ex) {
               errMessage.getdebugErrorMessage().addElement("出错发生在：ReportInitor.createDBConn()");
               errMessage.getdebugErrorMessage().addElement("错误信息为：利用report_manager表查询报表对应的库类型时出错");
               errMessage.addErrorMessage("利用report_manager表查询报表对应的库类型时出错！");
               return false;
        }
           if (baseType.length > 0) {
            dbType = Integer.parseInt(baseType[0].get("INT_DBTYPE").toString());

            String addSql = "";
            String[] addParams = new String[0];
               if (dbType != 2) {
                   // A region shorter than six characters is replaced by App_Curr_Region before
                   // the method gives up.
                   if (sysParValue[1] == null || sysParValue[1].equals("") || sysParValue[1].length()<6) {
                       try {
                        sysParValue[1] = getDefaultRgCode();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    if (sysParValue[1] == null || sysParValue[1].equals("") || sysParValue[1].length()<6) {
                           errMessage.getdebugErrorMessage().addElement("出错发生在：ReportInitor.createDBConn()");
                           errMessage.getdebugErrorMessage().addElement("错误信息为：利用report_manager表查询报表对应的库类型时出错");
                       errMessage.addErrorMessage("友情提示：\n1. 查询明细数据时请首先指定具体区划！    2. 汇总追溯明细时请追溯具体区划的信息！");
                           return false;
                       }
                   }
                   if (sysParValue[0] == null || sysParValue[0].equals("")) {
                       errMessage.getdebugErrorMessage().addElement("出错发生在：ReportInitor.createDBConn()");
                       errMessage.getdebugErrorMessage().addElement("错误信息为：利用report_manager表查询报表对应的库类型时出错");
                       errMessage.addErrorMessage("友情提示：\n1. 查询明细数据时请首先指定具体年度！    2. 汇总追溯明细时请追溯具体年度的信息！");
                        return false;
                   }
                StringBuffer sqlTmp = new StringBuffer();
                  sqlTmp.append(" where INT_DBTYPE=");
                  sqlTmp.append(dbType);
                  // nvl lets rows with no rg_code or set_year match any value, and the region
                  // matches by prefix: region 120100 matches rg_code values starting with 120100
                  // or null. Rows come ordered by set_year then rg_code, and the first is used.
                  sqlTmp.append(" and nvl(rg_code,?) like ?");
                  sqlTmp.append(" and nvl(set_year,?)=?");
                  addParams = new String[]{sysParValue[1], sysParValue[1] + "%",
                                sysParValue[0], sysParValue[0]};
                   sqlTmp.append(" order by set_year, rg_code");
                   addSql = sqlTmp.toString();
               }

               HashMap[] mapBaseInfo = null;
               try {
                   if (dbType != 2) {
                    mapBaseInfo = queryTable("select RG_CODE, SET_YEAR, IS_DSTORE from sys_database" + addSql, addParams);
                   }
               } catch (SQLException ex) {
                   errMessage.getdebugErrorMessage().addElement("出错发生在：ReportInitor.createDBConn()");
                   errMessage.getdebugErrorMessage().addElement("错误信息为：利用sys_database表查询报表对应的库类型的数据库访问信息时出错");
                   errMessage.addErrorMessage("利用sys_database表查询报表对应的库类型的数据库访问信息时出错！");
                   return false;
            }
            if(dbType!=2){
                if (mapBaseInfo.length > 0) {
                       int nDStore = Integer.parseInt(mapBaseInfo[0].get("IS_DSTORE").toString());
                       try {



                           // For example IS_DSTORE 1 with year Y and region R sets the link to
                           // LDB_Y_R; any other value clears it.
                           if (nDStore == 1) { //分布式库
                            String year = mapBaseInfo[0].get("SET_YEAR").toString();
                            String rgcode = mapBaseInfo[0].get("RG_CODE").toString();
                            setDbLink("LDB_"+year+"_"+rgcode);

                        }
                        else {
                            setDbLink("");

                       }
                       }catch (Exception ex1) {
                           errMessage.getdebugErrorMessage().addElement("出错发生在：ReportInitor.createDBConn()");
                           errMessage.getdebugErrorMessage().addElement("错误信息为：创建明细库或汇总库的数据库连接失败");
                           errMessage.addErrorMessage("创建明细库或汇总库的数据库连接失败！");
                       return false;
                   }
                   }else{
                       errMessage.getdebugErrorMessage().addElement("出错发生在：ReportInitor.createDBConn()");
                       errMessage.getdebugErrorMessage().addElement("错误信息为：sys_database中缺乏库类型对应的数据库连接信息，请联系DBA进行配置！\n      (DBType=" +
                                   dbType + "  set_year=" + sysParValue[0] +
                                   "  rg_code=" + sysParValue[1] + ")");
                       errMessage.addErrorMessage(
                           "sys_database中缺乏库类型对应的数据库连接信息，请联系DBA进行配置！\n      (DBType=" +
                           dbType + "  set_year=" + sysParValue[0] + "  rg_code=" +
                           sysParValue[1] + ")");
                        return false;
                   }
            }

           }
           else { //report_manager中没有该报表的配置
               errMessage.getdebugErrorMessage().addElement("出错发生在：ReportInitor.createDBConn()");
               errMessage.getdebugErrorMessage().addElement("错误信息为：表Report_Manager中没有配置报表" + rep_id + "，请联系DBA进行配置！");
               errMessage.addErrorMessage("表Report_Manager中没有配置报表" + rep_id + "，请联系DBA进行配置！");
               return false;
           }
           return true;
       }

       /**
        * 对数据权限中的元素值进行拼装
        * @param ref_data_source String
        * @param elemField String
        */
       private boolean setPartRight(String ref_data_source, String isRightFilter,
                                    String elemField, String elemDispName) {
           // Checks the role's right type for an element source and caches success in
           // mapDataRight. No row, a null type or type 0 fail with a message; type 1 records
           // elemField in mapPartRight for adjustLevel; types 2 and 3 need nothing more.
           if (mapDataRight.get(ref_data_source.toUpperCase()) == null) {
               try {
               HashMap[] mapRightInfo = queryTable("select RIGHT_TYPE from vm_sys_data_right_type where role_id=? and ele_source=upper(?)",
                       new String[]{userInfoMap.get("ROLE_ID").toString(), ref_data_source});
                if (mapRightInfo.length == 0) {
                       errMessage.getdebugErrorMessage().addElement("出错发生在：ReportInitor.setPartRight()");
                       errMessage.getdebugErrorMessage().addElement("错误信息为：您没有设置要素 [" + elemDispName +
                           "] 的权限值，请联系DBA配置表[VM_SYS_DATA_RIGHT_TYPE]！");
                       errMessage.addErrorMessage("您没有配置要素 [" + elemDispName +
                                           "] 的权限，请联系DBA配置表[VM_SYS_DATA_RIGHT_TYPE]！");
                        return false;
                   }
                   String strTmp = mapRightInfo[0].get("RIGHT_TYPE").toString();
                   if (strTmp == null) {
                       errMessage.getdebugErrorMessage().addElement("出错发生在：ReportInitor.setPartRight()");
                       errMessage.getdebugErrorMessage().addElement("错误信息为：您没有设置要素 [" + elemDispName +
                           "] 的权限值，请联系DBA配置表[VM_SYS_DATA_RIGHT_TYPE]！");
                       errMessage.addErrorMessage("您没有设置要素 [" + elemDispName +
                                           "] 的权限值，请联系DBA配置表[VM_SYS_DATA_RIGHT_TYPE]！");
                        return false;
                   }
                   // A non-numeric RIGHT_TYPE throws NumberFormatException, which the SQLException
                   // handler does not catch; values outside 0 to 3 pass like 2 and 3.
                   int nRightValue = Integer.parseInt(strTmp);
                   switch (nRightValue) {
                   case 0:
                       //没有权限的元素不放置到最终约束中
                       errMessage.getdebugErrorMessage().addElement("出错发生在：ReportInitor.setPartRight()");
                       errMessage.getdebugErrorMessage().addElement("错误信息为：您没有使用要素 [" + elemDispName +
                           "] 的权限！");
                       errMessage.addErrorMessage("您没有使用要素 [" + elemDispName +
                                           "] 的权限！");
                        return false;
                   case 1:
                       mapPartRight.put(ref_data_source.toUpperCase(), elemField);
                       break;
                   case 2:

                       break;
                   case 3:

                       break;
                   }
                   // Cached only after a passing check, so a failing source is queried again on
                   // its next use.
                   mapDataRight.put(ref_data_source.toUpperCase(), new Boolean(true));
               }
               catch (SQLException ex) {
                   errMessage.getdebugErrorMessage().addElement("出错发生在：ReportInitor.setPartRight()");
                   errMessage.getdebugErrorMessage().addElement("错误信息为：查询数据权限表vm_sys_data_right_type时发生数据库访问错误");
                   errMessage.addErrorMessage("查询数据权限表vm_sys_data_right_type时发生数据库访问错误！");
                    return false;
               }
           }
           return true;
       }

       /**
        * 执行带参数的查询，并将每行结果转为HashMap
        * @param sql String
        * @param params String[]
        * @return HashMap[]
        */
       private HashMap[] queryTable(String sql, String[] params) throws SQLException {
           // Binds each parameter as a string in order and returns one map per row, possibly empty
           // but never null; result set and statement are closed even when the query throws, and
           // the exception propagates.
           PreparedStatement ps = null;
           ResultSet rs = null;
           try {
               ps = conn.prepareStatement(sql);
               for (int i = 0; i < params.length; i++) {
                   ps.setString(i + 1, params[i]);
               }
               rs = ps.executeQuery();
               Vector vectTable = new Vector();
               while (rs.next()) {
                   vectTable.add(tableOper.getProperties(rs));
               }
               HashMap[] result = new HashMap[vectTable.size()];
               vectTable.copyInto(result);
               return result;
           } finally {
               if (rs != null)
                   rs.close();
               if (ps != null)
                   ps.close();
           }
       }

       /**
        * 将字符串中的单引号转义，用于SQL字符串常量
        * @param value String
        * @return String
        */
       private static String quoteLiteral(String value) {
           // Doubles single quotes for use inside a quoted SQL literal, so it's becomes it''s;
           // null stays null.
           return value == null ? null : value.replaceAll("'", "''");
       }

       public String getInt_pageindex() {
           return int_pageindex;
       }

       public String getIs_tmptable() {
           return is_tmptable;
       }

       public String getSys_amount_unit() {
           return sys_amount_unit;
       }

       public String getSys_page_size() {
           return sys_page_size;
       }

       public String getTmp_tablename() {
           return tmp_tablename;
       }

       public String getRep_id() {
           return rep_id;
       }

       public int getSearchMode() {
           return searchMode;
       }

       /**
        * Sorted column maps; null until an initialisation reaches the sorting step.
        */
       public HashMap[] getUserColValue() {
           return userColValue;
       }

       public HashMap[] getUserParValue() {
           return userParValue;
       }

       /**
        * Returns the internal array itself, so changes made by the caller alter this instance's
        * values.
        */
       public String[] getSysParValue() {
           return sysParValue;
    }

    public ErrorMessage getErrMessage() {
           return errMessage;
       }

       public int getDbType() {
           return dbType;
       }

       /**
        * Returns the internal map itself, holding only sources with right type 1.
        */
       public HashMap getMapPartRight() {
           return mapPartRight;
       }

       public String getLoginUser() {
           return loginUser;
    }

       public String getLoginRole() {
           return loginRole;
       }

       /**
        * retro_id is only set and read through these accessors; getRootAttr does not touch it.
        */
       public void setRetroid(String retroid) {
           this.retro_id = retroid;
       }

       public String getRetroid() {
           return retro_id;
       }

    public int getIsSumQuery() {
        return this.isSumQuery;
    }

    public String getLinkId() {
        return link_id;
    }

    public void setLinkid(String linkid) {
        this.link_id = linkid;
    }

    /**
     * Report source read by checkIsDataRightEnable; empty before it runs.
     */
    public String getReportSource() {
        return DEFAULT_REPORT_SOURCE;
    }

    public boolean isRgEnable() {
        return isRgEnable;
    }

    public void setRgEnable(boolean isRgEnable) {
        this.isRgEnable = isRgEnable;
    }

    public String getRgCodeForCross() {
        return rgCodeForCross;
    }

    public void setRgCodeForCross(String rgCodeForCross) {
        this.rgCodeForCross = rgCodeForCross;
    }
    /**
     * Can be set by checkIsDataRightEnable, by the remote column check in getRootAttr or by
     * setExistRcid.
     */
    public boolean isExistRcid() {
        return isExistRcid;
    }
    public void setExistRcid(boolean isExistRcid) {
        this.isExistRcid = isExistRcid;
    }
    /**
     * Overrides the user id read from the User node; userInfoMap keeps its own USER_ID.
     */
    public void setLoginUser(String loginUser) {
        this.loginUser = loginUser;
    }
}
