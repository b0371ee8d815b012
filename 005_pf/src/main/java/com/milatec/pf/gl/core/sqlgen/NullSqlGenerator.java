/*
 * Emits "field is null" after the connector, or only the connector and field when the item's
 * operation is empty.
 */
package com.milatec.pf.gl.core.sqlgen;

import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.gl.dao.IConditionItem;

public class NullSqlGenerator implements SqlGenerator {
  public String generateStatement(IConditionItem item, BusVouAccount voa) {
    String opera=item.getOperation();
    // Example: connector and, field flag, empty operation give " and flag ".
    if(opera.equalsIgnoreCase("")){
      return " "
          + item.getConnectOper() + " "
          + item.getField()
          + " ";
    }else{
      return " "
          + item.getConnectOper() + " "
          + item.getField()
          + " is null ";
    }


  }
}
