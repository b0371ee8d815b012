/*
 * A serializable data holder extending FVoucherDTO with four string properties: budget_adjust,
 * fill_mode_name, ba_code and pa_code. Each is exposed through a plain getter and setter.
 */
package com.milatec.pf.workflow.test;

import com.milatec.pf.rule.FVoucherDTO;

public class zdp extends FVoucherDTO
{
  public static final long serialVersionUID = -1L;
  /**
   * All four fields start as an empty string rather than null, so getters return "" until a setter
   * is called.
   */
  private String budget_adjust = "";
  private String fill_mode_name = "";
  private String ba_code = "";
  private String pa_code = "";

  public String getPa_code() {
    return pa_code;
  }

  public void setPa_code(String pa_code) {
    this.pa_code = pa_code;
  }

  public zdp()
  {
  }

  public String getBudget_adjust() {
    return budget_adjust;
  }

  public void setBudget_adjust(String budget_adjust) {
    this.budget_adjust = budget_adjust;
  }

  public String getFill_mode_name() {
    return fill_mode_name;
  }

  public void setFill_mode_name(String fill_mode_name) {
    this.fill_mode_name = fill_mode_name;
  }



  public String getBa_code() {
    return ba_code;
  }

  public void setBa_code(String ba_code) {
    this.ba_code = ba_code;
  }
}
