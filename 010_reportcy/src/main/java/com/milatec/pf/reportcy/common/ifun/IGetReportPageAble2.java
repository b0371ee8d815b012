/*
 * Adds a cache page length and a per-page-index check that can throw ReportException.
 */
package com.milatec.pf.reportcy.common.ifun;

import com.milatec.pf.reportcy.common.exception.ReportException;

/**
 * 用来处理部分数据的缓存
 */
public interface IGetReportPageAble2 extends IGetReportPageAble {

    int getCachePageLength();

    /*** 判断是否可以获取  是否在范围内*/
    boolean isGetAble(int pageIndex) throws ReportException;
}
