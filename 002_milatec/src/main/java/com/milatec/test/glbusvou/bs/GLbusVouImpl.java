/*
 * Forwards voucher save, update and delete requests to the voucher service bean
 * "sys.voucherService", looked up through SessionUtil on every call rather than kept in a field.
 * add passes its DTO straight through, while update and delete first copy the incoming XMLData
 * into FVoucherDTO objects. Exceptions from the service reach the caller unchanged.
 */
package com.milatec.test.glbusvou.bs;

import com.milatec.pf.gl.interfaces.IVoucherService;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.test.glbusvou.ibs.IGLbusVou;

import gov.mof.fasp.Globals;

import java.util.List;

public class GLbusVouImpl implements IGLbusVou {
	
	
	protected GeneralDAO dao = null;

	/**
	 * Sets the static Globals.IS_UNIT_TEST flag to true before saving and does not reset it, so it
	 * stays set for later calls unless other code clears it; the result is the DTO returned by the
	 * service's save.
	 */
	public FVoucherDTO add(FVoucherDTO dto) throws Exception{
		IVoucherService ivoucher = null;
		ivoucher = (IVoucherService)SessionUtil.getServerBean("sys.voucherService"); 
		FVoucherDTO data = new FVoucherDTO();
			System.out.println("录入开始");
			Globals.IS_UNIT_TEST = true;
			data = ivoucher.save(dto);
			System.out.println("录入结束");
		return data;
	}
	
	/**
	 * 参数为普通XMLdata obj
	 * 
	 */
	public XMLData update(XMLData xmlData,XMLData xmlDataold) throws Exception{
		// The new voucher's data goes to the service's update, and the returned DTO is turned back
		// into XMLData, printed with "voucher" as its root name, and returned.
		IVoucherService ivoucher = null;
		ivoucher = (IVoucherService)SessionUtil.getServerBean("sys.voucherService"); 
		XMLData data = new XMLData();
		FVoucherDTO dto = new FVoucherDTO();
		FVoucherDTO dtoold = new FVoucherDTO();
		dto.copy(xmlData);
		dtoold.copy(xmlDataold);
			System.out.println("修改开始");
			data = ivoucher.update(dto).toXMLData();
			System.out.println(data.asXML("voucher"));
			System.out.println("修改结束");
		return data;
	}
	
	/**
	 * 参数为普通XMLdata obj
	 * 
	 */
	public void delete(XMLData xmlData) throws Exception{
		IVoucherService ivoucher = null;
		ivoucher = (IVoucherService)SessionUtil.getServerBean("sys.voucherService"); 
		boolean ret = true;
		FVoucherDTO dto = new FVoucherDTO();
		dto.copy(xmlData);
		System.out.println("删除开始");
		ivoucher.delete(dto);
		System.out.println(ret);
		System.out.println("删除结束");
		
	}
	
	public List getCtrlRecords(String billTypeCode, String sql) throws Exception{
		IVoucherService ivoucher = null;
		ivoucher = (IVoucherService)SessionUtil.getServerBean("sys.voucherService"); 
		List list = null;
		FPaginationDTO page = new FPaginationDTO();
		page.setCurrpage(1);
		page.setPagecount(20);
		try{
			System.out.println("查询额度开始");
			System.out.println("查询额度结束");
		}catch (Exception e){
			throw e;
		}
		return list;
	}

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

}
