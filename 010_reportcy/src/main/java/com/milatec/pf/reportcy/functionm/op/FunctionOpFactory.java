/*
 * Lazily creates one shared IFunctionMOP in a static field and returns that same object on later
 * calls; both CONNECTION_TYPE branches create a FunctionMOPImp.
 */
package com.milatec.pf.reportcy.functionm.op;

import com.milatec.pf.reportcy.object.Globals;

public class FunctionOpFactory {

  private static IFunctionMOP op = null;

  public static IFunctionMOP getOP() {
    if (op == null) {
      if (Globals.CONNECTION_TYPE == 0) {
        op = new FunctionMOPImp();
      } else {
        op = new FunctionMOPImp();
      }
    }
    return op;
  }
}
