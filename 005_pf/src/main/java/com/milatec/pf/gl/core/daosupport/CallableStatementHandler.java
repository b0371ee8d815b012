/*
 * Callback that derives a result object from a CallableStatement and may throw SQLException.
 */
package com.milatec.pf.gl.core.daosupport;

import java.sql.CallableStatement;
import java.sql.SQLException;

public interface CallableStatementHandler {

  Object handleCallStatement(CallableStatement callableStatement) throws
      SQLException;

}
