package com.milatec.pf.reportcy.common.ifun;

import com.milatec.pf.reportcy.object.PaginationBean;
import com.milatec.pf.reportcy.object.SysUserBean;

/**
 * 不能在客户端直接使用<br>
 * 只用于服务器进行分页显示
 */
public interface ITotalPageAble {
    /*** 查询分页信息*/
    public Object executeReportTotalPage(SysUserBean sysUserBean) throws Exception;

    /**
     * 用来记录分页信息<br>
     * 页码 记录信息
     *
     * @param pageLength 表示一次获取的
     * @return
     */
    public PaginationBean getPaginationBean(SysUserBean sysUserBean, int pageLength) throws Exception;
}
