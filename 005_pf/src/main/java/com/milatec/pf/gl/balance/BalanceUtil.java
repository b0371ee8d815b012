/*
 * Static helpers that turn one journal into a temporary balance change and decide whether two
 * balance records denote the same balance.
 */
package com.milatec.pf.gl.balance;

import com.milatec.pf.gl.configure.BusVouAcctmdl;
import com.milatec.pf.gl.core.util.StringUtil;
import com.milatec.pf.gl.je.JournalDTO;

/**
 * 余额计算工具
 */
public class BalanceUtil {

	/**
	 * 日志按记账模板对科目余额的增减：增加余额方向记入 avi_money，减少方向记入 use_money
	 */
	public static CtrlRecordDTO caculateBalance(JournalDTO journal, BusVouAcctmdl acctmdl) {
		// The record takes the journal's keys; rcid and set_month come straight across, while
		// sum_id is left unset.
		CtrlRecordDTO record = new CtrlRecordDTO();
		record.setCcid(journal.getCcid());
		record.setRcid(journal.getRcid());
		record.setSet_month(journal.getSet_month());
		record.setIs_enforce(journal.getIs_enforce());
		// Example: vou_money 100 under a template that increases the balance gives avi_money 100
		// and use_money 0; otherwise use_money is 100 and avi_money keeps its zero default.
		if (acctmdl.isPlusAccountBalance()) {
			record.setAvi_money(journal.getVou_money());
		} else {
			record.setUse_money(journal.getVou_money());
		}
		return record;
	}

	/**
	 * 是否同一条余额：都有 sum_id 时比较 sum_id，否则比较 ccid 与期间
	 */
	public static boolean checkBalanceEquals(CtrlRecordDTO one, CtrlRecordDTO other) {
		// sum_id decides only when both records carry one, and a record built by caculateBalance
		// does not.
		if (!StringUtil.isEmpty(one.getSum_id()) && !StringUtil.isEmpty(other.getSum_id())) {
			return one.getSum_id().equals(other.getSum_id());
		}
		// ccid and set_month are primitives, so == compares values; rcid plays no part.
		return one.getCcid() == other.getCcid() && one.getSet_month() == other.getSet_month();
	}
}
