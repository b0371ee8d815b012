package com.milatec.pf.gl.configure.ui.setting;

import com.milatec.pf.gl.core.daosupport.StatementHandler;

import java.io.Serializable;
import java.sql.SQLException;
import java.sql.Statement;

public class MutableSqlHandler  implements StatementHandler, Serializable{
  String[] sqls = null;
  public MutableSqlHandler(String[] sqls) {
    this.sqls = sqls;
  }
  /**
   * Runs all non-empty statements as one batch.
   *
   * @param st Statement
   * @throws SQLException
   * @return Object the batch update counts, or null when there are no statements
   */
  public Object statementHandle(Statement st) throws SQLException{
    // A null array yields null, not an empty array of update counts.
    if(sqls==null){
      return null;
    }
    for(int i = 0;i<sqls.length;i++){
      // Empty strings are skipped. A null element throws here.
      if(sqls[i].length()>0){
        st.addBatch(sqls[i]);
      }
    }
    return st.executeBatch();
  }
}
