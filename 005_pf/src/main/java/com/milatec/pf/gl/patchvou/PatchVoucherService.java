package com.milatec.pf.gl.patchvou;

import com.milatec.pf.gl.dao.ConditionObj;

import java.util.List;

public interface PatchVoucherService {
	/**
	 * 保存补录凭证
	 * @param voucher 待保存对象
	 * @throws Exception 保存异常
	 */
	void saveVoucher(PatchVoucher voucher)
			throws Exception;
	/**
	 * 更新补录凭证
	 * @param voucher 待更新对象
	 * @throws Exception 更新异常
	 */
	void updateVoucher(PatchVoucher voucher)
			throws Exception;
	/**
	 * 批量删除补录凭证
	 * @param list 待删除对象列表
	 * @throws Exception 删除异常
	 */
	void batchDeleteVoucher(List list)
			throws Exception;
	/**
	 * 批量审核补录凭证
	 * @param list 待审核对象列表
	 * @throws Exception 审核异常
	 */
	void batchAuditVoucher(List list)
			throws Exception;
	/**
	 * 加载补录凭证
	 * @param obj 查询条件
	 * @return List 补录凭证集合
	 */
	List loadPatchVoucher(ConditionObj obj);
	/**
	 * 获取业务单据类型集合
	 * @return List 业务单据类型集合
	 */
	List getBillTypeList();
}
