/*
 * Provides a client-side function namespace. Every function lookup is answered with a
 * DefaultAbstractFunctionClient that carries only the name. The list of function names is fetched
 * from FunctionOpFactory's shared operations object and cached for later calls.
 */
package com.milatec.pf.reportcy.functionm.op;

import com.milatec.pf.reportcy.common.gui.util.DefaultAbstractFunctionClient;
import com.milatec.pf.reportcy.functionm.bs.FunctionNameSpace;
import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.fr.report.script.AbstractFunction;

import java.util.List;

public class FunctionNameSpaceClient extends FunctionNameSpace {
  public AbstractFunction getAbstractFunction(String name, Object[] args) {
    // The args array is not used; only the name reaches the returned function.
    return new DefaultAbstractFunctionClient(name);
  }

  public FunctionNameSpaceClient()
  {
  }

  public List getFunctionNameList()
  {
    // A null cache triggers the fetch, and the cache stays null after a failure, so the next call
    // tries again.
    if (functionNameList == null) {
      try {
        functionNameList = FunctionOpFactory.getOP().findAllFunctionNames();
      }
      catch (FunctionMException ex) {
        ex.printStackTrace();
      }
    }
    return functionNameList;
  }

}
