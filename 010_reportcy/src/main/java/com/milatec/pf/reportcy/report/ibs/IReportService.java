/*
 * Main contract between the editor and the report runtime. It loads a server report for a user,
 * then fetches single pages, page lists, table data by page or row range, the report's SQL, and
 * page results as bytes by index. It also runs a report from raw bytes, sets the byte converter
 * per user and checks the online-user limit. It inherits state, release and total-page methods.
 */
package com.milatec.pf.reportcy.report.ibs;

import com.milatec.pf.reportcy.common.ifun.IRelease;
import com.milatec.pf.reportcy.common.ifun.IReleaseServerData;
import com.milatec.pf.reportcy.common.ifun.ITotalPageAble;
import com.milatec.pf.reportcy.common.ifun.io.IConverByteArrayAble;
import com.milatec.pf.reportcy.object.RuntimeSqlBean;
import com.milatec.pf.reportcy.object.SysUserBean;
import com.fr.data.TableData;

/**
 * 编辑器与运行库打交道的重要接口.表示[报表]运行环境支持所有接口.
 * 
 * 
 */

public interface IReportService extends IRelease, IReportExecuteStateAble, IReleaseServerData, ITotalPageAble {

    /**
     * 根据系统用户信息,
     * 
     * @param sysUserBean
     * @param reload
     *            是否重载一遍[true:重载;false:不重载]
     * @throws Exception
     */
    public Object loadServerReport(final SysUserBean sysUserBean, boolean cash, boolean reload) throws Exception;

    /**
     * 获得指定页的报表.
     * 
     * @param report
     * @param pageIndex
     * @return 返回当前pageIndex页的报表.单页的[报表]化表;<br>
     * @throws Exception
     */
    public Object getReportPage(Object report, final SysUserBean sysUserBean, final int pageIndex, boolean html,
            boolean swf) throws Exception;

    /**
     * 获得多页报表组件
     * 
     * @param report
     * @param sysUserBean
     * @return 报表List<ReportPage>
     * @throws Exception
     */
    public Object getReportPageList(Object report, final SysUserBean sysUserBean) throws Exception;

    /**
     * Unlike getTableData, which takes a start and end row, this selects data by page index.
     */
    public TableData getPageTableData(Object report, final SysUserBean sysUserBean, boolean force, final int pageIndex)
            throws Exception;

    /**
     * 根据起始行数和结束行数,取报表[总分页]的相关表格数据
     * 
     * @param startRow
     * @param endRow
     * @return TableData
     */
    public TableData getTableData(Object report, final SysUserBean sysUserBean, int startRow, int endRow)
            throws Exception;

    public RuntimeSqlBean getServerReportSql(final SysUserBean sysUserBean) throws Exception;

    /**
     * 判断是否超过最大的在线用户
     */
    public boolean isOverMaxOnlineUsers();

    /**
     * Takes the same inputs as executePrintReport in IReportPrintService: the user, the raw report
     * bytes and the cash flag.
     */
    public Object execute(SysUserBean bd, byte[] originalData, boolean isCashReport) throws Exception;

    /**
     * Returns results for the pages named in pageIndexs, with includeHTML choosing whether HTML is
     * part of them.
     */
    public Object[] getResultByteByIndexs(final SysUserBean sysUserBean, final int[] pageIndexs, final boolean includeHTML)
            throws Exception;

    public void setConverAble(SysUserBean sysUserBean, IConverByteArrayAble bytesAble) throws Exception;

}
