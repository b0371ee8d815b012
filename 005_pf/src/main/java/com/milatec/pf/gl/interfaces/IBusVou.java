/*
 * Contract for business vouchers under budget control: vouchers are checked and then sent singly
 * or in batches, and balances, control records and source vouchers are looked up by account id
 * (sumId), element code id (ccid) and side. Most methods declare Exception, so callers handle
 * failures generically, and list results are raw Lists whose element types depend on the
 * implementation.
 */
package com.milatec.pf.gl.interfaces;

import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;

import java.util.List;

public interface IBusVou{
    
    public List getAllGLbusVouTypes(String sumId);//获取用户定义的清单分类
    
    /**
     * Returns a boolean rather than throwing for a failed check, so callers must test the result
     * before sending.
     */
    public boolean checkNoBudget(FVoucherDTO vouDTO) throws Exception;//单据提交之前的检查
      
    public FVoucherDTO sendBusVou(FVoucherDTO vouDTO) throws Exception;//发送业务凭证
    
    public List sendBusVouBatch(List vouDTOs) throws Exception;//批量发送业务凭证
    
    /**
     * side picks the balance direction; the journal trace in this package accepts only 0 and 1.
     */
    public FCtrlRecordDTO getBalance(String sumId,String ccid,int side) throws Exception;//获取余额
    
    /**
     * Paged through FPaginationDTO and bounded by dateFrom and dateTo given as strings, so the
     * date format is up to the implementation.
     */
    public List getSumBalanceByBillType(String sumId,FPaginationDTO page,String dateFrom,String dateTo) throws Exception;
    
    public List getSumBalanceByCtrlType(String sumId,FPaginationDTO page,String dateFrom,String dateTo) throws Exception;

    /**
     * Bill types and calculation types are passed as single strings rather than lists.
     */
    public List getBalanceByBillType(String calc_types,FPaginationDTO page,String billtypes) throws Exception;
    
    /**
     * Unlike most methods here it declares no checked exception, so failures can surface only as
     * unchecked exceptions.
     */
    public List getCtrledVoucher(String sumId, String ccId, int side) ;
    
    /**
     * Takes a leaf ccid, where getCtrledVoucher takes any ccid, and also declares no checked
     * exception.
     */
    public List getSourceVoucher(String sumId, String leafCcId, int side) ;
    
    public String getCondition(String key,ConditionObj obj) throws Exception;
    
    //更新单据进行 悬记-预算控制
    public boolean updateCtrlForBudget(String sumId,String billTypeId,String voucherId,String ccid)
    throws Exception ;

    public List getSumTypesByBilltype(String sumId, String ccid)throws Exception;
    
    public XMLData getBillType(String billtypeId);
    
    List findSumCtrlRecords(String sumId,FPaginationDTO pagination,ConditionObj obj) throws Exception;

}
