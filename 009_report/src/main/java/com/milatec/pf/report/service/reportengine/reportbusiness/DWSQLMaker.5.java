package com.milatec.pf.report.service.reportengine.reportbusiness;

import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class DWSQLMaker {

    private ReportInitor repInitor;
    private Vector tailSumCols = new Vector();            //选择列列表
    private StringBuffer headXML = new StringBuffer();            //头部XML
    private StringBuffer sqlDispNest = new StringBuffer();                    //sql
    private int headCols = 0;

    private ArrayList orderColInfo = new ArrayList();    //保存交叉列的排序位置信息
    private ArrayList crossElemInfo = new ArrayList();    //保存交叉列的元素信息
    private HashMap crossSumField = new HashMap();        //交叉合计列对应的过程列

    private HashMap[] userColValue;                  //用户列值

    private boolean isFirstSum = true;        //是否是第一次合计
    private int isSumQuery = 11;                      //是否显示合计
    private String TopsumCode = "";                   //合计起始列
    private boolean isRgEnabled = false;        //机构编码开关

    //构造内部数据权函数
    private String makeDataSQLRight(HashMap[] tableFields) {
        StringBuffer strRight = new StringBuffer();
        String roleID = repInitor.getLoginRole();
        String userID = repInitor.getLoginUser();
        if (!repInitor.isExistRcid()) {
            //应用部分数据权限：按各要素来源关联角色的数据权限明细
            //--如果是交叉合计的情况下，拼写的SQL语句只用到一个表，须判断字段有效
            HashMap mapTmp = repInitor.getMapPartRight();
            Iterator itTmp = mapTmp.keySet().iterator();
            // The counter i runs beside the iterator only to give each joined subquery a unique
            // alias, SDRD0, SDRD1 and so on.
            for (int i = 0; i < mapTmp.size(); i++) {
                String refDataSrc = itTmp.next().toString();
                String elemField = mapTmp.get(refDataSrc).toString();
                //如果是交叉合计 须判断字段有效性
                if (isSumQuery == 2) {
                    if (IsFieldInTable(elemField, tableFields)) {
                        strRight.append(" Inner join ");
                        strRight.append("(select chr_code from VM_SYS_DATA_RIGHT_DETAIL");
                        // Quotes are doubled because this text goes inside a single-quoted SQL
                        // string, as the '||p_sys_amount_unit||' splices in the select list also
                        // show. Each '' becomes one quote when that string is evaluated.
                        strRight.append(new StringBuffer(" WHERE ELE_SOURCE=''").append(refDataSrc).append("'' and ").toString());
                        strRight.append(new StringBuffer("role_id=''").append(roleID).append("'') SDRD").append(i).toString());
                        strRight.append(new StringBuffer(" ON SDRD").append(i).append(".chr_code=").append(elemField).toString());
                    }
                } else {
                    strRight.append(" Inner join ");
                    strRight.append("(select chr_code from VM_SYS_DATA_RIGHT_DETAIL");
                    strRight.append(new StringBuffer(" WHERE ELE_SOURCE=''").append(refDataSrc).append("'' and ").toString());
                    strRight.append(new StringBuffer("role_id=''").append(roleID).append("'') SDRD").append(i).toString());
                    strRight.append(new StringBuffer(" ON SDRD").append(i).append(".chr_code=").append(elemField).toString());
                }
            }
        } else {
            IDataRight dr = (IDataRight) SessionUtil.getServerBean("sys.dataRightService");
            strRight.append("");
            try {
                strRight.append(dr.getSqlBusiRight(userID, roleID, "S"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strRight.toString();
    }

    private String makeDataSQLGroup(String colField, String tableAlias, int colType, int eLevel, int maxLevel, boolean isValidField) {
        String strTmpGroup = "";
        if (isValidField) {
            //只处理有效字段
            if (colType == 1) {
                strTmpGroup = new StringBuffer(strTmpGroup).append(colField).append(",").toString();
            } else {
                String strRoll = "";
                //机构编码开关打开时，机构取最明细级
                if (tableAlias.equalsIgnoreCase("rg") && repInitor.isRgEnable()) {
                    // With the organisation code switch on, the organisation element is grouped at
                    // its most detailed level.
                    eLevel = maxLevel;
                }
                // The deepest level column has no suffix, so a level suffix is added only below
                // maxLevel.
                if (eLevel < maxLevel) {
                    strTmpGroup = new StringBuffer(strTmpGroup).append(tableAlias).append(".chr_code").append(eLevel).toString();
                } else {
                    strTmpGroup = new StringBuffer(strTmpGroup).append(tableAlias).append(".chr_code").toString();
                }
                strTmpGroup = new StringBuffer(strTmpGroup).append(",").toString();
            }
        }
        return strTmpGroup;
    }

    /**
     * 重排分组和Rollup
     */
    private String refactorGroupRollup(String strTmpGroup, String strTmpRollup) {
        if (strTmpRollup != null && !strTmpRollup.equals("")) {
            int nLen = strTmpRollup.length() - 1;
            if (nLen == strTmpRollup.lastIndexOf(",")) {
                strTmpRollup = strTmpRollup.substring(0, nLen);
            }
            // The rollup text is left open by its builder, so the ")" here closes it. Example:
            // "tmp.rg_code," + "rollup(a.chr_code1,a.chr_code" gives " group by
            // tmp.rg_code,rollup(a.chr_code1,a.chr_code) ".
            strTmpGroup = new StringBuffer(String.valueOf(strTmpGroup)).append(strTmpRollup).append(") ").toString();
        } else {
            // With no group columns and no rollup, no group by clause is emitted at all.
            if (strTmpGroup == null || (strTmpGroup != null && strTmpGroup.equals(""))) {
                return "";
            }
            //去掉末尾多余的逗号
            strTmpGroup = new StringBuffer(strTmpGroup.substring(0, strTmpGroup.length() - 1)).append(" ").toString();
        }
        return new StringBuffer(" group by ").append(strTmpGroup).toString();
    }

    /**
     * 校验属性是否是表字段
     */
    private boolean IsFieldInTable(String fieldName, HashMap[] tableFields) {
        for (int i = 0; i < tableFields.length; i++) {
            // Names are compared case-insensitively. Every map must hold COLUMN_NAME.
            if (fieldName.equalsIgnoreCase(tableFields[i].get("COLUMN_NAME").toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 构造SQL1
     */
    private void makeDispNestSQL(String reportID, String tableName) throws Exception {
        // The select list is written into sqlDispNest by this call, so it must run before from,
        // join and group by are appended.
        String dispNestGroup = makeDispNestSelGroup(reportID);
        sqlDispNest.append(new StringBuffer(" from ").append(tableName).append(" tmp ").toString());
        sqlDispNest.append(makeDispNestJoin(reportID));
        sqlDispNest.append(dispNestGroup);
    }

    /**
     * 1、	内部函数：构造SQL语句的Select部分和Group部分
     */
    private String makeDispNestSelGroup(String reportID) throws Exception {

        //以下的交叉列，考虑如下类型：1、只有维度，没有会计科目；2要有会计科目，但会计科目为空
        int i, j;
        String colCode, colName, isVisual, intNumber, dispWidth, colAlign;
        int isCross, colType;
        String orderIndex;

        // Cross-total state is reset on every build.
        TopsumCode = "";
        isFirstSum = true;
        if (userColValue.length > 0) {
            String tmpDispGroup = "";
            //机构编码开关
            if (!isRgEnabled) {
                sqlDispNest.append("select tmp.rg_code,");
                tmpDispGroup = " tmp.rg_code,";
            } else {
                sqlDispNest.append("select ");
                tmpDispGroup = "";
            }

            String dispGroup = " group by ";
            boolean isRoll = false;
            String tmpDispRollup = "";
            String refDataSrc = "";
            String tmpSel = "";
            String tmpSelAll = "";

            //行号，列号
            int rowPos = 0;
            int colPos = 0;

            for (i = 0; i < userColValue.length; i++) {
                //以下保存的是当前选择列定义的相关数据。
                colCode = userColValue[i].get("COL_CODE").toString();
                colType = Integer.parseInt(userColValue[i].get("COL_TYPE").toString());
                isCross = Integer.parseInt(userColValue[i].get("IS_CROSS").toString());
                isVisual = userColValue[i].get("IS_VISUAL").toString();
                intNumber = userColValue[i].get("INT_NUMBER").toString();
                dispWidth = userColValue[i].get("DISP_WIDTH").toString();
                colAlign = userColValue[i].get("COL_ALIGN").toString();
                colName = userColValue[i].get("COL_NAME").toString();
                orderIndex = userColValue[i].get("ORDER_INDEX").toString();
                //以下开始处理显示列：1、明细列；2、系统计算列；3、维度（非交叉）；4、数字列；5、交叉列；
                tmpSelAll = "";
                if (colType == 1) {
                    //1、明细列
                    tmpSelAll = new StringBuffer(colCode).append(", ").toString();
                    tmpDispGroup = new StringBuffer(tmpDispGroup).append(colCode).append(",").toString();
                    colPos = preHandleXML(userColValue[i], rowPos, colPos);
                } else if (colType == 11) {
                    //只生成列头，不取数
                    colPos = preHandleXML(userColValue[i], rowPos, colPos);
                } else if (colType == 12) {
                    //累计列占位：数字列取0，否则取空串
                    int isNumber = Integer.parseInt(userColValue[i].get("IS_NUMBER").toString());
                    if (isNumber == 1) {
                        tmpSelAll = new StringBuffer("0 as ").append(colCode).append(", ").toString();
                    } else {
                        // A non-numeric placeholder column is a 50-character blank string, and a
                        // numeric one is 0.
                        tmpSelAll = new StringBuffer("RPAD('' '',50) as ").append(colCode).append(", ").toString();
                    }
                    colPos = preHandleXML(userColValue[i], rowPos, colPos);
                    tailSumCols.addElement(userColValue[i]);
                } else {
                    if (colType == 2 && isCross == 0) {
                        //2、维度（非交叉）
                        String strRoll = "";
                        int bLevel = Integer.parseInt(userColValue[i].get("B_LEVEL").toString());
                        int eLevel = Integer.parseInt(userColValue[i].get("E_LEVEL").toString());
                        int maxLevel = Integer.parseInt(userColValue[i].get("MAX_LEVEL").toString());
                        String tableAlias = userColValue[i].get("TABLE_ALIAS").toString();
                        int isTotal = Integer.parseInt(userColValue[i].get("IS_TOTAL").toString());
                        String strLevel = "";
                        //构造Select部分的维护元素
                        //机构字段的起止级别固定为 1 和 maxLevel
                        if (tableAlias.equalsIgnoreCase("rg") && isCross == 0) {
                            eLevel = maxLevel;
                            bLevel = 1;
                        }
                        // One select item per level from bLevel to eLevel. Only levels below
                        // maxLevel carry a numeric suffix. Example: bLevel 1, eLevel 3, maxLevel
                        // 3, alias en gives en.chr_code1, en.chr_code2 and en.chr_code.
                        for (j = bLevel; j <= eLevel; j++) {
                            if (j < maxLevel) {
                                strLevel = String.valueOf(j);
                            } else {
                                strLevel = "";
                            }
                            tmpSel = new StringBuffer(tableAlias).append("chr_code").append(strLevel).toString();
                            // Subtotal rows made by rollup (grouping() = 1) show the first marker
                            // code, and null codes show the second, so every level column is
                            // non-null and totals can be told apart from detail rows.
                            tmpSelAll = new StringBuffer(tmpSelAll).append("nvl(decode(grouping(").append(tableAlias).append(".chr_code").append(strLevel).append("),1,'").append("'000000000000_'").append("',").append(tableAlias).append(".chr_code").append(strLevel).append("),'").append("'999999999999_'").append("') as ").append(tmpSel).append(", ").toString();
                            strRoll = new StringBuffer(strRoll).append(tableAlias).append(".chr_code").append(strLevel).append(",").toString();
                        }
                        //构造Group部分的维度元素
                        if (!isRoll) {
                            if (isTotal == 0) {
                                tmpDispGroup = new StringBuffer(tmpDispGroup).append(strRoll).toString();
                            } else {
                                //需要加rollup
                                strRoll = new StringBuffer("rollup(").append(strRoll).toString();
                                isRoll = true;
                                tmpDispRollup = new StringBuffer(tmpDispRollup).append(strRoll).toString();
                            }
                        } else {
                            String strTmp = "";
                            char keyChar;
                            // Once a rollup is open, the last character of the rollup text decides
                            // how the next dimension joins it: ',' means a plain level list, ')'
                            // means a composite group already closed.
                            keyChar = tmpDispRollup.charAt((tmpDispRollup.length() - 1));
                            if (isTotal == 0) {
                                if (keyChar == ',') {
                                    // A non-totalled dimension is grouped with the rollup levels
                                    // after the first one, so it adds no subtotal level of its
                                    // own. Example: "rollup(a.chr_code1,a.chr_code," plus
                                    // b.chr_code gives
                                    // "rollup(a.chr_code1,(a.chr_code,b.chr_code)".
                                    tmpDispRollup = tmpDispRollup.substring(0, (tmpDispRollup.length() - 1));
                                    int nPos = tmpDispRollup.indexOf(",");
                                    strTmp = tmpDispRollup.substring(0, nPos + 1);
                                    strTmp = new StringBuffer(strTmp).append("(").append(tmpDispRollup.substring(nPos + 1, tmpDispRollup.length())).toString();
                                    strTmp = new StringBuffer(strTmp).append(",").append(strRoll.substring(0, strRoll.length() - 1)).append(")").toString();
                                    tmpDispRollup = strTmp;
                                } else if (keyChar == ')') {
                                    // The composite group is reopened, the new levels are added,
                                    // and it is closed again.
                                    tmpDispRollup = tmpDispRollup.substring(0, (tmpDispRollup.length() - 1));
                                    tmpDispRollup = new StringBuffer(tmpDispRollup).append(",").append(strRoll.substring(0, strRoll.length() - 1)).append(")").toString();
                                }
                            } else {
                                if (keyChar == ',') {
                                    tmpDispRollup = new StringBuffer(tmpDispRollup).append(strRoll).toString();
                                } else if (keyChar == ')') {
                                    tmpDispRollup = new StringBuffer(tmpDispRollup).append(",").append(strRoll).toString();
                                }
                            }
                        }
                        colPos = preHandleXML(userColValue[i], rowPos, colPos);
                    }
                    if (colType == 3) {
                        //3、数字列
                        if (isCross == 0) {
                            // The sum is divided by the amount unit variable when the outer SQL
                            // string is evaluated.
                            tmpSelAll = new StringBuffer("sum(").append(colCode).append(")/'||p_sys_amount_unit||' as ").append(colCode).append(", ").toString();
                            colPos = preHandleXML(userColValue[i], rowPos, colPos);
                            tailSumCols.addElement(userColValue[i]);
                        } else {
                            //4、交叉列
                            ArrayList sumFields = new ArrayList();
                            if (crossElemInfo.size() > 0) {
                                //有维度或会计科目
                                HashMap tmpMap = (HashMap) crossElemInfo.get(0);
                                refDataSrc = tmpMap.get("REF_DATA_SOURCE").toString();
                                String parValue = tmpMap.get("PAR_VALUE").toString();
                                String parConstraint = tmpMap.get("PAR_CONSTRAINT").toString();
                                if (parConstraint == null) {
                                    parConstraint = "";
                                }
                                int bLevel = Integer.parseInt(tmpMap.get("B_LEVEL").toString());
                                //构造交叉列
                                //合计列显示信息：列编码,是否显示,数字标识,显示宽度,对齐方式
                                String[] sumColInfo = new String[5];
                                // A second cross column restores isFirstSum before TopsumCode is
                                // replaced.
                                if (!TopsumCode.equals("")) {
                                    //一个交叉禁止累计列
                                    isFirstSum = true;
                                }
                                //重置
                                TopsumCode = colCode;
                                sumColInfo[0] = colCode;
                                sumColInfo[1] = isVisual;
                                sumColInfo[2] = intNumber;
                                sumColInfo[3] = dispWidth;
                                sumColInfo[4] = colAlign;


                                // The result is read as the header span at index 0 and the header
                                // XML at index 1. sumFields is read afterwards as the generated
                                // sub-columns.
                                ArrayList list = makeDispCrossInfo(0, bLevel, parValue, "", rowPos, colPos, "", colCode, sumFields, sumColInfo, "");

                                // Keys are upper-cased, so lookups must upper-case the column code
                                // too.
                                crossSumField.put(colCode.toUpperCase(), sumFields);
                                //交叉列头所占列数
                                Integer intSpan = (Integer) list.get(0);
                                int colSpan = intSpan.intValue();
                                //写头XML信息
                                if (Integer.parseInt(isVisual) == 1) {
                                    headXML.append(makeCrossXMLCell(rowPos, colPos, 1, colSpan, colName, ""));
                                }
                                headXML.append(list.get(1));
                                //建立交叉过程列的排序位置对应表
                                colPos = colPos + colSpan;
                                // The cross column itself adds no select item here.
                                tmpSelAll = "";
                                for (j = 0; j < sumFields.size(); j++) {
                                    HashMap mapIndex = new HashMap();
                                    // Every generated cross sub-column takes the parent column's
                                    // ORDER_INDEX.
                                    mapIndex.put("ORDER_INDEX", orderIndex);
                                    mapIndex.put("COL_CODE", sumFields.get(j));
                                    orderColInfo.add(mapIndex);
                                }
                            } else {
                                //需要加上合计的处理
                                sumFields.add(colCode);
                                crossSumField.put(colCode.toUpperCase(), sumFields);
                                // Without cross elements, the amount is divided by the unit only
                                // when INT_NUMBER is positive.
                                if (Integer.parseInt(intNumber) > 0) {
                                    tmpSelAll = new StringBuffer("sum(").append(colCode).append(")/'||p_sys_amount_unit||' as ").append(colCode).append(", ").toString();
                                } else {
                                    tmpSelAll = new StringBuffer("sum(").append(colCode).append(") as ").append(colCode).append(", ").toString();
                                }
                                colPos = preHandleXML(userColValue[i], rowPos, colPos);
                                tailSumCols.addElement(userColValue[i]);
                            }
                        }
                    }
                }
                sqlDispNest.append(tmpSelAll);
            }

            //将Rollup补充到Group
            String strDispGroup = refactorGroupRollup(tmpDispGroup, tmpDispRollup);
            //去掉选择列末尾的逗号
            sqlDispNest.deleteCharAt(sqlDispNest.length() - 2);
            // colPos now holds the total header column count, including cross spans.
            this.headCols = colPos;
            return strDispGroup;
        } else {
            return "";
        }
    }

    /**
     * 构造各Join语句
     */
    private String makeDispNestJoin(String reportID) {
        HashMap tmpMap;
        ArrayList refDisp = new ArrayList();
        HashMap[] mapDisp;

        String tmpStr;
        String[] eleStatConstraint;
        String elemTableAlias, elemTableName;

        int i, eLevel, maxLevel;

        if (userColValue.length > 0) {
            for (i = 0; i < userColValue.length; i++) {
                int colType = Integer.parseInt(userColValue[i].get("COL_TYPE").toString());
                if (colType == 2) {
                    refDisp.add(userColValue[i]);
                }
            }
            // Only dimension columns (COL_TYPE 2) produce joins, emitted in REF_INDEX order.
            mapDisp = repInitor.SortByIndex(refDisp, "REF_INDEX");

            String tmpJoin = "";
            elemTableName = "";
            elemTableAlias = "";
            eLevel = 0;
            maxLevel = 0;

            for (i = 0; i < mapDisp.length; i++) {
                tmpMap = mapDisp[i];
                elemTableAlias = tmpMap.get("TABLE_ALIAS").toString();
                elemTableName = tmpMap.get("REF_DATA_SOURCE").toString();
                eLevel = Integer.parseInt(tmpMap.get("E_LEVEL").toString());
                maxLevel = Integer.parseInt(tmpMap.get("MAX_LEVEL").toString());
                eleStatConstraint = (String[]) tmpMap.get("ELE_STATCONSTRAINT");
                tmpJoin = new StringBuffer(tmpJoin).append("left join ").append(elemTableName).append(" ").append(elemTableAlias).append(" on rtrim(tmp.").toString();
                tmpStr = "";
                //机构编码开关打开时，机构取最明细级
                if (elemTableAlias.equalsIgnoreCase("rg") && repInitor.isRgEnable()) {
                    eLevel = maxLevel;
                }
                if (eLevel < maxLevel) {
                    tmpStr = new StringBuffer(elemTableAlias).append("CHR_CODE").append(eLevel).toString();
                } else {
                    tmpStr = new StringBuffer(elemTableAlias).append("CHR_CODE").toString();
                }
                //比较字段加rtrim
                tmpJoin = new StringBuffer(tmpJoin).append(tmpStr).append(",'' '')=").append(elemTableAlias).append(".CHR_CODE ").toString();
                //机构和dt以外的要素按机构关联
                if (!elemTableAlias.equalsIgnoreCase("rg") && !elemTableAlias.equalsIgnoreCase("dt")) {
                    tmpJoin = new StringBuffer(tmpJoin).append(" and ").append(elemTableAlias).append(".rg_code = ").append("tmp.rg_code").append(" ").toString();
                }
                // The array must hold at least two entries. A non-null second entry is appended
                // verbatim as an extra join condition.
                if (eleStatConstraint[1] != null) {
                    tmpJoin = new StringBuffer(tmpJoin).append(eleStatConstraint[1]).toString();
                }
            }
            return tmpJoin;
        } else {
            // With no user columns the join part is a single space.
            return " ";
        }
    }
}
