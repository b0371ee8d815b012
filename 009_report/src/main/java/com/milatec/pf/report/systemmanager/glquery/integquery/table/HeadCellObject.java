/*
 * Describes one cell of a multi-row table header: its grid row and column, how many rows and
 * columns it spans, its display text and a second string value.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.table;

public class HeadCellObject
{
  protected int rownum;
  protected int colnum;
  protected int rowSpan;
  protected int colSpan;
  protected String dispValue;
  /**
   * Position of this cell in the header vector; ObjectVToTree scans for children starting just
   * after it.
   */
  protected int index;
  /**
   * Number of entries right after this one that lie in deeper rows, that is, its whole subtree; 0
   * for a leaf.
   */
  protected int childcount = 0;

  protected String inValue;

  public int getRownum()
  {
    return rownum;
  }

  public void setIndex(int value)
  {
    index = value;
  }

  public int getIndex()
  {
    return index;
  }

  public void setRownum(int value)
  {
    rownum = value;
  }

  public void setChildCount(int value)
  {
    childcount = value;
  }

  public int getChildCount()
  {
    return childcount;
  }

  public int getColnum()
  {
    return colnum;
  }

  public void setColnum(int value)
  {
    colnum = value;
  }

  public int getRowSpan()
  {
    return rowSpan;
  }

  public void setRowSpan(int value)
  {
    rowSpan = value;
  }

  public int getColSpan()
  {
    return colSpan;
  }

  public void setColSpan(int value)
  {
    colSpan = value;
  }

  public String getDispValue()
  {
    return dispValue;
  }

  public void setDispValue(String value)
  {
    dispValue = value;
  }

  public String getInValue()
  {
    return inValue;
  }

  public void setInValue(String value)
  {
    inValue = value;
  }

  /**
   * Index and child count are left at 0 here; HeadObject's no-argument constructor sets them
   * afterwards.
   */
  public HeadCellObject(int rownum, int colrun, int rowspan, int colspan, String dispValue, String iValue)
  {
    this.rownum = rownum;
    this.colnum = colrun;
    this.rowSpan = rowspan;
    this.colSpan = colspan;
    this.dispValue = dispValue;
    this.inValue = iValue;

  }

}
