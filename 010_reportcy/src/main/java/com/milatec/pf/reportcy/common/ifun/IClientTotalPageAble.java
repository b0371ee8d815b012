/*
 * Returns a PaginationBean for a page length and a connection-message flag; it may throw.
 */
package com.milatec.pf.reportcy.common.ifun;

import com.milatec.pf.reportcy.object.PaginationBean;

public interface IClientTotalPageAble {
    PaginationBean getPaginationBean(int pageLength, boolean showConnectionMessage) throws Exception;
}
