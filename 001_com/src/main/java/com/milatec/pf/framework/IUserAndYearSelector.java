/*
 * Takes login info to choose a user and year, with getters for the chosen values.
 */
package com.milatec.pf.framework;

public interface IUserAndYearSelector {

  public boolean select(LoginInfo loginInfo);
  public String getSelectedUserCode();
  public String getSelectedUserPassword();
  public int getSelectedYear();
  public String getSelectUserId();
  public String getUserName();
}
