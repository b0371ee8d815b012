package com.milatec.pf.gl.balance;

/**
 * 刷新余额时取数的策略(IBalanceService.refreshBalance 的参数)。
 * 各策略的取数方法由实现类提供。
 */
public interface RefreshBalanceHandler {
}
