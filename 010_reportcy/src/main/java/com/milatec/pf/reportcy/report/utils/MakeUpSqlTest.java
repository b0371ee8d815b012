/*
 * Builds a sample select over a budget voucher view and four column descriptions, then prints to
 * standard error the SQL that MakeUpSql.getMakeDetailSql derives from them.
 */
package com.milatec.pf.reportcy.report.utils;

import com.milatec.pf.reportcy.common.ifun.column.IFZColumn;
import com.milatec.pf.reportcy.common.ifun.column.IFZSysElement;
import com.milatec.pf.reportcy.object.ColumnBean;
import com.milatec.pf.reportcy.object.SysElementColumnBean;

public class MakeUpSqlTest {

	public static void main(String[] args) {
		MakeUpSql mus = new MakeUpSql();
		String oldSql = "select ccid, en_code, en_name, bs_code, bs_name,budget_money from vw_budget_voucher order by rownum";
		
    	IFZColumn[] ifzf = new IFZColumn[4];
    	IFZColumn[] ifzo = new IFZColumn[1];
		// The first column is an element column with levels 1 to 3, a maximum level of 3 and
		// subtotals on; it goes into both arrays.
		IFZSysElement ifz = new SysElementColumnBean();
		ifz.setName("en_code");
		ifz.setDisplayName("预算单位");
		ifz.setEleSource("VW_BUDGET_ENTERPRISE");
		ifz.setCode("en");
		ifz.setLevels(true);
		ifz.setMaxLevel(3);
		int[] level = new int[]{1, 2, 3};
		ifz.setTotalLevels(level);
		ifz.setSubtotal(true);
		ifzf[0] = ifz;
		ifzo[0] = ifz;
		
		ifz = new SysElementColumnBean();
		ifz.setName("bs_code");
		ifz.setDisplayName("功能分类");
		ifz.setEleSource("ELE_BUDGET_SUBJECT");
		ifz.setCode("bs");
		ifzf[1] = ifz;
		
		// Plain columns carry only a name and a display name.
		IFZColumn ifzc = new ColumnBean();
		ifzc.setName("ccid");
		ifzc.setDisplayName("ccid");
		ifzf[2] = ifzc;
		ifzc = new ColumnBean();
		ifzc.setName("budget_money");
		ifzc.setDisplayName("budget_money");
		ifzf[3] = ifzc;

		String str = mus.getMakeDetailSql(oldSql, ifzf, ifzo, null, true);
		System.err.println("str: " + str);
	}
}
