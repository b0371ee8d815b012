/*
 * Reserves blocks of numbers from a per-table counter row in the EXC_SEQUENCE table. getNextVal is
 * synchronized on the class, which serializes callers within this JVM only. Commit is left to the
 * caller's connection.
 */
package com.milatec.pf.exchange.client.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * <p>Description: Create primary key Sequence</p>
 */

public class Sequence {

  /**
   * getNextVal(取得Sequence下一个值)
   * @param con Connection
   * @param tableName String
   * @param iNum int
   * @throws SQLException
   * @return long
   */
  public synchronized static long getNextVal(Connection con,
      String tableName, int iNum) throws SQLException {
    long nextVal = -1;

    String lsUpdate = "update EXC_SEQUENCE set sequence_no = sequence_no + "
        +
        iNum + " where table_name = ? ";
    String lsSelect = "select sequence_no from EXC_SEQUENCE where table_name = ? ";
    PreparedStatement ps = null;
    PreparedStatement ps2 = null;
    ResultSet rs = null;

    try {
    ps = con.prepareStatement(lsUpdate);
    ps.setString(1, tableName);

    // A matched row means the counter already exists; otherwise the table's first block is
    // created.
    if (ps.executeUpdate() > 0) {
      ps2 = con.prepareStatement(lsSelect);
      ps2.setString(1, tableName);
      rs = ps2.executeQuery();
      while (rs.next()) {
        nextVal = rs.getLong(1);
      }
      // The counter now holds the last reserved number, so the block's first number is returned:
      // counter 10 with iNum 5 becomes 15 and returns 11 for 11..15.
      return nextVal - iNum + 1;
    }
    else {
      ps2 = con.prepareStatement(
          "insert into EXC_SEQUENCE(table_name,sequence_no) values(?,?)");
      ps2.setString(1, tableName);
      ps2.setInt(2, iNum);
      ps2.executeUpdate();
      // The new row stores iNum, reserving 1..iNum, so the next call starts at iNum + 1.
      return 1;
    }
    } finally {
      if (rs != null) {
        rs.close();
      }
      if (ps != null) {
        ps.close();
      }
      if (ps2 != null) {
        ps2.close();
      }
    }

  }

}
