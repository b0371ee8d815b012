/*
 * Lists the UI commands for a report component: preview, Excel export, query and parameter
 * settings, the SQL and local-cache dialogs, query, print view, print and page setup. One more
 * command takes a RetroEvent. None declares a checked exception.
 */
package com.milatec.pf.reportcy.common.ifun.operator;

import com.milatec.pf.reportcy.report.op.RetroEvent;

public abstract interface IComponentOperator
{
  public abstract void displayPreviewView();

  public abstract void doExportExcel();

  public abstract void doHightQuerySetting();

  public abstract void doQueryParamSetting();

  public abstract void doShowSQLDialog();

  public abstract void doShowLocaCatchlSettingDialog();

  public abstract void doQuery();

  public abstract void doShowPrintViewDialog();

  public abstract void doPrint();

  public abstract void doRentro(RetroEvent paramRetroEvent);

  public abstract void doShowPageSettingDialog();
}
