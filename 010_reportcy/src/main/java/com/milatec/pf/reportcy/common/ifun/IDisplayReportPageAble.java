/*
 * Combines ICancelAble with the ui-package interface of the same simple name. It adds the report
 * type and a PaginationBean lookup for a given page length.
 */
package com.milatec.pf.reportcy.common.ifun;

import com.milatec.pf.reportcy.common.ifun.event.ICancelAble;
import com.milatec.pf.reportcy.object.PaginationBean;

/**
 * 只负责获取页面的规则
 * <br>
 * 他自己的模型并不清楚<br>
 * <br> 不需要实现 ICancelAble  或者不需要真切实现
 */
public interface IDisplayReportPageAble extends ICancelAble, com.milatec.pf.reportcy.common.ifun.ui.IDisplayReportPageAble {

    public String getReportType();

    /*** 用来判断是否合理以及取消操作  只在客户端有效  只有当需要从服务器获取具体的页面内容时候才回去处理*/
    public PaginationBean getPaginationBean(int pageLength, boolean showConnectionMessage) throws Exception;
}
