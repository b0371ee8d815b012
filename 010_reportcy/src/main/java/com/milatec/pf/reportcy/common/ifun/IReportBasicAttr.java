package com.milatec.pf.reportcy.common.ifun;

import com.milatec.pf.reportcy.common.ifun.id.IDGenerator;
import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.ifun.version.IVersion;

/**
 * <p/>
 * <p/>
 * Report基础属性<br>
 * 例如： 报表名  报表ID  等 等
 */
public interface IReportBasicAttr extends IXMLAble, IVersion {

    /*********************** 数据列表***************************/

    /*** 取得报表创建时间*/
    String getCreateDate();

    /*** 取得报表修改时间*/
    String getModifyDate();

    /*** 获取报表的名称*/
    String getReportName();

    /*** 返回报表的类型  **/
    String getReportType();

    /**
     * Must stay consistent with the type used in local cache file names.
     */
    public void setReportType(String reportType);

    /**
     * 获取报表的主键id  做进行区分
     */
    String getReportID();

    /**
     * 获取报表的分类 用来做管理 使用 管理 <br>
     * 比如 预算  结算 等等<br>
     * 必须是明确的 不能有 null 的存在
     */
    String getReportSort();

    /**
     * 表示该报表是否被保存，如果没有保存，那么将不影响数据的发生
     * 从server上端过来的报表是保存过了的，客户端新建却是没有被保存过的
     */
    boolean isSavedReport();

    /**
     * 表示 被 select 出来的
     */
    public int getSysYear();

    /*** 得到系统模块ID,最多有两个模块 一般情况下只有一个*/
    public String[] getSysIDArray();

    /* * 最小数字 表示正式状态  0 表示正式状态==1  2 表示删除状态*/
    public int getEnable();


    /**
     * 数据是否已经被改变过 数据改变过不会影响到报表格式的操作
     */
    public boolean isDataChanged();

    /**
     * True when the report was opened from local files rather than fetched from the server.
     */
    boolean isOpenFilesFromTheLocal();

    public void setOpenFilesFromTheLocal(boolean openFilesFromTheLocal);


    public void setDataChanged(boolean dataChanged);

    /**
     * Previous report id, set separately from setReportID.
     */
    public String getOldReportID();

    void setOldReportID(String oldReportID);

    /**
     * Two copy paths from another attribute bean: the general one and the one for database-held
     * data.
     */
    public void updateFromBean(IReportBasicAttr reportBasicAttr);

    public void updateDbDataFromBean(IReportBasicAttr reportBasicAttr);

    /**
     * 设置 变量
     *
     * @param libCreateDate
     */
    public void setCreateDate(String libCreateDate);

    /**
     * Unsaved reports do not affect data, per isSavedReport.
     */
    public void setSavedReport(boolean savedReport);

    public void setReportID(String reportID);


    /**
     * 确定报表的执行类型
     */
    public int getExecuteType();

    /**
     * The execute type is a bare int code.
     */
    public void setExecuteType(int executeType);


    public void setReportName(String reportName);

    /**显示类型**/
    public int getDispType();

    public void setDispType(int dispType);

    public boolean isEditAbleOfClientContent();

    public void setEditAbleOfClientContent(boolean editAbleOfClientContent);

    /**
     * Generator used for ids inside this report.
     */
    public IDGenerator getIDGenerator();

    public void setIDGenerator(IDGenerator idGenerator);

    /* * 是否扩展过 转换 要检查下*/
    public boolean isExpandByHappen();

    // 用于放置最大列

    public int getMaxCol();

    /**
     * Maximum column, stored together with the other layout attributes.
     */
    public void setMaxCol(int maxCol);

    /* 是否扩展过 转换 要检查下*/

    public void setExpandByHappen(boolean expandByHappen);

    /**
     * 是否隐藏边框
     */
    public boolean isHideBorder();

    /**
     * 设置是否隐藏边框
     *
     * @param hideBorder
     */
    public void setHideBorder(final boolean hideBorder);
}
