/*
 * Callback that receives a PreparedStatement and returns an object from it.
 */
package com.milatec.pf.gl.core.daosupport;

import java.sql.PreparedStatement;

public interface PreparedStatementHandler {

  Object handler(PreparedStatement ps);

}
