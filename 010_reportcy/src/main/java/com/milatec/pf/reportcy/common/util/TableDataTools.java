/*
 * Static helpers for report data sources. They test whether a source has type code 1, convert a
 * source into an FZClientTableData or an FZTableData, and write the converted sources back into a
 * GroupReport or LinearReport. They also map column names to display names and read or set the
 * debug cache row count. The GroupReport overloads take the report's single source from
 * getTableData, check that it is an ITableData, and pass it to the ITableData overload. That
 * overload in turn calls the data source itself or the int overload.
 */
package com.milatec.pf.reportcy.common.util;

import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.data.FZClientTableData;
import com.milatec.pf.reportcy.design.dialog.groupwizard.FZTableData;
import com.fr.base.FRContext;
import com.fr.data.TableData;
import com.fr.data.core.define.SelectionColumn;
import com.fr.report.GroupReport;
import com.fr.report.LinearReport;
import com.fr.report.Report;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 卓越三期报表系统 引用文件.
 * com.milatec.pf.reportcy
 * common
 * com.milatec.pf.reportcy.common.util.TableDataTools.java
 * 功能:报表数据源的工具类
 * 
 */
public class TableDataTools {
    /**
     * 类型为1时表示扩展的存储过程
     */
    public static boolean isSupperProc(int tableDataType){
        // Only the type code 1 gives true; every other value, including 0 and negative codes,
        // gives false.
        return 1 == tableDataType;
    }

    public static boolean isSupperProc(ITableData tableData){
        if(null == tableData){
            return false;
        }
        // Reads the source's type code and tests it with the int overload, so a null source and an
        // unmatched code both give false.
        return isSupperProc(tableData.getType());
    }

    public static boolean isSupperProc(GroupReport groupReport){
        if(null == groupReport){
            return false;
        }
        TableData tableData = groupReport.getTableData();
        boolean isTree = false;
        // A source that is not an ITableData, including a null one, keeps the default false.
        if(tableData instanceof ITableData){
            isTree = TableDataTools.isSupperProc((ITableData)tableData);
        }
        return isTree;
    }
    
    /**
     * 
     * 方法功能描述：
     * 将TableData实例转换成
     * com.milatec.pf.reportcy.data.FZClientTableData
     * 新的实例，数据库类型,查询语句等只都加入新的实例中
     * <br>执行流程：
     * <br>1.如果是com.milatec.pf.reportcy.data.FZClientTableData类型，则直接返回;不需要转换;
     * <br>2.如果是ITableData类型，则先通过FZClientTableData.converFormTableData(ITableData tableData);
     * 转换;
     * <br>3.其余返回null
     * @param tableData
     * @return
     */
    public static FZClientTableData converToFZClientTableData(TableData tableData){
        if(null == tableData){
            return null;
        }
        // An existing FZClientTableData is returned as the same instance and is not rebuilt.
        if(tableData instanceof FZClientTableData){
            return (FZClientTableData)tableData;
        }
        if(tableData instanceof ITableData){
            ITableData dbTableData = (ITableData)tableData;
            // A fresh instance is filled from the ITableData by converFormTableData, so the
            // original source is left in place and untouched.
            FZClientTableData fz = new FZClientTableData();
            fz.converFormTableData(dbTableData);
            return fz;
        }
        // Any other TableData implementation cannot be converted and gives null.
        return null;
    }
    /**
     * 将TableData实例转换成FZTableData，ITableData类型以外的返回null
     * @param tableData
     * @return
     */
    public static FZTableData converToFZTableData(TableData tableData){
        if(null == tableData){
            return null;
        }
        // Tested before the ITableData branch, so an existing FZTableData is kept as it is and not
        // rebuilt from its own query.
        if(tableData instanceof FZTableData){
            return (FZTableData)tableData;
        }
        if(tableData instanceof ITableData){
            ITableData dbTableData = (ITableData)tableData;
            // The new instance is built from the database that the FRContext datasource manager
            // holds under the name "数据源", the constant 0 and the source's query;
            // converFormTableData then copies the remaining settings.
            FZTableData db = new FZTableData(FRContext.getFRContext().getDatasourceManager().getDatabase("数据源"),0,dbTableData.getQuery());
            db.converFormTableData(dbTableData);
            return db;
        }
        return null;
    }
    /**
     * 
     * 方法说明：遍历report的所有数据源，转成FZTableData类型的数据源并放回报表
     * 参数说明：
     * @param report
     * @return 返回转换后的数据源
     */
    public static FZTableData[] converToRunInServerTableDataForGroupReport(Report report){
        if(null == report){
            return null;
        }
        if(report instanceof GroupReport){
            GroupReport gr = (GroupReport)report;
            TableData tableData = gr.getTableData();
            // The converted instance replaces the report's only data source; when conversion gives
            // null, that null is stored in the report and returned as the array's single element.
            FZTableData server = TableDataTools.converToFZTableData(tableData);
            gr.setTableData(server);
            FZTableData[] array = {server};
            return array;
        }else if(report instanceof LinearReport){
            LinearReport linearReport = (LinearReport)report;
            // Each named source is converted and put back under the same name, so the report ends
            // up holding only converted sources.
            Iterator tableDataNameIterator = linearReport.getTableDataNameIterator();
            // The list keeps iteration order, so element i of the returned array is the source of
            // the i-th name.
            List list = new LinkedList();
            while (tableDataNameIterator.hasNext()) {
                String tableDataName = (String) tableDataNameIterator.next();
                TableData tableData = linearReport.getTableData(tableDataName);
                FZTableData fzClientTableData = converToFZTableData(tableData);
                linearReport.putTableData(tableDataName,fzClientTableData);
                list.add(fzClientTableData);
            }
            FZTableData[] array = new FZTableData[list.size()];
            list.toArray(array);
            return array;
        }else{
            // Report types other than GroupReport and LinearReport give null, while a LinearReport
            // with no sources gives an empty array.
            return null;
        }
    }
    /**
     * 
     * 方法说明：遍历report的所有数据源，转成FZClientTableData类型的数据源并放回报表
     * 参数说明：
     * @param report
     * @return 返回转换后的数据源
     */
    public static FZClientTableData[] converToRunInClientTableDataForGroupReport(Report report){
        if(null == report){
            return null;
        }
        if(report instanceof GroupReport){
            GroupReport gr = (GroupReport)report;
            TableData tableData = gr.getTableData();
            // Same flow as the server variant, but each source is converted with
            // converToFZClientTableData.
            FZClientTableData fzClientTableData = TableDataTools.converToFZClientTableData(tableData);
            gr.setTableData(fzClientTableData);
            FZClientTableData[] array = {fzClientTableData};
            return array;
        }else if(report instanceof LinearReport){
            LinearReport linearReport = (LinearReport)report;
            Iterator tableDataNameIterator = linearReport.getTableDataNameIterator();
            List list = new LinkedList();
            while (tableDataNameIterator.hasNext()) {
                String tableDataName = (String) tableDataNameIterator.next();
                TableData tableData = linearReport.getTableData(tableDataName);
                // Each converted source is stored under its original name and collected in name
                // order.
                FZClientTableData fzClientTableData = converToFZClientTableData(tableData);
                linearReport.putTableData(tableDataName,fzClientTableData);
                list.add(fzClientTableData);
            }
            FZClientTableData[] array = new FZClientTableData[list.size()];
            list.toArray(array);
            return array;
        }else{
            return null;
        }
    }
    /**
     * 取报表列名与显示名的对应关系
     * 参数说明：
     * @param groupReport
     * @return 列名到显示名的Map，报表为null时返回null
     */
    public static Map getColumnChMap(GroupReport groupReport){
        if(null == groupReport){
            return null;
        }
        // A report without columns gives an empty map, never null; only a null report gives null.
        Map columnChNameMap = new HashMap();
        SelectionColumn[] columnNames = ReportTools.getColumns(groupReport);
        int columnCount = 0;
        if(columnNames == null){
            return columnChNameMap;
        }
        columnCount = columnNames.length;
        for(int i = 0; i < columnCount; i++){
            String newColumnName = (columnNames[i]).getName();
            String displayName = columnNames[i].getDisplayName();
            // If a column name repeats, the later display name overwrites the earlier one.
            columnChNameMap.put(newColumnName,displayName);
        }
        return columnChNameMap;
    }
    /**
     * 设置报表数据源调试时缓存的行数
     * 参数说明：
     * @param groupReport
     * @param cacheRowForDebug
     */
    public static void setCacheRowForDebug(GroupReport groupReport,int cacheRowForDebug){
        if(null == groupReport){
            return;
        }
        TableData tableData = groupReport.getTableData();
        if(tableData instanceof ITableData){
            // A source that is not an ITableData is skipped without any change.
            TableDataTools.setCacheRowForDebug((ITableData)tableData, cacheRowForDebug);
        }
    }
    /**
     * 设置数据源调试时缓存的行数
     * 参数说明：
     * @param tableData
     * @param cacheRowForDebug
     */
    public static void setCacheRowForDebug(ITableData tableData,int cacheRowForDebug){
        if(null == tableData){
            return;
        }
        tableData.setCacheRowForDebug(cacheRowForDebug);
    }
    /**
     * 取数据源调试时缓存的行数
     * 参数说明：
     * @param tableData
     * @return 数据源为null时返回-1
     */
    public static int getCacheRowForDebug(ITableData tableData){
        if(null == tableData){
            // -1 marks a null source, so it is kept apart from any count the source itself
            // reports.
            return -1;
        }
        return tableData.getCacheRowForDebug();
    }
    /**
     * 取报表数据源调试时缓存的行数
     * 参数说明：
     * @param groupReport
     * @return 报表为null或数据源不是ITableData时返回-1
     */
    public static int getCacheRowForDebug(GroupReport groupReport){
        if(null == groupReport){
            return -1;
        }
        TableData tableData = groupReport.getTableData();
        if(tableData instanceof ITableData){
            return TableDataTools.getCacheRowForDebug((ITableData)tableData);
        }
        // A source that is not an ITableData also gives -1, the same value as a null report.
        return -1;
    }

}
