package com.milatec.pf.workflow.interfaces;

import java.util.List;
import java.util.Map;

public interface IFaspVoucher {

	/**
	 * 处理接口传过来的分录数据
	 * 
	 * @param voList
	 *            List<FVoucherDTO>
	 * @param customparams
	 *            Map
	 * @param unitCode
	 *            String
	 * @param fiscalPeriod
	 *            int
	 */
	public void doFaspVoucher(List voList, Map customparams, String unitCode,
			int fiscalPeriod) throws Exception;
}
