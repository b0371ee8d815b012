package com.milatec.pf.gl.configure;

import java.util.List;

/**
 * 记账科目(余额表)服务 sys.accountService
 */
public interface AccountService {

    /**
     * 所有记账科目(BusVouAccount)
     */
    public List allBusVouAccount();

    public void saveBusVouAccount(BusVouAccount account);

    /**
     * @param oldAccount BusVouAccount 修改前
     * @param newAccount BusVouAccount 修改后
     */
    public void updateBusVouAccount(BusVouAccount oldAccount, BusVouAccount newAccount);

    public void deleteBusVouAccount(BusVouAccount account);
}
