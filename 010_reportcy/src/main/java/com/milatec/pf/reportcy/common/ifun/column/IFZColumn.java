/*
 * Defines the contract for a report column: a name, a second text label, an int display mode and
 * read-only type information. It also takes in the sort, display-name, merge and
 * bottom-detail/subtotal contracts. A public clone and XML write and read let a column be copied
 * and stored.
 */
package com.milatec.pf.reportcy.common.ifun.column;

import com.milatec.pf.reportcy.common.ifun.IDisplayName;

import java.io.PrintWriter;

import org.w3c.dom.Element;

public abstract interface IFZColumn extends ISortAble, Cloneable, IDisplayName, IMergeAble, IBottomDetailTotalAble
{
  /**
   * Also declared with the same signature in ISortAble, so one implementation satisfies both.
   */
  public abstract String getName();

  public abstract void setName(String paramString);

  public abstract String getColumnCh();

  public abstract void setColumnCh(String paramString);

  public abstract int getDisplayMode();

  public abstract void setDisplayMode(int paramInt);

  public abstract String getTypeName();

  public abstract int getJdbcTypes();

  public abstract Class getType();

  /**
   * Redeclared as public and returning Object, so callers can clone through this interface;
   * Cloneable declares no methods and Object.clone is protected.
   */
  public abstract Object clone();

  public abstract void writeXML(PrintWriter paramPrintWriter);

  public abstract void readXML(Element paramElement);
}
