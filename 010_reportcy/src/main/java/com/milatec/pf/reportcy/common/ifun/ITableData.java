/*
 * Joins com.fr.data.TableData with ISQLAble and adds a data source name, a settable query and
 * ColumnBean field descriptors. It also adds a debug cache row count and converFormTableData,
 * which copies attributes from another ITableData.
 */
package com.milatec.pf.reportcy.common.ifun;

import com.milatec.pf.reportcy.object.ColumnBean;
import com.fr.data.TableData;

public interface ITableData extends TableData, ISQLAble {
    /**
     * @return 数据源名
     */
    public String getDataSourceName();

    /**
     * 设置数据源名称
     * @param DataSourceName
     */
    public void setDataSourceName(String DataSourceName);

    public void setQuery(String query);

    /**
     * 复制属性,但不包括cacheRow,cacheRow是在读取数据的时候赋予的.
     * @param iTableData
     */
    public void converFormTableData(ITableData iTableData);


    /*
    设置字段名称
    */
    public void setColumnBean(ColumnBean[] colBeans);

    /*
    获取字段名的值
    */
    public ColumnBean[] getColumnBean();

    //当得到缓冲的页面的时候,根据页面大小来进行数据的缓冲,而不仅仅以前的只提供一次测试查询MaxRowCount_Client,如果页面小于这个数据的话,就出错误
    public int getCacheRowForDebug();

    public void setCacheRowForDebug(int cacheRowForDebug);
}
