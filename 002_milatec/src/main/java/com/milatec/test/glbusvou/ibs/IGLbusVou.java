/*
 * Declares the voucher operations the test UI reaches through a Spring bean: saving a DTO,
 * updating or deleting from XMLData, and querying control records.
 */
package com.milatec.test.glbusvou.ibs;

import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.XMLData;

import java.util.List;

public interface IGLbusVou {
	
	public FVoucherDTO add(FVoucherDTO dto) throws Exception;
	
	public XMLData update(XMLData xmlData,XMLData xmlDataold) throws Exception;
	
	public void delete(XMLData xmlData) throws Exception;
	
	public List getCtrlRecords(String billTypeCode, String sql) throws Exception;

}
