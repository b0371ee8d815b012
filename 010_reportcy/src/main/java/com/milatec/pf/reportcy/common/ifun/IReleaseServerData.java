/*
 * Adds two per-user release calls to IRelease, one for server data and one for table data; each
 * returns a boolean.
 */
package com.milatec.pf.reportcy.common.ifun;

import com.milatec.pf.reportcy.object.SysUserBean;

/**
 * 确认服务端的数据是否可以进行释放，可以在客户点关闭了当前页面的文件之后，进行释放<br>
 * 或者在关闭当前页面的时候进行对市场的释放，比如 预算细化中 不在该页面上，那么他的数据将不在服务器上
 */
public interface IReleaseServerData extends IRelease {
    public boolean releaseServerData(SysUserBean sysUserBean);

    public boolean releaseTableData(SysUserBean sysUserBean);
}
