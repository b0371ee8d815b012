/*
 * Builds on IGetObjectAble and IGetPageAble and adds a total page count, which can throw
 * ReportException. It also adds a total-page query that takes the SysUserBean of the requesting
 * user and returns an untyped Object.
 */
package com.milatec.pf.reportcy.common.ifun;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.ifun.operator.IGetObjectAble;
import com.milatec.pf.reportcy.common.ifun.operator.IGetPageAble;
import com.milatec.pf.reportcy.object.SysUserBean;

/**
 * 获取页面的规则  ，提供总页码  查询的通常方式<br>
 * 设置好权限之后才可以进行相关操作
 */
public interface IGetReportPageAble extends IGetObjectAble, IGetPageAble {

    public int getTotalPage() throws ReportException;

    /*** 查询报表的总页数 --会同时赋值 status*/
    public Object executeReportTotalPage(SysUserBean sysUserBean) throws Exception;

}
