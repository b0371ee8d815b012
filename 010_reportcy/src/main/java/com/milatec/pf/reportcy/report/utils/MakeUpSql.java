/*
 * Wraps an existing Oracle query in generated SQL that adds grand totals, subtotals and per-level
 * subtotals for one grouped dimension, and joins dimension category tables to show ids, codes and
 * names. getMakeDetailSql is the entry: hasSumOrSubTotal scans the fields, records upper-case
 * names and picks the dimension with levels or subtotals. Without one, getNoDetailAndLevel emits
 * one select with left joins and an order by. Otherwise operatorOrderList rewrites the order
 * columns, getFirstOPSql builds a GROUP BY ROLLUP query that tags each code with '000000_' on
 * rollup rows or '000001_' on detail rows, and getSecondOPSql wraps it to turn tags into labels,
 * joins and ordering. These steps share instance fields (the dimension, rewritten orders,
 * elementIndex, rollup expressions, handled aliases), so they must run in this order on one
 * instance.
 */
package com.milatec.pf.reportcy.report.utils;

import com.milatec.pf.reportcy.common.ifun.column.IFZColumn;
import com.milatec.pf.reportcy.common.ifun.column.IFZSysElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组装分组小计和合计sql
 */
public class MakeUpSql {

    /** 维度在orders中的位置 */
    private int elementIndex;

    /** 排序的泛型对象 */
    private IFZColumn[] orders;

    /** 要分组的维度 */
    private IFZSysElement elementField;

    /** 第一次循环的时候函数字段的列表 */
    private List firstElementList = new ArrayList();

    /** 第二次循环的时候函数字段的列表 */
    private List secondElementList = new ArrayList();

    /** 所有报表字段列表 */
    private List elementList = new ArrayList();

    /** 报表字段的名称（大写） */
    private String[] fieldsName;

    /** 已添加 left join 的维度别名 */
    private List secondLeftJoinList = new ArrayList();

    /** 第一次用到的公共选项（group by, order by, select） */
    private List firstCommonSql = new ArrayList();

    /** 第二次用到的公共选项(select, order by) */
    private List secondCommonSql = new ArrayList();

    /** 中间查询表的别名 */
    private final String table = "temp_user_table1";

    /** 第二次查询表的别名 */
    private final String table1 = "temp_user_table2";

    /**
     * Names of columns that are summed on rollup rows, matched case-insensitively; null means no
     * column is summed. It is set again on each getMakeDetailSql call.
     */
    private String[] summaryColumn;

    /**
     * 取得详细的sql语句
     * @param oldSql 原先的sql语句
     * @param fields 取出来的字段
     * @param orders 需要排序的字段
     * @param summaryColumn 需要求和的列
     */
    public String getMakeDetailSql(String oldSql, IFZColumn[] fields, IFZColumn[] orders, String[] summaryColumn, boolean isDetail) {
        // Stored for isSummaryColumn, which getOtherFieldSql consults while building the first
        // query.
        this.summaryColumn = summaryColumn;
        //如果为true：有层次或小计，否则无层次和小计
        boolean existSum = hasSumOrSubTotal(fields);
        String secondSql = "";
        if (!existSum) { //无层次和小计
            // No dimension needs levels or subtotals, so one select with joins and an order by is
            // enough and no rollup is built.
            secondSql = getNoDetailAndLevel(fields, orders, oldSql);
        } else {
            // Only these two dedupe lists are renewed per call; they stop a dimension that appears
            // in several fields from being emitted twice in each pass.
            firstElementList = new ArrayList();
            secondElementList = new ArrayList();
            /* 操作order字段列表 */
            this.orders = operatorOrderList(orders);
            // The first query must be built first: it fills firstCommonSql for its rollup clause,
            // and the second query embeds its text and reads the rewritten orders.
            String firstSql = getFirstOPSql(fields, oldSql);
            secondSql = getSecondOPSql(fields, firstSql);
        }
        return secondSql;
    }

    /**
     * 是否有小计或者层次
     * @param fields 字段列表
     */
    private boolean hasSumOrSubTotal(IFZColumn[] fields) {
        boolean exist = false;
        // fieldsName is rebuilt for every call and stays parallel to fields; getLeftJoin later
        // scans it to choose the join column.
        fieldsName = new String[fields.length];
        //判断是否有维度
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] instanceof IFZSysElement) {
                IFZSysElement iElementField = (IFZSysElement) fields[i];
                String alias = iElementField.getCode().toUpperCase(); //代码

                String name = iElementField.getName().toUpperCase();//显示字段名
                fieldsName[i] = name;

                // Every dimension code is collected; later, plain fields whose names start with
                // CODE_ are treated as that dimension's own columns and skipped.
                elementList.add(alias);
                // If several dimensions have levels or subtotals, the last one wins and becomes
                // the single grouped dimension for the rest of the build.
                if (iElementField.isLevels() || iElementField.isSubtotal()) {
                    elementField = iElementField;
                    exist = true;          //代表报表有层次或小计
                }
            } else {
                String name = fields[i].getName().toUpperCase();
                fieldsName[i] = name;
            }
        }
        return exist;
    }

    /**
     * 组装orders的字段
     * @param orders 排序列
     */
    private IFZColumn[] operatorOrderList(IFZColumn[] orders) {
        List orderList = new ArrayList();
        boolean eleOrder = true; //默认所有维度都在orderby里面
        if (elementField != null) {

            // The grouped dimension must sort by its code column, e.g. code DEPT gives DEPT_CODE.
            String alias = elementField.getCode().toUpperCase();
            // 例如“member_code”
            String tempSb = concatString(alias, "_CODE");
            boolean eleHasOp = false;

            if (orders != null) {
                // Order columns named after the dimension (prefix DEPT_) collapse into one
                // DEPT_CODE entry at the first such position; later ones are dropped and the rest
                // keep their order. Since every earlier column was kept, i is also the position in
                // orderList: [YEAR, DEPT_NAME, AMT, DEPT_ID] becomes [YEAR, DEPT_CODE, AMT] with
                // elementIndex 1.
                for (int i = 0; i < orders.length; i++) {
                    IFZColumn iFZColumn = orders[i];
                    //被排序的维度
                    String orderName = orders[i].getName().toUpperCase();
                    String str = concatString(alias, "_");
                    // 判断排序字段是否属于该维度
                    if (orderName.startsWith(str)) {
                        if (!eleHasOp) {
                            // setName changes the caller's order column object in place.
                            iFZColumn.setName(tempSb.toString());  //把 维度_*字段 替换 维度_Code字段
                            orderList.add(iFZColumn);
                            elementIndex = i;
                            eleHasOp = true;
                        }
                    } else {
                        orderList.add(iFZColumn);
                    }
                }
            } else {             //如果该维度没有排序，默认把该维度排序加入orders
                // With no orders at all the dimension's sort is appended below.
                eleOrder = false;  //说明有维度但是报表并没有该维度的到order list里面
            }
            // Checks that a DEPT_CODE entry exists; reaching the last entry without a match sets
            // eleOrder to false.
            int size = orderList.size();
            for (int i = 0; i < size; i++) {
                IFZColumn iFZColumn = (IFZColumn) orderList.get(i);
                String orderName = iFZColumn.getName().toUpperCase();
                if (orderName.equalsIgnoreCase(tempSb.toString())) {
                    eleOrder = true;
                    break;
                }
                if (i == size - 1) {
                    eleOrder = false;
                }
            }
            // Appends the dimension sort at the end and makes it the element position, so every
            // other order column falls before it and becomes a plain group-by key. A clone is
            // renamed so that elementField keeps its own name, which later steps read.
            if (!eleOrder) {
                String name = getElementOrder(alias);    //排序元素是“维度._code”
                IFZColumn tempCol = (IFZColumn) elementField.clone();
                tempCol.setName(name);
                orderList.add(tempCol);
                size = orderList.size();
                elementIndex = size - 1;
            }

            orders = new IFZColumn[size];
            for (int i = 0; i < size; i++) {
                orders[i] = (IFZColumn) orderList.get(i);
            }
            return orders;
        } else {
            // With no grouped dimension the orders pass through unchanged.
            return orders;
        }

    }

    /*
     * 获取第一次查询的Sql语句
     * @param fields 表格的字段
     * @param oldSql sql语句
     */
    private String getFirstOPSql(IFZColumn[] fields, String oldSql) {
        StringBuffer sb = new StringBuffer("");
        // Builds the rollup query's select list field by field; each piece gets a trailing comma
        // and firstOtherOp trims the last one.
        for (int i = 0; i < fields.length; i++) {
            String name = fields[i].getName().toUpperCase();
            if (fields[i] instanceof IFZSysElement) {
                IFZSysElement iElementField = (IFZSysElement) fields[i];
                String alias = iElementField.getCode().toUpperCase();
                // A dimension with levels emits one code column per subtotal level plus its
                // deepest level; the subtotal flag only decides whether the deepest level is also
                // rolled up.
                if (iElementField.isLevels()) {
                    if (iElementField.isSubtotal()) { //维度有层次有小计
                        sb.append(getLevelSubTotal(iElementField, true));
                    } else { //维度有层次无小计
                        sb.append(getLevelSubTotal(iElementField, false));
                    }
                } else if (!iElementField.isLevels() && iElementField.isSubtotal()) { //维度无层次有小计
                    sb.append(noLevelWithSubTotal(iElementField));
                } else { //如果既无层次也无小计
                    // A dimension with neither levels nor subtotals is handled like a plain column
                    // read from the inner query.
                    sb.append(getOtherFieldSql(name, alias));
                }
            }
            else { //其它字段
                // Plain fields named after the grouped dimension (CODE_xxx) are left out; that
                // dimension is represented by its generated code columns instead.
                String hasOp = concatString(elementField.getCode(), "_");
                if (!name.startsWith(hasOp)) {
                    String noElement = getOtherFieldSql(name, null);
                    sb.append(noElement);
                }
            }
            // When a helper returns only a space for an already handled dimension, the comma
            // already present is reused, so no empty item is added.
            if (!sb.toString().trim().endsWith(",")) {
                sb.append(",");
            }
        }
        return firstOtherOp(sb.toString(), oldSql);
    }

    /**
     * 组装select,form,group by...
     * @param inFrom  select后面的字段
     * @param oldSql 原先的sql
     */
    private String firstOtherOp(String inFrom, String oldSql) {
        StringBuffer sb = new StringBuffer();
        String alias = elementField.getCode();
        /* 取出该维度的对应分类表 */
        String source = elementField.getEleSource().toUpperCase();
        String name = elementField.getName().toUpperCase();
        int displayModel = elementField.getDisplayMode();
        if (source.equals("VW_BUDGET_ENTERPRISE")) {
            source = "ELE_ENTERPRISE";
        }
        // The list may start with a comma when the first field produced nothing, and always ends
        // with the comma appended after the last field.
        inFrom = inFrom.trim();
        if (inFrom.endsWith(",")) {
            inFrom = inFrom.substring(0, inFrom.length() - 1);
        }
        if (inFrom.startsWith(",")) {
            inFrom = inFrom.substring(1);
        }
        // The join column follows the display mode (name, code or id) unless getLeftJoin finds an
        // id, code or name field for this dimension among the report fields.
        String al = getDisplayModel(displayModel);
        String leftJoin = getLeftJoin(alias, al, name, source, table);
        sb.append("select ").append(inFrom).append(" from ");
        // The caller's query becomes the subquery temp_user_table1, which every generated column
        // expression reads through.
        sb.append(" (").append(oldSql).append(")  ").append(table);
        sb.append(leftJoin);
        sb.append(getFirstRollupSql());
        return sb.toString();
    }

    /**
     *  维度无层次有小计
     * @param elementField 维度字段
     * @return sql语句
     */
    private String noLevelWithSubTotal(IFZSysElement elementField) {
        StringBuffer sb = new StringBuffer();
        String alias = elementField.getCode().toUpperCase();
        // The output column is CODE_CODE, e.g. DEPT_CODE.
        String name = getElementName(alias, "CODE");
        /* 同样的维度在不同位置只进行一次操作，例如如果在行标题和列标题都有month维度，
         * 在只对行标题month维度进行合计时，列标题没有合计。最终就会有一列没有合计数 */
        boolean eleHasOp = getElementIsOperator(firstElementList, name);
        // A dimension already handled in this pass yields a single space, so a dimension shown in
        // several places is rolled up once.
        if (eleHasOp) {
            return " ";
        } else {
            firstElementList.add(alias);
        }
        StringBuffer temp = new StringBuffer();
        // Null codes become '888888_', so rows without a category form one group; the expression
        // is also registered as a rollup key.
        temp.append("nvl(").append(alias).append(".chr_code").append(",'888888_')");
        firstCommonSql.add(temp.toString());
        // grouping_id(code, ROWNUM) is 0 on detail rows, 1 on a code's subtotal row and 3 on the
        // grand total row, giving code||'000001_'||ROWNUM, code||'000000_' or '000000_' (ROWNUM is
        // null on rollup rows). E.g. code 0102 in row 5 gives '0102000001_5', its subtotal
        // '0102000000_'.
        sb.append("  decode(grouping_id(");
        sb.append(temp);
        sb.append(", ROWNUM),3,'000000_', 1, ");
        sb.append(temp);
        sb.append("  || '000000_',");
        sb.append(temp);
        sb.append(" || '000001_')|| ROWNUM as ");
        sb.append(name);
        return sb.toString();
    }

    /**
     * 获取有层次的sql
     * @param elementField 维度字段
     * @param isSubTotal true:有层次有小计
     * @return sql语句
     */
    public String getLevelSubTotal(IFZSysElement elementField, boolean isSubTotal) {
        StringBuffer sb = new StringBuffer();
        // maxLevel is the deepest level; getTotalLevels lists the levels that get subtotals, and
        // each entry is combined with the entries before it.
        int maxLevel = elementField.getMaxLevel();
        int totalLevel[] = elementField.getTotalLevels();
        int levelLenght = totalLevel.length;
        String alias = elementField.getCode().toUpperCase();
        String name = elementField.getName().toUpperCase();
        // Matched by display-name prefix against aliases already emitted, so a levelled dimension
        // is computed once.
        boolean eleHasOp = getElementIsOperator(firstElementList, name);

        if (eleHasOp) { //层次维度只计算一个选项
            return " ";
        }
        else {
            firstElementList.add(alias);
        }

        // One code column per subtotal level; e.g. levels {1,3} with maxLevel 4 give DEPT_CODE1,
        // DEPT_CODE3 and, from getMaxLevel, DEPT_CODE4.
        if (totalLevel.length > 0) {
            for (int i = 0; i < levelLenght; i++) {
                // A last subtotal level equal to the deepest level is skipped, because getMaxLevel
                // emits that column and its rollup key; otherwise DEPT_CODE<max> would appear
                // twice.
                if (i == (levelLenght - 1) && totalLevel[levelLenght - 1] == maxLevel) {
                    break;
                }
                String levelSql = getLevelTotal(i, elementField);
                sb.append(levelSql).append(",");
            }
            // The deepest-level column has no trailing comma; getFirstOPSql adds it.
            String maxLevelSql = getMaxLevel(maxLevel, elementField, isSubTotal);
            sb.append(maxLevelSql);
        }
        return sb.toString();
    }

    /**
     * 获取维度最大层次的sql语句
     * @param maxLevel 最大层次
     * @param elementField 维度字段
     * @param isSubTotal true:有层次有小计
     * @return sql语句
     */
    private String getMaxLevel(int maxLevel, IFZSysElement elementField, boolean isSubTotal) {
        String maxLevelSql = "";
        String alias = elementField.getCode();
        String name = getElementName(alias, "CODE");
        // With subtotals the deepest-level code joins the rollup and is tagged like the other
        // levels; without, it is a MIN over the group, so a detail row holds
        // code||'000001_'||ROWNUM and a rollup row the smallest such value.
        if (isSubTotal) {
            String maxTemp = getMaxLevelSql(maxLevel, alias);
            // Added after the subtotal-level expressions, so it is the last rollup key before
            // rownum.
            firstCommonSql.add(maxTemp);
            maxLevelSql = getElementOPSql(maxTemp, name, maxLevel);
        }
        else {
            StringBuffer sb = new StringBuffer();
            sb.append("min((").append(getMaxLevelSql(maxLevel, alias));
            sb.append(" || '000001_')||ROWNUM)  as ");
            sb.append(name).append(maxLevel);
            maxLevelSql = sb.toString();
        }
        return maxLevelSql;
    }

    /**
     * 获得最大层次的sql表达式，逐层向上取代码
     * @param maxLevel 层次代码
     * @param alias 分类表别名
     * @return sql表达式
     */
    private String getMaxLevelSql(int maxLevel, String alias) {
        // Nests nvl over every level from maxLevel down to 1, so a category without a deep-level
        // code falls back to its nearest shallower code; for maxLevel 3 and alias D:
        // nvl(nvl(nvl(D.chr_code3,D.chr_code2),D.chr_code1),'888888_').
        StringBuffer temp = new StringBuffer();
        temp.append("nvl(");
        temp.append(alias).append(".chr_code").append(maxLevel);
        for (int i = maxLevel; i > 1; i--) {
            temp.insert(0, "nvl(");
            temp.append(",");
            temp.append(alias).append(".chr_code").append(i - 1).append(")");
        }
        temp.append(",'888888_')");
        return temp.toString();
    }

    /**
     * 获取维度层次合计的sql
     * @param nowIndex 当前层次
     * @param elementField 维度字段
     * @return sql语句
     */
    private String getLevelTotal(int nowIndex, IFZSysElement elementField) {
        // Builds the code expression for totalLevel[nowIndex], registers it as a rollup key
        // through getLevelSql and tags it, producing the column CODE_CODE<level>.
        int totalLevel[] = elementField.getTotalLevels();
        String alias = elementField.getCode();
        String name = getElementName(alias, "CODE");
        StringBuffer sb = new StringBuffer();
        String temp = getLevelSql(nowIndex, totalLevel, alias);
        sb.append(getElementOPSql(temp, name, totalLevel[nowIndex]));
        return sb.toString();
    }

    /**
     * 获得rollup里面的sql语句
     */
    private String getElementOPSql(String eleSql, String name, int index) {
        // Same tagging as noLevelWithSubTotal, but a subtotal row carries the level after
        // '000000_', e.g. code 01 at level 1 gives '01000000_1', and the alias gets the level as
        // suffix.
        StringBuffer temp = new StringBuffer();
        temp.append(" decode(grouping_id(");
        temp.append(eleSql);
        temp.append(", ROWNUM), 3, '000000_', 1,");
        temp.append(eleSql);
        temp.append(" || '000000_").append(index).append("',");
        temp.append(eleSql);
        temp.append(" || '000001_') ||ROWNUM  as ");
        temp.append(name).append(index);
        return temp.toString();
    }

    /**
     * 获得层次sql表达式
     * @param nowIndex 层次数
     * @param totalLevel 需要总计的层次
     * @param alias 分类表别名
     * @return sql表达式
     */
    private String getLevelSql(int nowIndex, int[] totalLevel, String alias) {
        // Nests nvl over the subtotal levels up to nowIndex, deepest first; for levels {1,3,4} and
        // nowIndex 2: nvl(nvl(nvl(D.chr_code4,D.chr_code3),D.chr_code1),'888888_').
        StringBuffer temp = new StringBuffer();
        temp.append("nvl(");
        temp.append(alias).append(".chr_code").append(totalLevel[nowIndex]);
        for (int i = nowIndex; i > 0; i--) {
            temp.insert(0, "nvl(");
            temp.append(",");
            temp.append(alias).append(".chr_code").append(totalLevel[i - 1]).append(")");
        }
        temp.append(",'888888_')");
        // Each level expression is registered as it is built, so rollup keys follow the order in
        // which levels are emitted.
        firstCommonSql.add(temp.toString());
        return temp.toString();
    }

    /**
     * 取得其它字段的sql
     * @param name 字段名
     * @param alias 维度代码，非维度为null
     * @return sql语句
     */
    public String getOtherFieldSql(String name, String alias) {
        StringBuffer sb = new StringBuffer();
        String element = "";
        // Default: MAX of the column on detail rows, where each ROWNUM group is one source row,
        // and NULL on every rollup row.
        sb.append("decode(GROUPING(ROWNUM), 1, NULL, MAX(");
        sb.append(table).append(".").append(name);
        sb.append(")) ").append(name);
        String afterIndex = sb.toString();
        sb.delete(0, sb.length());
        int existIndex = -1;
        // Looks the column up in the rewritten orders, case-insensitively.
        for (int i = 0; orders != null && i < orders.length; i++) {
            if (orders[i] instanceof IFZSysElement) {
                IFZSysElement iElementField = (IFZSysElement) orders[i];
                element = iElementField.getName().toUpperCase();
                if (name.equalsIgnoreCase(element)) {
                    existIndex = i;
                    break;
                }
            }
            else {
                element = orders[i].getName();
                if (name.equalsIgnoreCase(element)) {
                    existIndex = i;
                    break;
                }
            }
        }
        if (existIndex == -1) { //order 上面没有指定字段
            // Columns listed in summaryColumn are summed instead, so subtotal and total rows carry
            // sums.
            if (isSummaryColumn(name)) {
                sb.append("sum(").append(table).append(".").append(name).append(") as ").append(name);
            }
            else {
                sb.append(afterIndex);
            }
        }
        else {
            // Order columns before the grouped dimension are plain group-by keys (see
            // getFirstRollupSql) and constant within every rollup group, so their value is kept on
            // rollup rows too.
            if (existIndex < elementIndex) {
                sb.append("decode(GROUPING(ROWNUM), 1,");
                sb.append("max(").append(table).append(".").append(name).append(") ");
                sb.append(", MAX(").append(table).append(".").append(name);
                sb.append(")) ").append(name);
                return sb.toString();
            }
            else {
                // Order columns at or after the dimension's sort position behave like any other
                // column.
                sb.append(afterIndex);
            }
        }
        return sb.toString();
    }

    /**
     * Case-insensitive lookup of name in summaryColumn; a null array means no column is summed.
     */
    private boolean isSummaryColumn(String name) {
        boolean isSum = false;
        if (this.summaryColumn == null) {
            return isSum;
        }
        for (int i = 0; i < summaryColumn.length; i++) {
            String tempName = summaryColumn[i].toUpperCase();
            if (tempName.equalsIgnoreCase(name)) {
                isSum = true;
                break;
            }
        }
        return isSum;
    }

    /**
     * 获取第一次查询的GroupBy里面的sql语句
     */
    private String getFirstRollupSql() {
        // Order columns before elementIndex go into the group by outside the rollup, because they
        // are not rolled up and must be grouped.
        StringBuffer sb = new StringBuffer(" ");
        /* 列出排序字段中的维度所在的位置前面的字段，
         * 因为在group by中必须出现所有elementField之前的字段 */
        for (int i = 0; i < elementIndex; i++) {
            sb.append(table).append(".").append(orders[i].getName()).append(",");
        }
        sb.insert(0, " group by ");
        // Rollup keys keep the order in which expressions were registered and end with rownum;
        // since rownum differs per row, the full grouping keeps each source row as its own detail
        // row while coarser groupings add subtotal and total rows, e.g. group by t.YEAR, rollup
        // (lvl1, lvl3, rownum).
        sb.append(" rollup (");
        int size = firstCommonSql.size();
        for (int i = 0; i < size; i++) {
            sb.append(firstCommonSql.get(i));
            sb.append(",");
        }
        sb.append(" rownum)");
        return sb.toString();
    }

    /**
     * 获取第二层sql
     * @param fields 表格字段对象
     * @param firstSql 第一次查询sql
     */
    private String getSecondOPSql(IFZColumn[] fields, String firstSql) {
        StringBuffer sb = new StringBuffer();
        // Builds the outer query's select list; codes are read from the tagged columns of the
        // first query, names from joined category tables.
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] instanceof IFZSysElement) {
                IFZSysElement iElementField = (IFZSysElement) fields[i];
                String alias = iElementField.getCode().toUpperCase(); //取出字段的代码和名称
                // CODE_CODE is the base name of the first query's CODE_CODE<level> columns.
                String name = getElementName(alias, "CODE");
                String displayName = iElementField.getName().toUpperCase(); //显示字段名
                int displayModel = iElementField.getDisplayMode();
                if (iElementField.isLevels()) { //如果有层次
                    if (iElementField.isSubtotal()) { //如果有小计
                        String subTotal = getSecondLevelSubtotal(name, alias, displayName);
                        sb.append(subTotal);
                    }
                    else {
                        String noSubTotal = getSecondLevelNoSubTotal(name, alias, displayName);
                        sb.append(noSubTotal);
                    }
                }
                else if (!iElementField.isLevels() && iElementField.isSubtotal()) { //如果没有层次，只有小计
                    // The tagged CODE_CODE column is selected as is and recorded in
                    // secondCommonSql, from which getSecondLeftJoin takes its join expression.
                    boolean eleHasOp = getElementIsOperator(secondElementList, name);
                    if (!eleHasOp) { //如果名称已经存在，则不在新增
                        secondElementList.add(alias);
                        secondCommonSql.add(name);
                        sb.append(name).append(",");
                        String noLeSubTotal = getElementSelect(name, alias, displayName, displayModel);
                        sb.append(noLeSubTotal);
                    }
                }
                else { //如果无层次，无小计
                    sb.append(getSecondElementOP(name, alias, displayName, displayModel));
                }
            }
            else {
                String notEleName = fields[i].getName();
                // Plain columns come straight from the first query.
                String notEleStr = getNotElementField(notEleName);
                sb.append(notEleStr);
            }
            // Adds a comma between items and removes a leading one; secondOtherOP trims any comma
            // left at either end.
            if (!sb.toString().trim().endsWith(",") && i < fields.length - 1) {
                sb.append(",");
            }
            if (sb.toString().startsWith(",")) {
                sb.deleteCharAt(0);
            }
        }
        String tempStr = sb.toString().trim();
        if (tempStr.endsWith(",")) {
            tempStr.substring(0, tempStr.length() - 1);
        }
        sb.delete(0, sb.length());
        sb.append(tempStr);
        return secondOtherOP(sb.toString(), firstSql, fields);
    }

    /**
     * 获取其它字段查询的sql表达式
     * @param name 显示的字段名
     * @return sql 表达式
     */
    public String getNotElementField(String name) {
        // Plain columns are read from temp_user_table2; a name starting with a dimension code plus
        // '_' is that dimension's own column and yields a space, since dimension columns come from
        // joined category tables.
        StringBuffer sb = new StringBuffer("");
        boolean eleHasOp = getElementIsOperator(elementList, name);
        if (eleHasOp) {
            return " ";
        }
        else {
            sb.append(table1).append(".").append(name);
        }
        return sb.toString();
    }

    /**
     * 取得二次查询字段的层次和小计sql表达式
     * @param name 显示字段名
     * @param alias 字段们去掉_code后缀
     * @param displayName 字段显示名称
     * @return sql表达式
     */
    private String getSecondLevelSubtotal(String name, String alias, String displayName) {
        StringBuffer sb = new StringBuffer();
        /* 如果同一个维度已经作为小计存在，则不输出 */
        boolean eleHasOp = getElementIsOperator(secondElementList, name);
        if (eleHasOp) {
            return " ";
        } else {
            secondElementList.add(alias);
        }
        // Levels come from the shared grouped dimension elementField, not from the field being
        // processed.
        int maxLevel = elementField.getMaxLevel();
        int totalLevel[] = elementField.getTotalLevels();
        int levelLenght = totalLevel.length;
        int displayModel = elementField.getDisplayMode();
        if (totalLevel.length > 0) {

            // getRecursion picks, per row, the deepest subtotal-level column that is not a bare
            // '000000_'.
            String recursion = getRecursion(name, levelLenght - 1, totalLevel);
            sb.append(recursion);
            StringBuffer temp = new StringBuffer();
            // When the deepest level lies below the subtotal levels, its column is checked first
            // the same way; levels {1,3}, max 4 give
            // decode(D_CODE4,'000000_',decode(D_CODE3,'000000_',D_CODE1,D_CODE3) ,D_CODE4).
            if (totalLevel[totalLevel.length - 1] < maxLevel) {
                temp.append("decode(").append(name).append(maxLevel);
                temp.append(",'000000_',");
                sb.insert(0, temp);
                sb.append(",").append(name).append(maxLevel).append(")");
            }
            // temp is emptied and refilled with the finished expression before ' as ...' is
            // appended to sb, so secondCommonSql and getElementSelect receive the bare expression.
            temp.delete(0, temp.length());
            temp.append(sb);
            secondCommonSql.add(temp);
            String tempName = elementNameAlias(name, alias, displayName, displayModel);
            sb.append(" as ").append(tempName).append(",");
            // Adds the id, the label and the code-and-name label columns for this dimension.
            String codeName = getElementSelect(temp.toString(), alias, displayName, displayModel);
            sb.append(codeName);
        }
        return sb.toString();
    }

    /**
     * Selects the category id, a name label and a code-and-name label for one dimension; the id
     * and name columns are aliased through elementNameAlias and, when that yields the report's
     * display name, selected again under CODE_ID or CODE_NAME.
     */
    private String getElementSelect(String codeSelect, String alias, String showName, int displayModel) {
        StringBuffer sb = new StringBuffer();

        /* 取出代码字段及名称 */
        String displayId = getElementName(alias, "ID");
        String displayName = getElementName(alias, "NAME");
        String displayCodeAndName = getElementName(alias, "CODE_NAME");
        String tempName = elementNameAlias(displayId, alias, showName, displayModel);
        sb.append(alias).append(".chr_id as ").append(tempName).append(",");
        if (!tempName.startsWith(alias)) {
            sb.append(alias).append(".chr_id as ").append(displayId).append(",");
        }

        StringBuffer differ = new StringBuffer();
        //差值显示所有element的代码，原名称，合计
        differ.append("'(' || nvl(").append(alias).append(".chr_code, '') || ')' ||");

        /* 取出名称的sql */
        String elementName = getElementSelectCommon(codeSelect, " ", alias);
        tempName = elementNameAlias(displayName, alias, showName, displayModel);
        sb.append(elementName).append(" as ").append(tempName).append(",");
        if (!tempName.startsWith(alias)) {
            sb.append(elementName).append(" as ").append(displayName).append(",");
        }

        /* 显示代码和名称 */
        String elementCodeAndName = getElementSelectCommon(codeSelect, differ.toString(), alias);
        sb.append(elementCodeAndName).append(" as ").append(displayCodeAndName);
        return sb.toString();
    }

    /**
     * instr of '000000_' in the tagged code chooses the label: position 1 is the grand total row
     * and gives '合计', 0 is a detail row and gives the indented name, any other position is a
     * subtotal row and gives the indented name plus '小计'. Indent is spaces padded to LEVEL_NUM*2,
     * e.g. 4 at level 2; a missing name becomes '其它'.
     */
    private String getElementSelectCommon(String codeSelect, String difference, String alias) {
        StringBuffer sb = new StringBuffer();
        sb.append("decode(instr(").append(codeSelect);
        sb.append(",'000000_'),1,'合计',0,");
        sb.append("RPAD('    ',").append(alias).append(".LEVEL_NUM * 2) ||");
        sb.append(difference).append("nvl(");
        sb.append(alias).append(".chr_name, '其它'),");
        sb.append("RPAD('    ',").append(alias).append(".LEVEL_NUM * 2) ||");
        sb.append(difference).append("nvl(");
        sb.append(alias).append(".chr_name, '其它') || '小计')");
        return sb.toString();
    }

    /** 递归查找代码 */
    private String getRecursion(String name, int index, int[] totalLevel) {
        // Builds nested decodes from the deepest subtotal level (index) down to the first: a level
        // column equal to '000000_' falls back to the next shallower column, otherwise that column
        // is used. Index 0 or below returns the first level's column; levels {1,3,4}, index 2 give
        // decode(N4,'000000_',decode(N3,'000000_',N1,N3) ,N4).
        if (index <= 0) {
            return name + totalLevel[0];
        }
        StringBuffer sb = new StringBuffer();
        sb.append("decode(").append(name).append(totalLevel[index]).append(",'000000_',");
        int i = index;
        // This branch is always taken, since index is above zero here; it builds the shallower
        // part.
        if (i > 0) {
            i--;
            sb.append(getRecursion(name, i, totalLevel));
        }
        // Recursive results end in a column name or ') ', never a comma, so the comma before the
        // fallback column is added here.
        if (!sb.toString().trim().endsWith(",")) {
            sb.append(",");
        }
        sb.append(name).append(totalLevel[index]).append(") ");
        return sb.toString();
    }

    /**
     * 取得二次查询字段的层次且无小计sql表达式
     * @param name 显示字段名
     * @param alias 字段们去掉_code后缀
     * @param displayName 字段显示名称
     * @return sql表达式
     */
    private String getSecondLevelNoSubTotal(String name, String alias, String displayName) {
        StringBuffer sb = new StringBuffer();
        /* 如果同一个维度已经作为小计存在，则不输出 */
        boolean eleHasOp = getElementIsOperator(secondElementList, name);
        if (eleHasOp) {
            return " ";
        } else {
            secondElementList.add(alias);
        }
        int maxLevel = elementField.getMaxLevel();
        int totalLevel[] = elementField.getTotalLevels();
        int levelLenght = totalLevel.length;
        int displayModel = elementField.getDisplayMode();
        if (totalLevel.length > 0) {
            // Starts one below the deepest subtotal level, because that level is used as the
            // fallback target inside the recursion or checked by the wrapper below.
            String recursion = getRecursionNoSubTotal(name, levelLenght - 2, totalLevel);
            sb.append(recursion);
            StringBuffer temp = new StringBuffer();
            // The wrapper checks the deepest subtotal column: tag at position 1 uses the shallower
            // choice, no tag uses the deepest-level column, any other position keeps the subtotal
            // column. main prints the result for levels {1,3,4} with maxLevel 6.
            if (totalLevel[levelLenght - 1] < maxLevel) {
                temp.append("decode(instr(").append(name).append(totalLevel[levelLenght - 1]);
                temp.append(",'000000_'),1,");
                sb.insert(0, temp);
                sb.append(",0,").append(name).append(maxLevel);
                sb.append(",").append(name).append(totalLevel[levelLenght - 1]).append(")");
            }
            temp.delete(0, temp.length());
            temp.append(sb);
            secondCommonSql.add(temp);
            String tempName = elementNameAlias(name, alias, displayName, displayModel);
            sb.append(" as ").append(tempName).append(",");
            // When the code column was renamed to the display name, the raw code is selected again
            // as CODE_code.
            if (!tempName.startsWith(alias)) {
                sb.append(alias).append(".chr_code as ").append(alias).append("_code").append(",");
            }
            String codeName = getElementSelect(temp.toString(), alias, displayName, displayModel);
            sb.append(codeName);
        }
        return sb.toString();
    }

    /**
     * 递归查找代码
     * @param name 维度名称
     * @param index 层次
     * @param totalLevel 需要总计的层次数组
     */
    private String getRecursionNoSubTotal(String name, int index, int[] totalLevel) {
        // Per level: '000000_' at position 1 recurses to shallower levels, 0 (a detail row) takes
        // the next deeper subtotal level, any other position keeps this level; levels {1,3,4},
        // index 1 give decode(instr(N3,'000000_'),1, N1,0,N4,N3).
        if (index <= 0) {
            return name + totalLevel[0];
        }
        StringBuffer sb = new StringBuffer();
        sb.append("decode(instr(").append(name).append(totalLevel[index]).append(",'000000_'),1, ");
        int i = index;
        if (i > 0) {
            i--;
            sb.append(getRecursionNoSubTotal(name, i, totalLevel)).append(",");
        }
        // index + 1 stays in range because callers start at length - 2.
        sb.append("0,").append(name).append(totalLevel[index + 1]);
        sb.append(",").append(name).append(totalLevel[index]).append(") ");
        return sb.toString();
    }

    /** 二次查询添加select, left join, order by sql语句 */
    private String secondOtherOP(String oldSql, String firstSql, IFZColumn[] fields) {
        StringBuffer sb = new StringBuffer();
        oldSql = oldSql.trim();
        if (oldSql.endsWith(",")) {
            oldSql = oldSql.substring(0, oldSql.length() - 1);
        }
        if (oldSql.startsWith(",")) {
            oldSql = oldSql.substring(1);
        }
        // The first query becomes the subquery temp_user_table2 of a select distinct.
        sb.append("select distinct ").append(oldSql);
        sb.append(" from( ").append(firstSql).append(") ");
        sb.append(table1).append(" ");
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] instanceof IFZSysElement) {
                IFZSysElement iElementField = (IFZSysElement) fields[i];
                String alias = iElementField.getCode().toUpperCase();
                String name = iElementField.getName().toUpperCase();
                String source = iElementField.getEleSource();
                int displayModel = iElementField.getDisplayMode();
                String al = getDisplayModel(displayModel);
                if (source.equals("VW_BUDGET_ENTERPRISE")) {
                    source = "ELE_ENTERPRISE";
                }
                // Each dimension is joined once, matched by display-name prefix against aliases
                // already joined.
                boolean eleHasOp = getElementIsOperator(secondLeftJoinList, name);
                if (!eleHasOp) { // 如果维度名没有添加到leftJoin中去
                    secondLeftJoinList.add(alias);
                    // Dimensions without levels or subtotals join on their plain column from
                    // temp_user_table2; the grouped dimension joins on the code cut from its
                    // tagged column.
                    if (!iElementField.isLevels() && !iElementField.isSubtotal()) {
                        String leftJoin = getLeftJoin(alias, al, name, source, table1);
                        sb.append(leftJoin);
                    }
                    else {
                        String secondLeftJoin = getSecondLeftJoin(alias, source);
                        sb.append(secondLeftJoin);
                    }
                }
            }
        }

        // The order by is appended after every join.
        String orderBy = secondOrderby();
        sb.append(orderBy);

        return sb.toString();
    }

    /**
     * Joins the category table on the code part of the first expression in secondCommonSql: the
     * text before '000000_' on subtotal rows or before '000001_' on detail rows. E.g.
     * '0102000001_5' has '000001_' at position 5, so substr(...,0,4) gives '0102', as Oracle
     * treats start 0 as 1.
     */
    private String getSecondLeftJoin(String alias, String source) {
        StringBuffer sb = new StringBuffer();
        String secondCommon = "";
        if (secondCommonSql.size() > 0) {
            secondCommon = secondCommonSql.get(0).toString();
        }
        sb.append(" left join ").append(source).append(" ");
        sb.append(alias).append(" on ");
        sb.append(alias).append(".chr_code").append("=substr(");
        sb.append(secondCommon).append(",0,instr(");
        sb.append(secondCommon).append(",'000000_')-1) or ");
        sb.append(alias).append(".chr_code").append("=substr(");
        sb.append(secondCommon).append(",0,instr(");
        sb.append(secondCommon).append(",'000001_')-1)");
        return sb.toString();
    }

    /**
     * Orders by the unqualified names of the rewritten order columns, e.g. ' order by
     * YEAR,DEPT_CODE'; with null orders no clause is added.
     */
    private String secondOrderby() {
        StringBuffer sb = new StringBuffer();
        if (orders == null) {
            return sb.toString();
        }
        sb.append(" order by ");
        for (int i = 0; i < orders.length; i++) {
            IFZColumn order = orders[i];
            String name = order.getName();
            if (i == orders.length - 1) {
                sb.append(name);
            } else {
                sb.append(name).append(",");
            }
        }
        return sb.toString();
    }

    /**
     * 取得二次SQL的维度字段
     * @param name 维度名称
     * @param alias 维度的别名
     * @param showName 显示的名称 showName:项目,month 列的别名
     */
    private String getSecondElementOP(String name, String alias, String showName, int displayModel) {
        // For a dimension without levels or subtotals selects chr_id, chr_code, chr_name and a '
        // (code) name' label from the joined category table; each of the first three is aliased
        // via elementNameAlias and, when that gives the display name, selected again under
        // CODE_ID, CODE_CODE or CODE_NAME. A repeated dimension yields a space.
        StringBuffer sb = new StringBuffer();
        boolean eleHasOp = getElementIsOperator(secondElementList, name);
        if (eleHasOp) {
            return " ";
        }
        secondElementList.add(alias);

        /* 取出代码字段及名称 */
        String displayId = getElementName(alias, "ID");
        String displayCode = getElementName(alias, "CODE");
        String displayName = getElementName(alias, "NAME");
        String displayCodeAndName = getElementName(alias, "CODE_NAME");

        String tempName = elementNameAlias(displayId, alias, showName, displayModel);
        sb.append(alias).append(".chr_id as ").append(tempName).append(",");
        if (!tempName.startsWith(alias)) {
            sb.append(alias).append(".chr_id as ").append(displayId).append(",");
        }

        tempName = elementNameAlias(displayCode, alias, showName, displayModel);
        sb.append(alias).append(".chr_code as ").append(tempName).append(",");
        if (!tempName.startsWith(alias)) {
            sb.append(alias).append(".chr_code as ").append(displayCode).append(",");
        }

        tempName = elementNameAlias(displayName, alias, showName, displayModel);
        sb.append(alias).append(".chr_name as ").append(tempName).append(",");
        if (!tempName.startsWith(alias)) {
            sb.append(alias).append(".chr_name as ").append(displayName).append(",");
        }

        /* 显示代码和名称    ' (' || alias.chr_code || ') ' || alias.chr_name as ALIAS_CODE_NAME */
        sb.append("' (' || ").append(alias).append(".chr_code");
        sb.append(" || ') '|| ").append(alias);
        sb.append(".chr_name").append(" as ");
        sb.append(displayCodeAndName);
        return sb.toString();
    }

    /**
     * 获取既无层次也无小计的sql
     * @param fields 字段列表
     * @param orders 排序
     * @param oldSql 原来的sql
     */
    private String getNoDetailAndLevel(IFZColumn[] fields, IFZColumn[] orders, String oldSql) {
        StringBuffer sb = new StringBuffer();
        String name = "";
        String alias = "";
        String source = "";
        List leftList = new ArrayList();
        Map eleMap = new HashMap();
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] instanceof IFZSysElement) {
                IFZSysElement iElementField = (IFZSysElement) fields[i];
                name = iElementField.getName().toUpperCase();
                alias = iElementField.getCode().toUpperCase();
                // eleMap skips repeated dimension codes, so each category table is selected and
                // joined once.
                if (eleMap.get(alias) != null) {
                     continue;
                }
                else {
                    eleMap.put(alias, alias);
                }
                int displayModel = iElementField.getDisplayMode();
                source = iElementField.getEleSource();
                if (source.equals("VW_BUDGET_ENTERPRISE")) {
                    source = "ELE_ENTERPRISE";
                }
                // The display name serves as showName, so the column matching the display mode is
                // named after the field.
                sb.append(getSecondElementOP(name, alias, name, displayModel));
                String al = getDisplayModel(displayModel);
                // Joins are collected and appended after the from clause, in field order.
                String leftJoin = getLeftJoin(alias, al, name, source, table);
                leftList.add(leftJoin);
            }
            else {
                String notEleName = fields[i].getName().toUpperCase();
                // Plain fields that are a dimension's own columns are skipped, since the category
                // join supplies them.
                boolean eleHasOp = getElementIsOperator(elementList, notEleName);
                if (eleHasOp) {
                    continue;
                }
                else {
                    sb.append(table).append(".").append(fields[i].getName());
                }
            }
            // Adds a comma between items; leading and trailing commas are trimmed after the loop.
            if (!sb.toString().trim().endsWith(",") && i < fields.length - 1) {
                sb.append(",");
            }
        }
        if (sb.toString().trim().startsWith(",")) {
            sb.deleteCharAt(0);
        }
        if (sb.toString().trim().endsWith(",")) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.insert(0, "select ");
        sb.append(" from (").append(oldSql);
        sb.append(" ) ").append(table).append(" ");
        int size = leftList.size();
        for (int i = 0; i < size; i++) {
            sb.append(leftList.get(i));
        }
        // Orders are qualified with temp_user_table1 and upper-cased; on this path they are not
        // rewritten.
        if (orders != null && orders.length > 0) {
            sb.append(" order by ");
            for (int i = 0; i < orders.length; i++) {
                String orderName = orders[i].getName().toUpperCase();
                sb.append(table).append(".").append(orderName);
                if (i != orders.length - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    /**
     * 获取维度分类连接语句
     * @param alias 分类表别名
     * @param al 代码后缀名
     * @param name 维度名称
     * @param source 分类表
     * @param table 被连接表
     */
    private String getLeftJoin(String alias, String al, String name, String source, String table) {
        StringBuffer leftJoin = new StringBuffer();
        String eleId = getElementName(alias, "id");
        String eleCode = getElementName(alias, "code");
        String eleName = getElementName(alias, "name");

        // The report's own dimension columns decide the join: CODE_ID wins outright, CODE_CODE
        // beats CODE_NAME whatever their order, and with none of them the display-mode column and
        // the display name are used. E.g. fields [D_NAME, D_CODE] give ' left join SRC D on
        // D.chr_code=t.D_CODE '.
        for (int i = 0; i < fieldsName.length; i++) {
            String tempName = fieldsName[i].toUpperCase();
            if (tempName.equalsIgnoreCase(eleId)) {
                al = ".chr_id";
                name = eleId;
                break;
            }
            else if (tempName.equalsIgnoreCase(eleCode)) {
                al = ".chr_code";
                name = eleCode;
            }
            else if (tempName.equalsIgnoreCase(eleName)) {
                if (!name.equalsIgnoreCase(eleCode)) {
                    al = ".chr_name";
                    name = eleName;
                }
            }
        }
        leftJoin.append(" left join ").append(source);
        leftJoin.append(" ").append(alias).append(" on ");
        leftJoin.append(alias).append(al).append("=").append(table).append(".");
        leftJoin.append(name).append(" ");
        return leftJoin.toString();
    }

    /**
     * 返回该维度名称+"_code"的字符串
     */
    private String getElementOrder(String alias) {
        return getElementName(alias, "code");
    }

    /**
     * 判断别名和原始名称是否一致
     * @param name 原始名称
     * @param alias 别名
     * @param displayName 应该的名称
     * @param displayModel 样式
     */
    private String elementNameAlias(String name, String alias, String displayName, int displayModel) {
        // The column matching the display mode (1 name, 0 code, 3 id) is renamed to the report's
        // display name unless that name starts with the alias; mode 1, DEPT_NAME with display name
        // UNIT returns UNIT, and callers then also select it as DEPT_NAME.
        String tempName = "";
        if (displayModel == 1) {
            tempName = getElementName(alias, "NAME");
        }
        else if (displayModel == 0) {
            tempName = getElementName(alias, "CODE");
        }
        else if (displayModel == 3) {
            tempName = getElementName(alias, "ID");
        }
        if (tempName.equalsIgnoreCase(name)) {
            if (!displayName.startsWith(alias)) {
                return displayName;
            }
        }
        return name;
    }

    /** 判断元素是否已存在于对象列表中*/
    public boolean getElementIsOperator(List elementList, String name) {
        // Prefix test against each listed alias plus '_': list [DEPT] matches DEPT_CODE but not
        // DEPTH_CODE. Callers pass display names or CODE_CODE, while the lists hold codes.
        boolean hasOperator = false;
        int size = elementList.size();
        for (int i = 0; i < size; i++) {
            String eleAlias = elementList.get(i).toString().toUpperCase();
            StringBuffer sb = new StringBuffer(eleAlias);
            sb.append("_");
            if (name.startsWith(sb.toString())) {
                hasOperator = true;
                break;
            }
        }
        return hasOperator;
    }

    /** 返回维度代码或者名称等 */
    public String getElementName(String alias, String name) {
        // E.g. ('dept', 'code') gives DEPT_CODE; the result is upper-cased, so the case of either
        // part does not matter.
        StringBuffer sb = new StringBuffer();
        sb.append(alias).append("_").append(name);
        return sb.toString().toUpperCase();
    }

    /** 字符串连接 */
    private String concatString(String inputStr, String concatStr) {
        StringBuffer sb = new StringBuffer(inputStr);
        sb.append(concatStr);
        return sb.toString();
    }

    /**
     * Maps the display mode to the category column used in joins: 1 name, 0 code, 3 id;
     * getLeftJoin may override it.
     */
    private String getDisplayModel(int displayModel) {
        String al = "";
        if (displayModel == 1) {
            al = ".chr_name";
        } else if (displayModel == 0) {
            al = ".chr_code";
        } else if (displayModel == 3) {
            al = ".chr_id";
        }
        return al;
    }

    /**
     * Prints the second-pass code expressions for levels {1,3,4} with deepest level 6: first
     * decode(en_code4,'000000_',decode(en_code3,'000000_',en_code1,en_code3) ,en_code4) , then the
     * no-subtotal form.
     */
    public static void main(String[] args) {
        MakeUpSql mu = new MakeUpSql();
        String name = "en_code";
        int sa[] = {1, 3, 4};
        int levelLenght = sa.length;
        int maxLevel = 6;
        String er = mu.getRecursion(name, levelLenght - 1, sa);
        System.out.println(er);
        String re = mu.getRecursionNoSubTotal(name, levelLenght - 2, sa);
        StringBuffer sb = new StringBuffer();
        StringBuffer temp = new StringBuffer();
        sb.append(re);
        // Wraps the recursion exactly as getSecondLevelNoSubTotal does when the deepest subtotal
        // level lies above the deepest level.
        temp.append("decode(instr(").append(name).append(sa[levelLenght - 1]);
        temp.append(",'000000_'),1,");
        sb.insert(0, temp);
        sb.append(",0,").append(name).append(maxLevel);
        sb.append(",").append(name).append(sa[levelLenght - 1]).append(")");
        System.out.print(sb);
    }
}
