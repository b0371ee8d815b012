package com.milatec.pf.gl.patchvou;

import com.milatec.pf.gl.core.DaoSupport;
import com.milatec.pf.gl.dao.ConditionObj;

import java.util.List;

public interface IPatchDao {
	/**
	 * 保存补录凭证
	 * @param voucher 待保存对象
	 */
	void saveVoucher(PatchVoucher voucher);
	/**
	 * 更新补录凭证
	 * @param voucher 待更新对象
	 */
	void updateVoucher(PatchVoucher voucher);
	/**
	 * 删除补录凭证
	 * @param voucher 待删除对象
	 */
	void deleteVoucher(PatchVoucher voucher);
	/**
	 * 加载补录凭证
	 * @param obj 查询条件
	 * @return List 补录凭证集合
	 */
	List loadPatchVoucher(ConditionObj obj);

    public void setDaoSupport(DaoSupport daoSupport);
}
