/*
 * Sets one parameter for one batch row and reports both counts.
 */
package com.milatec.pf.gl.core.daosupport;

import java.sql.PreparedStatement;

public interface BatchPreparedStatementParamSetter {

    void setter(PreparedStatement pstmt, int param, int batchIndex);

    int paramCount();

    int batchCount();

}
