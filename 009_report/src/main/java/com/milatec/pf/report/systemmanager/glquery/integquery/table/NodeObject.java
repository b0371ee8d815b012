/*
 * Pairs a tree label with a row span; toString returns the label, so a DefaultMutableTreeNode
 * holding one displays that text.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.table;

public class NodeObject
{
  String dispValue = "";
  int rowSpan = 1;

  public int getRowSpan()
  {
    return rowSpan;
  }

  public void setRowSpan(int value)
  {
    rowSpan = value;
  }

  public String getDispValue()
  {
    return dispValue;
  }

  public void setDispValue(String value)
  {
    dispValue = value;
  }

  public String toString()
  {
    return dispValue;
  }

  public NodeObject(String value, int row)
  {
    this.dispValue = value;
    this.rowSpan = row;
  }
}
