/*
 * Holds the column names, a vector of cell values and an int flag grid, keeping the passed
 * references.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.table;

import java.util.Vector;

public class CellData
{
  public String[] col_name;
  public Vector cell_value;
  public int[][] cell_flag;

  public CellData(String[] column_name, Vector value_vec, int[][] flag_vec)
  {
    col_name = column_name;
    cell_value = value_vec;
    cell_flag = flag_vec;
  }
}
