package com.milatec.pf.report.service.reportengine.reportbusiness;

import com.milatec.pf.report.service.reportengine.reportdao.TableOperation;

import java.io.BufferedReader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Pattern;

import oracle.sql.CLOB;

/**
 * Builds the report XML (stored or in-memory head and columns, Data rows, Tails sums) from a
 * result table, and records errors in errMessage instead of throwing.
 */
public class DWSQLMaker {
    /** 数据源标志 */
    private static String DEFAULT_REPORT_SOURCE = "";
    ///<表名格式（可带模式名前缀）
    private static final Pattern TABLE_NAME_PATTERN =
        Pattern.compile("[A-Za-z][A-Za-z0-9_$#]*(\\.[A-Za-z][A-Za-z0-9_$#]*)?");
    ///<连接句柄
    private Connection sysConn;

    ///<表操作对象
    private TableOperation busiTableOper;

    ///<报表初始化参数组织对象
    private ReportInitor repInitor;

    ///<错误消息对象
    private ErrorMessage errMessage = new ErrorMessage();
    ///<合计栏目集合
    private Vector tailSumCols/*报表基本列属性中求合计列的集合*/ = new Vector();
    ///<合计SQL构造缓冲池
    StringBuffer tailSumSQL = new StringBuffer(" select ");
    ///<合计数Tail部分XML节点
    private StringBuffer sumTailXML = new StringBuffer();
    ///<当前帐号系统设置参数值
    private String[] sysParValue;
    ///<金额单位变量
    private int sys_amount_unit;
    ///<报表分页大小变量
    private int sys_page_size;
    ///<页面默认临时表值
    private  String tmp_tablename;
    ///<是否设置为临时报表标志
    private String is_tmptable;

    ///<错误查询SQL变量
    private String returnSql = "";

    ///<报表XML头部变量
    private StringBuffer headXML = new StringBuffer();
    ///<报表XML列名部分变量
    private StringBuffer colXML = new StringBuffer();
    ///<前台查询回钻XML变量
    private StringBuffer retroXML = new StringBuffer();

    ///<合计字段名存放的HashMap
    private HashMap sumColNameMap = new HashMap();

    /**
     * 用户参数值取值集合
     */
    private HashMap[] userParValue;
    ///<用户自定义列值数据集
    private HashMap[] userColValue;

    ///<当前SQL是否执行汇总操作，默认为11,当值为2时生成的Data节点issumquery为1
    private int isSumQuery = 11;

    ///<选择汇总到集团时的汇总代码查询部分SQL语句段
    private String rgEleLevel = "";

    ///<rg启用标志
    private boolean isRgEnabled = false;
    ///<当前用户所处的总账统算单位
    private String rgCodeForCross = "";

    /**
     * @功能：获取报表文件
     * @param：tableName：XML存储数据表
     * @param：type：为1时生成合计尾部，其他值时Tails节点为空
     */
    public String getReportXML(String tableName, int type) {
        StringBuffer reportXML = new StringBuffer();
        // The table name is concatenated into SQL text here and in getResultSetXML. Outside
        // initialization mode only a plain identifier, optionally schema-qualified, is accepted; a
        // null or empty name skips this check.
        if(repInitor.getSearchMode() != 0 && tableName != null && !tableName.equals("")
                && !isTableName(tableName)){
            errMessage.addErrorMessage(new StringBuffer("表名").append(tableName).append("格式不正确！").toString());
            return "";
        }
        if(repInitor.getSearchMode() != 0){
            if(tableName != null && !tableName.equals("")){
                Statement stmt = null;
                ResultSet rs = null;
                BufferedReader reader = null;
                try{
                    stmt = sysConn.createStatement();
                    String sql = new StringBuffer("select * from ").append(tableName).toString();
                    rs = stmt.executeQuery(sql);
                    ResultSetMetaData rsmd = rs.getMetaData();
                    String tmp = "";
                    for(int i=1;i<=rsmd.getColumnCount();i++){
                        tmp = rsmd.getColumnTypeName(i);
                        if(tmp.toUpperCase().indexOf("VARCHAR")!=-1){
                            tmp = rsmd.getColumnName(i);
                            break;
                        }
                    }

                    String firstColName = "flagCol";

                    // The flag row holds the stored head and column XML. When it is missing,
                    // nothing is added before the data part.
                    sql =  new StringBuffer("select headxml,colxml from ").append(tableName)
                    .append(" where ").append(firstColName).append("='flagflag'").toString();
                    rs = stmt.executeQuery(sql);
                    if(rs.next()){
                        if(rs.getClob("headxml")!=null){
                            Clob clob = rs.getClob("headxml");
                            reader = new BufferedReader(clob.getCharacterStream());
                            StringBuffer str = new StringBuffer();
                            String tmp1 = "";
                            // readLine drops line breaks, so multi-line CLOB text is joined into
                            // one line.
                            while((tmp1 = reader.readLine())!=null){
                                str.append(tmp1);
                            }
                            reportXML.append(str.toString());
                        }
                        if(rs.getClob("colxml")!=null){
                          Clob clob = rs.getClob("colxml");
                          reader = new BufferedReader(clob.getCharacterStream());
                          StringBuffer str = new StringBuffer();
                          String tmp1 = "";
                          while((tmp1 = reader.readLine())!=null){
                              str.append(tmp1);
                          }
                          reportXML.append(str.toString());
                      }
                    }
                    rs.close();
                    stmt.close();
                }catch(Exception e){
                    e.printStackTrace();
                }finally{
                    try{
                        if(rs != null){
                            rs.close();
                        }
                        if(stmt != null){
                            stmt.close();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }else{
            // Initialization mode (search mode 0) uses the XML built in memory instead of a stored
            // table.
            reportXML.append(headXML);
            reportXML.append(colXML);
        }
        reportXML.append(getResultSetXML(tableName));
        // Tail sums are computed only when type is 1 and outside initialization mode. Every other
        // case writes an empty Tails element.
        if(type == 1){
            reportXML.append("<Tails>");
            if(this.repInitor.getSearchMode() != 0){
                reportXML.append(this.getDeatalTailXML());
            }
            reportXML.append("</Tails>");
        }else{
            reportXML.append("<Tails>");
            reportXML.append("</Tails>");
        }
        // Only the closing tag is written here; the opening Report element has to come from the
        // head XML.
        reportXML.append("</Report>");
        return reportXML.toString();
    }
    /**
     * 判断是否为合法的数据库表名
     */
    private static boolean isTableName(String name) {
        // A letter first, then letters, digits, _, $ or #, with at most one dot: "RPT.T_SUM1"
        // matches, while "a.b.c" and "1TAB" do not.
        return name != null && TABLE_NAME_PATTERN.matcher(name).matches();
    }

    /**
     * 功能：生成报表回钻定制部分XML
     * @param repID：报表编号
     * @return
     */
    private String getRetroXML(String repID) {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            String tmpSQL = "select RETRO_CODE,DISP_NAME,RETRO_REPORT_ID,RETRO_COL,RETRO_REPLACE_XML from report_retro_manager where enable=1 and report_id=?";
            ps = sysConn.prepareStatement(tmpSQL, ResultSet.TYPE_SCROLL_INSENSITIVE,
                                      ResultSet.CONCUR_READ_ONLY);
            ps.setString(1, repID);
            rs = ps.executeQuery();
            // retroXML is a field, so each call appends to what earlier calls left, and the
            // returned string includes it.
            retroXML.append("<Retros>");
            while (rs.next()){
                retroXML.append("<Retro ");
                retroXML.append(new StringBuffer("retro_code='").append(rs.getString("RETRO_CODE")).append("' ").toString());
                retroXML.append(new StringBuffer("disp_name='").append(rs.getString("DISP_NAME")).append("' ").toString());
                retroXML.append(new StringBuffer("retro_report_id='").append(rs.getString("RETRO_REPORT_ID")).append("' ").toString());
                retroXML.append(new StringBuffer("retro_col='").append(rs.getString("RETRO_COL")).append("'>").toString());
                // The whole replacement XML is lower-cased, tag names and attribute values alike.
                retroXML.append(ClobToStringNew(rs.getClob("RETRO_REPLACE_XML")).toLowerCase());
                retroXML.append("</Retro>");
            }
            retroXML.append("</Retros>");
            rs.close();
            ps.close();
        }
        catch (SQLException ex)
        {
            errMessage.addErrorMessage("查询表[report_retro_manager]时发生数据库访问错误，请确保数据库连接正常！");
        }
        finally{
            try{
                if(ps != null){
                    ps.close();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return retroXML.toString();
    }

    /**
     * @功能：明细性报表中将各字段汇总值置于Tail节点
     */
    private String getDeatalTailXML(){
        //执行合计语句并获取合计行
        String sql = getTailSumSql();
        StringBuffer result = new StringBuffer();
        //获取选择的字段
        Vector tailCols = getTailSumCols();
        // This check runs before the query, so an empty column list never executes the summary
        // SQL.
        if (tailCols.size() == 0) {
            //没有要汇总的字段，直接返回空的数据包
            return "";
        }
        Statement stmt = null;
        ResultSet rs = null;
        try{
            stmt = sysConn.createStatement();
            rs = stmt.executeQuery(sql);
            if(rs == null||!rs.next()){
                return "";
            }else{
                // Column i+1 of the summary row is paired with the i-th entry of tailSumCols, so
                // tailSumSQL must select its sums in the same order as that Vector.
                for ( int i = 0; i < tailCols.size(); i++ ) {
                    HashMap tailCol = ( HashMap ) tailCols.elementAt( i );
                    String colField = tailCol.get( "COL_FIELD" ).toString().toLowerCase(); //默认名
                    String colType = tailCol.get( "COL_TYPE" ).toString();
                    String isVisual = tailCol.get( "IS_VISUAL" ).toString();
                    String intNumber = tailCol.get( "INT_NUMBER" ).toString();
                    String dispWidth = tailCol.get( "DISP_WIDTH" ).toString();
                    String colAlign = tailCol.get( "COL_ALIGN" ).toString();
                    String dispName = tailCol.get( "COL_NAME" ).toString(); //显示名
                    //获取汇总值
                    String tailValue = rs.getString(i + 1);
                    // A null sum, such as one over no rows, is shown as 0.
                    if(tailValue == null)
                        tailValue = "0";
                    //替换特殊符号
                    colField = colField.replaceAll("'","&apos;");
                    colField = colField.replaceAll("<","&lt;");
                    colField = colField.replaceAll(">","&gt;");
                    //组成结构
                    result.append(makeTailXML( colField, dispName, colType, isVisual, intNumber, dispWidth, colAlign, tailValue));
                }
            }
            rs.close();
            stmt.close();
            return result.toString();
        }catch(Exception e){
            // Any failure while reading the sums gives an empty tail and adds no error message.
            e.printStackTrace();
            return "";
        }finally{
            try{
                if(rs != null){
                    rs.close();
                }
                if(stmt != null){
                    stmt.close();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * 根据合计列属性及其TAIL_VALUE生成合计Tail节点
     */
    private String getSumTailXML(HashMap tmpMap){
        String colField = tmpMap.get( "COL_FIELD" ).toString().toLowerCase(); //默认名
        String colType = tmpMap.get( "COL_TYPE" ).toString();
        String isVisual = tmpMap.get( "IS_VISUAL" ).toString();
        String intNumber = tmpMap.get( "INT_NUMBER" ).toString();
        String dispWidth = tmpMap.get( "DISP_WIDTH" ).toString();
        String colAlign = tmpMap.get( "COL_ALIGN" ).toString();
        String dispName = "";
        // TAIL_VALUE has to be put into the map before this call, as rsToDataXML does for the
        // first row; a missing key throws on toString.
        String tailValue = tmpMap.get( "TAIL_VALUE" ).toString();
        return makeTailXML(colField, dispName, colType, isVisual, intNumber, dispWidth, colAlign, tailValue);
    }

    /**
     * @功能：获取传进数据表中的记录集并转换为XML
     */
    private StringBuffer getResultSetXML( String tableName ) {
        StringBuffer recordXML = new StringBuffer();
        if(repInitor.getSearchMode() == 0){
            //初始化模式下
            recordXML.append("<Data intpage_size='-1' "
                              + "intpage_count='0' " + "tmp_tablename='' "+ "issumquery='1'>");
            recordXML.append("初始化模式，不生成任何数据!</Data>");
        }else{
            PreparedStatement ps = null;
            ResultSet rs = null;
            Statement stmt = null;
            String strTmp = new StringBuffer("select * from ").append(tableName).toString();
            String firstColName = "";
            try{
                stmt = sysConn.createStatement();
                rs = stmt.executeQuery(strTmp);
                ResultSetMetaData rsmd = rs.getMetaData();
                String tmp = "";
                for(int i=1;i<=rsmd.getColumnCount();i++){
                    tmp = rsmd.getColumnTypeName(i);
                    if(tmp.toUpperCase().indexOf("VARCHAR")!=-1){
                        tmp = rsmd.getColumnName(i);
                        break;
                    }
                }
                firstColName = "flagCol";
                rs.close();
                stmt.close();
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                try{
                    if(rs != null){
                        rs.close();
                    }
                    if(stmt != null){
                        stmt.close();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            //排除存放XML配置的标志行
            strTmp = new StringBuffer("select * from ").append(tableName).append(" where ")
                        .append(firstColName).append("!='flagflag'")
                        .append(" or ").append(firstColName).append(" is null")
                        .append(" or ").append(firstColName).append("= ''").toString();

            int recCount = 0;
            try {
                // The count includes the flag row that stores the head and column XML, which is
                // why recCount - 1 is passed on. A table holding only that row yields 0 and the
                // no-record message.
                recCount = busiTableOper.getCount(tableName);
                ps = sysConn.prepareStatement(strTmp, ResultSet.TYPE_SCROLL_INSENSITIVE,
                                              ResultSet.CONCUR_READ_ONLY);
                rs = ps.executeQuery();
                //调用转换记录集的函数
                recordXML = rsToDataXML(rs,recCount-1,tableName);
                rs.close();
                ps.close();
            }catch (SQLException ex) {
                errMessage.addErrorMessage(new StringBuffer("查询表").append(tableName).append("时发生错误！").toString());
                // On a query error the caller receives an empty buffer, so the report carries no
                // Data element; the message goes into errMessage.
                return new StringBuffer();
            }
        }
        return recordXML;
    }

    /**
     * 此函数用于判断ResultSet，并且将判断后的内容转化为xml
     * @param rs
     * @param recCount
     * @return
     */
    private StringBuffer rsToDataXML(ResultSet rs,int recCount,String tablename){
        //按照一定的方式读出结果集中的数据并转化为XML文件内容
        try{
            StringBuffer xmlBuffer = new StringBuffer();
            ResultSetMetaData metaData = rs.getMetaData();
            int nColumns = metaData.getColumnCount();
            int nPageIndex = 1;   //当前页数
            int nPageCount = 1;   //全部的页数
            int rowno = 1;    //记录行数
            boolean bAllRecord = true;
            if (sys_page_size != -1) //若要求分页
            {
                nPageIndex = Integer.parseInt(repInitor.getInt_pageindex()); //当前页
                // Ceiling division: 45 records with a page size of 20 give 2 + 1 = 3 pages, and 40
                // records give exactly 2.
                nPageCount = recCount / sys_page_size + ( (recCount % sys_page_size == 0) ? 0 : 1);
                // First row of the requested page, e.g. page 3 with size 20 starts at row 41. The
                // page index comes from the initor as a string and must parse as an int.
                rowno = sys_page_size * (nPageIndex - 1) + 1;

                bAllRecord = false;   //若要求分页，则只生成sys_page_size条记录
            }

            String strTableName = "";
            // A non-zero is_tmptable keeps the result table and reports its name. Zero drops the
            // table after the XML is built.
            if (Integer.parseInt(is_tmptable) != 0) {
                strTableName = tablename;
            } //若将结果集数据保存到临时表，返回临时表名
            int flag = 0;
            // issumquery is 1 only when isSumQuery is 2; the default 11 yields 0.
            if (isSumQuery == 2) {
                flag = 1;
            }
            //生成Data节点
            xmlBuffer.append(new StringBuffer("<Data intpage_size='").append(sys_page_size).append("' ")
                            .append("intpage_count='").append(nPageCount).append("' ")
                            .append("tmp_tablename='").append(strTableName).append("' ").append("issumquery='")
                            .append(flag).append("'>").toString());
            if (recCount != 0) {
              // absolute() needs a scrollable result set, which is why the statement is prepared
              // with TYPE_SCROLL_INSENSITIVE; rowno is 1-based and counts only the filtered rows.
              rs.absolute(rowno);
              String colValue = "";
              Date dColValue = null;
              String colName = "";
              String strTmp = ""; //记录行XML数据
              String colType = "";
              boolean isFirstRow = true; //是否首先进入循环
              do {
                  boolean isSumRow = true; //记录是否为合计行
                  boolean isPartSumRow = false;
                  strTmp = new StringBuffer("<Row rowno='").append(rowno).append("' ").toString();
                  for(int i=1;i<=nColumns;i++){
                      colType = metaData.getColumnTypeName(i); //列类型名
                      colName = metaData.getColumnName(i).toLowerCase();
                      // rg_code is emitted as sys_rg_code.
                      if(colName.equals("rg_code"))
                          colName = new StringBuffer("sys_").append(colName).toString();
                      // Any type whose name contains DATE is formatted as yyyy-MM-dd, so the time
                      // part is not shown.
                      if (colType.toUpperCase().indexOf("DATE") != -1) {   // date类型，格式：yyyy-mm-dd
                          dColValue = rs.getDate(i);
                          if(dColValue==null){
                              colValue="''";
                          }else{
                              SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                              colValue = sdf.format(dColValue);
                              // & is replaced first so the entities produced by the later
                              // replacements are not escaped a second time.
                              colValue = colValue.replaceAll("&","&amp;");
                              colValue = colValue.replaceAll("<","&lt;");
                              colValue = colValue.replaceAll(">","&gt;");
                              colValue = colValue.replaceAll("'","&apos;");
                              colValue = new StringBuffer("'").append(colValue).append("'").toString();//加前后引号
                          }
                      }else {
                          colValue = rs.getString(i); //正常类型
                          //替换特殊符号
                          if(colValue==null){
                              colValue="''";
                          }else{
                              colValue = colValue.replaceAll("&","&amp;");
                              colValue = colValue.replaceAll("<","&lt;");
                              colValue = colValue.replaceAll(">","&gt;");
                              colValue = colValue.replaceAll("'","&apos;");
                              colValue = new StringBuffer("'").append(colValue).append("'").toString();//加前后引号
                          }
                      }
                      //仅在首行记录合计列的值
                      if(isFirstRow){
                        // Tail values come from the first emitted row only, matching COL_FIELD
                        // case-insensitively against the output column name. The stored TAIL_VALUE
                        // keeps the surrounding quotes added above.
                        for(int j=0;j<tailSumCols.size();j++){
                          HashMap tmpMap = (HashMap)tailSumCols.elementAt(j);
                          if(colName.equalsIgnoreCase(tmpMap.get("COL_FIELD").toString())){
                              if(colValue==null){
                                  tmpMap.put("TAIL_VALUE","");
                              }else{
                                  tmpMap.put("TAIL_VALUE",colValue);
                              }
                              sumTailXML.append(getSumTailXML(tmpMap));
                          }
                        }
                      }
                      //根据显示名称栏目判断是否为合计行
                      if(colName.indexOf("_disp_name") > -1){
                        if(colValue.equalsIgnoreCase("'小计'")){//包含小计字段
                            isPartSumRow = true;
                        }else{
                            isSumRow = false;
                        }
                      }
                      strTmp += new StringBuffer(colName).append("=").append(colValue).append(" ").toString();
                  }
                  isFirstRow = false;
                  // A full total row relabels its first '小计' as '合计' and blanks every other '小计'.
                  // isPartSumRow is cleared so the subtotal rewrite below does not undo this.
                  if(isSumRow){
                    //合计行处理
                    strTmp = strTmp.replaceFirst("'小计'","'合计'");
                    strTmp = strTmp.replaceAll("'小计'","''");
                    isPartSumRow = false;
                  }
                  // The net effect keeps only the first '小计' label and blanks the rest, e.g.
                  // a='小计' b='小计' becomes a='合计' b='', then a='小计' b=''.
                  if(isPartSumRow){
                    strTmp = strTmp.replaceFirst("'小计'","'合计'");
                    strTmp = strTmp.replaceAll("'小计'","''");
                    strTmp = strTmp.replaceFirst("'合计'","'小计'");
                  }
                  // These two values are emitted as empty attributes.
                  strTmp = strTmp.replaceAll("'000000000000_'","''");
                  strTmp = strTmp.replaceAll("'999999999999_'","''");
                  rowno++;
                  strTmp +="/>";
                  xmlBuffer.append(strTmp);
              }while(rs.next()&&(--sys_page_size > 0||bAllRecord));
            } else {
              xmlBuffer.append("不存在符合查询条件的任何记录!");
            }
            xmlBuffer.append("</Data>");
            //非临时报表时删除结果表
            if (Integer.parseInt(is_tmptable) == 0) {
                busiTableOper.dropTable(tablename);
            }
          //返回XML数据集
          return xmlBuffer;
        }catch(Exception ex){
            errMessage.addErrorMessage("将记录集转换为xml文件时出错！");
            return new StringBuffer();
        }
    }

    /**
     * @功能：将字符串中的&&名称&&替换为合计字段名映射中对应的值
     * @param strIn：带转换的源字符串
     * @return：转换完毕的结果SQL语句
     */
    private String dataTransfer(String strIn) {
        int bPos = strIn.indexOf("&&");
        int ePos = strIn.indexOf("&&", bPos + 2);
        if ( (bPos > -1 && ePos > bPos)) {
            String strTmp1 = strIn.substring(bPos + 2, ePos);
            // Names are looked up in upper case, e.g. "sum(&&amt&&)" with AMT mapped to "t.amount"
            // becomes "sum(t.amount)". Substitution repeats until no && pair is left or a name
            // cannot be resolved; an unresolved name records an error and returns the string as it
            // stands.
            Object sumColName = sumColNameMap.get(strTmp1.toUpperCase());
            String strTmp2 = sumColName == null ? null : sumColName.toString();
            if (strTmp2 == null || strTmp2.equals("")) {
                //出现报表定义问题
                errMessage.addErrorMessage(new StringBuffer("报表配置错误：").append(strIn).toString());
            } else {
                // replaceAll reads the name as a regular expression and the mapped value as a
                // replacement string, so $ and \ in them are not taken literally.
                String strTmp3 = strIn.replaceAll(new StringBuffer("&&").append(strTmp1).append("&&").toString(), strTmp2);
                strIn = dataTransfer(strTmp3);
            }
        }
        return strIn;
    }

    /**
     * @功能：对请求的列名进行分类
     * @param colType：栏目分类数值，-1表示全部
     * @param clusterName：栏目别名数组名
     * @return：栏目的别名数组
     */
      private String[] colCluster(int colType, String clusterName) {
          ArrayList srcName = new ArrayList();
          // colType -1 takes every column. Names are deduplicated case-insensitively, keeping the
          // first spelling and the original order; the map key is clusterName in upper case.
          for(int i = 0; i < userColValue.length; i++){
              //获取用户所选的栏目类型
              int nColType = Integer.parseInt(userColValue[i].get("COL_TYPE").toString());
              //排除非请求栏目数据，合并同名数据列
              if (nColType == colType || colType == -1) {
                  String strName = userColValue[i].get(clusterName.toUpperCase()).toString();
                  boolean isRepeatedName = false;  //处理数据标志
                  for (int j = 0; j < srcName.size(); j++) {
                      if (strName.equalsIgnoreCase(srcName.get(j).toString())) {
                          isRepeatedName = true;
                          break;
                      }
                  }
                  if (!isRepeatedName) {
                      srcName.add(strName);
                  }
              }
          }
          String[] strTmp = new String[srcName.size()];
          for(int i = 0; i < strTmp.length; i++){
              strTmp[i] = srcName.get(i).toString();
          }
          return strTmp;
      }

    /**
     * @功能:调整获取的对象显示格式
     * @param tableAlias：表别名
     * @param strDispMode：用于显示的参数列
     * @return
     */
    private String adjustDispFormat(String tableAlias,String strDispMode){
        String formatDisp = "";
        int dispMode = -1;
        // Only values of up to two characters are parsed as a mode, and they must be numeric.
        // Longer text is used unchanged as a display expression.
        if(strDispMode.length()<=2){
            dispMode = Integer.parseInt(strDispMode);
        }
        if(dispMode == 0) {
            //按层级缩进，显示代码和名称
            formatDisp = new StringBuffer("RPAD(''    '',").append(tableAlias).append(".LEVEL_NUM*2)").toString();
            formatDisp += new StringBuffer("||''(''||").append(tableAlias).append(".chr_code").append("||'')  ''||").toString();
            formatDisp += new StringBuffer(tableAlias).append(".chr_name").toString();
        }else if(dispMode == 1){
            formatDisp = new StringBuffer(tableAlias).append(".chr_code").toString();
        }else if(dispMode == 2 || dispMode == 11){
            formatDisp = new StringBuffer(tableAlias).append(".chr_name").toString();
        }else{
            formatDisp = strDispMode;
        }
        return formatDisp;
    }

    /**
     * @功能：将Oracle的Clob字段转换为String类型
     * @param cl：传入的Clob数据，若为null，返回空串
     * @return：转换后的String，原内容为null返回空串
     */

    public String ClobToString(CLOB cl) {
        if (cl == null) {
          return "";
        }
        StringBuffer strOut = new StringBuffer();
        BufferedReader br = null;
        String aux;
        try {
          br = new BufferedReader(cl.getCharacterStream());
          // Read errors are swallowed and the text read so far is returned, with line breaks
          // dropped.
          while ( (aux = br.readLine()) != null) {
            strOut.append(aux);
          }
        } catch (Exception e) {
        }
        return strOut.toString();
    }

    public String ClobToStringNew(Clob cl) {
        if (cl == null) {
          return "";
        }

        StringBuffer strOut = new StringBuffer();
        BufferedReader br = null;
        String aux;

        try {
          br = new BufferedReader(cl.getCharacterStream());

          // Read errors are swallowed and the text read so far is returned, with line breaks
          // dropped.
          while ( (aux = br.readLine()) != null) {
            strOut.append(aux);
           }
        } catch (Exception e) {
        }
        return strOut.toString();
    }

    /**
     * @功能：释放运行期参数初始值对象（当前无操作）
     */
    private void freeInitPar(){
    }

    ///<将初始化后的参数值传进SQL处理对象中
    public void setRepInitor(ReportInitor repInitor) {
        this.repInitor = repInitor;
        this.sysParValue = repInitor.getSysParValue();
        // The amount unit is a power of ten: "2" gives 100 and "4" gives 10000. The result is
        // truncated to int.
        this.sys_amount_unit = ( int ) Math.pow(10.0,Double.parseDouble(repInitor.getSys_amount_unit()));
        // -1 turns paging off in rsToDataXML. The value is also decremented while rows are
        // emitted.
        this.sys_page_size = Integer.parseInt(repInitor.getSys_page_size());
        this.tmp_tablename = repInitor.getTmp_tablename();
        this.is_tmptable = repInitor.getIs_tmptable();
        this.userParValue = repInitor.getUserParValue();
        this.userColValue = repInitor.getUserColValue();
        this.isRgEnabled = repInitor.isRgEnable();
        this.rgCodeForCross = repInitor.getRgCodeForCross();
        // DEFAULT_REPORT_SOURCE is static, so every instance sees the value from the latest call.
        DEFAULT_REPORT_SOURCE = repInitor.getReportSource();
    }

    public ReportInitor getReportInitor(){
        return this.repInitor;
    }

    ///<返回错误消息
    public ErrorMessage getErrMessage() {
        return errMessage;
    }

    ///<设置SQL
    public void setReturnSql(String str){
        this.returnSql = str;
    }

    ///<返回SQL
    public String getReturnSql(){
        return this.returnSql;
    }


    public String getTailSumSql() {
        return tailSumSQL.toString();
    }

    /**
     * Returns the live Vector, so changes made by the caller affect later tail generation.
     */
    public Vector getTailSumCols() {
        return tailSumCols;
    }

    public int getIsSumQuery(){
        return this.isSumQuery;
    }
    public void setIsSumQuery(int isSumQuery){
        this.isSumQuery = isSumQuery;
    }

    public String getRgEleLevel() {
        return rgEleLevel;
    }

    public void setRgEleLevel(String rgEleLevel) {
        this.rgEleLevel = rgEleLevel;
    }
}
