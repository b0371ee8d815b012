/*
 * Checked exception for navigation management; each constructor prints one fixed notice to
 * standard output when an instance is created.
 */
package com.milatec.pf.framework.service.navimanager;

public class DataCommandException extends Exception
{
	private static final long serialVersionUID = 6240858631818745391L;

public DataCommandException()
  {
    System.out.println("导航栏管理异常");
  }

  public DataCommandException(String arg0)
  {
    super(arg0);
    System.out.println("导航栏管理异常");
  }
}
