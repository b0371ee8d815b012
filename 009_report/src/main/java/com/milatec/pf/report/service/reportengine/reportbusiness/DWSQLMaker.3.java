package com.milatec.pf.report.service.reportengine.reportbusiness;

import com.milatec.pf.report.service.reportengine.reportdao.TableOperation;
import com.milatec.pf.util.UUIDRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Builds the text of one Oracle anonymous PL/SQL block in sqlDebug. It starts with "Declare ",
 * makeDebugSQLInit supplies the declarations and the "begin", and createDataTableSQL appends the
 * statements that drop, create and fill the cache table. User-facing messages go to errMessage and
 * diagnostic detail goes to repInitor's debug list.
 */
public class DWSQLMaker {
    //源连接
    private Connection sysConn;
    private TableOperation sysTableOper;
    //报表环境
    private ReportInitor repInitor;
    //错误信息
    private ErrorMessage errMessage=new ErrorMessage();
    //以上为全局变量
    //系统参数值
    private String[] sysParValue;
    //系统金额单位
    private int sys_amount_unit;
    //系统页大小
    private int sys_page_size;
    //参数设置公式
    private String sqlBefore="";
    private String sqlMiddle="";
    private String sqlAfter="";
    //调错用SQL存放
    private StringBuffer sqlDebug=new StringBuffer("Declare ");
    //特殊列用，保存哪个因素值来跨行的行数
    private int headRows=0;
    //特殊列用，保存跨行的因素信息
    private ArrayList crossElemInfo = new ArrayList();
    //用户参数值
    private HashMap[] userParValue;
    //用户列设置
    private HashMap[] userColValue;
    //多值参数，参数代码对应其各个值
    private HashMap userWithInPar = new HashMap();
    //权限过滤因素的级次
    private String rgEleLevel = "";

    /**
     * Returns the generated cache table name, or null on failure after recording messages. It only
     * appends SQL text to sqlDebug and runs nothing itself apart from the REPORT_SOURCE lookup.
     * Each column map must contain COL_TYPE and the keys that its type reads, or toString()
     * throws.
     */
    private String createDataTableSQL(String reportID){
        if( (reportID == null) || (reportID.equals("")) ){
            errMessage.addErrorMessage("\u521b\u5efa\u7f13\u5b58\u8868\u9519\u8bef: \u6ca1\u6709\u62a5\u8868ID\uff01");
            return null;
        }

        //如果没有任何列信息，则返回null
        if (userColValue.length == 0){
            repInitor.getErrMessage().getdebugErrorMessage().addElement("\u51fa\u9519\u53d1\u751f\u5728\uff1aDWSQLMaker.createDataTableSQL()");
            repInitor.getErrMessage().getdebugErrorMessage().addElement("\u9519\u8bef\u4fe1\u606f\u4e3a\uff1a\u521b\u5efa\u7f13\u5b58\u8868\u9519\u8bef: \u6ca1\u6709\u4efb\u4f55\u5217\u4fe1\u606f\uff01");
            repInitor.getErrMessage().getdebugErrorMessage().addElement(sqlDebug.toString());
            errMessage.addErrorMessage("\u521b\u5efa\u7f13\u5b58\u8868\u9519\u8bef: \u6ca1\u6709\u4efb\u4f55\u5217\u4fe1\u606f\uff01");
            return null;
        }

        //生成缓存表的表名
        String strName = "TMP_" + UUIDRandom.generate();
        String tmpTableName = strName.replaceAll("-","");
        // The first substring keeps "TMP_" and the second drops index 4 and the last character.
        // For a 36-character result this gives 4 + 30 = 34 characters, which the next step cuts to
        // 30.
        tmpTableName = tmpTableName.substring(0,4) + tmpTableName.substring(5,tmpTableName.length()-1);
        // Keeps the name within 30 characters. Upper-casing is applied only in this branch.
        if (tmpTableName.length() > 30)
            tmpTableName = tmpTableName.substring(0, 30).toUpperCase();

        // Drops any table that already has this name, so the "create table" below cannot collide
        // with it.
        sqlDebug.append(" select count(*) into v_num from user_tables where table_name='"+tmpTableName+"';");
        sqlDebug.append("if v_num>=1 then ");
        sqlDebug.append("execute immediate 'drop Table "+tmpTableName+"'; end if;");

        sqlDebug.append("v_SQL:=");
        int nFirst = 0;
        String colField = "";
        String colCode = "";
        boolean bValidCol = false;
        //值列的数据源表名列表
        String[] sumSrcName = colCluster(3,"REF_DATA_SOURCE");

        //如果没有值列，直接拼SQL语句返回
        if( sumSrcName.length == 0 )
        {
            StringBuffer strDataSQL = new StringBuffer();   //报表要从源数据库取数的SQL语句
            strDataSQL.append("select ");
            for(int i=0;i<userColValue.length;i++)
            {
                // Column types 1, 2 and 3 are plain field, rights-filter element and value column.
                // Any other type adds nothing.
                int colType = Integer.parseInt(userColValue[i].get("COL_TYPE").toString());
                if (colType == 1)
                {
                    colField=userColValue[i].get("COL_FIELD").toString().toUpperCase();
                    colCode=userColValue[i].get("COL_CODE").toString().toUpperCase();
                    // An alias is written only when the code differs from the field, ignoring
                    // case.
                    if (!colField.equalsIgnoreCase(colCode))
                        strDataSQL.append(colField+" as "+colCode+", ");
                    else
                        strDataSQL.append(colField+", ");
                    bValidCol = true;
                }
                else if(colType==2)
                {
                    //获得权限过滤因素的级次和最大级别
                    int eLevel=Integer.parseInt(userColValue[i].get("E_LEVEL").toString());
                    int maxLevel=Integer.parseInt(userColValue[i].get("MAX_LEVEL").toString());
                    String strLevel="";
                    //如果级次小于最大级次，即可能存在权限控制
                    if (eLevel<maxLevel)
                    {
                        strLevel = String.valueOf(eLevel);
                    }
                    // rgEleLevel ends up holding the level of the last type-2 column.
                    rgEleLevel = strLevel;
                    //获得权限过滤因素上挂的tab别名
                    String tableAlias=userColValue[i].get("TABLE_ALIAS").toString();
                    // For example, alias "a" with E_LEVEL 2 and MAX_LEVEL 3 gives "0 as
                    // achr_code2". When E_LEVEL >= MAX_LEVEL the level suffix is empty.
                    strDataSQL.append("0 as "+tableAlias+"chr_code"+strLevel+", ");
                    bValidCol = true;
                }
            }
            if( bValidCol )
            {
                strDataSQL.append(" s.rg_code, ");
                // Removes the comma in the trailing " s.rg_code, " and leaves its final space.
                strDataSQL.deleteCharAt(strDataSQL.length()-2);  //去掉末尾多余的","
            }
            else
            {
                // With no usable column this becomes "select * from <source> where 0=1".
                strDataSQL.append("* ");
            }
            try
            {
                HashMap[] map = sysTableOper.findTableByName("report_manager", "", "REPORT_SOURCE",
                    " where report_id='"+quoteText(reportID)+"'");
                // map[0] assumes the report has a row. An empty result throws here and the generic
                // handler below returns null.
                String refDataSrc = map[0].get("REPORT_SOURCE").toString();
                // 加上 where 0=1，只按数据表的结构建表，不取数
                strDataSQL.append(" from "+refDataSrc+" where 0=1");

                //调错用SQL存放
                sqlDebug.append("'create table "+tmpTableName+" cache as ");
                sqlDebug.append(strDataSQL.toString()+"';");
                sqlDebug.append("execute immediate v_SQL;");

                return tmpTableName;
            }
            catch( Exception e )
            {
                repInitor.getErrMessage().getdebugErrorMessage().addElement("\u51fa\u9519\u53d1\u751f\u5728\uff1aDWSQLMaker.createDataTableSQL()");
                repInitor.getErrMessage().getdebugErrorMessage().addElement("\u9519\u8bef\u4fe1\u606f\u4e3a\uff1a\u83b7\u53d6\u62a5\u8868\u6307\u5b9a\u6570\u636e\u6e90\u4fe1\u606f\u65f6\uff0c\u53d1\u751f\u6570\u636e\u5e93\u8bbf\u95ee\u9519\u8bef\uff01");
                repInitor.getErrMessage().getdebugErrorMessage().addElement(sqlDebug.toString());
                errMessage.addErrorMessage("\u83b7\u53d6\u62a5\u8868\u6307\u5b9a\u6570\u636e\u6e90\u4fe1\u606f\u65f6\uff0c\u53d1\u751f\u6570\u636e\u5e93\u8bbf\u95ee\u9519\u8bef\uff01");
                return null;
            }
        }
        // end of 如果没有值列的处理

        /*
        * 每个数据源拼一条取数语句：本数据源的值列用 sum 函数，
        * 其它数据源的值列用 0 代替；第一条语句建缓存表，其余的插入缓存表。
        */
        for( int i=0; i<sumSrcName.length; ++i )
         {
             //拼值列构造的SQL语句
             // 一个表中的值列
             String strTmp = "";
             // Every statement lists all type-3 columns in the same order, with 0 for columns that
             // belong to other sources. The inserted rows therefore line up by position with the
             // columns of the table created by the first statement.
             for(int j=0; j<userColValue.length; ++j)
             {
                 int colType = Integer.parseInt(userColValue[j].get("COL_TYPE").toString());
                 if( colType == 3 )
                 {
                     String tmpRefSrc = userColValue[j].get("REF_DATA_SOURCE").toString();
                     // Source names are matched without regard to case.
                     if( tmpRefSrc.equalsIgnoreCase( sumSrcName[i] ) )
                     {
                         // 加入此值列
                         strTmp += "sum("+userColValue[j].get("COL_FIELD").toString()
                                   +")"+" as "+userColValue[j].get("COL_CODE").toString()+", ";
                     }
                     else
                     {
                         // 值列填 "0 as 列代码"
                         strTmp += "0 as " + userColValue[j].get("COL_CODE").toString() + ", ";
                     }
                 }
             }

             // 一个表中的常规列
             strTmp += " s.rg_code, ";
             // Strips the final ", " so the list ends with "s.rg_code".
             strTmp = strTmp.substring(0,strTmp.length()-2);
             //获得取数源 -- 表
             if (sumSrcName[i] == null || sumSrcName[i].equals(""))
             {
                 HashMap []map = null;
                 try
                 {
                     map = sysTableOper.findTableByName("report_manager", "", "REPORT_SOURCE",
                         " where report_id='"+quoteText(reportID)+"'");
                 }
                 catch( SQLException e )
                 {
                     repInitor.getErrMessage().getdebugErrorMessage().addElement("\u51fa\u9519\u53d1\u751f\u5728\uff1aDWSQLMaker.createDataTableSQL()");
                     repInitor.getErrMessage().getdebugErrorMessage().addElement("\u9519\u8bef\u4fe1\u606f\u4e3a\uff1a\u83b7\u53d6\u62a5\u8868\u6307\u5b9a\u6570\u636e\u6e90\u4fe1\u606f\u65f6\uff0c\u53d1\u751f\u6570\u636e\u5e93\u8bbf\u95ee\u9519\u8bef\uff01");
                     repInitor.getErrMessage().getdebugErrorMessage().addElement(sqlDebug.toString());
                     errMessage.addErrorMessage("\u83b7\u53d6\u62a5\u8868\u6307\u5b9a\u6570\u636e\u6e90\u4fe1\u606f\u65f6\uff0c\u53d1\u751f\u6570\u636e\u5e93\u8bbf\u95ee\u9519\u8bef\uff01");
                     return null;
                 }
                 sumSrcName[i] = map[0].get("REPORT_SOURCE").toString();
             }
             String strDataSQL = makeDataSQL(reportID, sumSrcName[i], strTmp);

             // The first source creates the table and every later source inserts into it, so at
             // least one create always precedes the inserts.
             if (nFirst == 0) {
                 sqlDebug.append("'create table "+tmpTableName+" cache as ");
                 sqlDebug.append(strDataSQL+"';");
                 sqlDebug.append("execute immediate v_SQL;");
             }
             else{
                 sqlDebug.append("v_SQL:='insert into "+tmpTableName+" nologging ");
                 sqlDebug.append(strDataSQL+"';");
                 sqlDebug.append("execute immediate v_SQL;");
             }
             nFirst++;

         }

         return tmpTableName;
    }

    /**
     * Returns the declaration part of the debug block, closed by "begin" and followed by
     * SQL_BEFORE. sysParValue needs at least 7 entries and userParValue must not be null.
     */
    private StringBuffer makeDebugSQLInit(String reportID,String tmpTable){
        StringBuffer sqlInit = new StringBuffer();

        //系统年度
        sqlInit.append("p_sys_set_year number(4):="
                       +sysParValue[0]+"; ");
        //系统编码
        sqlInit.append("p_sys_rg_code varchar2(6):='"
                       +quoteText(sysParValue[1])+"'; ");
        //科目编码
        if ((sysParValue[2]!=null) && (!sysParValue[2].equals("")))
            sqlInit.append("p_sys_fi_code varchar2(42):='"
                            +quoteText(sysParValue[2])+"'; ");
        else
           sqlInit.append("p_sys_fi_code varchar2(42):=''; ");
        //系统帐套号
        if ((sysParValue[3]!=null) && (!sysParValue[3].equals("")))
            sqlInit.append("p_sys_set_type varchar2(42):='"
                            +quoteText(sysParValue[3])+"'; ");
         else
            sqlInit.append("p_sys_set_type varchar2(42):=''; ");
        //系统链接信息
        if ((sysParValue[5]!=null) && (!sysParValue[5].equals("")))
            sqlInit.append("p_sys_Link_id varchar2(42):='"
                            +quoteText(sysParValue[5])+"'; ");
         else
            sqlInit.append("p_sys_link_id varchar2(42):=''; ");
        //系统报表编号
        if ((sysParValue[6]!=null) && (!sysParValue[6].equals("")))
            sqlInit.append("p_sys_report_code varchar2(42):='"
                            +quoteText(sysParValue[6])+"'; ");
         else
            sqlInit.append("p_sys_report_code varchar2(42):=''; ");
       //注意 ,帐套号这里不用判断
        sqlInit.append("p_sys_en_set_type varchar2(42):='"
                       +(sysParValue[4] == null ? null : quoteText(sysParValue[4]))+"'; ");
        //系统页大小
        sqlInit.append("p_sys_page_size number(4):="
                       +sys_page_size+"; ");
        //系统金额单位
        sqlInit.append("p_sys_amount_unit number(16):="
                       +sys_amount_unit+"; ");

        for(int i=0;i<userParValue.length;i++)
         {
             String parCode=userParValue[i].get("PAR_CODE").toString().toLowerCase();
             // Codes containing "sys_" anywhere are skipped because the system values are declared
             // above. A code such as "my_sys_x" is skipped as well.
             if (parCode.indexOf("sys_")==-1)
                {
                 int parType = Integer.parseInt(userParValue[i].get("PAR_TYPE").toString());
                 String parVal="";
                 parVal = userParValue[i].get("PAR_VALUE").toString();

                 //参数值为数值型
                 if (parType == 12)
                    {
                     //参数值为空就用0表示
                     if ( (parVal==null) || (parVal.equals("")))
                           parVal="0";
                     // Empty numbers become 0. Non-numeric text is wrapped in to_number('...').
                     sqlInit.append("p_" + parCode + " number(4):="+numberText(parVal)+";");
                   }
                 else if (parType == 11)
                {
                    // An empty date bound is replaced by an extreme date, 1800-01-01 for a ">"
                    // comparison and 3000-12-31 otherwise, so that the bound does not narrow the
                    // result. varchar2(10) fits exactly yyyy-mm-dd.
                    if ( (parVal==null) || (parVal.equals("")))
                     {
                        String parCompare = userParValue[i].get("COMPARE_TYPE").toString();
                        if (parCompare.indexOf(">") > -1)
                            parVal = "1800-01-01";
                        else
                            parVal = "3000-12-31";
                    }
                     sqlInit.append("p_" + parCode + " varchar2(10):='"+quoteText(parVal)+"';");
                    }
                 else if(parType == 1) //若是多值参数
                     {
                     //参数值为字符串
                     int len = 42;
                     if( (parVal != null) && (!parVal.equals("")) )
                     {
                         // 防止参数值过长
                         Vector vecParVal = new Vector();
                         // Gives 80 characters of headroom over the raw value.
                         len = parVal.length() + 80;
                         int flag = -1;
                         String tmp = "";
                         if( parVal.indexOf(",") != -1 )
                         {
                             while( (parVal.indexOf(",")) != -1 )
                             {
                                 // Each value is quoted twice and wrapped in '' because it is
                                 // later placed in a literal nested inside another literal. For
                                 // example, O'Neil becomes O''''Neil and then ''O''''Neil''.
                                 tmp = "''"+quoteText(quoteText(parVal.substring(0, parVal.indexOf(",")))) + "''";
                                 vecParVal.addElement(tmp);
                                 parVal = parVal.substring(parVal.indexOf(",") + 1);
                             }
                             // A blank piece after the last comma is dropped. For example, "a,b,"
                             // yields two values.
                             if( !((parVal.trim()).equals("")) && (parVal.trim()).length() > 0 )
                             {
                                 tmp = "''"+quoteText(quoteText(parVal)) + "''";
                                 vecParVal.addElement(tmp);
                             }
                             // Multi-value parameters get no p_ declaration. The exception is when
                             // the leftover text after the last comma is empty, in which case the
                             // check at the end of the loop declares it as ''.
                             userWithInPar.put(parCode, vecParVal);
                         }
                         else
                         {
                             tmp = "''"+ quoteText(quoteText(parVal)) + "''";
                             vecParVal.addElement(tmp);
                             userWithInPar.put(parCode, vecParVal);
                             // 单值的也加进去
                             sqlInit.append("p_"+parCode+" varchar2(" + len + "):='"+quoteText(parVal)+"';");
                         }
                     }
                     else
                         parVal = "";
             }
             //其它类型按字符串处理
             else
                 {

                if ( (parVal!=null)&&(!parVal.equals("")) )
                    {
                    parVal = quoteText(parVal);
                    //防止参数值过长,若是en_code
                    if (parCode.equals("en_code")) {
                       int length = parVal.length() + 80;
                       sqlInit.append("p_"+parCode+" varchar2("+length+"):='"+parVal+"';");
                    }
                    //若是bsi_code
                    else if (parCode.equals("bsi_code")){
                       int length = parVal.length() + 80;
                       sqlInit.append("p_"+parCode+" varchar2("+length+"):='"+parVal+"';");
                    }
                    else
                       sqlInit.append("p_"+parCode+" varchar2(42):='"+parVal+"';");
                    }
                 }
                // This applies to every type. Numbers and dates are never empty at this point, so
                // only empty string and multi-value parameters reach it.
                if ( (parVal==null) || (parVal.equals("")) )
                    {
                    sqlInit.append("p_"+parCode+" varchar2(42):=''; ");
                    }
                }
         }

        //临时表名，参数定义结束后开始begin语句
        sqlInit.append("p_sys_tmptable varchar2(42) :='"+tmpTable+"';");

        // 32767 is the largest varchar2 that PL/SQL allows. The "begin" ends the declare section.
        sqlInit.append("v_num number(2); v_SQL varchar2(32767); begin ");

        //获得参数设置公式
        PreparedStatement ps = null;
        ResultSet rs=null;
        try
        {
            String tmpSQL="select SQL_BEFORE,SQL_MIDDLE,SQL_AFTER From report_manager where enable=1 and report_id=?";
            ps=sysConn.prepareStatement(tmpSQL,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
            ps.setString(1, reportID);
            rs=ps.executeQuery();
            //读取公式
            if (rs.next()){
                // Only the first matching row is read. If no enabled row exists, the fields keep
                // their earlier values, which start as "".
                sqlBefore = ClobToStringNew(rs.getClob("SQL_BEFORE"));
                sqlMiddle = ClobToStringNew(rs.getClob("SQL_MIDDLE"));
                sqlAfter = ClobToStringNew(rs.getClob("SQL_AFTER"));
            }
            rs.close();
            ps.close();
        }
        catch(SQLException ex)
        {
                repInitor.getErrMessage().getdebugErrorMessage().addElement("\u51fa\u9519\u53d1\u751f\u5728\uff1aDWSQLMaker.makeDebugSQLInit()");
                repInitor.getErrMessage().getdebugErrorMessage().addElement("\u9519\u8bef\u4fe1\u606f\u4e3a\uff1a\u67e5\u8be2REPORT_MANAGER\u7684SQL_BEFORE,SQL_MIDDLE,SQL_AFTER\u51fa\u9519\uff01");
                repInitor.getErrMessage().getdebugErrorMessage().addElement(sqlInit.toString());
        }finally{
           try{
              if(ps != null)
              ps.close();
          }catch(Exception e){
             e.printStackTrace();
          }
        }
        //把前置公式放到最后面
        sqlInit.append(sqlBefore);

        return sqlInit;
    }

    private static String quoteText(String val)
    {
        // null becomes "" so that callers always get a string.
        return val == null ? "" : val.replaceAll("'", "''");
    }

    private static String numberText(String val)
    {
        try
        {
            // Trimming applies only to the check, and the untrimmed text is returned.
            new java.math.BigDecimal(val.trim());
            return val;
        }
        catch (NumberFormatException e)
        {
            return "to_number('" + quoteText(val) + "')";
        }
    }
    /**
     * Adds up the header rows needed by cross columns and collects those columns. headRows and
     * crossElemInfo are not reset here, so repeated calls add onto earlier totals.
     */
    private void getCrossElemInfo()
    {
        for (int i = 0; i < userColValue.length; i++)
        {
            //取出列设置的列类型
            int colType = Integer.parseInt(userColValue[i].get("COL_TYPE").toString());
            if (colType == 2)
            {
                // 判断是否是特殊列
                int isCross = Integer.parseInt(userColValue[i].get("IS_CROSS").toString());
                if (isCross == 1)
                {
                    // 合并起始级次
                    int bLevel = Integer.parseInt(userColValue[i].get("B_LEVEL").toString());
                    // 合并结束级次，即合并到的级次
                    int eLevel = Integer.parseInt(userColValue[i].get("E_LEVEL").toString());
                    // 是否按级次填取因素值
                    String isWithValue = userColValue[i].get("WITHVALUE").toString();
                    // Only columns with WITHVALUE "1" add rows. For example, B_LEVEL 1 and E_LEVEL
                    // 3 add 3.
                    if (isWithValue.equalsIgnoreCase("1"))
                    {
                    	//是按级次填取因素，则行数累加
                        headRows += (eLevel - bLevel + 1);
                        // 填充因素值，将此跨行列信息添加到容器
                        crossElemInfo.add(userColValue[i]);
                    }
                }
            }
        }
        // One extra row is always counted, so with no cross columns the result is 1.
        headRows++;
    }
}
