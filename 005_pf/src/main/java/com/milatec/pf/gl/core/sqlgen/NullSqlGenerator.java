package com.milatec.pf.gl.core.sqlgen;

import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.gl.dao.IConditionItem;

public class NullSqlGenerator implements SqlGenerator {
  public String generateStatement(IConditionItem item, BusVouAccount voa) {
    String opera=item.getOperation();
    if(opera.equalsIgnoreCase("")){
      return new StringBuffer("").append(" ")
          .append(item.getConnectOper()).append(" ")
          .append(item.getField())
          .append(" ").toString();
    }else{
      return new StringBuffer("").append(" ")
          .append(item.getConnectOper()).append(" ")
          .append(item.getField())
          .append(" is null ").toString();
    }


  }
}
