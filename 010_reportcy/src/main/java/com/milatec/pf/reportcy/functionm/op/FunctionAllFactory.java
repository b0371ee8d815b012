/*
 * Returns a new ClientFunctionOperation as the IFunctionService on each getFunc call.
 */
package com.milatec.pf.reportcy.functionm.op;

import com.milatec.pf.reportcy.functionm.ibs.IFunctionService;

public class FunctionAllFactory
{
  public static IFunctionService getFunc() {
    return new ClientFunctionOperation();
  }

}
