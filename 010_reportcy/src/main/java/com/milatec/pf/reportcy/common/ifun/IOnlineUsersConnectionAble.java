/*
 * A single accessor that returns the IOnlineUsersConnectionListener chosen by the implementation.
 */
package com.milatec.pf.reportcy.common.ifun;

import com.milatec.pf.reportcy.report.ibs.IOnlineUsersConnectionListener;

/**
 * 需要软件提供实现的功能
 */
public interface IOnlineUsersConnectionAble {
    public IOnlineUsersConnectionListener getOnlineUsersConnectionListener();
}
