package com.milatec.pf.report.service.reportengine.reportbusiness;

import com.milatec.pf.report.service.reportengine.reportdao.TableOperation;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class DWSQLMaker {
    /**
     * 用来访问数据库的对象
     */
    private      TableOperation sysTableOper;
    private      ReportInitor   repInitor;
    private      ErrorMessage   errMessage = new         ErrorMessage();
    private      Vector         tailSumCols = new        Vector();//用来对实际的汇总列信息进行缓存
    /**
     * This starts as " select ", and makeDetailTableSel adds one sum(...) entry per plain numeric
     * column.
     */
    StringBuffer tailSumSQL = new              StringBuffer(" select ");
    String                      detailOrderBy = " order by ";
    /**
     * 保存生成执行的SQL语句
     */

    private      StringBuffer   sqlDebug             = new StringBuffer("Declare ");
    private      StringBuffer   headXML              = new StringBuffer();
    private      StringBuffer   colXML               = new StringBuffer();
    private ArrayList           orderColInfo         = new ArrayList();
    private HashMap             crossSumField        = new HashMap();
    private StringBuffer        orderBy              = new StringBuffer(" order by "); 
    /**
     * Each row maps upper-case keys such as COL_CODE, COL_TYPE and IS_CROSS to values read through
     * toString(). A key that is absent makes the read fail with a NullPointerException.
     */
    private HashMap[]           userColValue;
    private boolean             isRgEnabled          = false;

	/**
	 * 生成明细表常规字段的XML描述样本
	 * @return 常规字段的XML描述样本定义
	 */
    private String makeColXML(String colField, int colType, String isVisual,
                              String isNumber, String intNumber, String dispWidth,
                              String colAlign, String sqlDrilling) {
        String strCol = "";
        strCol = new StringBuffer("<Col col_field='").append(colField.toLowerCase())
                .append("' col_type='").append(colType).append("' is_visual='").append(
                        isVisual).append("' is_number='").append(isNumber).append("' ")
                .toString();
        strCol = new StringBuffer(String.valueOf(strCol)).append("int_number='")
                .append(intNumber).append("' disp_width='").append(dispWidth).append(
                        "' col_align='").append(colAlign).append("' ").toString();
        strCol = new StringBuffer(String.valueOf(strCol)).append(sqlDrilling).append(
                "/>").toString();
        return strCol;
    }

	/**
	 * 生成明细表计算字段的XML描述样本
	 * @return 明细表计算字段的XML描述样本
	 */
    private String makeNewColXML(String colField, String dispWidth, HashMap colMap, String sqlDrilling) {
        String strCol = "<Col ";

        // Attributes named in COLUMN_DB are copied in order, stopping at the first of DISP_WIDTH
        // or COL_FIELD. Those two are written afterwards from the arguments, so colMap needs a
        // non-null value for every name before the stop.
        for (int i = 0; i < COLUMN_DB.length; i++) {
            if (COLUMN_DB[i].equalsIgnoreCase("DISP_WIDTH")) {
                break;
            }
            if (COLUMN_DB[i].equalsIgnoreCase("COL_FIELD")) {
                break;
            }

            strCol = new StringBuffer(String.valueOf(strCol)).append(COLUMN_DB[i].toLowerCase())
                    .append("='").append(colMap.get(COLUMN_DB[i]).toString())
                    .append("' ").toString();
        }
        strCol = new StringBuffer(String.valueOf(strCol)).append("col_field='")
                .append(colField.toLowerCase()).append("' disp_width='")
                .append(dispWidth).append("' ").toString();
        strCol = new StringBuffer(String.valueOf(strCol)).append(sqlDrilling).append(
                "/>").toString();
        return strCol;
    }

	/**
	 * 生成合计字段列的XML描述样本.
	 * @return  合计字段列的XML描述样本
	 */
    private String makeTailXML(String colField, String tailName, String colType,
                               String isVisual, String intNumber, String dispWidth,
                               String colAlign, String tailValue) {
        String strCol = "";

        strCol = new StringBuffer("<Tail tail_field='").append(colField.toLowerCase())
                .append("' tail_name='").append(tailName).append("' tail_value='")
                .append(tailValue).append("' col_type='").append(colType).append(
                        "' is_visual='").append(isVisual).append("' ").toString();
        strCol = new StringBuffer(String.valueOf(strCol)).append("int_number='")
                .append(intNumber).append("' disp_width='").append(dispWidth).append(
                        "' col_align='").append(colAlign).append("'").append("/>")
                .toString();
        return strCol;
    }

	/**
	 * 生成交叉字段Field的XML描述信息
	 * @return 交叉字段Field的XML描述信息
	 */
    private String makeCrossXMLCell(int row, int col, int rowspan,
                                    int colspan, String dispValue,
                                    String inValue) {
        String strCell = "";

        strCell = new StringBuffer("<Cell row='").append(row).append("' col='").append(
                col).append("' ").toString();
        strCell = new StringBuffer(String.valueOf(strCell)).append(" rowspan='").append(
                rowspan).append("' colspan='").append(colspan).append("' ").toString();
        strCell = new StringBuffer(String.valueOf(strCell)).append("dispvalue='").append(
                dispValue).append("' invalue='").append(inValue).append("'/>").toString();
        return strCell;
    }

	/**
	 *　生成临时表的分组查询SQL
	 * @return 临时表的分组查询SQL
	 */
    private String makeUserBrowseSel() {
        StringBuffer browseSel = new StringBuffer();

        //首先检查用户是否选择字段，没有直接返回空

        if (userColValue.length > 0) {
            //首先生成Select过程
            browseSel.append("select distinct ");
            for (int i = 0; i < userColValue.length; i++) {
                String colCode = userColValue[i].get("COL_CODE").toString();
                int    colType = Integer.parseInt(userColValue[i].get("COL_TYPE").toString());

                //如果为普通字段：
                if (colType == 1) {
                    browseSel.append(new StringBuffer(String.valueOf(colCode)).append(", ").toString());
                } else if (colType == 2) {
                    //维表字段：三个部分：本身字段、显示字段和原始编码字段
                    int isCross = Integer.parseInt(userColValue[i].get("IS_CROSS").toString());

                    // Cross dimension columns add nothing to the select list here.
                    if (isCross == 0) {
                        //只有当该维表字段不为交叉字段时，才做后面处理
                        int begin    = Integer.parseInt(userColValue[i].get("B_LEVEL").toString());
                        int end      = Integer.parseInt(userColValue[i].get("E_LEVEL").toString());
                        int maxlevel = Integer.parseInt(userColValue[i].get("MAX_LEVEL").toString());
                        String viewName = userColValue[i].get("TABLE_ALIAS").toString();
                        // The chain starts at E_LEVEL, so the first level from E_LEVEL down to
                        // B_LEVEL whose code is not ''000000000000_'' is chosen.
                        String strTmp = makeUserBrowsePart(end, begin, end, maxlevel, viewName);

                        //生成本身字段
                        browseSel.append(new StringBuffer("decode(").append(strTmp).append(",'").append("'000000000000_'").append("','").append("'000000000000_'").toString());
                        browseSel.append("',''999999999999_'',''999999999999_'',");
                        browseSel.append(new StringBuffer(String.valueOf(viewName)).append(".chr_code) as ").append(colCode).append(", ").toString());

                        //生成显示字段
                        browseSel.append(new StringBuffer("decode(").append(strTmp).append(",'").append("'000000000000_'").append("','").append("'小计'").toString());
                        browseSel.append("',''999999999999_'',''  其它'',");
                        browseSel.append(adjustDispFormat(viewName, userColValue[i].get("ELE_DISPMODE").toString()));
                        browseSel.append(new StringBuffer(") as ").append(viewName).append("_disp_name, ").toString());

                        //生成原始代码字段
                        browseSel.append(new StringBuffer(String.valueOf(viewName)).append(".chr_code as ").append(colCode.toLowerCase()).append("_in_value, ").toString());
                    }
                }
                else if ((colType == 12) ||
                         (colType == 3)) {
                    //对于交叉字段：都是选择聚合列信息

                    int isCross = Integer.parseInt(userColValue[i].get("IS_CROSS").toString());

                    if (isCross != 0) {
                        //假如为交叉字段，获得实际聚合字段信息列表，并替换为该项目
                        ArrayList listName = (ArrayList)crossSumField.get(colCode.toUpperCase());

                        for (int j = 0; j < listName.size(); j++) {
                            browseSel.append(new StringBuffer().append(listName.get(j)).append(", ").toString());
                        }

                        continue;
                    }
                    browseSel.append(new StringBuffer(String.valueOf(colCode)).append(", ").toString());
                }
                //对于组合字段，直接使用界面录入的字段内容
                else if (colType == 11) {
                    String colField = userColValue[i].get("COL_FIELD").toString();
                    browseSel.append(new StringBuffer(String.valueOf(colField)).append(" as ").append(colCode).append(", ").toString());
                }
            }
            //去掉最后的", "
            browseSel.deleteCharAt(browseSel.length() - 2);
        }

        //返回生成的SQL主体部分

        return browseSel.toString();
    }

	/**
	 * 生成临时表分组查询SQL，主要是针对一维表制作，寻找小计或者最低级返回指定的过程
	 * @return 临时表分组查询SQL，主要是针对一维表制作，寻找小计或者最低级返回指定的过程
	 */
    private String makeUserBrowsePart(int curLevel, int bLevel, int eLevel, int maxLevel, String tableAlias) {
        //首先生成终止级别的值
        String strTmp = "";
        if (curLevel == bLevel) {
            // Level columns are named tmp.<alias>chr_code<level>, and the maximum level has no
            // suffix. With alias en and maxLevel 3, level 2 is tmp.enchr_code2 and level 3 is
            // tmp.enchr_code.
            strTmp = new StringBuffer("tmp.").append(tableAlias).append("chr_code").append(curLevel < maxLevel ? String.valueOf(curLevel) : "").toString();
        }
        else {
            String tmpCode = new StringBuffer("tmp.").append(tableAlias).append("chr_code").append(curLevel < maxLevel ? String.valueOf(curLevel) : "").toString();

            // This recurses from curLevel down to bLevel. When the current level's code is
            // ''000000000000_'', the next lower level is used; otherwise the current code is kept.
            // With bLevel 1, eLevel 2, maxLevel 3 and alias en, the result is
            // rtrim(decode(tmp.enchr_code2,''000000000000_'',rtrim(tmp.enchr_code1,''
            // ''),tmp.enchr_code2),'' ''). curLevel must not be below bLevel, or the end case is
            // never reached.
            strTmp = new StringBuffer("decode(").append(tmpCode).append(",'").append("'000000000000_'").append("',").toString();
            strTmp = new StringBuffer(String.valueOf(strTmp)).append(makeUserBrowsePart(curLevel - 1, bLevel, eLevel, maxLevel, tableAlias)).toString();
            strTmp = new StringBuffer(String.valueOf(strTmp)).append(",").append(tmpCode).append(")").toString();
        }
        return new StringBuffer("rtrim(").append(strTmp).append(",'' '')").toString();
    }

	/**
	 * 生成分组查询表的关联关系语句及分组的条件
	 * @return 分组查询表的关联关系语句及分组的条件
	 */
    private String makeUserBrowseJoin() {
        StringBuffer browseJoin = new StringBuffer();

        //首先检查用户是否选择字段，没有直接返回空

        if (userColValue.length > 0) {
            for (int i = 0; i < userColValue.length; i++) {
                //仅当为维表而且不为交叉字段
                int colType = Integer.parseInt(userColValue[i].get("COL_TYPE").toString());
                int isCross = Integer.parseInt(userColValue[i].get("IS_CROSS").toString());

                if ((colType == 2) && (isCross == 0)) {
                    //获得别名字段
                    String tableAlias = userColValue[i].get("TABLE_ALIAS").toString();
                    String refDataSrc = userColValue[i].get("REF_DATA_SOURCE").toString();
                    int bLevel = Integer.parseInt(userColValue[i].get("B_LEVEL").toString());
                    int eLevel = Integer.parseInt(userColValue[i].get("E_LEVEL").toString());
                    int maxLevel = Integer.parseInt( userColValue[i].get("MAX_LEVEL").toString());

                    //构造Left join的Model
                    browseJoin.append(" left join ");
                    browseJoin.append(new StringBuffer(String.valueOf(refDataSrc)).append(" ").append(tableAlias).append(" on ").toString());

                    //特定条件：当为rg字段而且启用rg时，终止级别取最大级别
                    if (tableAlias.equalsIgnoreCase("rg") && repInitor.isRgEnable()) {
                        eLevel = maxLevel;
                    }
                    browseJoin.append(makeUserBrowsePart(eLevel, bLevel, eLevel, maxLevel, tableAlias));

                    browseJoin.append(new StringBuffer("=").append(tableAlias).append(".chr_code").toString());

                    //当不为rg表和dt表的时候，同时关联rg_code字段
                    if (!tableAlias.equalsIgnoreCase("rg") && isRgEnabled && !tableAlias.equalsIgnoreCase("dt")) {
                        String cond = new StringBuffer(" and ").append(tableAlias).append(".rg_code=tmp.rgchr_code ").toString();
                        browseJoin.append(cond);
                    }
                    if (!tableAlias.equalsIgnoreCase("rg") && !isRgEnabled && !tableAlias.equalsIgnoreCase("dt")) {
                        String cond = new StringBuffer(" and ").append(tableAlias).append(".rg_code=tmp.rg_code ").toString();
                        browseJoin.append(cond);
                    }

                    //为了方便起见。顺带加上对于维表约束的描述
                    String[] eleStatconstraint = (String[]) userColValue[i].get("ELE_STATCONSTRAINT");
                    if (eleStatconstraint[1] != null)
                        browseJoin.append(eleStatconstraint[1]);

                }
                //对于自定义字段，直接加上其数据源
                else if (colType == 11) {
                    //仅仅加上非空的自定义表名
                    String refDataSrc = userColValue[i].get("REF_DATA_SOURCE").toString();
                    if ((refDataSrc != null) && (!refDataSrc.equals("")))
                        browseJoin.append(new StringBuffer(" ").append(refDataSrc).append(" ").toString());
                }

            }
        }
        return browseJoin.toString();
    }

	/**
	 * 生成分组表的排序条件
	 * @return 分组表的排序条件
	 */
    private String makeUserBrowseOrder() {
        StringBuffer browseOrder = new StringBuffer();

        //根据用户存储情况，生成排序条件(目的在于排序分组，所以只选择非0的进行生成即可)
        browseOrder.append (" order by ");
        HashMap[] mapIndex = repInitor.SortByIndex(orderColInfo, "ORDER_INDEX");

        //检查ORDER_INDEX，不为0则加入到Order_by中去

        for (int i = 0; i < mapIndex.length; i++) {
            int orderIndex = Integer.parseInt(mapIndex[i].get("ORDER_INDEX").toString());

            if (orderIndex == 0) {
                continue;
            }
            browseOrder.append(new StringBuffer().append(mapIndex[i].get("COL_CODE")).append(", ").toString());
        }

        //去掉最后的", "
        if (browseOrder.toString().length() > 11) {
            browseOrder.deleteCharAt(browseOrder.length() - 2);
        }
        else {
            return "";
        }
        return browseOrder.toString();
    }
	/**
	 * 如果有组合字段，更新临时表的组合字段的值
	 * @param tableName
	 */

    ////////////////////////////////////////////////////////////////////////

    //主要目的就是计算复杂字段的转换问题                                  //
    //1.定位所有包含的组合字段及其所在的临时表的位置                      //
    //2.制作组合字段的更新语句                                            //
    //3.把该语句加入到待执行的SQL中                                       //

    ////////////////////////////////////////////////////////////////////////

    private void updateComputeredCol(String tableName) {
        //获得组合字段所在临时表的REF_INDEX信息，以便定位组合字段所在的临时表
        String[] strIndex = colCluster(12, "REF_INDEX");

        //获得REF_INDEX数量的一维数组，为了实现方便，每一个存储一个不同的数据
        String[] strUpdate = new String[strIndex.length];

        //创建所对应的Update语句内容：第一次进行生成，所以无需累加

        for (int i = 0; i < strIndex.length; i++) {
            // There is one update statement per entry of strIndex. Each type-12 column is added
            // only to the first statement whose REF_INDEX matches.
            strUpdate[i] = new StringBuffer("update ").append(tableName).append(" tmp set ").toString();
        }

        //扫描所有的数据列信息，获得组合字段更新所需要的信息

        for (int i = 0; i < userColValue.length; i++) {
            //仅当COL_TYPE为组合字段的时候，修改相应的更新语句
            int colType = Integer.parseInt(userColValue[i].get("COL_TYPE").toString());

            if (colType == 12) {
                //(1).获得组合字段的相关字段信息：COL_CODE、COL_FIELD、REF_INDEX
                String colCode = userColValue[i].get("COL_CODE").toString();
                String colField = userColValue[i].get("COL_FIELD").toString();
                int refIndex = Integer.parseInt(userColValue[i].get("REF_INDEX").toString());

                //(2).获得组合字段所在的位置信息，以便修改

                for (int j = 0; j < strIndex.length; j++) {
                    // A column whose REF_INDEX matches no entry is left out of every update.
                    if (refIndex == Integer.parseInt(strIndex[j])) {
                        //追加该字段的更新内容
                        String s = strUpdate[j];
                        strUpdate[j] = new StringBuffer(String.valueOf(s)).append("tmp.").append(colCode).append("=").append(colField).append(", ").toString();
                        break;
                    }
                }
            }
        }

        //去掉最后的", "，并把每条SQL加入到待执行的语句中

        for (int i = 0; i < strIndex.length; i++) {
            // The last two characters are always cut, so every entry of strIndex must have
            // received at least one column.
            String strTmp = strUpdate[i].substring(0, strUpdate[i].length() - 2);

            // sqlDebug is a PL/SQL block that starts with "Declare ". Each update is run by
            // execute immediate inside a single-quoted literal. That is why quotes in the
            // generated SQL are written doubled, as in ''000000000000_''.
            sqlDebug.append(new StringBuffer("execute immediate '").append(strTmp).append("';").toString());
        }
    }

    //获得数据明细时候的查询语句;
    private String makeDetailTableSel() {
        //如果用户没有选择，直接返回空

        if (userColValue.length > 0) {
            //仅仅进行生成Select语句的内容
            StringBuffer detailTableSel = new StringBuffer("select ");
            // Besides returning the select list, this appends to colXML, headXML, tailSumCols,
            // tailSumSQL, orderBy and detailOrderBy. None of these is reset here, so a second call
            // adds to the first call's output. With no columns it returns null and touches none of
            // them.
            String colField,colCode,isVisual,intNumber,dispWidth,colAlign,dispName;
            String strIsNumber;
            int colType,isNumber,n = 0;

            //Ole动态XML描述信息
            for (int i = 0; i < userColValue.length; i++) {
                colField = userColValue[i].get("COL_FIELD").toString().toLowerCase();
                colCode = userColValue[i].get("COL_CODE").toString().toLowerCase();
                isVisual = userColValue[i].get("IS_VISUAL").toString();
                intNumber = userColValue[i].get("INT_NUMBER").toString();
                dispWidth = userColValue[i].get("DISP_WIDTH").toString();
                colAlign = userColValue[i].get("COL_ALIGN").toString();
                dispName = userColValue[i].get("COL_NAME").toString();
                strIsNumber = userColValue[i].get("IS_NUMBER").toString();
                colType    = Integer.parseInt(userColValue[i].get("COL_TYPE").toString());
                isNumber = Integer.parseInt(strIsNumber);

                //记录汇总列信息及XML的Col信息
                if ((colType == 1) && (isNumber == 1)) {
                    // Plain numeric columns are summed for the tail row, for example sum(amt) as
                    // amt,.
                    tailSumCols.addElement(userColValue[i]);
                    tailSumSQL.append(new StringBuffer("sum(").append(colCode).append(") as ").append(colCode).append(',').toString());
                }
                colXML.append(this.makeColXML(colCode, 1, isVisual, strIsNumber, intNumber,dispWidth, colAlign, ""));

                //生成XML文件的表头内容部分

                if (Integer.parseInt(isVisual) == 1) {
                    // Header cells sit in row 0. Only visible columns take a column number, so n
                    // counts visible columns.
                    headXML.append(this.makeCrossXMLCell(0, n, 1, 1, dispName, ""));
                    n++;
                }

                //如果为普通字段，并且为数字：主要进行整除问题
                if ((colType == 1) && (isNumber == 1)) {
                    // The quote closes the enclosing literal, joins the PL/SQL variable
                    // p_sys_amount_unit and reopens the literal. For column amt this gives
                    // amt/'||p_sys_amount_unit||' as amt, so the value is divided by the amount
                    // unit at run time.
                    detailTableSel.append(new StringBuffer(String.valueOf(colField)).append("/'||p_sys_amount_unit||'").append(" as ").append(colCode).append(", ").toString());
                }
                else {
                    detailTableSel.append(new StringBuffer(String.valueOf(colField)).append(" as ").append(colCode).append(", ").toString());
                }

                //生成排序方式orderBy语句

                orderBy.append(new StringBuffer(String.valueOf(colCode)).append(",").toString());
                detailOrderBy += colCode;
            }
            //生成表头信息
            if (headXML.length() != 0) {
                headXML.append("</Head>");
                // The opening tag is inserted at the front once all cells exist. It always says
                // rows='1' cols='1', whatever the number of cells.
                headXML.insert(0, "<Head rows='1' cols='1'>");
            }
            else {
                headXML.append("<Head rows='0' cols='0'>没有任何显示表头信息!</Head>");
            }

            if (colXML.length() != 0) {
                colXML.append("</Cols>");
                colXML.insert(0, "<Cols>");

            }
            else {
                colXML.append("<Cols>没有任何显示列字段！</Cols>");
            }

            //对最后的","进行删除操作
            orderBy.deleteCharAt(orderBy.length() - 1);
            tailSumSQL.deleteCharAt(tailSumSQL.length() - 1);
            detailTableSel.deleteCharAt(detailTableSel.length() - 2);
            return detailTableSel.toString();

        }
        else {
            return null;
        }
    }

	/**
	 * 生成明细表的查询表
	 * @param reportID
	 * @return 明细表的查询表
	 */
    private String makeDetailTableFrom(String reportID) {
        HashMap[] tmpMap = null;
        String srcTableName;
        //转义单引号，避免报表ID破坏查询条件
        String safeReportID = reportID == null ? null : reportID.replace("'", "''");

        //系统异常错误
        try {
            tmpMap = sysTableOper.findTableByName("report_manager", "", "report_source", new StringBuffer(" where report_id='").append(safeReportID).append("'").toString());
        }
        catch (SQLException ex) {
            repInitor.getErrMessage().getdebugErrorMessage().addElement("出错发生在：ReportEngineBusiness.makeDetailTableFrom()");
            repInitor.getErrMessage().getdebugErrorMessage().addElement("错误信息为：查询业务表数据源名时，发生数据库访问错误！");
            repInitor.getErrMessage().getdebugErrorMessage().addElement(sqlDebug.toString());
            errMessage.addErrorMessage("查询业务表数据源名时，发生数据库访问错误！");
            return null;
        }
        // Only the first matching row is used. Every failure path records details on repInitor's
        // debug messages, adds a message to errMessage and returns null.
        if (tmpMap.length > 0) {
            srcTableName = tmpMap[0].get("REPORT_SOURCE").toString();
            if ((srcTableName == null) || (srcTableName.equals(""))) {
                repInitor.getErrMessage().getdebugErrorMessage().addElement("出错发生在：ReportEngineBusiness.makeDetailTableFrom()");
                repInitor.getErrMessage().getdebugErrorMessage().addElement("错误信息为：Report_Manager中没有配置该报表的数据源信息(REPORT_SOURCE字段)！");
                repInitor.getErrMessage().getdebugErrorMessage().addElement(new StringBuffer("错误发生前SQL：").append(sqlDebug.toString()).toString());
                errMessage.addErrorMessage("Report_Manager中没有配置该报表的数据源信息(REPORT_SOURCE字段)！");
                return null;
            }
            return srcTableName;
        }
        else {
            repInitor.getErrMessage().getdebugErrorMessage().addElement("出错发生在：ReportEngineBusiness.makeDetailTableFrom()");
            repInitor.getErrMessage().getdebugErrorMessage().addElement("错误信息为：Report_Manager中没有该报表的信息！");
            repInitor.getErrMessage().getdebugErrorMessage().addElement(new StringBuffer("错误发生前SQL：").append(sqlDebug.toString()).toString());
            errMessage.addErrorMessage("Report_Manager中没有该报表的信息！");
            return null;
        }
    }

    //获得明细表时的连接信息：主要是维表多次关联
    private String makeDetailTableJoin(String reportID) {
        HashMap[] tmpMap = null;


        StringBuffer strTmpDataSource = new StringBuffer();
        Vector strDataSource = new Vector();
        String strTmp;
        String strJoin;

        if (userColValue.length > 0) {
            // The result begins with three spaces. With no columns a single space is returned.
            strJoin = "   ";
            for (int i = 0; i < userColValue.length; i++) {
                //获得数据源信息

                strTmp = userColValue[i].get("REF_DATA_SOURCE").toString().trim();
                // Each data source is added once. The accumulated text, joined with "**", is the
                // record of sources already seen.
                if ((strTmp != null) && (!strTmp.equals("")) && strTmpDataSource.indexOf(strTmp) == -1) {
                    strTmpDataSource.append(new StringBuffer(String.valueOf(strTmp)).append("**").toString());
                    //完成数据库连接的配置：在每个"@"后插入数据库链接名

                    int flag = -2;
                    // The database link name and a space are inserted after every "@". The search
                    // resumes two characters past the "@" just handled, starting from 0 because
                    // flag begins at -2. With link L, "t@x" becomes "t@L x".
                    while (strTmp.indexOf("@", (flag + 2)) != -1) {
                        flag = strTmp.indexOf("@", (flag + 2));
                        strTmp = new StringBuffer(String.valueOf(strTmp.substring(0, flag + 1))).append(repInitor.getDbLink()).append(" ").append(strTmp.substring(flag + 1)).toString();
                    }
                    strDataSource.addElement(strTmp);
                }
            }

            for (int j = 0; j < strDataSource.size(); j++) {
                strJoin = new StringBuffer(String.valueOf(strJoin)).append((String) strDataSource.elementAt(j)).append(" ").toString();
            }
            return strJoin;
        }
        else {
            return " ";
        }
    }



}
