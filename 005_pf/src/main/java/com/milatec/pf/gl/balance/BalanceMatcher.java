package com.milatec.pf.gl.balance;

import com.milatec.pf.dictionary.coa.impl.BatchCcidTransProcesser;
import com.milatec.pf.gl.configure.BusVouAcctmdl;
import com.milatec.pf.gl.je.JournalDTO;

/**
 * 余额匹配策略：为一笔日志生成对应科目的临时余额
 */
public interface BalanceMatcher {

	/**
	 * @param processer BatchCcidTransProcesser 需按要素转换 ccid 的余额交给它统一处理
	 */
	public CtrlRecordDTO matchBalance(JournalDTO journal, BusVouAcctmdl account,
			BatchCcidTransProcesser processer);
}
