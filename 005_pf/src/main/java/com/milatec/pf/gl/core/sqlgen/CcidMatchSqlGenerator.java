/*
 * Builds a condition that compares column b.ccid with the text CoaService.preCcidTrans produces
 * from the stored baseDto and the current set year. The service is looked up from the session bean
 * registry on every call, and sumType is not used.
 */
package com.milatec.pf.gl.core.sqlgen;

import com.milatec.pf.dictionary.coa.CoaService;
import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.gl.core.util.CommonUtil;
import com.milatec.pf.gl.dao.IConditionItem;
import com.milatec.pf.util.FBaseDTO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

/**
 * 辅助核算预处理条件的SQL语句生成器<br><br>
 */
public class CcidMatchSqlGenerator implements SqlGenerator {
  /**
   * 参数baseDto
   */
  private FBaseDTO baseDto = null;  

  /**
   * @param baseDto The baseDto to set.
   */
  public void setBaseDto(FBaseDTO baseDto) {
    this.baseDto = baseDto;
  }

  public CcidMatchSqlGenerator() {    
  }
  
  public CcidMatchSqlGenerator(FBaseDTO baseDto) {
    this.baseDto = baseDto;
  }

  /**
   * The result is connectOper + " b.ccid " + operation + the preCcidTrans text, with no space
   * added after the operation; baseDto is passed as stored, so set it before calling.
   */
  public String generateStatement(IConditionItem conditionItem, BusVouAccount sumType) {
    //处理查询辅助核算余额表辅助核算条件字段
    //得到条件操作符
    String opera = conditionItem.getOperation();
    StringBuffer strSQL = new StringBuffer();    
    /**
     *  得到CoaService
     */
    CoaService coa = (CoaService) SessionUtil.getServerBean("sys.coaBO");
    
    //得到预处理返回的结果
    strSQL.append(conditionItem.getConnectOper())
            .append(" b.ccid ")
            .append(opera)
            .append(coa.preCcidTrans(baseDto, CommonUtil.getIntSetYear(), true));

    return strSQL.toString();
  }

}
