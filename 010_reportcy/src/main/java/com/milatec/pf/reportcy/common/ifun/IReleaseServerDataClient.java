/*
 * Client-side release calls that take no user argument; both return a boolean.
 */
package com.milatec.pf.reportcy.common.ifun;

public interface IReleaseServerDataClient {
    /**
     * release 只是服务器端的数据
     */
    public boolean releaseServerData();

    public boolean releaseTableData();
}
